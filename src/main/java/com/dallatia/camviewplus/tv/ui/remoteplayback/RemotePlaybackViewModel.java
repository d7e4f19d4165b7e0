/*
 * Runs remote playback of recorded video for one channel and exposes its state as observable
 * fields for data binding. A search entry point resets the old session, copies the request, checks
 * that the channel is online and permitted, and starts a day record search. The search callback
 * turns each record into a colored time-bar cell and, when any cell exists, creates a player
 * spanning them. Player callbacks then drive the message, control, speed, time and sound views and
 * keep the play position in the copied info. Reloads rebuild the session from that info, so
 * playback resumes at the last known position.
 */
package com.dallatia.camviewplus.tv.ui.remoteplayback;

import android.content.Context;
import android.databinding.ObservableField;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;

import com.dallatia.camviewplus.common.log.AppLogger;
import com.dallatia.camviewplus.functions.RemotePlayback;
import com.dallatia.camviewplus.functions.playback.ExtendedPlaybackInfo;
import com.dallatia.camviewplus.functions.playback.PlaybackInfo;
import com.dallatia.camviewplus.functions.playback.PlaybackManager;
import com.dallatia.camviewplus.functions.playback.PlaybackResult;
import com.dallatia.camviewplus.functions.playback.RecordInfo;
import com.dallatia.camviewplus.functions.playback.RecordSearchManager;
import com.dallatia.camviewplus.functions.playback.TimeTickTask;
import com.dallatia.camviewplus.tv.R;
import com.dallatia.camviewplus.tv.DallaTiaApplication;
import com.dallatia.camviewplus.tv.model.data.RSDefine;
import com.dallatia.camviewplus.tv.storage.PlaybackMessages;
import com.dallatia.camviewplus.uisdk.timebar.ColorCell;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * 远程回放ViewModel
 */
public final class RemotePlaybackViewModel {

    /**
     * Callbacks fired from the day search: onTimeBarsUpdated after timeBars is refilled from a
     * non-null result list, onSearchEmpty from onSearchFinished once the views are hidden and the
     * no-video message is set.
     */
    public interface RecordListener {
        void onTimeBarsUpdated();

        void onSearchEmpty();
    }

    /**
     * Invoked from onStreamClosed after playback stops and the end message is shown.
     */
    public interface OnFinishListener {
        void onFinish();
    }

    /**
     * Each field holds a View visibility constant and starts as GONE; hideViews puts all of them
     * back to GONE.
     */
    public static final class ViewStates {
        public final ObservableField<Integer> controlsVisible = new ObservableField<>(View.GONE);
        public final ObservableField<Integer> messageVisible = new ObservableField<>(View.GONE);
        public final ObservableField<Integer> recordingVisible = new ObservableField<>(View.GONE);
        public final ObservableField<Integer> soundVisible = new ObservableField<>(View.GONE);
        public final ObservableField<Integer> speedLabelVisible = new ObservableField<>(View.GONE);
        public final ObservableField<Integer> buttonVisible = new ObservableField<>(View.GONE);
        public final ObservableField<Integer> timeVisible = new ObservableField<>(View.GONE);
        public final ObservableField<Integer> infoVisible = new ObservableField<>(View.GONE);
    }

    /**
     * Null between sessions; it is created only once a day search yields at least one time-bar
     * cell, so callers must handle null.
     */
    public PlaybackManager player;

    // 播放状态
    public final PlaybackResult playbackInfo = new PlaybackResult();

    /**
     * Final, so bound views keep the same field objects across sessions.
     */
    public final ViewStates viewStates;

    /**
     * Cleared and refilled on every day search result; recordListener reads it after
     * onTimeBarsUpdated.
     */
    public final ArrayList<ColorCell> timeBars = new ArrayList<>();

    public ObservableField<String> messageText = new ObservableField<>();

    public ObservableField<String> speedText = new ObservableField<>("");

    /**
     * Holds the channel's name field itself, as set in onNetworkFrame, rather than a copy of its
     * text.
     */
    public ObservableField<ObservableField<String>> infoTexts = new ObservableField<>();

