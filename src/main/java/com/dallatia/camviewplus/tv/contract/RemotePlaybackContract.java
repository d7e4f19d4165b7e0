package com.dallatia.camviewplus.tv.contract;

import com.dallatia.camviewplus.functions.playback.PlaybackInfo;
import com.dallatia.camviewplus.tv.model.data.RSChannel;
import com.dallatia.camviewplus.tv.model.data.RSDefine;
import com.dallatia.camviewplus.tv.ui.remoteplayback.RemotePlaybackViewModel;

import java.util.List;

public interface RemotePlaybackContract {
    interface Presenter {
        void start();

        void play(RemotePlaybackViewModel model);

        /**
         * seek takes a progress value; seekTo takes an absolute timestamp instead.
         */
        void seek(RemotePlaybackViewModel model, int progress);

        void seekTo(RemotePlaybackViewModel model, long timestamp);

        void switchStream(RemotePlaybackViewModel model, RSDefine.StreamType streamType);

        void searchChannels(List<RSChannel> channels, String query);

        void record(RemotePlaybackViewModel model);

        void stop(RemotePlaybackViewModel model);

        void resume(RemotePlaybackViewModel model);

        void snapshot(RemotePlaybackViewModel model);

        void stepBackward(RemotePlaybackViewModel model);

        void download(RemotePlaybackViewModel model);

    }


    interface PlaybackView{
        void setProgress(int progress);
        /**
         * An error code can be shown at three levels: as a dialog, as an inline error, or as a
         * warning.
         */
        void showErrorDialog(RSDefine.RSErrorCode errorCode);
        /**
         * With append set to true the files are added to the current list; with false they replace
         * it.
         */
        void showFiles(List<PlaybackInfo> files, boolean append);
        void setLoading(boolean enable);
        void hideLoading();
        void setSpeed(int speed);
        void showError(RSDefine.RSErrorCode errorCode);
        void showEmpty();
        void showWarning(RSDefine.RSErrorCode errorCode);

        void showPlaying();
        void showPaused();
        void showStopped();

        void onFinish();
    }
}
