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
     * Starting playback and the month search both take the selected channels and a date.
     */
    interface ChannelListLoader {
        void startPlayback(List<RSChannel> chans, String query);

        int searchMonth(List<RSChannel> chans, String month);
    }
}