    public ObservableField<String> timeText = new ObservableField<>("");

    /**
     * Set true only by onStreamClosed and reset to false when a search starts past the online and
     * permission checks.
     */
    boolean playbackEnded;
    boolean playbackStarted;

    RecordListener recordListener;

    /**
     * Created fresh for each started search and reset and dropped by releasePlayer.
     */
    private RecordSearchManager recordSearcher;

    OnFinishListener endListener;

    final Context context;

    /**
     * Must be assigned before resetAll or any search runs, because releasePlayer calls
     * releaseVideo on it without a null check.
     */
    PlaybackVideoHost playbackHelper;

    /**
     * Optional; receives each half-second time tick after the text view is updated.
     */
    PlaybackManager.TimeListener timeCallback;


    public RemotePlaybackViewModel(Context context) {
        this.context = context;
        viewStates = new ViewStates();
    }

    // 重置所有播放状态
    public void resetAll() {
        // The position must be saved before releasePlayer, which nulls player and makes
        // saveCurrentPosition return early.
        saveCurrentPosition();
        releasePlayer();
        hideViews();
    }

    /**
     * Clears texts as well as hiding them, so stale values do not reappear when a view is shown
     * again.
     */
    public void hideViews() {
        setMessage("", View.GONE);
        setControlsVisibility(View.GONE);
        setButtonVisibility(View.GONE);
        setSpeedLabel("", View.GONE);
        setTimeText("", View.GONE);
        setInfoTexts(new ObservableField<String>(""), View.GONE);
        viewStates.soundVisible.set(View.GONE);
        viewStates.recordingVisible.set(View.GONE);
    }

    /**
     * The search is reset before the player stops, so no day result can build a new player during
     * teardown.
     */
    private void releasePlayer() {
        if (recordSearcher != null) {
            recordSearcher.reset();
        }
        if (player != null) {
            player.stop();
        }
        playbackHelper.releaseVideo();
        recordSearcher = null;
        player = null;
    }

    // 开始搜索录像并播放
    public void searchRecords(PlaybackInfo playbackInfo, String label, OnFinishListener listener) {
        resetAll();
        // Labelled requests are marked syncPlay, which later decides the reload path and whether the
        // speed status is followed.
        this.playbackInfo.info = copyPlaybackInfo(playbackInfo, label, true);
        startPlayback(listener);
    }

    // 开始搜索无标签录像并播放
    public void searchRecordsSimple(PlaybackInfo playbackInfo, OnFinishListener listener) {
        resetAll();
        // Unlabelled requests are not marked syncPlay and get no label.
        this.playbackInfo.info = copyPlaybackInfo(playbackInfo, null, false);
        startPlayback(listener);
    }

