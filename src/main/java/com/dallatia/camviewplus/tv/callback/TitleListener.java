package com.dallatia.camviewplus.tv.callback;

import com.dallatia.camviewplus.tv.model.Title;

public interface TitleListener {
    /**
     * deviceRefreshed tells whether the title update came with a device refresh.
     */
    void onTitleUpdated(boolean deviceRefreshed, Title title);

    void onTitleChanged(Title title);
}
