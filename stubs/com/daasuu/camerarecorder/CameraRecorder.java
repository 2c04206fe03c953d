// Stand-in for CameraRecorder: the library is not served here and no camera is recorded; it reports start, completion and thread end to its listener.
package com.daasuu.camerarecorder;

import android.os.Handler;
import android.os.Looper;

public class CameraRecorder {
    private final CameraRecordListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean recording;

    CameraRecorder(CameraRecordListener listener) {
        this.listener = listener;
    }

    public void start(String filePath) {
        recording = true;
        if (listener != null) main.post(listener::onRecordStart);
    }

    public void stop() {
        if (!recording) return;
        recording = false;
        if (listener != null) main.post(listener::onRecordComplete);
    }

    public void release() {
        stop();
        if (listener != null) main.post(listener::onCameraThreadFinish);
    }
}
