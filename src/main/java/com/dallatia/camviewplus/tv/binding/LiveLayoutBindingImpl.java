/*
 * Keeps the status TextView in step with the LiveViewModel's pageText field; the four frames are
 * only located, not bound. Two observables are watched. Slot 1 is the model, registered in
 * setLiveViewModel, and slot 0 is its pageText, registered anew on every binding pass. Any change
 * to either, or invalidateAll, sets a flag, and the next executeBindings rereads pageText and
 * writes it to the text view.
 */
package com.dallatia.camviewplus.tv.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.dallatia.camviewplus.tv.R;

public final class LiveLayoutBindingImpl extends LiveLayoutBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only the frames have ids. The status text at slot 1 is located by its binding tag, which the
     * constructor clears.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.frame_live_left, 2);
        sViewsWithIds.put(R.id.frame_live, 3);
        sViewsWithIds.put(R.id.frame_live_right, 4);
        sViewsWithIds.put(R.id.frame_content, 5);
    }
    // views
    @NonNull
    private final android.support.constraint.ConstraintLayout rootLayout;

    public LiveLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root, the tagged status text and the four frames.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private LiveLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (android.widget.FrameLayout) bindings[5]
            , (android.widget.FrameLayout) bindings[3]
            , (android.widget.FrameLayout) bindings[2]
            , (android.widget.FrameLayout) bindings[4]
            , (android.widget.TextView) bindings[1]
            );
        this.rootLayout = (android.support.constraint.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.statusText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // 0x4 replaces the all-ones starting value. executeBindings treats it like the
                // other flags, since both of its checks test 0x7.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (2 == variableId) {
            setLiveViewModel((com.dallatia.camviewplus.tv.ui.live.LiveViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public final void setLiveViewModel(@Nullable com.dallatia.camviewplus.tv.ui.live.LiveViewModel ViewModel) {
        // Registering the model in slot 1 makes its own notifications set 0x2 through
        // onFieldChange. That rereads pageText even when the model object has not been replaced.
        updateRegistration(1, ViewModel);
        this.liveViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is pageText (flag 0x1) and slot 1 is the model (flag 0x2). For either, only
        // fieldId 0, the whole-value change, marks the binding dirty and returns true.
        switch (localFieldId) {
            case 0 :
                return markPageTextDirty(fieldId);
            case 1 :
                return markLiveViewModelDirty(fieldId);
        }
        return false;
    }

    private boolean markPageTextDirty(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean markLiveViewModelDirty(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags under the lock, so a change during the pass is kept for the
        // next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        com.dallatia.camviewplus.tv.ui.live.LiveViewModel liveViewModel = this.liveViewModel;
        // liveViewModel != null ? liveViewModel.pageText : null
        ObservableField liveViewModelPageText = null;
        // value of liveViewModel.pageText
        java.lang.String pageTextA = null;

        // Every flag leads here, so the work is the same whatever changed: read pageText,
        // re-register it and set the text.
        if ((dirtyFlags & 0x7L) != 0) {


                // read liveViewModel != null ? liveViewModel.pageText : null
                liveViewModelPageText = liveViewModel != null ? liveViewModel.pageText : null;

                // Re-registering on each pass moves observation to a pageText field that the model
                // has replaced. With no model the argument is null.
                updateRegistration(0, liveViewModelPageText);


                // read the value of liveViewModel.pageText
                pageTextA = liveViewModelPageText != null ? (java.lang.String) liveViewModelPageText.get() : null;
        }
        if ((dirtyFlags & 0x7L) != 0) {

            TextViewBindingAdapter.setText(this.statusText, pageTextA);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): liveViewModel.pageText
        flag 1 (0x2L): liveViewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