    /**
     * Takes over the listener even when the checks below fail, so a later reload still reports to
     * it.
     */
    private void startPlayback(OnFinishListener listener) {
        endListener = listener;
        // Runs before the null check so the views are hidden even when the new request cannot
        // start. The callers reset before info is replaced, so the old player's current time went
        // into the old info's playTime: a reload through reloadSearch copies it and carries the
        // position over, while a new request keeps its own.
        resetAll();

        if (this.playbackInfo.info == null) {
            com.tencent.mars.xlog.Log.e("Message", "PlaybackInfo is null!");
            return;
        }

        // Offline is checked first, so an offline channel shows the offline message even without
        // permission.
        if (!isChannelOnline()) {
            setMessage(DallaTiaApplication.getInstance().getResources().getString(R.string.PLAYBACK_CHANNEL_OFFLINE), View.VISIBLE);
            return;
        }

        if (!hasChannelPermission()) {
            setMessage(DallaTiaApplication.getInstance().getResources().getString(R.string.PLAYBACK_CHANNEL_NO_PERMISSION), View.VISIBLE);
            return;
        }

        // Reached only for a valid, online, permitted channel; only these sessions show controls
        // and start a search.
        playbackEnded = false;
        playbackStarted = true;

        setControlsVisibility(View.VISIBLE);

        recordSearcher = new RecordSearchManager();
        // The callback runs for the info copied by the caller, so it may replace the position and
        // stream type of that copy.
        recordSearcher.startSearch(this.playbackInfo.info, true, new RecordSearchManager.DaySearchCallback() {
            @Override
            public void onDayRecords(List<RecordInfo> recordInfoList) {
                timeBars.clear();
                if (recordInfoList != null) {
                    for (RecordInfo recordInfo : recordInfoList) {
                        if (recordInfo == null) continue;
                        // Expects two timestamps joined by " - "; each side is trimmed and parsed
                        // with dateFormat into epoch milliseconds.
                        String[] timeStrings = recordInfo.getTime().split(" - ");
                        String startTimeStr = timeStrings[0].trim();
                        String endTimeStr = timeStrings[1].trim();
                        try {
                            ColorCell colorCell;
                            long start = dateFormat.parse(startTimeStr).getTime();
                            long end = dateFormat.parse(endTimeStr).getTime();
                            int recordType = recordInfo.getType();
                            // 按录像类型选择时间条颜色
                            switch (recordType) {
                                // Several type values share a color; the cell keeps the parsed
                                // start and end in milliseconds.
                                case 2:
                                    colorCell = new ColorCell(ContextCompat.getColor(context, R.color.timebar_time_color_alarm), start, end);
                                    break;
                                case 1:
                                case 262144:
                                    colorCell = new ColorCell(ContextCompat.getColor(context, R.color.timebar_time_color_normal), start, end);
                                    break;
                                case 4:
                                    colorCell = new ColorCell(ContextCompat.getColor(context, R.color.timebar_time_color_motion), start, end);
                                    break;
                                case 524288:
                                    colorCell = new ColorCell(ContextCompat.getColor(context, R.color.timebar_time_color_smart), start, end);
                                    break;
                                case 8:
                                    colorCell = new ColorCell(ContextCompat.getColor(context, R.color.timebar_time_color_io), start, end);
                                    break;
                                case 128:
                                case 512:
                                case 1024:
                                case 2048:
                                    colorCell = new ColorCell(ContextCompat.getColor(context, R.color.timebar_time_color_intell), start, end);
                                    break;
                                case 65536:
                                    colorCell = new ColorCell(ContextCompat.getColor(context, R.color.timebar_time_color_pir), start, end);
                                    break;
                                // Any type value not listed, 0 included, takes the other color, so
                                // every parsed record still gets a cell.
                                default:
                                    colorCell = new ColorCell(ContextCompat.getColor(context, R.color.timebar_time_color_other), start, end);
                            }
                            timeBars.add(colorCell);
                        } catch (ParseException parseException) {
                            parseException.printStackTrace();
                        }
                    }
                    // Fires only for a non-null list, even when every record was dropped and
                    // timeBars is empty.
                    if (recordListener != null) {
                        recordListener.onTimeBarsUpdated();
                    }
                }
                // The player covers the first cell's start to the last cell's end in list order;
                // with no cells no player is made and nothing plays.
                if (timeBars.size() != 0) {
                    ColorCell firstTimeBar = timeBars.get(0);
                    ColorCell lastTimeBar = timeBars.get(timeBars.size() - 1);
                    player = new PlaybackManager(firstTimeBar.startTime, lastTimeBar.endTime);
                    // Seeds the status so that the first onNetworkFrame shows the x1 speed label.
                    RemotePlaybackViewModel.this.playbackInfo.message = "normal";
                    player.start(RemotePlaybackViewModel.this.playbackInfo.info, playerListener);
                    // Only the labelled path (searchRecords) sets syncPlay, so only it receives speed
                    // status updates.
                    if (RemotePlaybackViewModel.this.playbackInfo.info.syncPlay) {
                        player.statusListener = speedListener;
                    }
                }
            }

            @Override
            public void onSearchFinished() {
                // Clears the bars and hides all views before the no-video message, so that message
                // alone stays visible.
                timeBars.clear();
                hideViews();
                setMessage(DallaTiaApplication.getInstance().getString(R.string.PLAYBACK_SEARCH_RECORD_MSG_NOVIDEO), View.VISIBLE);
                if (recordListener != null) {
                    recordListener.onSearchEmpty();
                }
            }

            @Override
            public void onStreamSwitch(RSDefine.StreamType streamType) {
                // Written to the live info, so getStreamType and the copy made on a later reload
                // both see the switched stream.
                playbackInfo.info.streamType = streamType;
            }
        });
    }

