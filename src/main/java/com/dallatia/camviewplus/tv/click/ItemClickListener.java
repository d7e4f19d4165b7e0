/*
 * Turns a click on a view into a call to a PositionSelector. The call passes a position fixed at
 * construction, so one selector can serve many rows, each with its own listener instance.
 */
package com.dallatia.camviewplus.tv.click;

import android.view.View;

/**
 * 处理列表选择
 */
public final class ItemClickListener implements View.OnClickListener {
    final PositionSelector listener;
    final int position;

    public ItemClickListener(PositionSelector listener,int position){
        this.listener=listener;
        this.position=position;
    }
    @Override
    public final void onClick(View view){
        // The clicked view is ignored, and the position comes only from the constructor.
        listener.select(this.position);
    }

    public interface PositionSelector{
        void select(int position);
    }
}
