package com.dallatia.camviewplus.uisdk.surface;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**
 * Video surface view. It makes no GL context of its own: it drives its Renderer from the view's
 * life cycle (created when attached, changed with the size, one frame per draw) and the renderer's
 * native calls paint the video. Render mode 1 (continuous) asks for the next frame after each one.
 */
public class RSGLTextureView extends View {

    public interface Renderer {
        void onSurfaceCreated();

        void onSurfaceChanged(int width, int height);

        boolean onDrawFrame();
    }

    private Renderer renderer;
    private int renderMode = 1;

    public RSGLTextureView(Context context) {
        super(context);
    }

    public RSGLTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Kept for the GL callers; there is no GL context to configure.
     */
    public void setEGLContextClientVersion(int version) {
    }

    public void setRenderer(Renderer renderer) {
        this.renderer = renderer;
        setWillNotDraw(false);
    }

    public void setRenderMode(int renderMode) {
        this.renderMode = renderMode;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (renderer != null) {
            renderer.onSurfaceCreated();
            renderer.onSurfaceChanged(getWidth(), getHeight());
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (renderer != null) {
            renderer.onSurfaceChanged(w, h);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (renderer != null && renderer.onDrawFrame() && renderMode == 1) {
            postInvalidateOnAnimation();
        }
    }
}
