/*
 * Renders file thumbnails in a Leanback row and handles clicks in one of two modes, fixed at
 * construction. In selection mode a click toggles the item's checkbox, mask and selected flag and
 * reports the item through onFileSelected; otherwise the click reports onFileClicked. The item's
 * selected flag drives the display: bind and unbind both redraw the checkbox and mask from it, so
 * recycled views show the right state.
 */
package com.dallatia.camviewplus.tv.ui.files;

import android.content.Context;
import androidx.leanback.widget.Presenter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dallatia.camviewplus.tv.R;
import com.dallatia.camviewplus.tv.model.data.FileItemData;

import java.io.File;

final public class SelectableFilePresenter extends Presenter {
    private boolean selectionMode = false;
    private Context context;
    private FileSelectionListener listener;

    public SelectableFilePresenter(Context context, boolean selectionMode, FileSelectionListener listener) {
        this.context = context;
        this.selectionMode = selectionMode;
        this.listener = listener;
    }

    @Override
    public final void onBindViewHolder(final ViewHolder viewHolder, Object item) {
        if (viewHolder instanceof FileItemViewHolder) {
            final FileItemData itemData = (FileItemData) item;
            // The tag holds the item so onUnbindViewHolder can read it back.
            viewHolder.view.setTag(itemData);
            // Title is the creation time followed by channel name, a dash and device name.
            final String title = itemData.createTime.get() + " " + itemData.getChannelName() + "-" + itemData.getDeviceName();
            ((FileItemViewHolder) viewHolder).titleView.setText(title);
            // The thumbnail is center-cropped to the cover view's size as measured at bind time.
            Glide.with(context).load(new File(itemData.thumbnailPath.get())).apply(new RequestOptions().centerCrop().override(((FileItemViewHolder) viewHolder).coverView.getWidth(), ((FileItemViewHolder) viewHolder).coverView.getHeight())).into(((FileItemViewHolder) viewHolder).coverView);
            ((FileItemViewHolder) viewHolder).playIcon.setVisibility(itemData.isVideo() ? View.VISIBLE : View.GONE);
            ((FileItemViewHolder) viewHolder).checkBox.setVisibility(selectionMode ? View.VISIBLE : View.GONE);
            ((FileItemViewHolder) viewHolder).checkBox.setChecked(itemData.selected.get());
            ((FileItemViewHolder) viewHolder).maskView.setVisibility(selectionMode && itemData.selected.get() ? View.VISIBLE : View.GONE);
            // Each bind replaces the listener with one that captures this item and holder.
            viewHolder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectionMode) {
                        // Reads the checkbox rather than the item; the two agree because bind set
                        // the box from selected.
                        boolean origin = ((FileItemViewHolder) viewHolder).checkBox.isChecked();
                        ((FileItemViewHolder) viewHolder).checkBox.setChecked(!origin);
                        ((FileItemViewHolder) viewHolder).maskView.setVisibility(!origin ? View.VISIBLE : View.GONE);
                        // The flag changes before the listener runs, so the listener sees the new
                        // selection.
                        itemData.setSelected(!origin);
                        if (listener != null) {
                            ((FileItemViewHolder) viewHolder).checkBox.isChecked();
                            listener.onFileSelected(itemData);
                        }
                    } else {
                        ((FileItemViewHolder) viewHolder).maskView.setVisibility(View.GONE);
                        if (listener != null) {
                            listener.onFileClicked(itemData);
                        }
                    }

                }
            });
        }
    }

    @Override
    public final void onUnbindViewHolder(ViewHolder viewHolder) {
        // Redraws the box and mask from the tagged item and clears the title before the view is
        // reused.
        if (viewHolder instanceof FileItemViewHolder) {
            FileItemData itemData = (FileItemData) viewHolder.view.getTag();
            if (itemData != null) {
                ((FileItemViewHolder) viewHolder).checkBox.setChecked(itemData.selected.get());
                ((FileItemViewHolder) viewHolder).maskView.setVisibility(selectionMode && itemData.selected.get() ? View.VISIBLE : View.GONE);
            }
            ((FileItemViewHolder) viewHolder).titleView.setText(null);
        }
    }

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup parent) {
        LayoutInflater inflater =
                (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the layout's root layout parameters are not applied.
        View view = inflater.inflate(R.layout.layout_selectable_file_item, null);
        return new FileItemViewHolder(view);
    }

    /**
     * Looks up the child views once per inflated item, so binding needs no lookups.
     */
    final static class FileItemViewHolder extends ViewHolder {
        ImageView coverView;
        TextView titleView;
        ImageView playIcon;
        ImageView maskView;
        CheckBox checkBox;

        public FileItemViewHolder(View view) {
            super(view);
            checkBox = view.findViewById(R.id.cb_check);
            coverView = view.findViewById(R.id.iv_cover);
            playIcon = view.findViewById(R.id.iv_play);
            maskView = view.findViewById(R.id.iv_mask);
            titleView = view.findViewById(R.id.tv_title);
        }
    }

    /**
     * onFileSelected fires only in selection mode, after the flag has changed; onFileClicked fires
     * only outside it.
     */
    interface FileSelectionListener {
        void onFileSelected(FileItemData itemData);

        void onFileClicked(FileItemData itemData);
    }


}
