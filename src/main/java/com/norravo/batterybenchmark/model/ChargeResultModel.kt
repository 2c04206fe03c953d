/*
 * One charge run's score, hourly rate, battery levels and elapsed time; end level defaults to 100.
 */
package com.norravo.batterybenchmark.model

data class ChargeResultModel (
    val score: Float,
    val perHourCharge: Float,
    val startLevel: Int,
    val endLevel: Int = 100,
    val timeDiff: Long
)
