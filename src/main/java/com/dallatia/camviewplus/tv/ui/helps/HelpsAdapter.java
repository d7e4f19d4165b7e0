/*
 * Adapts a list of Content to a RecyclerView using one item layout for every row. fragmentTag
 * picks the binding mode: with "HelpsSubFragment" and an icon view present, a row shows only
 * content.imageRes. Otherwise a row shows content.text and gets focus and click listeners, and
 * focus changes reach the StatusListener with the row position. getItem gives a bounds-checked
 * lookup for callers such as the help layout manager.
 */
package com.dallatia.camviewplus.tv.ui.helps;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallatia.camviewplus.tv.R;
import com.dallatia.camviewplus.tv.callback.StatusListener;
import com.dallatia.camviewplus.tv.model.Content;

import java.util.List;

// 帮助菜单列表
public final class HelpsAdapter extends RecyclerView.Adapter {

    private List<Content> contents;
    /**
     * May be null; the sub list passes null, and focus changes are then dropped.
     */
    private StatusListener listener;    // 菜单项聚焦事件监听
    private int layoutId;   // item布局Id
    /**
     * Must be non-null, since both equals and the String switch dereference it; values other than
     * the two handled tags leave icon null and bind rows as text rows.
     */
    private String fragmentTag; // 区分所在Fragment的TAG

    public HelpsAdapter(int layoutId, List<Content> contents, StatusListener listener, String fragmentTag) {
        super();
        this.layoutId = layoutId;
        this.contents = contents;
        this.listener = listener;
        this.fragmentTag = fragmentTag;
    }

    /**
     * Only hasFocus and position reach the listener; content and the view are not passed on.
     */
    private void onItemFocusChanged(int position, Content content, View item, boolean hasFocus) {
        if (listener!= null) {
            listener.onStateChanged(hasFocus, position);
        }
    }

    private void onItemClicked(int position, Content content, View item) {

    }

    @Override
    public final int getItemCount() {
        // Unlike getItem, this needs contents to be non-null.
        return contents.size();
    }

    /**
     * Returns null for a null list or an out-of-range position; for a three-item list, positions
     * -1 and 3 both give null.
     */
    final Content getItem(int position) {
        if (contents!= null) {
            if (position < 0 || position >= contents.size()) {
                return null;
            }
            return contents.get(position);
        }
        return null;
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        HelpsViewHolder helpsHolder = (HelpsViewHolder) holder;
        Content content = contents.get(position);
        // Sub-list rows that have an icon view show only the image from content.imageRes and get no
        // title or listeners.
        if (fragmentTag.equals("HelpsSubFragment") && helpsHolder.icon!= null) {
            helpsHolder.icon.setImageResource(content.imageRes);
            return;
        }
        helpsHolder.title.setText(content.text);
        // The lambdas capture this bind's position and content; a rebind of the holder replaces
        // both listeners.
        helpsHolder.title.setOnFocusChangeListener((View v, boolean hasFocus) -> {
            onItemFocusChanged(position, content, v, hasFocus);
        });
        helpsHolder.title.setOnClickListener((View v) -> {
            onItemClicked(position, content, v);
        });
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is ignored, so every row inflates the layoutId given by the owning fragment.
        final View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new HelpsViewHolder(view);
    }

    final class HelpsViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        ImageView icon;

        HelpsViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.help_list_item_tv);
            // The tag chosen in the constructor decides which views are looked up; icon stays null
            // except for "HelpsSubFragment".
            switch (fragmentTag) {
                case "HelpsFragment":
                    title = itemView.findViewById(R.id.help_list_item_tv);
                    break;
                case "HelpsSubFragment":
                    icon = itemView.findViewById(R.id.helps_sub_list_item_iv);
            }
        }
    }
}
