/*
 * Room database containing only the chargeStore table at schema version 1; chargeDAO() is its only
 * entry point.
 */
package com.norravo.batterybenchmark.model.charging

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(
    entities = [
        ChargeStoreModel::class
    ],
    version = 1,
    exportSchema = false
)
abstract class ChargeDB : RoomDatabase() {
    abstract fun chargeDAO(): ChargeDAO
}
