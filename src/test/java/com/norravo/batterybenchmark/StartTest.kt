/*
 * Three Robolectric tests drive the launcher to MainActivityNew through App.until, then check the
 * home screen, the queue of started activities and the leader_beta_unknown node of the database.
 * OfflineConfig makes fetchAndActivate return a failed Task, so one test runs the splash with no
 * config. The device's maker and model come from ShadowBuild and are set before the launcher
 * starts, so the app reads them on its first pass.
 */
package com.norravo.batterybenchmark

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.norravo.batterybenchmark.activities.MainActivityNew
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowBuild
import java.io.IOException

/** Remote Config on a phone with no network: the fetch fails. */
@Implements(FirebaseRemoteConfig::class)
class OfflineConfig {
    /**
     * Robolectric calls this in place of the real method, but only in a test whose Config lists
     * this class and instruments the remoteconfig package.
     */
    @Implementation
    fun fetchAndActivate(): Task<Boolean> = Tasks.forException(IOException("no network"))
}

/** J1: the launcher's splash runs through its steps to the home screen. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    private val unknown = App.db.child("leader_beta_unknown")

    /**
     * Null when the key holds no value.
     */
    private fun stored(key: String) = App.read(unknown.child(key))

    @Test
    fun launcherReachesHomeAndForgetsAKnownDevice() {
        ShadowBuild.setManufacturer("Acme")
        ShadowBuild.setModel("X-1.2")
        // The entry is seeded before launch, so the null read at the end shows the app removed it.
        unknown.child("acmex12").setValue(mapOf("Search Details" to "X-1.2"))
        val home = App.until(MainActivityNew::class.java)
        App.idle(3)
        assertTrue(App.texts(home.window.decorView).containsAll(listOf("Start a test", "Verify all tests", "Leaderboard")))
        assertNull(stored("acmex12"))
    }

    @Test
    @Config(shadows = [OfflineConfig::class], instrumentedPackages = ["com.google.firebase.remoteconfig"])
    fun withoutNetworkTheSplashStillOpensHomeOnce() {
        App.until(MainActivityNew::class.java)
        // Ten more seconds give a late callback of the failed fetch time to start home a second
        // time.
        App.idle(10)
        // generateSequence stops at the first null, so this empties the whole queue of started
        // intents.
        val again = generateSequence { shadowOf(App.app).nextStartedActivity }.filter { it.component?.className == MainActivityNew::class.java.name }
        assertEquals(0, again.count())
    }

    @Test
    fun deviceWithoutAModelNameIsRecordedAsUnknown() {
        ShadowBuild.setManufacturer("Acme")
        // With an empty model, the seeded key is the maker alone, "acme".
        ShadowBuild.setModel("")
        App.until(MainActivityNew::class.java)
        App.idle()
        assertEquals(mapOf("Full Details" to "Acme   robolectric", "Search Details" to ""), stored("acme"))
    }
}