    /**
     * Returns a new object, so later writes to playTime, recordType and streamType do not touch the
     * caller's info. rsChannel is shared by reference. A null input gives null, which makes
     * startPlayback log and return.
     */
    private static ExtendedPlaybackInfo copyPlaybackInfo(PlaybackInfo playbackInfo, String label, boolean local) {
        if (playbackInfo == null) {
            return null;
        }
        ExtendedPlaybackInfo extendedPlaybackInfo = new ExtendedPlaybackInfo();
        extendedPlaybackInfo.startTime = playbackInfo.startTime;
        extendedPlaybackInfo.playTime = playbackInfo.playTime;
        extendedPlaybackInfo.endTime = playbackInfo.endTime;
        extendedPlaybackInfo.detailInfo = playbackInfo.detailInfo;
        extendedPlaybackInfo.recordType = playbackInfo.recordType;
        extendedPlaybackInfo.rsChannel = playbackInfo.rsChannel;
        extendedPlaybackInfo.streamType = playbackInfo.streamType;
        extendedPlaybackInfo.syncPlay = local;
        extendedPlaybackInfo.syncStartTime = label;

        return extendedPlaybackInfo;
    }

    /**
     * Does nothing without a player or info, so a second resetAll in a row keeps the position
     * saved by the first.
     */
    private void saveCurrentPosition() {
        if (player == null) {
            return;
        }
        if (playbackInfo.info == null) {
            return;
        }
        // playTime holds the last known position and is what a restarted search begins from.
        playbackInfo.info.playTime = player.getCurrentTime();
    }

    /**
     * False whenever no player exists, including between sessions.
     */
    public boolean isPlaying() {
        return player == null ? false : player.isPlaying();
    }

    /**
     * Stops the tasks but keeps the player reference, so isPlaying and isRecording still query it
     * afterwards.
     */
    public void stopPlayback() {
        // Without a player nothing happens, so the views stay as they are.
        if (player == null) {
            return;
        }

        player.stopTasks();
        // Video is released before the views are hidden; callers that set a message must do so
        // afterwards.
        playbackHelper.releaseVideo();

        hideViews();
    }

    /**
     * Stops only the time tick; the stream and player are kept.
     */
    public void cancelTimer() {
        if (player == null) {
            return;
        }

        player.stopTimer();
    }

    final void setControlsVisibility(int visibility) {
        viewStates.controlsVisible.set(visibility);
    }

    final void setMessage(String message, int visibility) {
        messageText.set(message);
        viewStates.messageVisible.set(visibility);
    }

    /**
     * Maps a status text to a short label; for example "4 times slower" gives "1/4" and "16 times
     * faster" gives "x16". Any status not listed gives an empty label while the visibility is
     * still applied.
     */
    public void setSpeedLabel(String status, int visibility) {
        String speedLabel = "";

        if (status.equals("normal")) {
            speedLabel = "x1";
        } else if (status.equals("pause")) {
            speedLabel = "pause";
        } else if (status.equals("single frame")) {
            speedLabel = "SingleFrame";
        } else if (status.equals("16 times slower")) {
            speedLabel = "1/16";
        } else if (status.equals("8 times slower")) {
            speedLabel = "1/8";
        } else if (status.equals("4 times slower")) {
            speedLabel = "1/4";
        } else if (status.equals("2 times slower")) {
            speedLabel = "1/2";
        } else if (status.equals("2 times faster")) {
            speedLabel = "x2";
        } else if (status.equals("4 times faster")) {
            speedLabel = "x4";
        } else if (status.equals("8 times faster")) {
            speedLabel = "x8";
        } else if (status.equals("16 times faster")) {
            speedLabel = "x16";
        }
        speedText.set(speedLabel);
        viewStates.speedLabelVisible.set(visibility);
    }

