/*
 * Bridges texture-view GL callbacks to native surface calls: it creates a native surface handle,
 * passes size changes together with the video handle, draws that video each frame, and converts
 * touch points into fractions of the surface size.
 */
package com.dallatia.camviewplus.tv.view.opengl;

import com.dallatia.camviewplus.uisdk.surface.RSGLTextureView;
import com.dallatia.sdkwrapper.functions.JniHandler;

public class SurfaceRenderer implements RSGLTextureView.Renderer {
    private long surfaceHandle;
    private int surfaceWidth, surfaceHeight;


    @Override
    public final void onSurfaceCreated() {
        // A handle left from an earlier surface is destroyed before a new one is made.
        if (surfaceHandle > 0) {
            JniHandler.rs_android_surface_destory(surfaceHandle);
        }
        surfaceHandle = JniHandler.rs_android_surface_create();
        // A new surface has no size yet, so the next size reaches it even when unchanged.
        surfaceWidth = surfaceHeight = 0;
    }

    long videoHandle;

    @Override
    public final void onSurfaceChanged(int width, int height) {
        if (width != surfaceWidth || height != surfaceHeight) {
            JniHandler.rs_android_surface_change(surfaceHandle, width, height, videoHandle);
            surfaceWidth = width;
            surfaceHeight = height;
        }
    }

    @Override
    public final boolean onDrawFrame() {
        if (videoHandle > 0) {
            JniHandler.rs_android_surface_draw(surfaceHandle, videoHandle);
        }
        return true;
    }


    public final void sendMouseEvent(float left, float top, float value, int type) {
        // Events are dropped until a video is set and the surface has a size, so the division
        // below never runs on a zero size.
        if (videoHandle != 0 && surfaceWidth != 0 && surfaceHeight != 0) {
            float retLeft = left / surfaceWidth;
            // Example: a touch at (960, 270) on a 1920x1080 surface becomes (0.5, 0.25).
            float retTop = top / surfaceHeight;
            JniHandler.rs_video_mouse_event(retLeft, retTop, value, type, videoHandle);
        }
    }
}
