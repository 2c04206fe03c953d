package com.norravo.batterybenchmark.model

/**
 * Both fields default to null, so a no-argument constructor is generated for Firebase.
 */
data class Result_model(
    var average_battery_life: String? = null,
    var average_score: String? = null
)
