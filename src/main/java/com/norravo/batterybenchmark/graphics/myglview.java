/*
 * Wraps a GLSurfaceView whose renderer is a MyGLRenderer built from the context; if setRenderer
 * throws, the message goes to Crashlytics and no renderer is set.
 */
package com.norravo.batterybenchmark.graphics;

import android.content.Context;
import android.opengl.GLSurfaceView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class myglview extends GLSurfaceView {

    public myglview(Context context){
        super(context);
        try {
            setRenderer(new MyGLRenderer(context));
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log("MYGLVIEW ERROR - " + e.getLocalizedMessage());
        }
    }

}
