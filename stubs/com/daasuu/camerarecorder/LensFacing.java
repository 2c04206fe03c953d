// Stand-in for CameraRecorder's LensFacing: the library is not served here.
package com.daasuu.camerarecorder;

public enum LensFacing {
    BACK
}
