/*
 * Drives remote playback for a view. It builds per-channel playback requests, toggles the stored
 * sync-play setting, and applies snapshot, record, speed, pause, frame, sound, record type, stream
 * and seek commands to a RemotePlaybackViewModel. The "configSyncPlay" flag read through
 * ConfigReader is state shared by searchChannels, toggleSyncPlay and setRecordType. Speed commands
 * store the player's returned string in playbackInfo.message, and togglePause later compares that
 * string with "normal". Seeking calls the native seek on either the sync controller's session or
 * the player's own session, and stops playback when the seek does not succeed.
 */
package com.dallatia.camviewplus.tv.playback.presenter;

import android.text.TextUtils;
import android.view.View;

import com.blankj.utilcode.util.TimeUtils;
import com.dallatia.camviewplus.common.config.ConfigReader;
import com.dallatia.camviewplus.common.log.AppLogger;
import com.dallatia.camviewplus.functions.RemotePlayback;
import com.dallatia.camviewplus.functions.SyncPlaybackController;
import com.dallatia.camviewplus.functions.playback.PlaybackInfo;
import com.dallatia.camviewplus.functions.playback.PlaybackManager;
import com.dallatia.camviewplus.tv.DallaTiaApplication;
import com.dallatia.camviewplus.tv.model.data.FileItemData;
import com.dallatia.camviewplus.tv.model.data.FileManagerRepository;
import com.dallatia.camviewplus.tv.model.data.RSChannel;
import com.dallatia.camviewplus.tv.model.data.RSDefine;
import com.dallatia.camviewplus.tv.contract.RemotePlaybackContract;
import com.dallatia.camviewplus.tv.storage.MediaFiles;
import com.dallatia.camviewplus.tv.ui.remoteplayback.RemotePlaybackViewModel;
import com.dallatia.camviewplus.uisdk.timebar.ColorCell;
import com.dallatia.sdkwrapper.functions.JniHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * {@link RemotePlaybackContract} implementation.
 */
public final class PlaybackPresenter implements RemotePlaybackContract.Presenter {

    /**
     * Checked for null before most callbacks, but takeSnapshot and record call it directly, so
     * those two need a non-null view.
     */
    private RemotePlaybackContract.PlaybackView view;

    public PlaybackPresenter(RemotePlaybackContract.PlaybackView view) {
        this.view = view;
    }

    @Override
    public final void searchChannels(List<RSChannel> channels, String date) {

        // A null channel list yields zero requests, and showFiles is still called, with an empty
        // list.
        int size = channels == null ? 0 : channels.size();

        String fileName = "";
        // The date is split on spaces and its time part replaced with 23:59:59 to mark the end of
        // that day; for example, "D 08:00:00" gives endTime "D 23:59:59". A date with no space
        // leaves endTime empty, and any parts after the second are dropped.
        if (!TextUtils.isEmpty(date)) {
            String[] temp = date.split(" ");
            if (temp.length >= 2) {
                temp[1] = "23:59:59";
                fileName = temp[0] + " " + temp[1];
            }
        }

        List<PlaybackInfo> playbackInfoList = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            PlaybackInfo info = new PlaybackInfo();
            info.rsChannel = channels.get(i);
            // startTime and playTime both hold the unmodified date; the end-of-day string goes only
            // into endTime.
            info.startTime = date;
            info.playTime = info.startTime;
            info.endTime = fileName;

            info.recordType = -1;
            // The sub stream is chosen when the channel's supported streams include it, otherwise
            // the main stream; a null channel or one without a device gets a null stream type.
            info.streamType =
                (channels.get(i) != null && channels.get(i).device != null)
                    ? (channels.get(i).getSupportedStreams().contains(RSDefine.StreamType.SubStream) ? RSDefine.StreamType.SubStream
                    : RSDefine.StreamType.MainStream)
                    : null;

            playbackInfoList.add(info);
        }

