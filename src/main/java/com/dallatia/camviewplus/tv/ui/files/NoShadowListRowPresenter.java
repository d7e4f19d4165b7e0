/*
 * List row presenter for the file rows with the default shadow and list select effect turned off;
 * the shadow is disabled again after each row view holder is initialized.
 */
package com.dallatia.camviewplus.tv.ui.files;

import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.RowPresenter;

public final class NoShadowListRowPresenter extends ListRowPresenter {
   
    
    @Override
    public final boolean isUsingDefaultShadow() {
        return false;
    }
    
    @Override
    public final boolean isUsingDefaultListSelectEffect() {
        return false;
    }
    
    @Override
    public final void initializeRowViewHolder(RowPresenter.ViewHolder holder) {
        super.initializeRowViewHolder(holder);
        setShadowEnabled(false);// 设置为不可阴影
    }
    
    
}
