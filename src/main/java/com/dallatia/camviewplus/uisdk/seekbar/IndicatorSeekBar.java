package com.dallatia.camviewplus.uisdk.seekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * Seek bar of the PTZ speed panel: it shows the speed 1..10 that the speed buttons set.
 */
public class IndicatorSeekBar extends SeekBar {

    public IndicatorSeekBar(Context context) {
        this(context, null);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMax(10);
    }
}
