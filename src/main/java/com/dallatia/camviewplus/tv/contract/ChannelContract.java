package com.dallatia.camviewplus.tv.contract;

import com.dallatia.camviewplus.tv.model.data.RSChannel;

import java.util.List;

public interface ChannelContract {

    interface ChannelListView{
        void showChannels(List<RSChannel> chans, String query);
        void showMonthData(int dayMask);
        void showEmpty();
    }

    /**
     * Loading and counting take the same channel list and query.
     */
    interface ChannelListLoader {
        void onChannelsLoaded(List<RSChannel> chans, String query);

        int searchMonth(List<RSChannel> chans, String month);
    }
}
