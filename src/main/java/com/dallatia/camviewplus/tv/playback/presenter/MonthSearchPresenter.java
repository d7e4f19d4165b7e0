/*
 * Checks a channel selection before playback and starts one month record search per selected
 * channel, with results going to a channel list view. While a channel's search is in flight,
 * monthSearches holds a RecordSearchManager for it. That entry is dropped when the search reports
 * no data, reports a result, or fails to start. startPlayback only checks its inputs and forwards
 * them to the view. searchMonth builds each search request and returns how many non-null channels
 * it handled.
 */
package com.dallatia.camviewplus.tv.playback.presenter;

import android.text.TextUtils;
import android.util.ArrayMap;

import com.dallatia.camviewplus.functions.MonthSearch;
import com.dallatia.camviewplus.functions.playback.MonthSearchInfo;
import com.dallatia.camviewplus.functions.playback.RecordSearchManager;
import com.dallatia.camviewplus.tv.model.data.RSChannel;
import com.dallatia.camviewplus.tv.model.data.RSDefine;
import com.dallatia.camviewplus.tv.contract.ChannelContract;

import java.util.List;
import java.util.Map;

public final class MonthSearchPresenter implements ChannelContract.ChannelListLoader {

    ChannelContract.ChannelListView view;
    /**
     * Keyed by channel, so a repeated search on a channel whose entry is still present reuses that
     * channel's manager instead of creating a new one.
     */
    ArrayMap<RSChannel, RecordSearchManager> monthSearches = new ArrayMap<>();

    public MonthSearchPresenter(ChannelContract.ChannelListView view) {
        this.view = view;
    }

    @Override
    public final void startPlayback(List<RSChannel> selectedChannels, String date) {
        if (selectedChannels == null || selectedChannels.isEmpty() || TextUtils.isEmpty(date)) {
            view.showEmpty();
            return;
        }

        view.showChannels(selectedChannels, date);
    }

    @Override
    public final int searchMonth(List<RSChannel> selectedChannels, String date) {
        int countChannels = 0;
        // selectedChannels must not be null, since iterating a null list throws here; null entries
        // inside it are skipped and not counted.
        for (RSChannel channel : selectedChannels) {
            if (channel == null) {
                continue;
            }

            RecordSearchManager searchManager = monthSearches.get(channel);
            if (searchManager == null) {
                searchManager = new RecordSearchManager();
                monthSearches.put(channel, searchManager);
            }

            MonthSearchInfo info = new MonthSearchInfo();
            // Every request uses the given date string as its month, record type -1 and the main
            // stream, whatever streams the channel supports.
            info.month = date;
            info.recordType = -1;
            info.rsChannel = channel;
            info.streamType = RSDefine.StreamType.MainStream;
            // The reset runs before the new info and listener are set, so a reused manager starts
            // from its reset state.
            searchManager.resetMonthSearch();
            searchManager.monthInfo = info;

            searchManager.monthListener = new RecordSearchManager.MonthResultListener() {

                @Override
                public void onMonthNoData(MonthSearchInfo info) {
                    view.showMonthData(0);
                    // Both callbacks remove the entry keyed by the channel carried in the search
                    // info, so a finished search no longer keeps its manager in the map.
                    monthSearches.remove(info.rsChannel);
                }

                @Override
                public void onMonthFound(MonthSearchInfo monthInfo, int result) {
                    view.showMonthData(result);
                    monthSearches.remove(monthInfo.rsChannel);
                }
            };

            // 搜索录像
            searchManager.monthSearch = new MonthSearch();
            RSDefine.RSErrorCode rsErrorCode = searchManager.monthSearch.searchByMonth(searchManager.monthInfo,
                searchManager.searchCallback);
            // A search that does not start with rs_success loses its map entry at once, yet the
            // channel still counts toward the returned total.
            if (RSDefine.RSErrorCode.rs_success != rsErrorCode) {
                monthSearches.remove(channel);
            }

            countChannels++;
        }

        // Zero means the list was empty or held only nulls. In that case every remaining manager
        // is reset, the map is emptied and the view is shown zero month data. For example, a list
        // of [null, null] returns 0 and clears the map.
        if (countChannels == 0) {
            for (Map.Entry<RSChannel, RecordSearchManager> entry : monthSearches.entrySet()) {
                entry.getValue().resetMonthSearch();
            }
            monthSearches.clear();
            view.showMonthData(0);
        }
        return countChannels;
    }
}
