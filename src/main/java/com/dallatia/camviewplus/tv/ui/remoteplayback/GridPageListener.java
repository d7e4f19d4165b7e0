/*
 * Receives page changes and tile selections from RemotePlaybackAdapter.
 */
package com.dallatia.camviewplus.tv.ui.remoteplayback;

public interface GridPageListener {
    void onPageChanged(int pageCurrent, int pageCount);
    void onViewSelected(RemotePlaybackViewModel viewModel);
}
