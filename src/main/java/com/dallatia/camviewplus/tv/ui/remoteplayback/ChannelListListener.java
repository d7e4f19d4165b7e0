/*
 * Callback through which a listener receives the current list of RSChannel objects whenever it
 * changes.
 */
package com.dallatia.camviewplus.tv.ui.remoteplayback;

import android.support.annotation.NonNull;

import com.dallatia.camviewplus.tv.model.data.RSChannel;

import java.util.List;

public interface ChannelListListener {
    void onChannelsChanged(@NonNull List<RSChannel> channels);
}
