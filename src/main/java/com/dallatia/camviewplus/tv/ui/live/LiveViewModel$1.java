package com.dallatia.camviewplus.tv.ui.live;

import android.view.View;

final class LiveViewModel$1 implements View.OnClickListener {
    final LiveViewModel viewModel;
    LiveViewModel$1(LiveViewModel liveViewModel) {
        this.viewModel = liveViewModel;
    }

    /**
     * Toggles the audio alarm, since floodLight is false. A view must be selected, or get()
     * returns null and this throws.
     */
    @Override public final void onClick(View view) {
        LiveViewModel viewModel = this.viewModel;
        viewModel.saveChannelSetting(viewModel.videoView.get().channel, false);
    }
}
