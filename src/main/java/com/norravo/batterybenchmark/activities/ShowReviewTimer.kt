/*
 * Waits two seconds, ticking every 500 ms with nothing done per tick, then starts the Play review
 * flow and simulates a tap on the given rate button.
 */
package com.norravo.batterybenchmark.activities

import android.app.Activity
import android.os.CountDownTimer
import android.widget.Button

import com.norravo.batterybenchmark.utils.Utils

class ShowReviewTimer(private val activity: Activity, private val rate: Button) : CountDownTimer(2000, 500) {
    override fun onFinish() {
        Utils.showPlayReview(activity)
        rate.performClick()
    }

    override fun onTick(millisUntilFinished: Long) {}
}
