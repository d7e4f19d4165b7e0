/*
 * Leanback row header carrying a checked flag, which SelectableHeaderPresenter reads when binding
 * the row.
 */
package com.dallatia.camviewplus.tv.ui.files;

import androidx.leanback.widget.HeaderItem;

final public class CheckableHeaderItem extends HeaderItem {
    boolean checked = false;

    public CheckableHeaderItem(String name) {
        super(name);
    }
}
