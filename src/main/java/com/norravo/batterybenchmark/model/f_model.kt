package com.norravo.batterybenchmark.model

/**
 * One message of the messaging test. from is the sender "0" to "3", and a message of "IMG" stands
 * for an image.
 */
data class f_model(
    val from: String,
    val message: String
)
