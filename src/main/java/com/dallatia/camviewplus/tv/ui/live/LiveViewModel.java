/*
 * Holds the live screen's state: the selected preview, the page label, whether the grid is in
 * playing (full-screen) mode and whether sound is muted. Grid callbacks move selection, full
 * screen and audio from the old preview to the new one. Snapshot, recording, floodlight and alert
 * actions act on whichever preview videoView holds. Channel settings are changed by querying the
 * device's parameter JSON on an io thread, flipping one value and writing the JSON back, behind a
 * progress dialog that is dismissed on the main thread.
 */
package com.dallatia.camviewplus.tv.ui.live;

import android.app.ProgressDialog;
import android.content.Context;
import android.databinding.BaseObservable;
import android.databinding.ObservableField;
import android.view.View;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import com.blankj.utilcode.util.ToastUtils;
import com.dallatia.camviewplus.tv.R;
import com.dallatia.camviewplus.tv.model.data.FileItemData;
import com.dallatia.camviewplus.tv.model.data.FileManagerRepository;
import com.dallatia.camviewplus.tv.model.data.RSChannel;
import com.dallatia.camviewplus.tv.model.data.RSDefine;
import com.dallatia.camviewplus.tv.storage.MediaFiles;
import com.dallatia.camviewplus.tv.storage.ResultFileTracker;
import com.dallatia.sdkwrapper.functions.JniHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridges the live grid and the selected video view. The muted field always holds the
 * opposite of the active flag last pushed to the selected view.
 */
public final class LiveViewModel extends BaseObservable implements LiveSoundController, LiveGridListener {
    public final ObservableField<String> pageText = new ObservableField<>("1/1");
    /**
     * Currently selected preview; null until the first onViewModelSelected, which is why the
     * actions check it before use.
     */
    public final ObservableField<LivePreviewController> videoView = new ObservableField<>();
    /**
     * Starts true, so the first selected preview starts with its audio off.
     */
    boolean muted = true;
    private boolean playing;
    /**
     * Set on each actual mode change and cleared only by onRequestRefresh, when a preview is
     * selected and the grid is playing.
     */
    private boolean pendingUpdate = false;
    Context context;
    /**
     * Created lazily by showProgress and set to null after each save result, so the next save
     * builds a fresh dialog.
     */
    private ProgressDialog progressDialog;

    public LiveViewModel(Context context) {
        this.context = context;
    }

