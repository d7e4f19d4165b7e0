/*
 * Menu entry for a single channel in the remote playback device menu, titled with the channel
 * name, or empty when the channel is null.
 */
package com.dallatia.camviewplus.tv.ui.remoteplayback;

import com.dallatia.camviewplus.tv.menu.VisibleMenuItem;
import com.dallatia.camviewplus.tv.model.data.RSChannel;
import com.dallatia.camviewplus.uisdk.menu.ListMenuFragment;

import java.util.ArrayList;

public final class RemoteChannelMenuItem extends VisibleMenuItem {
    public RSChannel channel;

    public RemoteChannelMenuItem(RSChannel channel, ClickListener view) {
        super(channel == null ? "" : channel.name.get(), 1, view);
        this.channel = channel;
    }

    @Override public final ListMenuFragment createSubMenu() {
        // subItems goes through a raw ArrayList cast, so it must be an ArrayList at runtime.
        return DeviceSubMenuFragment.newInstance((ArrayList) subItems);
    }
}
