/*
 * Callbacks for opening a chosen file: recordings and snapshots go to separate methods.
 */
package com.dallatia.camviewplus.tv.ui.files;

import com.dallatia.camviewplus.tv.model.data.FileItemData;

public interface FileActionListener {

    void onSnapShotSelected(FileItemData fileItem);

    void onRecordSelected(FileItemData fileItem);
}
