package com.norravo.batterybenchmark.online

import android.content.Intent
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.norravo.batterybenchmark.App
import com.norravo.batterybenchmark.activities.MainActivityOld
import com.norravo.batterybenchmark.activities.result
import com.norravo.batterybenchmark.model.leader_model
import com.norravo.batterybenchmark.tests.CPUTestActivity
import com.norravo.batterybenchmark.utils.Utils
import org.robolectric.shadows.ShadowBuild

/** Data for the online screens: the app's own writers, and entries as other devices write them. */
object Online {
    val db: DatabaseReference = FirebaseDatabase.getInstance().getReference("com_norravo_batterybenchmark")

    /** This device, with its runs and records in the database cleared; returns its database key. */
    fun device(manufacturer: String, model: String): String {
        ShadowBuild.setManufacturer(manufacturer)
        ShadowBuild.setModel(model)
        val key = "$manufacturer$model".replace(" ", "").lowercase()
        for (node in listOf("score", "time", "leader")) db.child(node).child(key).removeValue()
        return key
    }

    /**
     * A finished classic run handed to `result` as GraphicsTestActivity does: the run's statics set
     * by the sub-tests, then result (which stores SCORE_<initTime> and uploads score/, time/, leader/).
     * result's running statistics are statics too; they start at 0 as in a fresh process.
     */
    fun finishClassic(score: Double, seconds: Double, runId: Long = System.currentTimeMillis()) {
        for (f in listOf("avgscore", "avgtime", "maxscore", "maxtime", "minscore", "mintime"))
            result::class.java.getDeclaredField(f).apply { isAccessible = true }.setDouble(null, 0.0)
        CPUTestActivity.initTime = runId
        MainActivityOld.testType = Utils.CLASSIC
        MainActivityOld.avg_score = score
        MainActivityOld.avg_score_count = 1.0
        MainActivityOld.avg_time = seconds / 50 // result scales a classic run's time by 100 / 2
        MainActivityOld.avg_time_count = 1.0
        MainActivityOld.scores = HashMap("ABCDEFG".flatMap { listOf("${it}_score" to score / 10, "${it}_total" to 600.0, "${it}_duration" to 60.0) }.toMap())
        App.start(Intent(App.app, result::class.java))
        App.idle(1)
    }

    /** Another device's record, as result.java writes it. */
    fun leader(key: String, name: String, score: Double, time: Double, minTime: Double = time, maxTime: Double = time, model: String? = null, shopUrl: String? = null) {
        db.child("leader").child(key).setValue(leader_model(score, name, time, score, score, maxTime, minTime, model, shopUrl))
    }

}
