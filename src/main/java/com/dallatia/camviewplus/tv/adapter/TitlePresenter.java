/*
 * Presents Title items in a leanback row and keeps one of them marked as selected. Each bound view
 * gets click handlers that record the clicked title and notify the listener. They then deselect
 * the previous holder and select the clicked one. Focus changes notify the listener, and they
 * select the first focused title while none has been chosen yet. The selected title and holder are
 * fields of the presenter, so one instance tracks the selection across all rows it binds.
 */
package com.dallatia.camviewplus.tv.adapter;

import androidx.leanback.widget.Presenter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dallatia.camviewplus.tv.R;
import com.dallatia.camviewplus.tv.callback.TitleListener;
import com.dallatia.camviewplus.tv.model.Title;

public final class TitlePresenter extends Presenter {

    /**
     * Title chosen by a click, or by the first focus while nothing was chosen; it stays null until
     * then.
     */
    private Title selectedTitle;
    /**
     * Holder marked selected most recently; each click deselects it before the clicked holder is
     * selected.
     */
    private TitleViewHolder selectedHolder;

    /**
     * Receives onTitleChanged on click and onTitleUpdated on every focus change; each call site
     * checks it for null.
     */
    public TitleListener listener;

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        if (item instanceof Title) {
            TitleViewHolder holder = (TitleViewHolder) viewHolder;
            holder.titleView.setText(((Title) item).name);
            // A rebound view starts at 15 sp, the same size select(false) applies.
            holder.titleView.setTextSize(15);
            // The same click logic sits on the root view and on the title view, so a click on
            // either one updates the selection identically.
            holder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectedTitle = (Title) item;
                    if (listener != null)
                        listener.onTitleChanged((Title) item);
                    if (selectedHolder != null) {
                        selectedHolder.select(false);
                    }
                    holder.select(true);
                    selectedHolder = holder;
                }
            });
            holder.titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectedTitle = (Title) item;
                    if (listener != null)
                        listener.onTitleChanged((Title) item);
                    if (selectedHolder != null) {
                        selectedHolder.select(false);
                    }
                    holder.select(true);
                    selectedHolder = holder;
                }
            });
            // The previous holder and this one reapply select with their own current selected
            // flag, which refreshes text size and anchor state without moving the selection.
            holder.titleView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (selectedTitle == null && hasFocus) {
                        selectedTitle = (Title) item;
                        selectedHolder = holder;
                        holder.select(true);
                    }
                    if (listener != null)
                        listener.onTitleUpdated(hasFocus, (Title) item);
                    if (selectedHolder != null) {
                        selectedHolder.select(selectedHolder.titleView.isSelected());
                    }
                    holder.select(holder.titleView.isSelected());
                }
            });
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_title, viewGroup, false);
        return new TitleViewHolder(view);
    }

    /**
     * Nothing is released on unbind, so the listeners stay attached until the view is bound again.
     */
    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
    }

    /**
     * Caches the title text view and the anchor view from the item_title layout.
     */
    static final class TitleViewHolder extends ViewHolder {

        TextView titleView;
        View anchorView;

        public TitleViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.tv_title);
            anchorView = view.findViewById(R.id.anchor);
        }

        /**
         * Keeps the selected state of the text and the anchor in step, and sizes the text 18 sp
         * when selected and 15 sp otherwise.
         */
        public void select(boolean selected) {
            titleView.setSelected(selected);
            anchorView.setSelected(selected);
            if (selected) {
                titleView.setTextSize(18);
            } else {
                titleView.setTextSize(15);
            }
        }
    }
}
