/*
 * Reports a row gaining or losing focus, with the item fixed at bind time, to the owning adapter's
 * listener, which is read on each change; when the adapter has no listener, the change is ignored.
 */
package com.dallatia.camviewplus.uisdk.menu;

import android.view.View;

final class BaseMenuFocusListener implements View.OnFocusChangeListener {
    final BaseMenuAdapter owner;
    final MenuItem item;

    BaseMenuFocusListener(BaseMenuAdapter owner, MenuItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        BaseMenuAdapter adapter = owner;
        if (adapter.listener != null) {
            adapter.listener.onFocusChange(item, hasFocus);
        }
    }
}
