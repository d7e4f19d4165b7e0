/*
 * Recycles up to 16 OpenGLSurfaceView instances in a thread-safe pool; obtain builds a new view
 * when the pool is empty, and recycle resets the show mode to 0 before release.
 */
package com.dallatia.camviewplus.tv.view.opengl;

import android.content.Context;
import android.support.v4.util.Pools;

public final class OpenGLSurfaceViewPool {
    private static final Pools.SynchronizedPool<OpenGLSurfaceView> pool = new Pools.SynchronizedPool<>(4 * 4);

    public static OpenGLSurfaceView obtain(Context context) {
        OpenGLSurfaceView view = pool.acquire();

        return view != null ? view : new OpenGLSurfaceView(context);
    }

    public static void recycle(OpenGLSurfaceView instance) {
        if(instance == null) return;

        instance.setShowMode(0);
        pool.release(instance);
    }
}
