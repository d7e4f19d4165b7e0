/*
 * Binds a LivePreviewController to a four-view layout: messageText fills the title, loadingVisible
 * shows or hides the progress bar, and localRecording shows or hides the snapshot image. Setting
 * the controller and each field change OR a bit into dirtyFlags and request a rebind;
 * executeBindings takes and clears those bits, then handles each of the three fields only when its
 * mask matches. Each handled field is re-registered in its slot, so listeners always follow the
 * current controller, and a null controller clears the title and hides both indicator views.
 */
package com.dallatia.camviewplus.tv.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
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
import com.dallatia.camviewplus.tv.ui.live.LivePreviewController;

/**
 * dirtyFlags bits: 0x1 loadingVisible, 0x2 messageText, 0x4 localRecording changed, 0x8 liveItem
 * replaced, 0x10 full rebind. Each view's mask is its field bit plus 0x8 and 0x10, e.g. 0x19 for
 * the progress bar.
 */
public final class LivePreviewBindingImpl extends LivePreviewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * Starts with every bit set; the constructor's invalidateAll call then narrows it to 0x10.
     */
    private long dirtyFlags = -1;
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    private final TextView titleText;

    public LivePreviewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four views: bindings[0] root, 1 title, 2 progress bar, 3 snapshot image.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private LivePreviewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The progress bar and snapshot view go to the base constructor, which stores them in its
        // public fields before they are used below.
        super(bindingComponent, root
            , (ProgressBar) bindings[2]
            , (ImageView) bindings[3]
            );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText = (TextView) bindings[1];
        this.titleText.setTag(null);
        // These two are reached through the fields the base constructor just assigned.
        this.progressBar.setTag(null);
        this.snapshotView.setTag(null);
        setRootTag(root);
        // Ensures the first pass binds all three views even before a controller is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is in every view mask (0x19, 0x1a, 0x1c), so this one bit makes
                // executeBindings redo all three.
                dirtyFlags = 0x10L;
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
            setLiveItem((LivePreviewController) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setLiveItem(@Nullable LivePreviewController liveItem) {
        this.liveItem = liveItem;
        synchronized(this) {
            // 0x8 is also in all three masks, so a new controller, or null, re-reads and
            // re-registers every field.
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots 0, 1 and 2 are the ones registered in executeBindings for loadingVisible,
        // messageText and localRecording.
        switch (localFieldId) {
            case 0 :
                return onChangeLiveItemLoadingVisible(fieldId);
            case 1 :
                return onChangeLiveItemMessageText(fieldId);
            case 2 :
                return onChangeLiveItemSavingSnapshot(fieldId);
        }
        return false;
    }
    private boolean onChangeLiveItemLoadingVisible(int fieldId) {
        // Only field id 0, the value-change notification, sets 0x1; other ids are ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLiveItemMessageText(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLiveItemSavingSnapshot(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copy then clear under the lock, so changes made while views are being written
            // schedule a fresh pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        int liveItemLoadingViewGONEViewVISIBLE = 0;
        java.lang.String liveItemMessageTextGet = null;
        ObservableBoolean liveItemLoadingVisibleGet = null;
        int liveItemSavingSnapshotViewGONEViewVISIBLE = 0;
        ObservableBoolean liveItemSavingSnapshotGet = null;
        LivePreviewController liveItem = this.liveItem;
        ObservableField liveItemMessageTextGet_0 = null;

        // 0x1f covers all five tracked bits.
        if ((dirtyFlags & 0x1fL) != 0) {
            // Example: a messageText change alone sets 0x2, and 0x2 & 0x19 is 0, so the progress
            // bar is not touched.
            if ((dirtyFlags & 0x19L) != 0) {

                    if (liveItem != null) {
                        // read liveItem.loadingVisible
                        liveItemLoadingVisibleGet = liveItem.loadingVisible;
                    }
                    // Slot 0 must match case 0 in onFieldChange. Registering null, when there is no item,
                    // drops the listener left on a previous item's field.
                    updateRegistration(0, liveItemLoadingVisibleGet);

                    boolean liveItemLoadingVisibleGetBoolean = false;
                    // A missing controller or field leaves the flag false, so the progress bar
                    // becomes GONE.
                    if (liveItemLoadingVisibleGet != null) {
                        // read liveItem.loadingVisible.get()
                        liveItemLoadingVisibleGetBoolean = liveItemLoadingVisibleGet.get();
                    }
                    if((dirtyFlags & 0x19L) != 0) {
                        if(liveItemLoadingVisibleGetBoolean) {
                                dirtyFlags |= 0x40L;
                        }
                        else {
                                dirtyFlags |= 0x20L;
                        }
                    }
                    // read liveItem.loadingVisible.get() ? View.VISIBLE : View.GONE
                    liveItemLoadingViewGONEViewVISIBLE = ((liveItemLoadingVisibleGetBoolean) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }

            // 0x1a is 0x2 plus 0x8 and 0x10.
            if ((dirtyFlags & 0x1aL) != 0) {

                    if (liveItem != null) {
                        // read liveItem.messageText
                        liveItemMessageTextGet_0 = liveItem.messageText;
                    }
                    // Slot 1 must match case 1 in onFieldChange, which sets bit 0x2.
                    updateRegistration(1, liveItemMessageTextGet_0);

                    if (liveItemMessageTextGet_0 != null) {
                        // read liveItem.messageText.get()
                        liveItemMessageTextGet = (java.lang.String) liveItemMessageTextGet_0.get();
                    }
            }
            // 0x1c is 0x4 plus 0x8 and 0x10.
            if ((dirtyFlags & 0x1cL) != 0) {

                    if (liveItem != null) {
                        // read liveItem.localRecording
                        liveItemSavingSnapshotGet = liveItem.localRecording;
                    }
                    // Slot 2 must match case 2, which sets bit 0x4.
                    updateRegistration(2, liveItemSavingSnapshotGet);

                    boolean liveItemSavingSnapshotGetBoolean = false;
                    // A missing controller or field leaves the flag false, which hides the
                    // snapshot view.
                    if (liveItemSavingSnapshotGet != null) {
                        // read liveItem.localRecording.get()
                        liveItemSavingSnapshotGetBoolean = liveItemSavingSnapshotGet.get();
                    }
                    if((dirtyFlags & 0x1cL) != 0) {
                        if(liveItemSavingSnapshotGetBoolean) {
                                dirtyFlags |= 0x100L;
                        }
                        else {
                                dirtyFlags |= 0x80L;
                        }
                    }
                    // read liveItem.localRecording.get() ? View.VISIBLE : View.GONE
                    liveItemSavingSnapshotViewGONEViewVISIBLE = ((liveItemSavingSnapshotGetBoolean) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            // Guarded by the same 0x1a mask as the read, so the text is only written when it was
            // just computed.
            TextViewBindingAdapter.setText(this.titleText, liveItemMessageTextGet);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            // Progress bar visibility follows loadingVisible: true gives VISIBLE, false or missing
            // gives GONE.
            this.progressBar.setVisibility(liveItemLoadingViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            // The snapshot image is shown while localRecording is true.
            this.snapshotView.setVisibility(liveItemSavingSnapshotViewGONEViewVISIBLE);
        }
    }
}
