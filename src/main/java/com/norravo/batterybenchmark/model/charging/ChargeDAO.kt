/*
 * Room access to the chargeStore table: fetch one row by id (null if none matches), fetch every
 * row or a four-column summary, and insert or delete rows.
 */
package com.norravo.batterybenchmark.model.charging

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface ChargeDAO {
    @Query("SELECT * FROM chargeStore WHERE id=:id")
    fun getFrom(id: String): ChargeStoreModel?

    @Query("SELECT * FROM chargeStore")
    fun getAll(): List<ChargeStoreModel>

    /**
     * Room maps these columns by name onto getNameModel, so renaming a column or a field breaks
     * the mapping.
     */
    @Query("select id, startLevel, endLevel, avgSpeed FROM chargeStore")
    fun getName(): List<getNameModel>

    data class getNameModel(
        val id: String?,
        val startLevel: String?,
        val endLevel: String?,
        val avgSpeed: String?
    )

    /**
     * REPLACE overwrites the existing row with the same id instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(chargeStoreModel: ChargeStoreModel)

    @Delete
    fun delete(chargeStoreModel: ChargeStoreModel)
}
