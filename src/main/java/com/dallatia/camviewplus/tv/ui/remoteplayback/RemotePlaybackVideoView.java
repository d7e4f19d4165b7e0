/*
 * A focusable video tile for remote playback that pairs a data-bound layout with its own
 * RemotePlaybackViewModel and registers itself as that model's playbackHelper. Video is drawn on
 * an OpenGL surface borrowed from a pool: showVideo always swaps in a freshly obtained surface,
 * and releaseVideo returns the current one.
 */
package com.dallatia.camviewplus.tv.ui.remoteplayback;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.dallatia.camviewplus.common.log.AppLogger;
import com.dallatia.camviewplus.tv.R;
import com.dallatia.camviewplus.tv.binding.RemotePlaybackBinding;
import com.dallatia.camviewplus.tv.view.opengl.OpenGLSurfaceView;
import com.dallatia.camviewplus.tv.view.opengl.OpenGLSurfaceViewPool;

public class RemotePlaybackVideoView extends RelativeLayout implements PlaybackVideoHost {
    RemotePlaybackBinding binding;
    private RemotePlaybackViewModel viewModel;
    private OpenGLSurfaceView glSurfaceView;

    public RemotePlaybackVideoView(Context context) {
        this(context, null);
    }

    public RemotePlaybackVideoView(final Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Inflated with attachToParent true, so the layout's views become children of this
        // RelativeLayout.
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.remote_playback_video_view, this, true);
        setBackgroundResource(R.drawable.selector_video);
        setFocusable(true);
        viewModel = new RemotePlaybackViewModel(context.getApplicationContext());
        viewModel.playbackHelper = this;
        binding.setPlaybackItem(viewModel);
    }

    public RemotePlaybackViewModel getVideoViewModel() {
        return viewModel;
    }

    @Override public void setSelected(boolean selected) {
        super.setSelected(selected);
    }

    @Override public void releaseVideo() {
        recycleGLSurfaceView();
    }

    private void recycleGLSurfaceView() {
        AppLogger.log("RemotePlaybackVideoView", "***************************    recycleGLSurfaceView ");
        // Does nothing when no surface is attached; otherwise the surface is removed from this
        // view before it returns to the pool, and the field is cleared so it cannot be recycled
        // twice.
        if(glSurfaceView != null) {
            RemotePlaybackVideoView.this.removeView(glSurfaceView);
            OpenGLSurfaceViewPool.recycle(glSurfaceView);
            glSurfaceView = null;
        }
    }

    @Override public void showVideo(long videoHandle) {
        AppLogger.log("RemotePlaybackVideoView", "***************************    startVideoViewerRender ");
        // Any current surface is recycled first, so each call attaches a newly obtained one.
        recycleGLSurfaceView();
        if(glSurfaceView == null) {
            if(glSurfaceView == null) {
                glSurfaceView = OpenGLSurfaceViewPool.obtain(getContext());
            }
            // A pooled surface may still sit in another parent, and addView throws for a view that
            // already has one.
            if(glSurfaceView.getParent() != null) {
                ((ViewGroup) glSurfaceView.getParent()).removeView(glSurfaceView);
            }
            glSurfaceView.setAlpha(1f);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            // Index 0 puts the surface behind the layout's other children while filling the tile.
            RemotePlaybackVideoView.this.addView(glSurfaceView, 0, params);
        }
        glSurfaceView.setVideoHandle(videoHandle);
        // A handle of 0 or below hides the surface with GONE.
        glSurfaceView.setVisibility(videoHandle > 0 ? VISIBLE : GONE);
    }
}
