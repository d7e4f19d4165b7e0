/*
 * Builds a focusable video tile for the live preview grid. The constructor inflates the
 * live_video_view layout through data binding and binds a new LivePreviewController as its
 * liveItem. Outside code attaches or clears the OpenGL surface through the nullable surface field.
 */
package com.dallatia.camviewplus.tv.ui.live;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.dallatia.camviewplus.tv.R;
import com.dallatia.camviewplus.tv.binding.LivePreviewBinding;
import com.dallatia.camviewplus.tv.view.opengl.OpenGLSurfaceView;

public class LiveVideoView extends RelativeLayout {

    @Nullable
    OpenGLSurfaceView surfaceView;
    LivePreviewBinding binding;
    private LivePreviewController videoViewModel;

    public LiveVideoView(Context context) {
        this(context, null);
    }

    public LiveVideoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // Inflating with attachToRoot set to true makes this RelativeLayout the parent of the
        // layout.
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.live_video_view, this, true);
        // The background is a selector drawable, so the tile's look follows its view state.
        setBackgroundResource(R.drawable.selector_video);

        // The controller gets this view as well as the context, and the binding reads its state
        // through liveItem.
        videoViewModel = new LivePreviewController(context, this);
        binding.setLiveItem(videoViewModel);
        // Being focusable lets the tile receive D-pad focus.
        setFocusable(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public LivePreviewController getVideoViewModel() {
        return videoViewModel;
    }

    @Nullable
    public OpenGLSurfaceView getOpenGLSurfaceView() {
        return surfaceView;
    }

    /**
     * The surface can be set to null, so callers must check getOpenGLSurfaceView before using it.
     */
    public void setOpenGLSurfaceView(@Nullable OpenGLSurfaceView surfaceView) {
        this.surfaceView = surfaceView;
    }

    /**
     * This only defers to RelativeLayout's dispatch, so touch handling is unchanged.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    /**
     * The focus rectangle comes from the parent class.
     */
    @Override
    public void getFocusedRect(Rect r) {
        super.getFocusedRect(r);
    }
}
