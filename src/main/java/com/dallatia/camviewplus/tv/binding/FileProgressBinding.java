/*
 * Shows playback progress: the seek bar's maximum follows the model's duration, its position
 * follows the progress value, and the label shows the time text. The model and its three
 * observables each sit in a registration slot, so a change to any of them sets a dirty bit and
 * requests a rebind. executeBindings then updates only the affected views. Drags by the user go
 * back to the model through SeekListener, which updates the time text and seeks the video.
 */
package com.dallatia.camviewplus.tv.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.SeekBarBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dallatia.camviewplus.tv.R;
import com.dallatia.camviewplus.tv.ui.files.PlaybackControlModel;
import com.dallatia.camviewplus.uisdk.widget.RSSeekBar;

public final class FileProgressBinding extends AbstractFileProgressBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // The frame is found by view id rather than by binding tag, and is placed at index 3.
        sViewsWithIds.put(R.id.frame_record, 3);
    }

    @NonNull
    private final ConstraintLayout root;
    /**
     * Dirty bits: 0x1 time text, 0x2 model (set, or changed as a whole), 0x4 duration, 0x8
     * progress, 0x10 full refresh.
     */
    private long dirtyFlags = -1;
    /**
     * Created once and reused on later bindings; only its model reference is replaced.
     */
    private FileProgressBinding.SeekListener seekListener;

    public FileProgressBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four views: root at 0, label 1, seek bar 2, frame 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private FileProgressBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (FrameLayout) bindings[3], (RSSeekBar) bindings[2], (TextView) bindings[1]);
        this.root = (ConstraintLayout) bindings[0];
        this.root.setTag(null);
        this.seekBar.setTag(null);
        this.label.setTag(null);
        setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 16;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (4 == variableId) {
            setFile((PlaybackControlModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public final void setFile(@Nullable PlaybackControlModel Model) {
        // Registering the model in slot 1 means a whole-object change from it marks 0x2, which
        // refreshes every view because each mask in executeBindings includes 0x2.
        updateRegistration(1, Model);
        this.file = Model;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        // Id 4 is the variable id that setVariable routes to this method.
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Slots: 0 time text, 1 model, 2 duration, 3 progress, each mapped to one dirty bit;
            // other ids return false.
            case 0:
                return onChangeTimeText(fieldId);
            case 1:
                return onChangeFile(fieldId);
            case 2:
                return onChangeMax(fieldId);
            case 3:
                return onChangeProgress(fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeTimeText(int fieldId) {
        // Only fieldId 0, the whole-object change, marks the bit; other property ids return false.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeFile(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeMax(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeProgress(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        ObservableField timeText = null;
        ObservableInt progressValue = null;
        String timeTextNameField = null;
        ObservableInt durationValue = null;
        FileProgressBinding.SeekListener seekChangeListener = null;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        PlaybackControlModel Model = this.file;
        int ModelProgressValueGet = 0;
        int durationValueGet = 0;

        if ((dirtyFlags & 0x1f) != 0) {


            // When no model is set the listener stays null, and passing null further down removes
            // any listener from the seek bar.
            if (((dirtyFlags & 0x12) != 0) && (Model != null)) {

                // the listener instance is cached and reused across bindings
                seekChangeListener = this.seekListener;
                if (seekChangeListener == null) {
                    seekChangeListener = new FileProgressBinding.SeekListener();
                    this.seekListener = seekChangeListener;
                }
                seekChangeListener.file = Model;
                if (Model == null) {
                    seekChangeListener = null;
                }
            }
            // 0x13 covers the time text, the model or a full refresh; for example a new model
            // (0x2) re-reads its time text.
            if ((dirtyFlags & 0x13) != 0) {

                if (Model != null) {

                    timeText = Model.timeText;
                }
                // Moves the slot-0 listener to the current model's time text, or drops it when
                // there is none.
                updateRegistration(0, timeText);


                if (timeText != null) {

                    timeTextNameField = (String) timeText.get();
                }
            }
            // 0x16 covers the duration, the model or a full refresh; with no model the maximum
            // becomes 0.
            if ((dirtyFlags & 0x16) != 0) {

                if (Model != null) {

                    durationValue = Model.durationValue;
                }
                updateRegistration(2, durationValue);


                if (durationValue != null) {

                    durationValueGet = durationValue.get();
                }
            }
            if ((dirtyFlags & 0x1a) != 0) {

                if (Model != null) {

                    progressValue = Model.progressValue;
                }
                updateRegistration(3, progressValue);


                if (progressValue != null) {

                    ModelProgressValueGet = progressValue.get();
                }
            }
        }
        // The maximum is set before the progress because SeekBar clamps progress to its maximum: a
        // progress of 500 under an old maximum of 100 would end up as 100.
        if ((dirtyFlags & 0x16) != 0) {

            this.seekBar.setMax(durationValueGet);
        }
        if ((dirtyFlags & 0x1a) != 0) {

            SeekBar progressBar = this.seekBar;
            // Writes only when the bar shows a different value, so rebinding an equal value makes
            // no setProgress call.
            if (ModelProgressValueGet != progressBar.getProgress()) {
                progressBar.setProgress(ModelProgressValueGet);
            }
        }
        if ((dirtyFlags & 0x12) != 0) {

            // Only the progress callback is given; the start, stop and attribute-change slots are
            // null.
            SeekBarBindingAdapter.setOnSeekBarChangeListener(this.seekBar, null, null, seekChangeListener, null);
        }
        if ((dirtyFlags & 0x13) != 0) {

            // A null time text, from a missing model or field, clears the label.
            TextViewBindingAdapter.setText(this.label, timeTextNameField);
        }
    }

    /**
     * Turns the user's drags into a new time label and a seek on the model's video; changes made
     * by code, where fromUser is false, are ignored.
     */
    public static final class SeekListener implements SeekBarBindingAdapter.OnProgressChanged {
        /**
         * Assigned in executeBindings before the listener is attached, so it holds a model
         * whenever this listener is on the bar.
         */
        PlaybackControlModel file;

        @Override
        public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            PlaybackControlModel model = this.file;
            if (fromUser) {
                // Example: a startTime of 1000 and a progress of 250 give 1250, formatted with
                // timeFormat for the label.
                long time = model.startTime + progress;
                model.timeText.set(com.blankj.utilcode.util.TimeUtils.millis2String(time, PlaybackControlModel.timeFormat));
                // seekBar.getProgress() matches progress in this callback, so the label and the
                // seek use the same time.
                String seekTime = com.blankj.utilcode.util.TimeUtils.millis2String(model.startTime + seekBar.getProgress(),
                        PlaybackControlModel.timeFormat);
                // Seeking while playing leaves playback paused after the seek. Seeking while
                // paused seeks, then resumes and clears paused.
                if (!model.paused.get()) {
                    model.pause();
                    model.videoModel.seekTo(seekTime);
                    return;
                }
                model.videoModel.seekTo(seekTime);
                model.resume();
                model.paused.set(false);
            }
        }
    }


}
