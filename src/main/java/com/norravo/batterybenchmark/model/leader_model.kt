/*
 * Mutable holder for score, name, time, score and time bounds, model and shop fields, all nullable
 * and null by default.
 */
package com.norravo.batterybenchmark.model

data class leader_model(
    var score: Any? = null,
    var name: String?=null,
    var time: Any?=null,
    var maxscore: Any?=null,
    var minscore: Any?=null,
    var maxtime: Any?=null,
    var mintime: Any?=null,
    var model: Any?=null,
    var shopUrl: Any?=null
)
