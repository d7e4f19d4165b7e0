/*
 * Focusable video tile that inflates record_play_videoviewer through data binding and binds it to
 * a RecordPlayVideoViewModel constructed with this view. The OpenGLSurfaceView is not created
 * here; it is held only after setOpenGLSurfaceView supplies it. Measuring keeps a fixed
 * width-to-height ratio, and the center key posts a RecordPlayEvent.
 */
package com.dallatia.camviewplus.tv.ui.files;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.dallatia.camviewplus.tv.R;
import com.dallatia.camviewplus.tv.binding.FileItemBinding;
import com.dallatia.camviewplus.tv.model.event.RecordPlayEvent;
import com.dallatia.camviewplus.tv.view.opengl.OpenGLSurfaceView;

import org.greenrobot.eventbus.EventBus;

public class RecordPlayVideoView extends RelativeLayout {

    private RecordPlayVideoViewModel videoViewModel;
    FileItemBinding binding;

    OpenGLSurfaceView openGLSurfaceView;

    /**
     * Both shorter constructors chain to the three-argument one, so every path inflates and binds
     * the layout.
     */
    public RecordPlayVideoView(Context context) {
        this(context, null);
    }

    public RecordPlayVideoView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordPlayVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater inflater = LayoutInflater.from(context);
        // The layout is attached with this view as root, so the inflated views become its direct
        // children.
        binding = DataBindingUtil.inflate(inflater, R.layout.record_play_videoviewer, this, true);

        setBackgroundResource(R.drawable.selector_video);
        setFocusable(true);

        videoViewModel = new RecordPlayVideoViewModel(context, this);
        binding.setFileItem(videoViewModel);


    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // Example: an exact width of 1400 gives 1400 / 1.5555 = 900.03, cast down to an exact
        // height of 900; any other pair of modes is passed on unchanged.
        if (heightMode != MeasureSpec.EXACTLY && widthMode == MeasureSpec.EXACTLY) {
            // height follows the width at a fixed ratio when only the width is exact
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (widthSize / 1.5555), MeasureSpec.EXACTLY);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public RecordPlayVideoViewModel getVideoViewModel() {
        return videoViewModel;
    }

    public OpenGLSurfaceView getOpenGLSurfaceView() {
        return openGLSurfaceView;
    }

    public void setOpenGLSurfaceView(OpenGLSurfaceView openGLSurfaceView) {
        this.openGLSurfaceView = openGLSurfaceView;
    }


    /**
     * The center key is reported over EventBus and still passed to super, so it is not consumed
     * here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER:

                EventBus.getDefault().post(new RecordPlayEvent(4));

                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
