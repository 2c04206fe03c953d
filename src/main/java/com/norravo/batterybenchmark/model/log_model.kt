package com.norravo.batterybenchmark.model

import android.content.SharedPreferences

/**
 * One saved discharge test in the log. name is the formatted date, id the epoch milliseconds of the
 * SCORE_<id> preferences file, tag that file's name and pref the opened file. name and id are plain
 * fields, since the Java adapter reads them directly.
 */
data class log_model(
    @JvmField val name: String,
    @JvmField val id: Long,
    val tag: String,
    val type: String?,
    val avg: String?,
    val pref: SharedPreferences
)
