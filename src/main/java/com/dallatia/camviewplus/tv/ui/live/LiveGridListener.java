/*
 * Callbacks from the live grid adapter for selection, single-cell mode changes, refresh requests
 * and scrolling.
 */
package com.dallatia.camviewplus.tv.ui.live;

public interface LiveGridListener {
    void onViewModelSelected(LivePreviewController viewModel);
    // 当前是否为单 ViewModel 模式发生变更时回调
    void onGridModeChanged(boolean isSingleMode);
    void onRequestRefresh();
    void onScrollChanged(int firstVisibleItem, int itemCount);
}
