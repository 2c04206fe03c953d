package com.norravo.batterybenchmark.graphics;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;
import android.os.SystemClock;

import com.norravo.batterybenchmark.tests.GraphicsTestActivity;
import com.norravo.batterybenchmark.tests.healthtest;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws the textured MyCube, turning a little every frame. Once a second it adds the frame rate of
 * the past second to the FPS sums and counts that GraphicsTestActivity and healthtest average.
 */
public class MyGLRenderer implements GLSurfaceView.Renderer {
    private final Context context;
    private final MyCube cube = new MyCube();
    private final int[] textures = new int[1];
    private float angle = 0;
    private int frames = 0;
    private long frameStart = 0;

    public MyGLRenderer(Context context) {
        this.context = context;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        gl.glClearColor(0f, 0f, 0f, 1f);
        gl.glEnable(GL10.GL_DEPTH_TEST);
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

        // loadTexture uploads into the bound texture, so one is generated and bound first.
        gl.glGenTextures(1, textures, 0);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[0]);
        MyCube.loadTexture(gl, context);

        frames = 0;
        frameStart = SystemClock.elapsedRealtime();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // A zero height would divide by zero in the aspect ratio.
        if (height == 0) height = 1;
        gl.glViewport(0, 0, width, height);
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        GLU.gluPerspective(gl, 45f, (float) width / height, 0.1f, 100f);
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
        gl.glLoadIdentity();
        gl.glTranslatef(0f, 0f, -2f);
        gl.glRotatef(angle, 1f, 1f, 0f);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[0]);
        cube.draw(gl);
        angle = (angle + 1f) % 360f;

        frames++;
        long now = SystemClock.elapsedRealtime();
        long elapsed = now - frameStart;
        if (elapsed >= 1000) {
            // For example, 45 frames drawn in 1000 ms add 45 to both sums.
            float fps = frames * 1000f / elapsed;
            GraphicsTestActivity.avg_fps += fps;
            GraphicsTestActivity.fps_count++;
            healthtest.havg_fps += fps;
            healthtest.hfps_count++;
            frames = 0;
            frameStart = now;
        }
    }
}
