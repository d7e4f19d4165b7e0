/*
 * Runs day and month recording searches and turns their streamed text results into callbacks on
 * the main thread. One ResultListener serves both kinds. onSuccess carries month results, each a
 * JSON object naming a day whose bit is set in monthDayMask. onFailure carries day results, each a
 * JSON record that Gson parses into records. A null message marks the end of either search; the
 * matching listener is then told, and that search's state is reset.
 */
package com.dallatia.camviewplus.functions.playback;

import android.util.Log;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.dallatia.camviewplus.common.log.AppLogger;
import com.dallatia.camviewplus.functions.DaySearch;
import com.dallatia.camviewplus.functions.MonthSearch;
import com.dallatia.camviewplus.tv.model.data.RSDefine;
import com.dallatia.sdkwrapper.callback.ResultListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class RecordSearchManager {
    /**
     * Passed to DaySearch in startSearch. Its onSuccess path handles month results and its
     * onFailure path handles day results.
     */
    public ResultListener searchCallback;
    PlaybackInfo searchInfo;
    DaySearchCallback callback;
    Gson gson;
    private DaySearch searchTask;
    /**
     * When true, an empty day result triggers one retry on the main stream.
     */
    boolean needMainStream;
    /**
     * Collects the parsed records of the current day search. The list is final and reused, and
     * resetDaySearch clears it.
     */
    final List<RecordInfo> records;

    /**
     * The month handler reads monthSearch, monthInfo and monthListener; resetMonthSearch stops the
     * search and clears them.
     */
    public MonthSearch monthSearch;
    public MonthSearchInfo monthInfo;
    public MonthResultListener monthListener;
    /**
     * Bit N-1 set means day N had recordings; 0 means no day was reported.
     */
    int monthDayMask;

    public RecordSearchManager() {
        this.gson = new Gson();
        this.records = new ArrayList<>();
        this.searchCallback = new ResultListener() {
            @Override
            public final void onSuccess(String message) {
                // A null message stands for the end of the month search. It is handled later on
                // the main thread, so it is dropped if its search was stopped or replaced meanwhile.
                MonthSearch search = monthSearch;
                Observable.just(message == null ? "Month serach over" : message)
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .filter(m -> search == monthSearch)
                        .subscribe(this::handleMonthResult);
            }

            private void handleMonthResult(String message) {
                if ("Month serach over".equals(message)) {
                    AppLogger.d("SearchRecordManager", "Month serach over");
                    if (monthDayMask == 0) {
                        if (monthListener != null) {
                            monthListener.onMonthNoData(monthInfo);
                            AppLogger.d("SearchRecordManager", "Month search no data!");
                        }
                    } else {
                        if (monthListener != null) {
                            monthListener.onMonthFound(monthInfo, monthDayMask);
                        }
                    }
                    // The reset comes after notifying, so listeners receive monthInfo before it is
                    // cleared.
                    resetMonthSearch();
                    return;
                }
                try {
                    JSONObject object = new JSONObject(message);
                    String dayName = object.getString("day");
                    if (dayName == null) return;
                    // day N of the month sets bit N - 1
                    int day = Integer.parseInt(dayName) - 1;
                    // For example, day 5 sets bit 4 and adds 16 to the mask; a repeated day leaves
                    // the mask unchanged.
                    monthDayMask |= 1 << day;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public final void onFailure(String message) {
                // Unlike month results, day results are handled without comparing against the
                // current search.
                Observable.just(message == null ? "Day serach over" : message)
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::handleDayResult);
            }

            private void handleDayResult(String message) {
                if ("Day serach over".equals(message)) {
                    if (records.isEmpty()) {
                        AppLogger.d("SearchRecordManager", "Day search no data!");
                        if (!needMainStream) {
                            if (callback != null) {
                                callback.onSearchFinished();
                            }
                            resetDaySearch();
                            return;
                        }
                        // Cleared before the retry, so an empty main-stream search ends with
                        // onSearchFinished instead of retrying again.
                        needMainStream = false;
                        if (searchInfo != null && RSDefine.StreamType.MainStream != searchInfo.streamType) {
                            Log.e("SearchRecordManager",
                                    "@@@@@@@@@@@@@@@@@@@@@@@  切换主码流搜索!");
                            if (callback != null) {
                                callback.onStreamSwitch(RSDefine.StreamType.MainStream);
                            }
                            searchInfo.streamType = RSDefine.StreamType.MainStream;
                            // The arguments are read before startSearch resets the fields, so the
                            // same info, the same callback and the cleared flag carry over to the
                            // new DaySearch.
                            startSearch(searchInfo, needMainStream, callback);
                        } else {
                            if (callback != null) {
                                callback.onSearchFinished();
                            }
                        }
                    } else {
                        AppLogger.d("SearchRecordManager", "Day search over!");
                        if (callback != null) {
                            // The list passed is this manager's own list, which resetDaySearch
                            // clears right after the call returns.
                            callback.onDayRecords(records);
                        }
                        resetDaySearch();
                    }
                    return;
                }
                RecordInfo recordInfo;
                try {
                    // Messages that Gson cannot parse are logged and skipped.
                    recordInfo = gson.fromJson(message, RecordInfo.class);
                    records.add(recordInfo);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        };
    }

    public final void reset() {
        this.resetDaySearch();
        this.resetMonthSearch();
    }

    public final void resetDaySearch() {
        if (this.searchTask != null) {
            this.searchTask.stopSearch();
        }
        this.searchTask = null;
        this.callback = null;
        this.needMainStream = false;
        this.searchInfo = null;
        this.records.clear();
    }

    public final void resetMonthSearch() {
        if (this.monthSearch != null) {
            this.monthSearch.stopSearch();
        }
        this.monthSearch = null;
        this.monthInfo = null;
        this.monthListener = null;
        this.monthDayMask = 0;
    }

    public final RSDefine.RSErrorCode startSearch(PlaybackInfo info, boolean switchMainStream,
                                                  DaySearchCallback callback) {
        // Any running day search is stopped and its state dropped first, even when info is null
        // and rs_fail is returned.
        this.resetDaySearch();
        if (info == null) return RSDefine.RSErrorCode.rs_fail;
        this.searchInfo = info;
        this.needMainStream = switchMainStream;
        this.callback = callback;
        this.searchTask = new DaySearch();
        return this.searchTask.searchByDay(this.searchInfo, this.searchCallback);
    }

    public interface MonthResultListener {
        void onMonthFound(MonthSearchInfo info, int mask);

        void onMonthNoData(MonthSearchInfo info);
    }

    public interface DaySearchCallback {
        void onSearchFinished();

        void onStreamSwitch(RSDefine.StreamType type);

        void onDayRecords(List<RecordInfo> records);
    }
}
