package com.norravo.batterybenchmark.model

/**
 * Score and total of one test part. Both default to 0, so a no-argument constructor is generated.
 */
data class Extra_Result_Model(
    var score: Float = 0f,
    var total: Float = 0f
)
