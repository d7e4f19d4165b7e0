/*
 * Turns a view click into a callback that carries an index fixed at construction, so one shared
 * callback can tell many clicked views apart by the number each listener was built with.
 */
package com.dallatia.camviewplus.uisdk.click;

import android.view.View;

public final class IndexClickListener implements View.OnClickListener {
    
    final IndexClickCallback callback;
    final int index;
    
    public IndexClickListener(IndexClickCallback indexClickCallback, int index) {
        callback = indexClickCallback;
        this.index = index;
    }
    
    @Override
    public final void onClick(View view) {
        callback.onItemClick(index);
    }

    public interface IndexClickCallback {
        void onItemClick(int position);
    }
}
