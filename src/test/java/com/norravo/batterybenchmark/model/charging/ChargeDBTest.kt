/*
 * Builds the Room charge database on Robolectric's application with main-thread queries allowed,
 * then checks that inserting a row with the same name replaces it rather than adding one, that
 * getAll and getName return the one updated row, and that getFrom on an unknown name gives null.
 */
package com.norravo.batterybenchmark.model.charging

import androidx.room.Room
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ChargeDBTest {
    @Test
    fun storesReplacesAndReadsBackRows() {
        val dao = Room.databaseBuilder(RuntimeEnvironment.getApplication(), ChargeDB::class.java, "charge_db")
            .allowMainThreadQueries().build().chargeDAO()
        val row = ChargeStoreModel("Charge_Bmark_1", "31.0", "[]", "{}", "[]", "10", "40", "60.0", "500")
        dao.insert(row)
        dao.insert(row.copy(endLevel = "100"))
        assertEquals(listOf(row.copy(endLevel = "100")), dao.getAll())
        assertEquals("100", dao.getName().single().endLevel)
        assertNull(dao.getFrom("Charge_Bmark_2"))
    }
}