    /**
     * Toggles one channel setting by read-modify-write: it queries the channel's parameter block,
     * flips FloodLightMode when floodLight is true or AudioAlarmSwitch otherwise, and sends the
     * whole JSON back so every other field keeps its current value.
     */
    final void saveChannelSetting(final RSChannel selectedChannel, final boolean floodLight) {
        showProgress();
        Observable.create(new ObservableOnSubscribe<Integer>() {
            // Runs on the io scheduler, so both JNI calls stay off the main thread; any exception
            // thrown here, such as a JSONException, is delivered to onError.
            @Override public final void subscribe(ObservableEmitter<Integer> e) throws JSONException {
                JSONObject setRequest;
                JSONObject queryRequest = new JSONObject();
                queryRequest.put("message", 715);
                queryRequest.put("type", selectedChannel.model.channelNO);
                String response = JniHandler.rs_query_param(selectedChannel.device.loginSession.deviceHandle, queryRequest.toString());
                JSONObject json = new JSONObject(response);
                // json.get throws JSONException for a missing key, so the response must carry all
                // seven keys read here.
                int audioAlarmSwitch = ((Integer) json.get("AudioAlarmSwitch")).intValue();
                int flashLight = ((Integer) json.get("FlashLight")).intValue();
                int floodLightMode = ((Integer) json.get("FloodLightMode")).intValue();
                int floodLightValue = ((Integer) json.get("FloodLightValue")).intValue();
                int intCrossSwitch = ((Integer) json.get("IntCrossSwitch")).intValue();
                int lineOutVolume = ((Integer) json.get("LineOutVolume")).intValue();
                int previewAudioEnable = ((Integer) json.get("PreviewAudioEnable")).intValue();

                // Only 0 maps to 1; any other value maps to 0, so a mode of 2 becomes 0.
                if(floodLight) {
                    json.put("FloodLightMode", floodLightMode == 0 ? 1 : 0);
                    json.put("OperBtn", 2);
                } else {
                    json.put("AudioAlarmSwitch", audioAlarmSwitch == 0 ? 1 : 0);
                    json.put("OperBtn", 1);
                }

                setRequest = new JSONObject();
                setRequest.put("message", 715);
                setRequest.put("type", selectedChannel.model.channelNO);
                // The raw return code is mapped through RSErrorCode and its errorCode int is
                // emitted; onNext treats any non-zero value as a failed save.
                e.onNext(RSDefine.RSErrorCode.fromCode(JniHandler.rs_set_param(selectedChannel.device.loginSession.deviceHandle, setRequest.toString(), json.toString())).errorCode);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Integer>() {
            @Override public final void onSubscribe(Disposable d) {
            }

            @Override public final void onNext(Integer integer) {
                if(progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                if(integer != 0) {
                    ToastUtils.showShort(R.string.IDS_SAVE_FAILED);
                }
            }

            // On error the dialog is dismissed and the failure message shown.
            @Override public final void onError(Throwable e) {
                if(progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                ToastUtils.showShort(R.string.IDS_SAVE_FAILED);
            }

            @Override public final void onComplete() {

            }
        });
    }

    final void processSnapshot() {
        // saveSnapshot returns the saved file's path or null; only a non-null path is added to the
        // file repository.
        String path = videoView.get() != null ? videoView.get().saveSnapshot() : null;
        if (path != null) {
            FileManagerRepository.INSTANCE.addFile(new FileItemData(path));
        }
    }

    /**
     * Starts a local recording of the selected view (video and cover paths) or, while one runs,
     * stops and saves it.
     */
    final void processRecording() {
        LivePreviewController vm = videoView.get();
        if (vm == null || vm.previewHandle == null) {
            return;
        }
        if (vm.channel.recording.get()) {
            vm.saveRecording();
            return;
        }
        // The two built paths go to runWithFile in order; both recording flags are set only on
        // rs_success, so a failed start leaves them unchanged.
        String[] paths = MediaFiles.buildFilePaths(vm.channel, "VIDEO");
        if (ResultFileTracker.INSTANCE.runWithFile(vm.previewHandle, paths[0], paths[1]) == RSDefine.RSErrorCode.rs_success) {
            vm.channel.recording.set(true);
            vm.localRecording.set(true);
        }
    }

    final void processFloodlight() {
        if (videoView.get() != null && videoView.get().channel != null) {
            saveChannelSetting(videoView.get().channel, true);
        }
    }

    final void processAlert() {
        if (videoView.get() != null && videoView.get().channel != null) {
            saveChannelSetting(videoView.get().channel, false);
        }
    }

    final RSDefine.RSErrorCode setSoundOn(boolean soundOn) {
        // muted is stored before the view check, so the choice carries over to the next selected
        // preview even when this call returns rs_fail for lack of a view.
        this.muted = !soundOn;
        return videoView.get() != null ? videoView.get().setAudioEnabled(soundOn) : RSDefine.RSErrorCode.rs_fail;
    }

    private void showProgress() {
        if(progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    @Override
    public final void onViewModelSelected(LivePreviewController viewModel) {
        // The outgoing preview is deselected, leaves full screen and loses audio, so only the
        // selected preview is full screen or audible.
        if(videoView.get() != null) {
            videoView.get().selected = false;
            videoView.get().setFullScreen(false);
            videoView.get().setAudioEnabled(false);
        }
        videoView.set(viewModel);
        videoView.get().selected = true;
        videoView.get().setFullScreen(playing);
        // Applies the inverse of muted, matching what setSoundOn last pushed.
        videoView.get().setAudioEnabled(!muted);
    }

    @Override
    public final void onScrollChanged(int index, int pageCount) {
        // index is zero-based; index + 1 is summed as an int before the string join, so index 0
        // with 3 pages gives "1/3".
        pageText.set(index + 1 + "/" + pageCount);
    }

    @Override
    public final void onGridModeChanged(boolean playing) {
        // Repeated reports of the same mode return early, leaving pendingUpdate and full screen
        // untouched.
        if(this.playing == playing) {
            return;
        }
        pendingUpdate = true;
        this.playing = playing;
        if(videoView.get() != null) {
            videoView.get().setFullScreen(playing);
        }
    }

    @Override
    public final void onRequestRefresh() {
        if(videoView.get() == null) {
            return;
        }
        if(!playing) {
            return;
        }
        if(pendingUpdate) {
            pendingUpdate = false;
        }
    }

    @Override
    public final RSDefine.RSErrorCode switchSound(boolean soundOn) {
        return setSoundOn(soundOn);
    }

    /**
     * Runs the same alert toggle as processAlert, but reads videoView.get().channel directly, so a
     * preview must be selected when it is clicked.
     */
    static final class AlarmClickListener implements View.OnClickListener {
        final LiveViewModel viewModel;
        AlarmClickListener(LiveViewModel liveViewModel) {
            this.viewModel = liveViewModel;
        }

        @Override public final void onClick(View view) {
            LiveViewModel viewModel = this.viewModel;
            viewModel.saveChannelSetting(viewModel.videoView.get().channel, false);
        }
    }
}