    final void setTimeText(String time, int visibility) {
        timeText.set(time);
        viewStates.timeVisible.set(visibility);
    }

    final void setInfoTexts(ObservableField<String> infos, int visibility) {
        infoTexts.set(infos);
        viewStates.infoVisible.set(visibility);
    }

    final void setButtonVisibility(int visibility) {
        viewStates.buttonVisible.set(visibility);
    }

    /**
     * Any missing link from info to channel counts as no permission, so playback does not start.
     */
    private boolean hasChannelPermission() {
        if (playbackInfo.info == null) {
            return false;
        }

        if (playbackInfo.info.rsChannel == null) {
            return false;
        }

        return playbackInfo.info.rsChannel.canPlayback();
    }

    /**
     * Without info this falls back to MainStream.
     */
    public RSDefine.StreamType getStreamType() {
        if (playbackInfo.info == null) {
            return RSDefine.StreamType.MainStream;
        }

        return playbackInfo.info.streamType;
    }

    /**
     * Any missing info, channel or device counts as offline.
     */
    private boolean isChannelOnline() {
        if (playbackInfo.info == null) {
            return false;
        }

        if (playbackInfo.info.rsChannel == null) {
            return false;
        }

        if (playbackInfo.info.rsChannel.device == null) {
            return false;
        }

        return playbackInfo.info.rsChannel.device.connected.get();
    }

    /**
     * Returns 0 when there is no info.
     */
    public int getRecordType() {
        if (playbackInfo.info == null) {
            return 0;
        }

        return playbackInfo.info.recordType;
    }

    /**
     * Any missing info, channel or device means the right is denied.
     */
    public boolean hasUserRight(int right) {
        if (playbackInfo.info == null) {
            return false;
        }

        if (playbackInfo.info.rsChannel == null) {
            return false;
        }

        if (playbackInfo.info.rsChannel.device == null) {
            return false;
        }

        return playbackInfo.info.rsChannel.device.hasUserRight(right);
    }

    public boolean isRecording() {
        // False whenever no player exists.
        return player == null ? false : player.recording.get();
    }

    /**
     * closeSound() clears the request, which is then set again. If nothing is playing yet, this
     * returns rs_fail but the request stays set, so onNetworkFrame calls openSound() once frames
     * arrive.
     */
    public RSDefine.RSErrorCode openSound() {
        closeSound();

        playbackInfo.soundRequested = true;

        if (!isPlaying()) {
            viewStates.soundVisible.set(View.GONE);
            return RSDefine.RSErrorCode.rs_fail;
        }

        RSDefine.RSErrorCode ret = player.openSound();

        if (RSDefine.RSErrorCode.rs_success == ret) {
            viewStates.soundVisible.set(View.VISIBLE);
        } else {
            viewStates.soundVisible.set(View.GONE);
        }

        return ret;
    }

    /**
     * Clears the request first so that a later network frame does not reopen the sound. The sound
     * icon is hidden even when there is no player.
     */
    public RSDefine.RSErrorCode closeSound() {
        playbackInfo.soundRequested = false;

        viewStates.soundVisible.set(View.GONE);

        if (player == null) {
            return RSDefine.RSErrorCode.rs_fail;
        }

        return player.closeSound();
    }

    /**
     * The new type goes into the live info, which the reload copies, so the next search uses it
     * and resumes at the saved position.
     */
    public void setRecordType(int recordType) {
        if (playbackInfo.info == null) {
            return;
        }

        playbackInfo.info.recordType = recordType;

        reloadSearch();
    }

