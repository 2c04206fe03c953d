/*
 * Room entity for one stored charge run, keyed by a string id; every column is stored as text, and
 * the last four may be null.
 */
package com.norravo.batterybenchmark.model.charging

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(
    tableName = "chargeStore"
)
data class ChargeStoreModel (
    @PrimaryKey
    val id: String,
    val maxTemp: String,
    val wattEntries: String,
    val chargeSpeedMap: String,
    val chargeEntries: String,
    val startLevel: String?,
    val endLevel: String?,
    val avgSpeed: String?,
    val score: String?
)
