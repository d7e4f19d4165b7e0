/*
 * Binds a RemotePlaybackViewModel to an eight-view playback overlay. Text comes from the model's
 * messageText, speedText and timeText fields and from a field nested inside infoTexts. Visibility
 * comes from six Integer fields in the model's viewStates object, each passed to setVisibility as
 * given. Setting the model and each of the eleven field callbacks OR one bit into dirtyFlags and
 * request a rebind. executeBindings takes and clears the bits, re-reads and re-registers only the
 * fields whose mask matches, and then writes only the matching views. Every mask includes 0x800
 * (model replaced) and 0x1000 (full rebind).
 */
package com.dallatia.camviewplus.tv.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.dallatia.camviewplus.tv.ui.remoteplayback.RemotePlaybackViewModel;

public final class RemotePlaybackBindingImpl extends RemotePlaybackBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * Starts with every bit set; the constructor's invalidateAll call narrows it to 0x1000.
     */
    private long dirtyFlags = -1;
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    private final TextView messageText;
    @NonNull
    private final TextView speedText;
    @NonNull
    private final ProgressBar progressBar;
    @NonNull
    private final ImageView soundIcon;

    public RemotePlaybackBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 8 is the view count: bindings[0] root, 1 title, 2 time, 3 progress bar, 4 recording mark,
        // 5 icon, 6 channel name, 7 end time.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private RemotePlaybackBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // bindings[6], [7] and [4] are the channel name text, end time text and recording mark,
        // and they become the base class's public fields.
        super(bindingComponent, root
            , (TextView) bindings[6]
            , (TextView) bindings[7]
            , (ImageView) bindings[4]
            );
        // The remaining views are private and are reached only by this class.
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.messageText = (TextView) bindings[1];
        this.messageText.setTag(null);
        this.speedText = (TextView) bindings[2];
        this.speedText.setTag(null);
        this.progressBar = (ProgressBar) bindings[3];
        this.progressBar.setTag(null);
        this.soundIcon = (ImageView) bindings[5];
        this.soundIcon.setTag(null);
        this.channelNameText.setTag(null);
        this.timeText.setTag(null);
        this.recordingView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1000 is in every mask below, so this single bit makes executeBindings redo all
                // eight views.
                dirtyFlags = 0x1000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 2 is accepted; any other id returns false.
        if (2 == variableId) {
            setPlaybackItem((RemotePlaybackViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPlaybackItem(@Nullable RemotePlaybackViewModel playbackItem) {
        this.playbackItem = playbackItem;
        synchronized(this) {
            // 0x800 is also in every mask, so a new model, or null, re-reads all fields and moves
            // every listener slot onto it.
            dirtyFlags |= 0x800L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot n corresponds to bit 1 << n: for example slot 9, speedText, sets 0x200 and slot 10,
        // timeVisible, sets 0x400.
        switch (localFieldId) {
            case 0 :
                return onChangeControlsVisible(fieldId);
            case 1 :
                return onChangeTimeText(fieldId);
            case 2 :
                return onChangeSpeedLabelVisible(fieldId);
            case 3 :
                return onChangeInfoTexts(fieldId);
            case 4 :
                return onChangeInfoText(fieldId);
            case 5 :
                return onChangeRecordingVisible(fieldId);
            case 6 :
                return onChangeMessageText(fieldId);
            case 7 :
                return onChangeSoundVisible(fieldId);
            case 8 :
                return onChangeInfoVisible(fieldId);
            case 9 :
                return onChangeSpeedText(fieldId);
            case 10 :
                return onChangeTimeVisible(fieldId);
        }
        return false;
    }
    private boolean onChangeControlsVisible(int fieldId) {
        // Only field id 0, the value-change notification, marks the field dirty; other ids return
        // false.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTimeText(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSpeedLabelVisible(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeInfoTexts(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeInfoText(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeRecordingVisible(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMessageText(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSoundVisible(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeInfoVisible(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSpeedText(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTimeVisible(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Copy then clear under the lock, so a change arriving while views are written schedules
        // another pass.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String infosGet_1 = null;
        ObservableField timeVisibleGet = null;
        int recordingVisibleViewGONEViewVISIBLE = 0;
        ObservableField infoVisibleGet = null;
        int timeVisibleViewGONEViewVISIBLE = 0;
        ObservableField infosGet = null;
        int controlsVisibleViewGONEViewVISIBLE = 0;
        ObservableField infosGet_0 = null;
        int speedLabelVisibleViewGONEViewVISIBLE = 0;
        RemotePlaybackViewModel playbackItem = this.playbackItem;
        java.lang.String timeTextGet_0 = null;
        java.lang.String messageTextGet_0 = null;
        java.lang.String speedTextGet_0 = null;
        ObservableField timeTextGet_1 = null;
        RemotePlaybackViewModel.ViewStates viewStates = null;
        ObservableField messageTextGet_1 = null;
        ObservableField recordingVisibleGet = null;
        int infoVisibleViewGONEViewVISIBLE = 0;
        int soundVisibleViewGONEViewVISIBLE = 0;
        ObservableField speedLabelVisibleGet = null;
        ObservableField controlsVisibleGet = null;
        ObservableField soundVisibleGet = null;
        ObservableField speedTextGet_1 = null;

        // 0x1fff covers the eleven field bits plus 0x800 and 0x1000.
        if ((dirtyFlags & 0x1fffL) != 0) {
            // 0x1802 is timeText's bit 0x2 plus the model and full-rebind bits.
            if ((dirtyFlags & 0x1802L) != 0) {

                    if (playbackItem != null) {
                        // read playbackItem.timeText
                        timeTextGet_1 = playbackItem.timeText;
                    }
                    updateRegistration(1, timeTextGet_1);

                    if (timeTextGet_1 != null) {
                        // read playbackItem.timeText.get()
                        timeTextGet_0 = (java.lang.String) timeTextGet_1.get();
                    }
            }
            // 0x1818 joins two slots: 0x8 for the outer infoTexts field and 0x10 for the field it
            // holds, so a change to either level re-reads the text.
            if ((dirtyFlags & 0x1818L) != 0) {

                    if (playbackItem != null) {
                        // read playbackItem.infoTexts
                        infosGet_0 = playbackItem.infoTexts;
                    }
                    // Slot 3 watches the outer infoTexts field; if it starts holding a different
                    // inner field, this block runs again.
                    updateRegistration(3, infosGet_0);

                    if (infosGet_0 != null) {
                        // read playbackItem.infoTexts.get()
                        infosGet = (ObservableField) infosGet_0.get();
                    }
                    // Slot 4 watches the inner field read from infoTexts, so its listener moves
                    // whenever the outer value changes; a null inner field removes it.
                    updateRegistration(4, infosGet);

                    // The channel name text is null when the model, infoTexts, or its inner field
                    // is missing.
                    if (infosGet != null) {
                        // read playbackItem.infoTexts.get().get()
                        infosGet_1 = (java.lang.String) infosGet.get();
                    }
            }
            // 0x1840 is messageText's bit 0x40 plus the model and full-rebind bits.
            if ((dirtyFlags & 0x1840L) != 0) {

                    if (playbackItem != null) {
                        // read playbackItem.messageText
                        messageTextGet_1 = playbackItem.messageText;
                    }
                    updateRegistration(6, messageTextGet_1);

                    if (messageTextGet_1 != null) {
                        // read playbackItem.messageText.get()
                        messageTextGet_0 = (java.lang.String) messageTextGet_1.get();
                    }
            }
            // 0x1da5 is the union of the six viewStates field bits (0x1, 0x4, 0x20, 0x80, 0x100,
            // 0x400) with 0x800 and 0x1000, so the viewStates object is fetched only when one of
            // its fields needs reading.
            if ((dirtyFlags & 0x1da5L) != 0) {

                    // viewStates is read as a plain field and is never registered; only its six
                    // inner fields are observed.
                    if (playbackItem != null) {
                        // read playbackItem.viewStates
                        viewStates = playbackItem.viewStates;
                    }

                    if ((dirtyFlags & 0x1801L) != 0) {

                            if (viewStates != null) {
                                // read playbackItem.viewStates.controlsVisible
                                controlsVisibleGet = viewStates.controlsVisible;
                            }
                            // safeUnbox turns a missing field or a null Integer into 0, which is
                            // View.VISIBLE, so the progress bar is shown when no model is bound.
                            updateRegistration(0, controlsVisibleGet);

                            // read ViewDataBinding.safeUnbox(playbackItem.viewStates.controlsVisible.get())
                            controlsVisibleViewGONEViewVISIBLE = ViewDataBinding.safeUnbox(controlsVisibleGet != null ? (java.lang.Integer) controlsVisibleGet.get() : null);
                    }

                    // speedLabelVisible uses slot 2 and bit 0x4; like the others, a null value
                    // unboxes to 0, which is VISIBLE.
                    if ((dirtyFlags & 0x1804L) != 0) {

                            if (viewStates != null) {
                                // read playbackItem.viewStates.speedLabelVisible
                                speedLabelVisibleGet = viewStates.speedLabelVisible;
                            }
                            updateRegistration(2, speedLabelVisibleGet);

                            // read ViewDataBinding.safeUnbox(playbackItem.viewStates.speedLabelVisible.get())
                            speedLabelVisibleViewGONEViewVISIBLE = ViewDataBinding.safeUnbox(speedLabelVisibleGet != null ? (java.lang.Integer) speedLabelVisibleGet.get() : null);
                    }
                    // recordingVisible uses slot 5 and bit 0x20 and drives the recording mark.
                    if ((dirtyFlags & 0x1820L) != 0) {

                            if (viewStates != null) {
                                // read playbackItem.viewStates.recordingVisible
                                recordingVisibleGet = viewStates.recordingVisible;
                            }
                            updateRegistration(5, recordingVisibleGet);

                            // read ViewDataBinding.safeUnbox(playbackItem.viewStates.recordingVisible.get())
                            recordingVisibleViewGONEViewVISIBLE = ViewDataBinding.safeUnbox(recordingVisibleGet != null ? (java.lang.Integer) recordingVisibleGet.get() : null);
                    }
                    // soundVisible uses slot 7 and bit 0x80 and drives the sound icon.
                    if ((dirtyFlags & 0x1880L) != 0) {

                            if (viewStates != null) {
                                // read playbackItem.viewStates.soundVisible
                                soundVisibleGet = viewStates.soundVisible;
                            }
                            updateRegistration(7, soundVisibleGet);

                            // read ViewDataBinding.safeUnbox(playbackItem.viewStates.soundVisible.get())
                            soundVisibleViewGONEViewVISIBLE = ViewDataBinding.safeUnbox(soundVisibleGet != null ? (java.lang.Integer) soundVisibleGet.get() : null);
                    }
                    // infoVisible uses slot 8 and bit 0x100 and drives the channel name's
                    // visibility, separate from its text in slots 3 and 4.
                    if ((dirtyFlags & 0x1900L) != 0) {

                            if (viewStates != null) {
                                // read playbackItem.viewStates.infoVisible
                                infoVisibleGet = viewStates.infoVisible;
                            }
                            updateRegistration(8, infoVisibleGet);

                            // read ViewDataBinding.safeUnbox(playbackItem.viewStates.infoVisible.get())
                            infoVisibleViewGONEViewVISIBLE = ViewDataBinding.safeUnbox(infoVisibleGet != null ? (java.lang.Integer) infoVisibleGet.get() : null);
                    }
                    // timeVisible uses slot 10 and bit 0x400 and drives the end time text's
                    // visibility.
                    if ((dirtyFlags & 0x1c00L) != 0) {

                            if (viewStates != null) {
                                // read playbackItem.viewStates.timeVisible
                                timeVisibleGet = viewStates.timeVisible;
                            }
                            updateRegistration(10, timeVisibleGet);

                            // read ViewDataBinding.safeUnbox(playbackItem.viewStates.timeVisible.get())
                            timeVisibleViewGONEViewVISIBLE = ViewDataBinding.safeUnbox(timeVisibleGet != null ? (java.lang.Integer) timeVisibleGet.get() : null);
                    }
            }
            // 0x1a00 is speedText's bit 0x200 plus the model and full-rebind bits.
            if ((dirtyFlags & 0x1a00L) != 0) {

                    if (playbackItem != null) {
                        // read playbackItem.speedText
                        speedTextGet_1 = playbackItem.speedText;
                    }
                    updateRegistration(9, speedTextGet_1);

                    if (speedTextGet_1 != null) {
                        // read playbackItem.speedText.get()
                        speedTextGet_0 = (java.lang.String) speedTextGet_1.get();
                    }
            }
        }
        // Each write below uses the same mask as the read that computed its value, so unread
        // values are never written.
        if ((dirtyFlags & 0x1840L) != 0) {
            TextViewBindingAdapter.setText(this.messageText, messageTextGet_0);
        }
        // Example: a speedText change sets 0x200, which passes this mask but not 0x1804, so only
        // the text changes and its visibility stays.
        if ((dirtyFlags & 0x1a00L) != 0) {
            TextViewBindingAdapter.setText(this.speedText, speedTextGet_0);
        }
        // speedText gets its text from slot 9 but its visibility from slot 2, so each is updated
        // separately.
        if ((dirtyFlags & 0x1804L) != 0) {
            this.speedText.setVisibility(speedLabelVisibleViewGONEViewVISIBLE);
        }
        // The progress bar's visibility comes from viewStates.controlsVisible.
        if ((dirtyFlags & 0x1801L) != 0) {
            this.progressBar.setVisibility(controlsVisibleViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x1880L) != 0) {
            this.soundIcon.setVisibility(soundVisibleViewGONEViewVISIBLE);
        }
        // The channel name shows the string from the inner field of infoTexts.
        if ((dirtyFlags & 0x1818L) != 0) {
            TextViewBindingAdapter.setText(this.channelNameText, infosGet_1);
        }
        if ((dirtyFlags & 0x1900L) != 0) {
            this.channelNameText.setVisibility(infoVisibleViewGONEViewVISIBLE);
        }
        // timeText's text comes from slot 1 and its visibility from slot 10, so each is written on
        // its own.
        if ((dirtyFlags & 0x1802L) != 0) {
            TextViewBindingAdapter.setText(this.timeText, timeTextGet_0);
        }
        if ((dirtyFlags & 0x1c00L) != 0) {
            this.timeText.setVisibility(timeVisibleViewGONEViewVISIBLE);
        }
        // The recording mark takes whatever Integer recordingVisible holds, so the model must
        // store a View visibility constant such as VISIBLE or GONE.
        if ((dirtyFlags & 0x1820L) != 0) {
            this.recordingView.setVisibility(recordingVisibleViewGONEViewVISIBLE);
        }
    }
}