    /**
     * The syncPlay flag chooses the path, so a labelled session reloads with its label and an
     * unlabelled one stays unlabelled. Requires info to be non-null.
     */
    public void reloadSearch() {
        if (playbackInfo.info.syncPlay) {
            searchRecords(playbackInfo.info, playbackInfo.info.syncStartTime, endListener);
        } else {
            searchRecordsSimple(playbackInfo.info, endListener);
        }
    }

    /**
     * Record time strings must match this pattern, or parse fails and the record gets no cell.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Attached only for syncPlay sessions; storing the status lets later frames redraw the same
     * speed label.
     */
    PlaybackManager.StatusListener speedListener = new PlaybackManager.StatusListener() {
        @Override
        public void onStatusChanged(String status) {
            playbackInfo.message = status;
            setSpeedLabel(status, View.VISIBLE);
        }
    };

    RemotePlayback.PlaybackListener playerListener = new RemotePlayback.PlaybackListener() {
        @Override
        public void onOpenSuccess() {
            // Clears any status message and shows controls once the stream opens.
            setMessage("", View.GONE);
            setControlsVisibility(View.VISIBLE);
        }

        @Override
        public void onStatus(String status) {
            // A status with no mapped message keeps the message already shown, but controls are
            // always hidden.
            String message = PlaybackMessages.getPlaybackMessage(status, context);
            if (!TextUtils.isEmpty(message)) {
                setMessage(message, View.VISIBLE);
            }
            setControlsVisibility(View.GONE);
        }

        @Override
        public void onStreamClosed() {
            // The end message is set after stopPlayback, because stopPlayback hides views and
            // would clear it.
            playbackEnded = true;
            stopPlayback();
            setMessage(DallaTiaApplication.getInstance().getResources().getString(R.string.PLAYBACK_SEARCH_RECORD_MSG_END), View.VISIBLE);
            if (endListener != null) {
                endListener.onFinish();
            }
        }

        @Override
        public void onNetworkFrame() {
            // Frames arriving after the player is released are ignored.
            if (player == null) {
                return;
            }

            // The video surface is shown for the current player's handle each time a frame is
            // reported.
            playbackHelper.showVideo(player.getHandle());

            setMessage("", View.GONE);

            setControlsVisibility(View.GONE);

            // Shows the last known speed status, which is "normal" until speedListener reports
            // another.
            setSpeedLabel(playbackInfo.message, View.VISIBLE);

            setTimeText("", View.VISIBLE);

            setInfoTexts(playbackInfo.info.rsChannel.name, View.VISIBLE);

            // The page buttons are shown only when the channel's device exists and has pageControl
            // set; any missing link hides them.
            if (playbackInfo.info == null) {
                setButtonVisibility(View.GONE);
            } else {
                if (playbackInfo.info.rsChannel == null) {
                    setButtonVisibility(View.GONE);
                } else {
                    if (playbackInfo.info.rsChannel.device == null) {
                        setButtonVisibility(View.GONE);
                    } else {
                        if (!playbackInfo.info.rsChannel.device.pageControl) {
                            setButtonVisibility(View.GONE);
                        } else {
                            setButtonVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            // Any earlier timer is stopped before a new listener, task and timer replace it.
            cancelTimer();

            if (player != null && playbackInfo.info != null) {
                player.stopTimer();
                player.timeListener = new PlaybackManager.TimeListener() {
                    @Override
                    public void onTimeChanged(String time) {
                        // Keeps playTime at the latest position so that saveCurrentPosition and
                        // reloads resume from here.
                        playbackInfo.info.playTime = time;
                        setTimeText(time, View.VISIBLE);

                        if (timeCallback != null) {
                            timeCallback.onTimeChanged(time);
                        }
                    }
                };
                player.timeTask = new TimeTickTask(player);
                player.timer = new Timer();
                // Starts at once and repeats every 500 ms, so the time text and playTime update
                // twice a second.
                player.timer.schedule(player.timeTask, 0, 500L);

                AppLogger.d("TAG", "Start get current time!");
            }

            // Opens the sound that was requested before the stream was ready.
            if (playbackInfo.soundRequested) {
                openSound();
            }
        }
    };

}
