/*
 * Holds a textured cube for the OpenGL ES 1.x fixed-function API, stored as direct, native-order
 * int buffers in 16.16 fixed point. The constructor fills a vertex buffer and a matching
 * texture-coordinate buffer with four points for each of six faces. draw points GL at both and
 * renders each face as its own 4-vertex triangle strip. loadTexture is static and fills whatever
 * 2D texture is bound on the current GL context, so it runs on the GL thread before draw samples
 * it.
 */
package com.norravo.batterybenchmark.graphics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import com.norravo.batterybenchmark.R;
import com.norravo.batterybenchmark.activities.MainActivityNew;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

public class MyCube {
    /**
     * 72 ints: 24 vertices of x, y, z, read by glVertexPointer as GL_FIXED.
     */
    private final IntBuffer mVertexBuffer;
    /**
     * 48 ints: one s, t pair per vertex, in the same vertex order as mVertexBuffer.
     */
    private final IntBuffer mTextureBuffer;
    
    public MyCube() {
        // Each face is a triangle strip of 4 points, 3 fixed-point coordinates each
        final int one = 25000;
        // In 16.16 fixed point 65536 is 1.0, so one = 25000 puts every corner about 0.38 units
        // from the centre along each axis.
        int vertices[] = {
                // FRONT
                -one, -one,  one,
                one, -one,  one,
                -one,  one,  one,
                one,  one,  one,
                // BACK
                -one, -one, -one,
                -one,  one, -one,
                one, -one, -one,
                one,  one, -one,
                // LEFT
                -one, -one,  one,
                -one,  one,  one,
                -one, -one, -one,
                -one,  one, -one,
                // RIGHT
                one, -one, -one,
                one,  one, -one,
                one, -one,  one,
                one,  one,  one,
                // TOP
                -one,  one,  one,
                one,  one,  one,
                -one,  one, -one,
                one,  one, -one,
                // BOTTOM
                -one, -one,  one,
                -one, -one, -one,
                one, -one,  one,
                one, -one, -one,
        };

        // Buffer optimisation
        ByteBuffer vbb = ByteBuffer.allocateDirect(vertices.length*4); // (# of coordinate values * 4 bytes per fixed)
        // GL reads the buffer memory directly, so the bytes must be in the platform's order or
        // every coordinate comes out wrong.
        vbb.order(ByteOrder.nativeOrder());
        mVertexBuffer = vbb.asIntBuffer();
        mVertexBuffer.put(vertices);        
        // set the buffer to read the first coordinate
        ((Buffer) mVertexBuffer).position(0);
       
        
        // The Image mapping
        final int full = 50000;
        // full = 50000 is about 0.76 in fixed point, so each face covers roughly three quarters of
        // the image in each direction, starting from one corner.
        int texCoords[] = {
                // FRONT
                0, full,
               full, full,
                0, 0,
               full, 0,
               // BACK
               full, full,
               full, 0,
                 0, full,
                 0, 0,
                 // LEFT
                 full, full,
                   full, 0,
                   0, full,
                   0, 0,
               // RIGHT
               full, full,
               full, 0,
                 0, full,
                 0, 0,
               // TOP
               full, 0,
                 0, 0,
               full, full,
                 0, full,
               // BOTTOM
                 0, 0,
                 0, full,
               full, 0,
               full, full,
        };

        ByteBuffer tbb = ByteBuffer.allocateDirect(texCoords.length*4);
        tbb.order(ByteOrder.nativeOrder());
        mTextureBuffer = tbb.asIntBuffer();
        // put leaves the position at the end of the buffer, so the next line rewinds it to 0
        // before GL reads it.
        mTextureBuffer.put(texCoords);        
        ((Buffer) mTextureBuffer).position(0);
    }
    
    public static void loadTexture(GL10 gl, Context context){
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher_webflat);
        try {
            // decodeFile returns null for a missing or unreadable file, which replaces the
            // drawable decoded above and sends control into the fallback below.
            bitmap = BitmapFactory.decodeFile(context.getCacheDir() + "/testImage.jpeg");
        } catch (Exception e){
        }

        if (bitmap == null){
            // A download is requested and the bundled drawable is decoded again, so this call
            // still uploads the drawable.
            MainActivityNew.Companion.downloadAsset(context);
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher_webflat);
        }

        GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
        // The default minification filter uses mipmaps, which are never built here; without this
        // line the texture would be incomplete.
        gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
        gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
        // GL holds its own copy after texImage2D, so the bitmap's pixels can be freed.
        bitmap.recycle();
    }
    
    /**
     * Strips start at vertices 0, 4, 8, 12, 16 and 20, the face order of the constructor; the
     * current colour persists, so opposite faces share yellow, green or blue.
     */
    public void draw(GL10 gl) {
        // Front face
        gl.glVertexPointer(3, GL10.GL_FIXED, 0, mVertexBuffer);
        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glTexCoordPointer(2, GL10.GL_FIXED, 0, mTextureBuffer);
        // Colour
        gl.glColor4f(1.0f, 1.0f, 0.0f, 1.0f);
        gl.glNormal3f(0, 0, 1);
        gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
        // Back face
        gl.glNormal3f(0, 0, -1);
        gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 4, 4);
        // Colour
        gl.glColor4f(0.0f, 1.0f, 0.0f, 1.0f);
        // Left face
        gl.glNormal3f(-1, 0, 0);
        gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 8, 4);
        // Right face
        gl.glNormal3f(1, 0, 0);
        gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 12, 4);
        // Colour
        gl.glColor4f(0.0f, 0.0f, 1.0f, 1.0f);
        // Top face
        gl.glNormal3f(0, 1, 0);
        gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 16, 4);
        // Bottom face
        gl.glNormal3f(0, -1, 0);
        gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 20, 4);
    }
}
