/*
 * Holds the seek bar, time label and frame of a playback control, plus the playback model shown in
 * them; subclasses bind the model's duration, progress and time text to these views.
 */
package com.dallatia.camviewplus.tv.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dallatia.camviewplus.tv.ui.files.PlaybackControlModel;
import com.dallatia.camviewplus.uisdk.widget.RSSeekBar;

public abstract class AbstractFileProgressBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout container;
    @NonNull
    public final RSSeekBar seekBar;
    @NonNull
    public final TextView label;
    protected PlaybackControlModel file;

    protected AbstractFileProgressBinding(DataBindingComponent _bindingComponent, View _root, FrameLayout container, RSSeekBar seekBar, TextView label) {
        // Four slots for watched observables: in FileProgressBinding these are the time text, the
        // model itself, the duration and the progress.
        super(_bindingComponent, _root, 4);
        this.container = container;
        this.seekBar = seekBar;
        this.label = label;
    }

    public abstract void setFile(@Nullable PlaybackControlModel file);
}
