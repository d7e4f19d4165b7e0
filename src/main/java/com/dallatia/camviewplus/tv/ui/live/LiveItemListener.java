/*
 * Receives clicks from device rows and from the channel rows they pass on.
 */
package com.dallatia.camviewplus.tv.ui.live;

import com.dallatia.camviewplus.tv.model.data.RSDevice;
import com.dallatia.camviewplus.uisdk.menu.MenuItem;

public interface LiveItemListener {

    void onDeviceClick(RSDevice device);

    void onChannelClick(MenuItem channel);
}
