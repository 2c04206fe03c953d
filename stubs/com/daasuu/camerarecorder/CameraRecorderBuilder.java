// Stand-in for CameraRecorder's CameraRecorderBuilder: the library is not served here.
package com.daasuu.camerarecorder;

import android.app.Activity;
import android.opengl.GLSurfaceView;

public class CameraRecorderBuilder {
    private CameraRecordListener listener;

    /**
     * Unlike the library's builder, this stub ignores these arguments, lensFacing and mute.
     */
    public CameraRecorderBuilder(Activity activity, GLSurfaceView glSurfaceView) {
    }

    public CameraRecorderBuilder lensFacing(LensFacing lensFacing) {
        return this;
    }

    public CameraRecorderBuilder mute(boolean mute) {
        return this;
    }

    public CameraRecorderBuilder cameraRecordListener(CameraRecordListener listener) {
        this.listener = listener;
        return this;
    }

    public CameraRecorder build() {
        return new CameraRecorder(listener);
    }
}
