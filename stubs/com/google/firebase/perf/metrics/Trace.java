// Stand-in for Firebase Performance Monitoring: writes what it is given to Logcat; the real service can't be had here.
package com.google.firebase.perf.metrics;

import android.os.SystemClock;
import android.util.Log;

public class Trace {

    private static final String TAG = "FirebasePerformance";
    private final String name;
    private long startTime;

    public Trace(String name) {
        this.name = name;
    }

    public void start() {
        startTime = SystemClock.elapsedRealtime();
        Log.i(TAG, "Trace " + name + " started");
    }

    public void stop() {
        Log.i(TAG, "Trace " + name + " stopped after " + (SystemClock.elapsedRealtime() - startTime) + " ms");
    }
}
