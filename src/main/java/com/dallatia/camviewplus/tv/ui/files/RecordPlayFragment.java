/*
 * Hosts playback of one recorded file. When the page first becomes visible, it builds the video
 * view and a PlaybackControlModel, binds the model to the layout, starts playback and subscribes
 * to RecordPlayEvent; onEvent routes each event's type code to one of the model's controls.
 * Playback is paused when the page is hidden and torn down in onDestroy. Nothing is built before
 * first visibility, so viewModel stays null until then.
 */
package com.dallatia.camviewplus.tv.ui.files;

import android.databinding.DataBindingUtil;
import android.databinding.Observable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dallatia.camviewplus.tv.R;
import com.dallatia.camviewplus.tv.binding.AbstractFileProgressBinding;
import com.dallatia.camviewplus.tv.model.data.FileItemData;
import com.dallatia.camviewplus.tv.model.data.RSDefine;
import com.dallatia.camviewplus.tv.model.event.ActionEvent;
import com.dallatia.camviewplus.tv.model.event.RecordPlayEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecordPlayFragment extends BaseFileFragment {
    private AbstractFileProgressBinding binding;
    RecordPlayVideoView videoView;
    private FileItemData fileItem;
    PlaybackControlModel viewModel;
    boolean showTitle = false;

    /**
     * fileItem must be non-null before onFirstUserVisible runs, because that method reads its
     * path. The path also goes into the arguments, from which onCreate rebuilds the item when the
     * system recreates the page.
     */
    public static RecordPlayFragment newInstance(FileItemData fileItemData) {
        RecordPlayFragment fragment = new RecordPlayFragment();
        fragment.fileItem = fileItemData;
        Bundle arguments = new Bundle();
        arguments.putString("file_path", fileItemData.filePath.get());
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // fileItem is null only when the system recreated this object without newInstance; the
        // stored path then rebuilds the item.
        if (fileItem == null) {
            fileItem = new FileItemData(getArguments().getString("file_path"));
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_record_play, container, false);
        return binding.getRoot();
    }

    @Override
    public final String getLogTag() {
        return "RecordPlayFragment";
    }

    @Override
    public final void onFirstUserVisible() {
        super.onFirstUserVisible();
        // The view is built first because the model's videoModel comes from it.
        videoView = new RecordPlayVideoView(getActivity());
        viewModel = new PlaybackControlModel(fileItem.filePath.get());
        final PlaybackControlModel model = viewModel;
        model.videoModel = videoView.getVideoViewModel();
        if (model.videoModel != null) {
            // keep the paused flag in step with the playing state
            model.videoModel.playing.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
                @Override
                public void onPropertyChanged(Observable sender, int propertyId) {
                    model.paused.set(!model.videoModel.playing.get());
                }
            });
        }
        binding.setFile(viewModel);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        binding.container.addView(videoView, layoutParams);
        // load needs videoModel set above; it opens the file, applies sound and starts the
        // progress timer.
        viewModel.load();
        // give the progress bar focus
        binding.seekBar.requestFocus();
        // Subscribes only after the model exists, so delivered events always find a viewModel.
        registerEventBus();
    }

    @Override
    public final void onUserInVisible() {
        super.onUserInVisible();
        PlaybackControlModel model = viewModel;
        // viewModel is null if the page was never shown. The player is switched directly rather
        // than through pause(), so the progress timer is left as it was.
        if (model != null && model.videoModel.playing.get()) {
            model.videoModel.setPlaybackMode("pause");
            model.paused.set(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guards pages destroyed before they were shown. Sound is closed before playback stops
        // because closeSound does nothing once stopPlayback has released the player.
        if (viewModel != null) {
            viewModel.stopProgressTimer();
            viewModel.videoModel.closeSound();
            viewModel.videoModel.stopPlayback();
        }
        unregisterEventBus();
    }

    /**
     * Delivered on the main thread. Type codes: 1 step, 2 slower, 3 faster, 4 play or pause, 5
     * snapshot, 6 sound toggle, 7 posts a ProcessMainTitle action and flips showTitle. Other codes
     * are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RecordPlayEvent event) {
        switch (event.type) {
            case 1:
                viewModel.step();
                break;
            case 2:
                viewModel.backward();
                break;
            case 3:
                viewModel.forward();
                break;
            case 4:
                viewModel.playPause();
                break;
            case 5:
                viewModel.capture();
                break;
            case 6:
                viewModel.mute();
                break;
            case 7:
                EventBus.getDefault().post(new ActionEvent(RSDefine.ActionEventType.ProcessMainTitle));
                showTitle = !showTitle;
                break;
            default:
                break;
        }
    }
}
