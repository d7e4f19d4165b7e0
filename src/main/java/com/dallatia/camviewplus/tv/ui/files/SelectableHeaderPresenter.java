/*
 * Draws Leanback row headers with a title and, when selectable, a checkbox whose changes are
 * reported to OnItemCheckedListener under the header's name. Every bound row must be a ListRow
 * carrying a CheckableHeaderItem, because both casts are unchecked.
 */
package com.dallatia.camviewplus.tv.ui.files;

import android.content.Context;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.RowHeaderPresenter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.dallatia.camviewplus.tv.R;
import com.dallatia.camviewplus.uisdk.widget.CustomCheckBox;

public final class SelectableHeaderPresenter extends RowHeaderPresenter {
    private boolean selectable = false;
    private OnItemCheckedListener listener;

    public SelectableHeaderPresenter() {
    }

    public SelectableHeaderPresenter(boolean selectable, OnItemCheckedListener listener) {
        this.selectable = selectable;
        this.listener = listener;
    }

    @Override
    public final Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        LayoutInflater inflater =
                (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the layout's root layout parameters are not applied.
        View view = inflater.inflate(R.layout.layout_selectable_header_item, null);
        return new RowHeaderPresenter.ViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        final CheckableHeaderItem header = (CheckableHeaderItem) ((ListRow) item).getHeaderItem();
        View view = viewHolder.view;
        CustomCheckBox checkBox = view.findViewById(R.id.cb_check);
        if (selectable) {
            checkBox.setVisibility(View.VISIBLE);
            // The listener is replaced on each bind, so reports carry the name of the row
            // currently bound to this view.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (listener != null) {
                        listener.onCheckChanged(header.getName(), isChecked);
                    }
                }
            });
            // The header's checked flag is only read here; user changes reach the app through the
            // listener.
            checkBox.setCheckedWithOutNotify(header.checked);
        } else {
            checkBox.setVisibility(View.GONE);
        }
        TextView titleView = view.findViewById(R.id.tv_title);
        titleView.setText(header.getName());
    }

    /**
     * id is the header's display name.
     */
    public interface OnItemCheckedListener {
        void onCheckChanged(String id, boolean checked);
    }
}
