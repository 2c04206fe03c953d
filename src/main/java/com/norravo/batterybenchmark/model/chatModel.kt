package com.norravo.batterybenchmark.model

/**
 * One chat message. Every field defaults to null, so Firebase can build it with the no-argument
 * constructor. time is epoch milliseconds as decimal text.
 */
data class chatModel(
    var id: String? = null,
    var from: String? = null,
    var message: String? = null,
    var time: String? = null
)
