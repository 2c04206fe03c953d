package com.norravo.batterybenchmark

import com.norravo.batterybenchmark.activities.MainActivityNew
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowBuild

/** J1: the launcher's splash runs through its steps to the home screen. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    private val unknown = App.db.child("leader_beta_unknown")

    private fun stored(key: String) = App.read(unknown.child(key))

    @Test
    fun launcherReachesHomeAndForgetsAKnownDevice() {
        ShadowBuild.setManufacturer("Acme")
        ShadowBuild.setModel("X-1.2")
        unknown.child("acmex12").setValue(mapOf("Search Details" to "X-1.2"))
        val home = App.until(MainActivityNew::class.java)
        App.idle(3)
        assertTrue(App.texts(home.window.decorView).containsAll(listOf("Start a test", "Verify all tests", "Leaderboard")))
        assertNull(stored("acmex12"))
    }

    @Test
    fun deviceWithoutAModelNameIsRecordedAsUnknown() {
        ShadowBuild.setManufacturer("Acme")
        ShadowBuild.setModel("")
        App.until(MainActivityNew::class.java)
        App.idle()
        assertEquals(mapOf("Full Details" to "Acme   robolectric", "Search Details" to ""), stored("acme"))
    }
}
