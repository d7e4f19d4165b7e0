/*
 * A seek bar whose change listener hears only about moves made through setProgressByUser, which
 * D-pad left and right reach via focusSearch. The public setter only stores the listener.
 * setProgressByUser installs a forwarding wrapper, sets the progress, then removes the wrapper, so
 * drags and plain setProgress calls reach no listener.
 */
package com.dallatia.camviewplus.uisdk.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;

public class RSSeekBar extends AppCompatSeekBar {

    private OnSeekBarChangeListener seekBarListener;

    public RSSeekBar(Context context) {
        super(context);
    }

    public RSSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RSSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener l) {
        // Not passed to the superclass, so the stored listener is reached only through the
        // temporary wrapper in setProgressByUser.
        seekBarListener = l;
    }

    public void setProgressByUser(int progress) {
        super.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (seekBarListener != null) {
                    // Reports fromUser as true whatever the superclass passed.
                    seekBarListener.onProgressChanged(seekBar, progress, true);
                }
            }

            @Override
            public final void onStartTrackingTouch(SeekBar seekBar) {
                if (seekBarListener != null) {
                    seekBarListener.onStartTrackingTouch(seekBar);
                }
            }

            @Override
            public final void onStopTrackingTouch(SeekBar seekBar) {
                if (seekBarListener != null) {
                    seekBarListener.onStopTrackingTouch(seekBar);
                }
            }
        });

        this.setProgress(progress);
        super.setOnSeekBarChangeListener(null);
    }

    @Override
    public View focusSearch(int direction) {
        int current = this.getProgress();
        // Steps by the key increment only if the result stays within 0..max. For example, progress
        // 98 with increment 5 and max 100 gives 103, so the progress stays at 98 instead of
        // clamping to 100.
        if (direction == View.FOCUS_RIGHT) {
            current = current + this.getKeyProgressIncrement();
            if (current <= this.getMax()) {
                this.setProgressByUser(current);
            }
        } else if (direction == View.FOCUS_LEFT) {
            current = current - this.getKeyProgressIncrement();
            if (current >= 0) {
                this.setProgressByUser(current);
            }
        }

        return super.focusSearch(direction);
    }

}
