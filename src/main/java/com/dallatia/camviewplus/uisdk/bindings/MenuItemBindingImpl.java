/*
 * Binds one MenuItem to a menu row. The item's name goes to the label, its selected field picks a
 * green or white label color, its sub-item list shows or hides the arrow, and its count field
 * picks the select icon. Setting the model, or a change on the item or on either observed field,
 * sets a dirty bit and requests a rebind. executeBindings then takes and clears those bits and
 * refreshes only the views whose mask they hit.
 */
package com.dallatia.camviewplus.uisdk.bindings;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallatia.camviewplus.uisdk.R;
import com.dallatia.camviewplus.uisdk.BR;
import com.dallatia.camviewplus.uisdk.menu.MenuItem;

import java.util.List;

public final class MenuItemBindingImpl extends MenuItemBinding  {
    @Nullable private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    @Nullable private static final SparseIntArray VIEWS_WITH_IDS = null;
    /**
     * Row root from slot 0; the constructor clears its tag, and executeBindings never writes to
     * it.
     */
    @NonNull private final LinearLayout container;
    /**
     * Pending-change bits. 1 is the selected field, 2 the count field, 4 the item or its
     * name-level change, 8 the item's other change, and 16 a full rebind. It starts with every bit
     * set until invalidateAll() narrows it.
     */
    private long dirtyFlags = -1L;

