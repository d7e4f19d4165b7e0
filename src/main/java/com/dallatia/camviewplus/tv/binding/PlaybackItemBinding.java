/*
 * Binds one playback row to a DeviceMenuItem. The device's connected flag chooses the online or
 * offline icon, the item's visibility field sets the badge, and its name fills the text. Its
 * partiallySelected and allSelected fields together pick one of three checkbox drawables. Every
 * observable read in executeBindings is registered in a numbered slot, and a change there sets one
 * dirty bit. setVariable and onFieldChange only set bits and request a rebind; executeBindings
 * takes the bits under the lock and recomputes and applies each view only when its mask matches.
 */
package com.dallatia.camviewplus.tv.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallatia.camviewplus.tv.R;
import com.dallatia.camviewplus.tv.model.data.RSDevice;
import com.dallatia.camviewplus.tv.ui.remoteplayback.DeviceMenuItem;

public final class PlaybackItemBinding extends RemotePlaybackItemBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    private final ConstraintLayout rootLayout;
    /**
     * Slots 0, 1, 2, 4 and 5 set bits 0x1, 0x2, 0x4, 0x10 and 0x20. The item or its field 0 sets
     * 0x8, its field 1 sets 0x40, and invalidateAll sets 0x80. The view masks are checkbox 0x99,
     * status icon 0xaa, badge 0x8c and name 0xc8.
     */
    private long dirtyFlags = -1;

    public PlaybackItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Collects five views through their binding tags, indexes 0 to 4, with index 0 as the root
        // layout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private PlaybackItemBinding(DataBindingComponent bindingComponent, View root,
                                Object[] bindings) {
        super(bindingComponent, root, (ImageView) bindings[4],
                (ImageView) bindings[1],
                (ImageView) bindings[2],
                (TextView) bindings[3]);
        this.badgeView.setTag(null);
        this.checkboxIcon.setTag(null);
        this.onlineIcon.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nameText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x80 is in every view mask, so the next pass refreshes all four views.
            dirtyFlags = 0x80;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 5 is accepted. The item goes into slot 3 and sets bit 0x8, which every
        // mask includes.
        if (5 == variableId) {
            DeviceMenuItem cellItem = (DeviceMenuItem) variable;
            updateRegistration(3, cellItem);
            this.cellItem = cellItem;
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            notifyPropertyChanged(5);
            super.requestRebind();
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeModelStatus(fieldId);
            case 1:
                return onChangeModelName(fieldId);
            case 2:
                return onChangeModelAddress(fieldId);
            case 3:
                return onChangeModelChecked(fieldId);
            case 4:
                return onChangeModelEnabled(fieldId);
            case 5:
                return onChangeModelVisible(fieldId);
        }
        return false;
    }

    private boolean onChangeModelStatus(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeModelName(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeModelAddress(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Field 1 of the item sets 0x40. Only the name mask 0xc8 includes it, so that notification
     * refreshes just the text.
     */
    private boolean onChangeModelChecked(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        } else if (fieldId == 1) {
            synchronized (this) {
                dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeModelEnabled(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeModelVisible(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // Taken and zeroed together under the lock, so a concurrent change leaves its bit for the
        // following pass.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        DeviceMenuItem cellItem = this.cellItem;
        boolean modelChecked;
        String modelName;
        Drawable statusDrawable;
        int modelVisible;

        // Only the expressions whose dirty bits are set get re-evaluated
        if ((dirtyFlags & 0xffL) != 0) {
            // 0x99 covers invalidate, a new item, allSelected, or partiallySelected. The result
            // sets local bit 0x200 when partially selected, or 0x100 otherwise. Only 0x200 leads
            // on to reading allSelected below.
            long checkedFlags = dirtyFlags & 0x99L;
            if (checkedFlags != 0) {
                ObservableField<Boolean> modelChecked1;
                if (cellItem != null) {
                    modelChecked1 = cellItem.partiallySelected;
                } else {
                    modelChecked1 = null;
                }
                updateRegistration(0, modelChecked1);
                modelChecked = ViewDataBinding.safeUnbox(modelChecked1 != null ? modelChecked1.get() : null);
                if (checkedFlags != 0) {
                    if (modelChecked) {
                        dirtyFlags |= 0x200L;
                    } else {
                        dirtyFlags |= 0x100L;
                    }
                }
            } else {
                modelChecked = false;
            }
            modelName = (dirtyFlags & 0xc8L) != 0 && cellItem != null ? cellItem.name : null;
            long statusFlags = dirtyFlags & 0xaaL;
            if (statusFlags != 0) {
                RSDevice modelStatus;
                if (cellItem != null) {
                    modelStatus = cellItem.device;
                } else {
                    modelStatus = null;
                }
                // The device and its connected flag are re-registered on each status pass, so
                // replacing the device and flipping its flag both redraw the icon. A null item,
                // device or flag shows the offline icon.
                updateRegistration(1, modelStatus);
                ObservableBoolean modelConnected;
                if (modelStatus != null) {
                    modelConnected = modelStatus.connected;
                } else {
                    modelConnected = null;
                }
                updateRegistration(5, modelConnected);
                boolean modelConnected1;
                if (modelConnected != null) {
                    modelConnected1 = modelConnected.get();
                } else {
                    modelConnected1 = false;
                }
                if (statusFlags != 0) {
                    if (modelConnected1) {
                        dirtyFlags |= 0x800L;
                    } else {
                        dirtyFlags |= 0x400L;
                    }
                }
                statusDrawable = getDrawableFromResource(this.onlineIcon, modelConnected1 ? R.drawable.ic_device_online : R.drawable.ic_device_offline);
            } else {
                statusDrawable = null;
            }
            if ((dirtyFlags & 0x8cL) != 0) {
                ObservableField<Integer> visible;
                if (cellItem != null) {
                    visible = cellItem.visibility;
                } else {
                    visible = null;
                }
                updateRegistration(2, visible);
                // safeUnbox turns a null Integer into 0, which is View.VISIBLE, so a missing
                // visible field shows the badge.
                modelVisible = ViewDataBinding.safeUnbox(visible != null ? visible.get() : null);
            } else {
                modelVisible = 0;
            }
        } else {
            modelChecked = false;
            modelName = null;
            modelVisible = 0;
            statusDrawable = null;
        }

        // Only evaluated when the item is checked
        long checkedOnFlags = dirtyFlags & 0x200L;
        Drawable checkboxDrawable;
        if (checkedOnFlags != 0) {
            ObservableField<Boolean> modelEnabled;
            if (cellItem != null) {
                modelEnabled = cellItem.allSelected;
            } else {
                modelEnabled = null;
            }
            updateRegistration(4, modelEnabled);
            boolean enabled = ViewDataBinding.safeUnbox(modelEnabled != null ? modelEnabled.get() : null);
            if (checkedOnFlags != 0) {
                if (enabled) {
                    dirtyFlags |= 0x2000L;
                } else {
                    dirtyFlags |= 0x1000L;
                }
            }
            checkboxDrawable = getDrawableFromResource(this.checkboxIcon, enabled ? R.drawable.ic_checkbox_all : R.drawable.ic_checkbox_on);
        } else {
            checkboxDrawable = null;
        }
        // Three outcomes are possible. partiallySelected false gives ic_checkbox.
        // partiallySelected true with allSelected true gives ic_checkbox_all, and with allSelected
        // false gives ic_checkbox_on. A null item leaves both false, which gives ic_checkbox.
        long checkedFlags = dirtyFlags & 0x99L;
        if (checkedFlags != 0) {
            if (!modelChecked) {
                checkboxDrawable = getDrawableFromResource(this.checkboxIcon, R.drawable.ic_checkbox);
            }
        } else {
            checkboxDrawable = null;
        }

        // Each view is written only under its own mask, so the defaults from skipped branches
        // never reach the screen.
        if ((dirtyFlags & 0xaaL) != 0) {
            this.onlineIcon.setImageDrawable(statusDrawable);
        }
        if (checkedFlags != 0) {
            this.checkboxIcon.setImageDrawable(checkboxDrawable);
        }
        if ((dirtyFlags & 0x8cL) != 0) {
            this.badgeView.setVisibility(modelVisible);
        }
        if ((dirtyFlags & 0xc8L) != 0) {
            // Example: the item notifies field 1, giving 0x40. Only 0xc8 matches, so the name is
            // reset and the other views stay as they are.
            TextViewBindingAdapter.setText(this.nameText, modelName);
        }
    }
}
