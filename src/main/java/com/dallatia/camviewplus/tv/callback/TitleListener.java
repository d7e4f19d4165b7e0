package com.dallatia.camviewplus.tv.callback;

import com.dallatia.camviewplus.tv.model.Title;

public interface TitleListener {
    /**
     * hasFocus tells whether the title gained or lost focus.
     */
    void onTitleUpdated(boolean hasFocus, Title title);

    void onTitleChanged(Title title);
}