    public MenuItemBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent,  @NonNull View root_) {
        // The 4 is the number of view slots mapBindings fills, matching the four slots the private
        // constructor reads.
        this(bindingComponent, root_, mapBindings(bindingComponent, root_, 4, INCLUDES, VIEWS_WITH_IDS));
    }

    private MenuItemBindingImpl(android.databinding.DataBindingComponent bindingComponent,  View root_,  Object[] bindings_) {
        // Layout slot order: 0 container, 1 select icon, 2 name text, 3 sub-menu arrow.
        super(bindingComponent, root_, (TextView) bindings_[2], (ImageView) bindings_[3], (ImageView) bindings_[1]);
        // Each bound view's tag is cleared after mapping, and setRootTag then ties the root view
        // to this binding.
        nameText.setTag(null);
        subMenuArrow.setTag(null);
        selectIcon.setTag(null);
        container = (LinearLayout) bindings_[0];
        container.setTag(null);
        setRootTag(root_);
        // Schedules the first bind so every view is set before any later change arrives.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Overwrites rather than ORs. Bit 16 lies in every view mask (28, 21, 20 and 22), so
            // the next pass rewrites every view.
            dirtyFlags = 16L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // True while any bit is waiting for executeBindings to take it.
            return dirtyFlags != 0L;
        }
    }

    @Override
    public final boolean setVariable(int variableId_, @Nullable Object value_) {
        boolean variableSet_ = true;
        // Only BR.model is accepted; any other id leaves the binding untouched and returns false.
        if (BR.model == variableId_) {
            MenuItem item = (MenuItem) value_;
            // Local id 2 routes property changes on the new item to onMenuChanged.
            updateRegistration(2, item);
            this.item = item;
            synchronized (this) {
                // Bit 4 lies in all four view masks, so a new item refreshes name, color, arrow
                // and icon.
                dirtyFlags |= 4L;
            }
            notifyPropertyChanged(BR.model);
            super.requestRebind();
        } else {
            variableSet_ = false;
        }
        return variableSet_;
    }


    @Override
    public final boolean onFieldChange(int localFieldId_, Object object, int fieldId_) {
        // Local ids follow the updateRegistration calls: 0 is the selected field, 1 the count
        // field and 2 the item. Any other id reports no change.
        switch (localFieldId_) {
            case 0: {
                return onTextChanged(fieldId_);
            }
            case 1: {
                return onIconChanged(fieldId_);
            }
            case 2: {
                return onMenuChanged(fieldId_);
            }
        }
        return false;
    }

    private boolean onTextChanged(int fieldId_) {
        // Only a whole-object change counts; any narrower field id is ignored and returns false.
        if (fieldId_ == BR._all) {
            synchronized (this) {
                dirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }
    private boolean onIconChanged(int fieldId_) {
        if (fieldId_ == BR._all) {
            synchronized (this) {
                dirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }


    /**
     * BR._all marks bit 4 and BR.name marks bit 8. Both are covered by the name mask 28, but
     * only bit 4 also drives color, icon visibility and select image.
     */
    private boolean onMenuChanged(int fieldId_) {
        if (fieldId_ == BR._all) {
            synchronized (this) {
                dirtyFlags |= 4L;
            }
            return true;
        }
        // Example: a name change sets only bit 8, which only mask 28 contains, so only the label
        // text is rewritten.
        if(fieldId_ == BR.name) {
            synchronized (this) {
                dirtyFlags |= 8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        // Bits are copied and cleared under the lock, so a change that arrives during the bind
        // sets fresh bits for a later pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        String menuName = null;
        MenuItem item = this.item;
        int color = 0;
        int classImg = 0;
        int itemSize = 0;
        int selectClassImg = 0;
        boolean isClick = false;
        // Mask 31 covers every input bit. Each inner block tests its own mask: 28 for the name, 21
        // for color, 20 for the arrow and 22 for the icon.
        if ((dirtyFlags & 31L) != 0) {
                 if(((dirtyFlags & 28L) != 0) && item!=null){
            menuName = item.name;
              }
             if ((dirtyFlags & 21L) != 0) {
                    android.databinding.ObservableField selectedObj = null;
                      if (item != null) {
                          selectedObj = item.selected;
                      }
                     // Re-registers on each run of this block, so a new item's selected field
                     // replaces the old one under local id 0.
                     updateRegistration(0, selectedObj);

                     Boolean selected = null;
                      if (selectedObj != null) {
                          selected = (Boolean) selectedObj.get();
                      }
                     // safeUnbox turns a null Boolean into false, so a null item or an empty field
                     // gives the white color.
                     isClick = ViewDataBinding.safeUnbox(selected);

                     if ((dirtyFlags & 21L) != 0) {
                         if(isClick) {
                             dirtyFlags |= 256L;
                         } else {
                             dirtyFlags |= 128L;
                         }
                     }
                     if(isClick) {
                         color = getColorFromResource(nameText, R.color.green);
                     } else {
                         color = getColorFromResource(nameText, android.R.color.white);
                     }

                 }
             if ((dirtyFlags & 20L) != 0) {
                        List<MenuItem> itemList = null;
                          if (item != null) {
                                      itemList = item.subItems;
                          }if (itemList != null) {
                              // Example: three sub-items give itemSize 3 and classMenu false, so
                              // the arrow is visible.
                              itemSize = itemList.size();
                          }
                    boolean classMenu = itemSize == 0;
                    if ((dirtyFlags & 20L) != 0) {
                              if (classMenu) {
                                   dirtyFlags |= 64L;
                              } else {
                                   dirtyFlags |= 32L;
                              }
                          }
                     // The sub-menu arrow is hidden when the item has no sub-items, including a null
                     // item or a null list.
                     if (classMenu) {
                        classImg = View.GONE;
                    } else {
                        classImg = View.VISIBLE;
                    }
                }
            if ((dirtyFlags & 22L) != 0) {
                    android.databinding.ObservableField countObj = null;
                     if (item != null) {
                        countObj = item.count;
                    }
                    // Local id 1 tracks the current item's count field, so a change to it sets bit
                    // 2 and refreshes only the icon.
                    updateRegistration(1, countObj);

                     Object countObjGetObj = null;
                    if (countObj != null) {
                        countObjGetObj = countObj.get();
                    }
                    // A null count unboxes to 0, and that 0 is still passed to loadImageResource.
                    selectClassImg = ViewDataBinding.safeUnbox((Integer) countObjGetObj);
                }
        }



        if ((dirtyFlags & 28L) != 0) {
            // Each view is written only when its mask overlaps the taken bits. For example, a
            // selected-field change (bit 1) rewrites only the text color.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, menuName);
        }

         if ((dirtyFlags & 21L) != 0) {
            this.nameText.setTextColor(color);
        }

        if ((dirtyFlags & 20L) != 0) {

            this.subMenuArrow.setVisibility(classImg);
        }
        if ((dirtyFlags & 22L) != 0) {
            MenuItem.loadImageResource(this.selectIcon, selectClassImg);

        }

    }



}
