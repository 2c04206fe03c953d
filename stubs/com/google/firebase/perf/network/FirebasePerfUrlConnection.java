// Stand-in for Firebase Performance Monitoring: writes what it is given to Logcat; the real service can't be had here.
package com.google.firebase.perf.network;

import android.util.Log;

import java.net.URLConnection;

public class FirebasePerfUrlConnection {

    private FirebasePerfUrlConnection() {
    }

    /** Gives back the connection itself, typed as one, so callers can use it with or without a cast. */
    public static URLConnection instrument(URLConnection connection) {
        Log.i("FirebasePerformance", "instrument " + connection.getURL());
        return connection;
    }
}
