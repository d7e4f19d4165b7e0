/*
 * Forwards a row click, with the row's view and item, to the owning adapter's listener; the
 * listener is read at click time, and the click is dropped when the adapter has none.
 */
package com.dallatia.camviewplus.uisdk.menu;

import android.view.View;

final class BaseMenuClickListener implements View.OnClickListener {
    final BaseMenuAdapter owner;
    final MenuItem item;

    BaseMenuClickListener(BaseMenuAdapter owner, MenuItem item) {
        this.owner = owner;
        this.item = item;
    }
    @Override
    public final void onClick(View v) {
        BaseMenuAdapter adapter = owner;
        if (adapter.listener != null) {
            adapter.listener.onMenuItemClicked(v, item);
        }

    }
}
