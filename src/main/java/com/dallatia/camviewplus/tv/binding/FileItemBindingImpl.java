/*
 * Binds a RecordPlayVideoViewModel to a two-view layout: the item's speedText string becomes the
 * TextView's text, and its loading flag sets that TextView to VISIBLE or GONE. Setters and
 * field-change callbacks only OR bits into dirtyFlags and request a rebind. executeBindings later
 * takes and clears those bits under the lock, re-reads only the parts whose mask matches, and
 * writes the views. Observable slots 0 and 1 hold listeners on the current item's loading and
 * speedText fields, and each read re-points them, so a replaced item stops driving the view.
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
import android.widget.TextView;
import com.dallatia.camviewplus.tv.ui.files.RecordPlayVideoViewModel;

/**
 * dirtyFlags bits: 0x1 loading, 0x2 speedText changed, 0x4 fileItem replaced, 0x8 full rebind. Masks 0xd
 * and 0xe are each field bit plus 0x4 and 0x8.
 */
public final class FileItemBindingImpl extends FileItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * Starts with every bit set; the constructor's invalidateAll call then replaces this with the
     * full-rebind bit alone.
     */
    private long dirtyFlags = -1;
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    private final TextView titleText;

    public FileItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 2 is the view count: bindings[0] is the root ConstraintLayout and bindings[1] is the
        // title TextView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private FileItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            );
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clears the tag that mapBindings matched on to find this view.
        this.rootLayout.setTag(null);
        this.titleText = (TextView) bindings[1];
        this.titleText.setTag(null);
        // Attaches this binding to the root view so it can be looked up again from that view.
        setRootTag(root);
        // Marks everything dirty so the first executeBindings pass fills the title even if no item
        // is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x8 is in both view masks and already covers
                // any pending field bits.
                dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit at all, including a lone field-change bit, counts as a pending binding.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 2 is the only one this layout accepts; any other id returns false so the
        // caller knows it was not applied.
        if (2 == variableId) {
            setFileItem((RecordPlayVideoViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFileItem(@Nullable RecordPlayVideoViewModel fileItem) {
        this.fileItem = fileItem;
        synchronized(this) {
            // 0x4 is in both masks 0xd and 0xe, so a new item (or null) re-reads both fields and
            // moves both listener slots onto it.
            dirtyFlags |= 0x4L;
        }
        // Tells listeners on this binding that variable 2 changed; the views themselves are
        // updated only by the scheduled rebind.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration; unknown slots return false and
        // request no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeLoading(fieldId);
            case 1 :
                return onChangeSpeedText(fieldId);
        }
        return false;
    }
    private boolean onChangeLoading(int fieldId) {
        // The observable fields report a value change with field id 0; any other id leaves
        // dirtyFlags alone and returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSpeedText(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // Taking a copy and zeroing the shared flags under the lock means a change arriving
        // mid-pass sets fresh bits and gets its own later pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String fileItemNameGet = null;
        int fileItemSizeViewGONEViewVISIBLE = 0;
        ObservableBoolean fileItemSizeGet = null;
        RecordPlayVideoViewModel fileItem = this.fileItem;
        ObservableField fileItemNameGet_0 = null;

        // 0xf covers all four tracked bits; with none set there is nothing to read.
        if ((dirtyFlags & 0xfL) != 0) {
            // Example: a speedText-only change sets just 0x2, and 0x2 & 0xd is 0, so the loading
            // field is neither re-read nor re-registered.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (fileItem != null) {
                        // read fileItem.loading
                        fileItemSizeGet = fileItem.loading;
                    }
                    // Slot 0 must match case 0 in onFieldChange; a null field, when there is no
                    // item, removes the listener.
                    updateRegistration(0, fileItemSizeGet);

                    boolean fileItemSizeGetBoolean = false;
                    // No item or no field leaves the flag false, which maps to GONE.
                    if (fileItemSizeGet != null) {
                        // read fileItem.loading.get()
                        fileItemSizeGetBoolean = fileItemSizeGet.get();
                    }
                    if((dirtyFlags & 0xdL) != 0) {
                        if(fileItemSizeGetBoolean) {
                                dirtyFlags |= 0x20L;
                        }
                        else {
                                dirtyFlags |= 0x10L;
                        }
                    }
                    // read fileItem.loading.get() ? View.VISIBLE : View.GONE
                    fileItemSizeViewGONEViewVISIBLE = ((fileItemSizeGetBoolean) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }

            // 0xe is 0x2, 0x4 and 0x8: speedText changed, item replaced, or full rebind.
            if ((dirtyFlags & 0xeL) != 0) {

                    if (fileItem != null) {
                        // read fileItem.speedText
                        fileItemNameGet_0 = fileItem.speedText;
                    }
                    // Slot 1 must match case 1 in onFieldChange, which sets bit 0x2.
                    updateRegistration(1, fileItemNameGet_0);

                    // With no item or no field the text stays null and the title is cleared.
                    if (fileItemNameGet_0 != null) {
                        // read fileItem.speedText.get()
                        fileItemNameGet = (java.lang.String) fileItemNameGet_0.get();
                    }
            }
        }
        if ((dirtyFlags & 0xeL) != 0) {
            // Uses the same 0xe mask that decided whether the text was read, so a stale null is
            // never written.
            TextViewBindingAdapter.setText(this.titleText, fileItemNameGet);
        }
        // Title visibility follows the loading flag; false or a missing field hides the title.
        if ((dirtyFlags & 0xdL) != 0) {
            this.titleText.setVisibility(fileItemSizeViewGONEViewVISIBLE);
        }
    }
}
