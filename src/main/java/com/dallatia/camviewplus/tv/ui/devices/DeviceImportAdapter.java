/*
 * Shows importable devices as checkable, focusable rows bound through data binding. Tapping a row
 * flips its CheckBox. The CheckBox change then marks the row view selected and reports the bean
 * and its new state to the optional checkedListener. Clicks on the import_item child are also
 * registered for the adapter's child-click callback.
 */
package com.dallatia.camviewplus.tv.ui.devices;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dallatia.camviewplus.tv.R;

import java.util.List;

public final class DeviceImportAdapter extends BaseQuickAdapter {

    /**
     * Optional; when null, check changes still update the row's selected state but are reported
     * nowhere.
     */
    OnItemCheckedListener checkedListener;

    @Override
    public final void convert(BaseViewHolder holder, Object item) {
        // Both casts assume rows built as DeviceImportViewHolder and items that are
        // DeviceImportBean; anything else throws ClassCastException.
        final DeviceImportViewHolder viewHolder = (DeviceImportViewHolder) holder;
        final DeviceImportBean bean = (DeviceImportBean) item;
        ViewDataBinding binding = DataBindingUtil.bind(viewHolder.itemView);
        binding.setVariable(3, bean);

        viewHolder.addOnClickListener(R.id.import_item);
        // Each bind sets a new listener that replaces the previous one, so a recycled row reports
        // the bean it now shows.
        viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                viewHolder.itemView.setSelected(isChecked);
                if (DeviceImportAdapter.this.checkedListener != null) {
                    checkedListener.onItemChecked(bean, isChecked);
                }
            }
        });
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Toggling goes through the CheckBox so the listener above runs, keeping the
                // selected state and the callback on one path.
                viewHolder.checkBox.setChecked(!viewHolder.checkBox.isChecked());
            }
        });

        binding.executePendingBindings();
    }

    public DeviceImportAdapter(@Nullable List list) {
        super(R.layout.device_import_item, list);
    }

    @Override
    public final View getItemView(int layoutResId, ViewGroup parent) {
        ViewDataBinding binding = DataBindingUtil.inflate(this.mLayoutInflater, layoutResId, parent, false);
        // A null binding means the layout is not a data-binding layout, so the base class's plain
        // inflation is used instead.
        if (binding == null) {
            View itemView = super.getItemView(layoutResId, parent);
            itemView.setFocusable(true);
            return itemView;
        } else {
            View root = binding.getRoot();
            root.setTag(R.id.BaseQuickAdapter_databinding_support, binding);
            root.setFocusable(true);
            return root;
        }
    }

    public final class DeviceImportViewHolder extends BaseViewHolder {
        public CheckBox checkBox;

        public DeviceImportViewHolder(View view) {
            super(view);
            checkBox = getView(R.id.checkBox);
        }
    }

    interface OnItemCheckedListener {
        void onItemChecked(DeviceImportBean bean, boolean checked);
    }
}
