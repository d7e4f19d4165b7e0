package com.dallatia.camviewplus.tv.contract;

import com.dallatia.camviewplus.functions.playback.PlaybackInfo;
import com.dallatia.camviewplus.tv.model.data.RSChannel;
import com.dallatia.camviewplus.tv.model.data.RSDefine;
import com.dallatia.camviewplus.tv.ui.remoteplayback.RemotePlaybackViewModel;

import java.util.List;

public interface RemotePlaybackContract {
    interface Presenter {
        void toggleSyncPlay();

        void takeSnapshot(RemotePlaybackViewModel model);

        /**
         * setRecordType takes a record type code; seekTo takes an absolute timestamp instead.
         */
        void setRecordType(RemotePlaybackViewModel model, int recordType);

        void seekTo(RemotePlaybackViewModel model, long timestamp);

        void switchStream(RemotePlaybackViewModel model, RSDefine.StreamType streamType);

        void searchChannels(List<RSChannel> channels, String query);

        void record(RemotePlaybackViewModel model);

        void playFast(RemotePlaybackViewModel model);

        void playSlow(RemotePlaybackViewModel model);

        void togglePause(RemotePlaybackViewModel model);

        void playSingleFrame(RemotePlaybackViewModel model);

        void applySound(RemotePlaybackViewModel model);

    }


    interface PlaybackView{
        void showNoPermission(int right);
        /**
         * The results of starting and stopping a recording and of a snapshot are shown each
         * their own way.
         */
        void showRecordStartResult(RSDefine.RSErrorCode errorCode);
        /**
         * The files replace the current list; syncPlay tells whether sync play is on.
         */
        void showFiles(List<PlaybackInfo> files, boolean syncPlay);
        void onSyncPlayChanged(boolean syncPlay);
        void onPlayFast();
        void setRecordType(int recordType);
        void showSnapshotResult(RSDefine.RSErrorCode errorCode);
        void onPlaySingleFrame();
        void showRecordStopResult(RSDefine.RSErrorCode errorCode);

        void onPlaySlow();
        void onSoundApplied();
        void onRecordTypeChanged();

        void onPauseToggled();
    }
}