        if (view != null) {
            // The sync flag is read at call time, so the view gets whatever value the last
            // toggleSyncPlay stored.
            view.showFiles(playbackInfoList, ConfigReader.getBoolean(DallaTiaApplication.getInstance(),
                "configSyncPlay"));
        }
    }

    @Override
    public final void toggleSyncPlay() {
        boolean isSyncPlay = ConfigReader.getBoolean(DallaTiaApplication.getInstance(),
            "configSyncPlay");
        // The flipped value is stored before the view is told, so a search started from
        // onSyncPlayChanged already sees the new setting.
        ConfigReader.putBoolean(DallaTiaApplication.getInstance(),
            "configSyncPlay", !isSyncPlay);

        if (view != null) {
            view.onSyncPlayChanged(!isSyncPlay);
        }
    }

    @Override
    public final void takeSnapshot(RemotePlaybackViewModel viewModel) {
        RSDefine.RSErrorCode rsErrorCode = RSDefine.RSErrorCode.rs_fail;
        // rs_fail is the reply for a missing view model, player or playback info; a missing right
        // is reported separately.
        if (viewModel == null) {
            view.showSnapshotResult(rsErrorCode);
            return;
        }

        // A missing user right 8 is reported through showNoPermission(8) rather than as an error.
        if (!viewModel.hasUserRight(8)) {
            view.showNoPermission(8);
            return;
        }

        if (viewModel.player == null) {
            view.showSnapshotResult(rsErrorCode);
            return;
        }

        PlaybackInfo playbackInfo = viewModel.playbackInfo.info;
        if (playbackInfo == null) {
            view.showSnapshotResult(rsErrorCode);
            return;
        }

        // paths[0] is the image target. It is registered only on success, but showSnapshotResult
        // receives the code every time, including rs_success.
        String[] paths = MediaFiles.buildFilePaths(playbackInfo.rsChannel, "IMAGE");
        rsErrorCode = viewModel.player.capturePicture(paths[0]);

        if (rsErrorCode.equals(RSDefine.RSErrorCode.rs_success)) {
            // Only a successful capture adds the image path to the shared file repository.
            FileManagerRepository.INSTANCE.addFile(new FileItemData(paths[0]));
        }

        view.showSnapshotResult(rsErrorCode);
    }

    @Override
    public final void record(RemotePlaybackViewModel viewModel) {
        // A null view model returns with no view callback, unlike takeSnapshot, which reports
        // rs_fail.
        if (viewModel == null) {
            return;
        }

        // already recording: stop and hide the record indicator
        if (viewModel.isRecording()) {
            RSDefine.RSErrorCode rsErrorCode;
            if (viewModel.player == null) {
                // Without a player the stop reports rs_fail and leaves the record indicator as it
                // was.
                rsErrorCode = RSDefine.RSErrorCode.rs_fail;
            } else {
                // The indicator is hidden before stopRecording runs, whatever result that call
                // returns.
                viewModel.viewStates.recordingVisible.set(View.GONE);
                rsErrorCode = viewModel.player.stopRecording();
            }
            view.showRecordStopResult(rsErrorCode);
            return;
        }

        // A missing user right 7 is reported through showNoPermission(7) and no record attempt is
        // made.
        if (!viewModel.hasUserRight(7)) {
            view.showNoPermission(7);
            return;
        }

        RSDefine.RSErrorCode rsErrorCode;
        if (viewModel.player == null) {
            rsErrorCode = RSDefine.RSErrorCode.rs_fail;
        } else if (viewModel.playbackInfo.info == null) {
            rsErrorCode = RSDefine.RSErrorCode.rs_fail;
        } else if (viewModel.isRecording()) {
            // Reports rs_success without starting anything when a recording is already under way.
            rsErrorCode = RSDefine.RSErrorCode.rs_success;
        } else {
            // The record indicator is shown on success and hidden otherwise, so it follows the
            // startRecord result.
            String[] paths = MediaFiles.buildFilePaths(viewModel.playbackInfo.info.rsChannel, "VIDEO");
            rsErrorCode = viewModel.player.startRecording(paths[0], paths[1]);
            if (RSDefine.RSErrorCode.rs_success == rsErrorCode) {
                viewModel.viewStates.recordingVisible.set(View.VISIBLE);
            } else {
                viewModel.viewStates.recordingVisible.set(View.GONE);
            }
        }
        // The view is told on failure too, carrying the failing code.
        view.showRecordStartResult(rsErrorCode);
    }

    @Override
    public final void playFast(RemotePlaybackViewModel viewModel) {
        if (viewModel == null) {
            return;
        }

        // Both player and current info are required. The speed string from fastPlayback becomes
        // the stored speed and label, and onPlayFast runs either way.
        if (viewModel.player != null && viewModel.playbackInfo.info != null) {
            viewModel.playbackInfo.message = viewModel.player.fastPlayback();
            viewModel.setSpeedLabel(viewModel.playbackInfo.message, 0);
        }

        if (view != null) {
            view.onPlayFast();
        }
    }

    @Override
    public final void playSlow(RemotePlaybackViewModel viewModel) {
        if (viewModel == null) {
            return;
        }

        if (viewModel.player != null && viewModel.playbackInfo.info != null) {
            // Unlike fastPlayback, slowPlayback is told whether the current playback is
            // synchronized.
            viewModel.playbackInfo.message =
                viewModel.player.slowPlayback(viewModel.playbackInfo.info.syncPlay);
            viewModel.setSpeedLabel(viewModel.playbackInfo.message, 0);
        }

        if (view != null) {
            view.onPlaySlow();
        }
    }

    @Override
    public final void togglePause(RemotePlaybackViewModel viewModel) {
        if (viewModel == null) {
            return;
        }

        // The stored speed string picks the action. "normal" pauses, while any other value,
        // whether a pause result, a fast or slow speed, or null, switches back to normal play.
        if ("normal".equals(viewModel.playbackInfo.message)) {
            if (viewModel.player != null && viewModel.playbackInfo.info != null) {
                // The returned string replaces the message, so the next toggle compares against
                // the new state.
                viewModel.playbackInfo.message =
                    viewModel.player.pausePlayback(viewModel.playbackInfo.info.syncPlay);
                viewModel.setSpeedLabel(viewModel.playbackInfo.message, 0);
            }
        } else {
            if (viewModel.player != null && viewModel.playbackInfo.info != null) {
                viewModel.playbackInfo.message =
                    viewModel.player.playNormal(viewModel.playbackInfo.info.syncPlay);
                viewModel.setSpeedLabel(viewModel.playbackInfo.message, 0);
            }
        }

        if (view != null) {
            view.onPauseToggled();
        }
    }

    @Override
    public final void playSingleFrame(RemotePlaybackViewModel viewModel) {
        if (viewModel == null) {
            return;
        }

        // Frame stepping is skipped during sync playback, but the view is still told.
        if (viewModel.player != null && viewModel.playbackInfo.info != null && !viewModel.playbackInfo.info.syncPlay) {
            viewModel.playbackInfo.message = viewModel.player.nextFrame();
            viewModel.setSpeedLabel(viewModel.playbackInfo.message, 0);
        }

        if (view != null) {
            view.onPlaySingleFrame();
        }
    }

    @Override
    public final void applySound(RemotePlaybackViewModel viewModel) {
        if (viewModel == null) {
            return;
        }

        // The "configOpenAudio" flag chooses between play and pause; onSoundApplied is called in
        // both cases.
        if (ConfigReader.getBoolean(DallaTiaApplication.getInstance(), "configOpenAudio")) {
            viewModel.openSound();
        } else {
            viewModel.closeSound();
        }

        if (view != null) {
            view.onSoundApplied();
        }
    }

    @Override
    public final void setRecordType(RemotePlaybackViewModel viewModel, int recordType) {
        if (viewModel == null) {
            return;
        }

        boolean syncPlayback = ConfigReader.getBoolean(DallaTiaApplication.getInstance(),
            "configSyncPlay");
        // Without sync playback the record type goes to the view model. With sync play only the view
        // gets it.
        if (!syncPlayback) {
            // Pass-through of recordType: the value is handed on unchanged, with no range check
            // here.
            viewModel.setRecordType(recordType);
        }

        if (view != null) {
            if (syncPlayback) {
                view.setRecordType(recordType);
            }
            // onRecordTypeChanged is called in both modes, after the optional setRecordType on the
            // view.
            view.onRecordTypeChanged();
        }
    }

    @Override
    public final void switchStream(RemotePlaybackViewModel viewModel, RSDefine.StreamType stream) {
        if (viewModel == null) {
            return;
        }

        RSDefine.StreamType streamType = viewModel.getStreamType();
        // Only a different stream triggers work: the new type is written into the current info and
        // the search is reloaded. Without current info nothing changes.
        if (stream != streamType) {
            // change stream type
            PlaybackInfo playbackInfo = viewModel.playbackInfo.info;
            if (playbackInfo != null) {
                playbackInfo.streamType = stream;
                viewModel.reloadSearch();
            }
        }
    }

    @Override
    public final void seekTo(RemotePlaybackViewModel viewModel, long timeStamp) {
        if (viewModel == null) {
            return;
        }

        // The timer is cancelled before any check, so even the early returns below leave it
        // stopped.
        viewModel.cancelTimer();
        RSDefine.RSErrorCode rsErrorCode = RSDefine.RSErrorCode.rs_fail;

        // A missing player, missing info or null last cell returns without stopping playback; only
        // a seek that is attempted or rejected below can stop it.
        if (viewModel.player == null) {
            return;
        }

        PlaybackInfo playbackInfo = viewModel.playbackInfo.info;
        if (playbackInfo == null) {
            return;
        }

        List<ColorCell> list = viewModel.timeBars;
        // The last time bar cell gives the upper bound for seeking, so timeBars must hold at least
        // one cell or get throws.
        ColorCell colorCell = list.get(list.size() - 1);
        if (colorCell == null) {
            return;
        }

        // A timestamp at or past that cell's endTime, or a player that is not playing, leaves
        // rs_fail, which stops playback below.
        if (timeStamp < colorCell.endTime) {
            PlaybackManager player = viewModel.player;
            boolean syncPlay = viewModel.playbackInfo.info.syncPlay;
            if (player.isPlaying()) {
                // Milliseconds are formatted as yyyy-MM-dd HH:mm:ss using Locale.ENGLISH, the
                // string form that rs_seek_by_time receives.
                String time = TimeUtils.millis2String(timeStamp,
                    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH));
                if (syncPlay) {
                    SyncPlaybackController controller = SyncPlaybackController.getInstance();
                    // In sync mode the shared controller's session is the one seeked; a session id
                    // of zero or below counts as failure without any native call.
                    rsErrorCode = controller.syncSessionId > 0L
                        ? RSDefine.RSErrorCode.fromCode(JniHandler.rs_seek_by_time(controller.syncSessionId, time))
                        : RSDefine.RSErrorCode.rs_fail;
                } else if (player.session != null) {
                    RemotePlayback remotePlayback = player.session;
                    AppLogger.d("RSPlayback", "*****************dragSeekByTime:  " + time);
                    if (remotePlayback.sessionId > 0L) {
                        rsErrorCode = RSDefine.RSErrorCode.fromCode(
                            JniHandler.rs_seek_by_time(remotePlayback.sessionId, time));
                    } else {
                        rsErrorCode = RSDefine.RSErrorCode.rs_fail;
                    }
                }
            }
        }

        // Any result other than rs_success stops playback, including a seek past the last cell's
        // end or on a player that is not playing.
        if (RSDefine.RSErrorCode.rs_success != rsErrorCode) {
            viewModel.stopPlayback();
        }

        AppLogger.d("TAG", "********************rsErrorCode:  " + rsErrorCode);
    }
}
