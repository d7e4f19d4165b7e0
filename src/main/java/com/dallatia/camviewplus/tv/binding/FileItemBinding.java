package com.dallatia.camviewplus.tv.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.Nullable;
import android.view.View;
import com.dallatia.camviewplus.tv.ui.files.RecordPlayVideoViewModel;

public abstract class FileItemBinding extends ViewDataBinding {

  protected FileItemBinding(DataBindingComponent bindingComponent, View root_
        ) {
        // Two observable field slots; the subclass registers ids 0 and 1 for the item's loading and
        // speedText fields.
        super(bindingComponent, root_, 2);
    }
        /**
 * Bound file item
 */
    @Nullable
    protected RecordPlayVideoViewModel fileItem;

    public abstract void setFileItem(@Nullable RecordPlayVideoViewModel fileItem);
}
