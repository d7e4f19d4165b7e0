/*
 * Plays back several remote channels in a paged grid with a time bar and drives them from menu
 * events. Menu actions arrive as ActionEvents on the main thread and go to the presenter for the
 * selected cell, playbackChannel. The presenter answers through the show and on callbacks, which
 * show toasts and call refreshMenu. The grid adapter reports the selected cell to onViewSelected
 * and page changes to onPageChanged. onFirstUserVisible creates the presenter, adapter and grid,
 * so it must run before the other hooks that use them.
 */
package com.dallatia.camviewplus.tv.ui.remoteplayback;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.dallatia.camviewplus.common.log.AppLogger;
import com.dallatia.camviewplus.functions.playback.PlaybackManager;
import com.dallatia.camviewplus.functions.playback.PlaybackInfo;
import com.dallatia.camviewplus.tv.R;
import com.dallatia.camviewplus.tv.contract.RemotePlaybackContract;
import com.dallatia.camviewplus.tv.playback.presenter.PlaybackPresenter;
import com.dallatia.camviewplus.tv.model.data.RSChannel;
import com.dallatia.camviewplus.tv.model.data.RSDefine;
import com.dallatia.camviewplus.tv.model.event.ActionEvent;
import com.dallatia.camviewplus.tv.storage.DateParser;
import com.dallatia.camviewplus.uisdk.RSGridView.RSGridView;
import com.dallatia.camviewplus.uisdk.timebar.ScalerTimebar;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Remote playback page.
 */

public class PlaybackFragment extends BasePlaybackFragment implements RemotePlaybackContract.PlaybackView, GridPageListener {

    private RemotePlaybackContract.Presenter presenter;
    private FrameLayout gridContainer;
    private RSGridView gridView;
    private TextView indicatorView;
    private RemotePlaybackAdapter gridAdapter;
    /**
     * These are searched again with lastQuery when needsRefresh is set.
     */
    List<RSChannel> channels;
    RemotePlaybackViewModel playbackChannel;
    ScalerTimebar timebar;
    String lastQuery;
    /**
     * When set, the next visible or resume transition runs a new channel search instead of just
     * redrawing the grid, then clears the flag.
     */
    boolean needsRefresh = false;
    /**
     * Flipped by the full-screen action and copied into the menu by refreshMenu.
     */
    boolean fullScreen;

    RemotePlaybackCallback callback;

    /**
     * Dragging the time bar cursor seeks the selected cell. This listener is attached to the bar
     * in onFirstUserVisible.
     */
    ScalerTimebar.CourseMoveListener timebarListener = new ScalerTimebar.CourseMoveListener() {
        @Override
        public final void onCourseMoved(long timestamp) {
            presenter.seekTo(playbackChannel, timestamp);
        }
    };

    RemotePlaybackAdapter.ReadyListener gridListener = new RemotePlaybackAdapter.ReadyListener() {
        @Override
        public final void onAllReady() {
            // The callback is optional. When every grid cell is ready, it clears this fragment's
            // child fragments and shows settings.
            if (callback != null) {
                callback.clearChildFragments(PlaybackFragment.this);
                callback.showSettings();
            }
        }
    };

    @Override
    public final void showSnapshotResult(RSDefine.RSErrorCode rs) {
        if (RSDefine.RSErrorCode.rs_success == rs) {
            ToastUtils.showShort(R.string.IDS_SAVE_SUCCESS);
        } else {
            ToastUtils.showShort(R.string.IDS_SAVE_FAILED);
        }
    }

    @Override
    public final void showRecordStartResult(RSDefine.RSErrorCode rs) {
        if (RSDefine.RSErrorCode.rs_success ==rs) {
            // After a record attempt the menu is refreshed whether or not it succeeded.
            ToastUtils.showShort(R.string.PLAYBACK_START);
        } else {
            ToastUtils.showShort(R.string.PLAYBACK_RECORD_EXCEPTION);
        }
        refreshMenu();
    }


    @Override
    public final void showRecordStopResult(RSDefine.RSErrorCode rs) {
        if (RSDefine.RSErrorCode.rs_success == rs) {
            ToastUtils.showShort(R.string.IDS_SAVE_SUCCESS);
        } else {
            ToastUtils.showShort(R.string.IDS_SAVE_FAILED);
        }
        refreshMenu();
    }

    @Override
    public final void showNoPermission(int right) {
        switch (right) {
            // Only these two right values produce a toast, and any other value is ignored.
            case 7:
            case 8:
                ToastUtils.showShort(R.string.IDS_NOPERMISSION);
                break;
        }
    }

    @Override
    public final void onPauseToggled() {
       // These presenter callbacks only need the menu to re-read the selected cell's state.
       refreshMenu();
    }

    @Override
    public final void onPlayFast() {
        refreshMenu();
    }

    @Override
    public final void onPlaySingleFrame() {
        refreshMenu();
    }

    @Override
    public final void onPlaySlow() {
        refreshMenu();
    }

    @Override
    public final void onSoundApplied() {
        refreshMenu();
    }

    @Override
    public final void onRecordTypeChanged() {
        refreshMenu();
    }

    @Override
    public final void onSyncPlayChanged(boolean syncPlay) {
        RemotePlaybackAdapter adapter = gridAdapter;
        RemotePlaybackViewModel playback = playbackChannel;
        // Requires a selected cell, since playbackChannel is dereferenced. The label is read
        // before the reset and is empty when the cell has no playback info.
        String label = playback.playbackInfo.info == null ? "" : playback.playbackInfo.info.playTime;
        adapter.savePositionsAndReset();
        adapter.useLabel = syncPlay;
        adapter.setLabel(label);
        // Searches the current page again with the new label state.
        adapter.searchPage(adapter.getCurrentPage());
        refreshMenu();
    }

    @Override
    public final void setRecordType(int recordType) {
        RemotePlaybackAdapter adapter = gridAdapter;
        // Update record type
        for (PlaybackInfo info : adapter.playbackInfos.values()) {
            if (info == null) {
                continue;
            }
            // Applies to every stored file info, not only the selected cell's, before the page
            // itself is updated.
            info.recordType = recordType;
        }
        adapter.setPageRecordType(recordType);
    }

    private void refreshMenu() {
        // Copies the selected cell, the time bar's unit and the full-screen flag into the menu
        // fragment found by tag. Nothing happens when that fragment is not attached.
        PlaybackMenuFragment menu = getPlaybackMenu();
        if (menu != null) {
            // Update state
            menu.playbackController = playbackChannel;
            menu.timeUnit = timebar.getTimebarType();
            menu.fullScreen = fullScreen;
            menu.updateItemStates();
        }
    }

    @Override
    public final void showFiles(List<PlaybackInfo> playbackInfos, boolean syncPlay) {
        // Results that arrive before the grid adapter exists are dropped.
        if (gridAdapter != null) {
            RemotePlaybackAdapter adapter = gridAdapter;
            adapter.useLabel = syncPlay;
            // Positions are saved and reset before the file map is replaced.
            adapter.savePositionsAndReset();
            // Update data
            adapter.playbackInfos.clear();
            // Files are keyed by list position and replace the previous set. For example, three
            // files get the keys 0, 1 and 2.
            int count = playbackInfos.size();
            for (int i = 0; i < count; i++) {
                adapter.playbackInfos.put(i, playbackInfos.get(i));
            }
            // Pages are recomputed from the new map before observers are told the data changed.
            adapter.resetPages();
            // Refresh UI
            gridAdapter.observable.notifyChanged();
        }
    }

    public static PlaybackFragment newInstance() {
        return new PlaybackFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_playback, container, false);
    }

    @Override
    public final void onFirstUserVisible() {
        super.onFirstUserVisible();
        // Registered on every visible transition and on resume, and unregistered on invisible and
        // on pause, so events only arrive while shown.
        registerEventBus();
        // Create presenter and grid
        presenter = new PlaybackPresenter(this);
        gridContainer = getView().findViewById(R.id.playback_grideview);
        indicatorView = getView().findViewById(R.id.playback_indicator);
        timebar = getView().findViewById(R.id.playback_scalertimebar);
        timebar.setOnCourseMoveListener(timebarListener);
        // The grid view is reused across calls. It is detached from any old parent first, since a
        // view can have only one parent and addView would otherwise throw.
        if (gridView == null) {
            gridView = new RSGridView(getContext());
        } else if (gridView.getParent() != null) {
            ((ViewGroup) gridView.getParent()).removeView(gridView);
        }
        // A new adapter is made each time and becomes the grid's data source, with gridListener
        // hooked up for the all-ready signal.
        gridAdapter = new RemotePlaybackAdapter(getContext(),this);
        gridView.setRSGridAdapterInterface(gridAdapter);
        gridAdapter.readyListener = gridListener;
        gridContainer.addView(gridView);
    }

    @Override
    public final void onUserVisible() {
        super.onUserVisible();
        registerEventBus();
        gridAdapter.observable.notifyChanged();
        getView().requestFocus();
        if (needsRefresh) {
            presenter.searchChannels(channels, lastQuery);
            needsRefresh = false;
        } else {
            gridAdapter.observable.notifyChanged();
        }
    }

    @Override
    public final void onUserInVisible() {
        super.onUserInVisible();
        // Hiding and stopping both save playback positions and reset the grid. Hiding also stops
        // event delivery.
        gridAdapter.savePositionsAndReset();
        unregisterEventBus();
    }

    @Override
    public void onStop() {
        super.onStop();
        gridAdapter.savePositionsAndReset();
    }

    @Override
    public void onResume() {
        super.onResume();
        registerEventBus();
        if (needsRefresh) {
            presenter.searchChannels(channels, lastQuery);
            needsRefresh = false;
        } else {
            gridAdapter.observable.notifyChanged();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterEventBus();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Handles the playback menu actions: snapshot, record, fast, slow, pause,
     * single frame, main/sub stream, sound, record type, time unit,
     * synchronized play and full screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ActionEvent event) {
        AppLogger.d("BasePlaybackFragment", "onEvent: " + event);
        if (RSDefine.ActionEventType.ProcessPlaybackSnapshot.equals(event.type)) {
            // Each action targets playbackChannel, which stays null until onViewSelected receives
            // a cell.
            presenter.takeSnapshot(playbackChannel);
        } else if (RSDefine.ActionEventType.ProcessPlaybackRecord.equals(event.type)) {
            presenter.record(playbackChannel);
        } else if (RSDefine.ActionEventType.ProcessPlayFast.equals(event.type)) {
            presenter.playFast(playbackChannel);
        } else if (RSDefine.ActionEventType.ProcessPlaySlow.equals(event.type)) {
            presenter.playSlow(playbackChannel);
        } else if (RSDefine.ActionEventType.ProcessPlayPause.equals(event.type)) {
            presenter.togglePause(playbackChannel);
        } else if (RSDefine.ActionEventType.ProcessPlaySingleFrame.equals(event.type)) {
            presenter.playSingleFrame(playbackChannel);
        } else if (RSDefine.ActionEventType.ProcessPlayMainStream.equals(event.type)) {
            presenter.switchStream(playbackChannel, RSDefine.StreamType.MainStream);
        } else if (RSDefine.ActionEventType.ProcessPlaySubStream.equals(event.type)) {
            presenter.switchStream(playbackChannel, RSDefine.StreamType.SubStream);
        } else if (RSDefine.ActionEventType.ProcessSound.equals(event.type)) {
            presenter.applySound(playbackChannel);
        } else if (RSDefine.ActionEventType.ProcessRecordType.equals(event.type)) {
            // event.data must be an Integer here and a ScalerTimebar.UnitScale for the time-unit
            // action, or the cast throws ClassCastException.
            presenter.setRecordType(playbackChannel, (Integer) event.data);
        } else if (RSDefine.ActionEventType.ProcessTimeUnit.equals(event.type)) {
            ScalerTimebar.UnitScale mode = (ScalerTimebar.UnitScale) event.data;
            timebar.setTimebarMode(mode);
            refreshMenu();
        } else if (RSDefine.ActionEventType.ProcessSynchPlay.equals(event.type)) {
            presenter.toggleSyncPlay();
        } else if (RSDefine.ActionEventType.ProcessFullScreen.equals(event.type)) {
            // Posts a main-title action on the bus, then flips fullScreen so refreshMenu reports
            // the new state.
            EventBus.getDefault().post(new ActionEvent(RSDefine.ActionEventType.ProcessMainTitle));
            fullScreen = !fullScreen;
            refreshMenu();
        }
    }

    final PlaybackMenuFragment getPlaybackMenu() {
        // Looks the menu up by tag in the activity's fragment manager and returns null when no
        // fragment with that tag is attached.
        return (PlaybackMenuFragment) getActivity()
                .getSupportFragmentManager().findFragmentByTag("PlaybackMenuFragment");
    }

    @Override
    public final void onViewSelected(RemotePlaybackViewModel playback) {
        // Selecting the same cell again does nothing, so its listeners and sound are not reset.
        if (playbackChannel == playback) {
            return;
        }
        if (playbackChannel != null) {
            // Detaches the previous cell's listeners and closes its sound, so only the selected
            // cell drives the label, time bar and menu.
            playbackChannel.recordListener = null;
            playbackChannel.timeCallback = null;
            playbackChannel.closeSound();
        }
        playbackChannel = playback;
        if (playbackChannel == null) {
            // A null selection leaves no cell active and no listeners attached.
            return;
        }
        presenter.applySound(playbackChannel);
        playbackChannel.timeCallback = new PlaybackManager.TimeListener() {
            @Override
            public final void onTimeChanged(String time) {
                // Each time tick updates the grid label and moves the time bar cursor to the
                // parsed timestamp.
                gridAdapter.setLabel(time);
                timebar.setCourseTime(DateParser.parseTimestamp(time));
            }
        };
        playbackChannel.recordListener = new RemotePlaybackViewModel.RecordListener() {
            @Override
            public final void onTimeBarsUpdated() {
                // Both a finished record search and an empty one redraw the time bar and refresh
                // the menu.
                updateTimebar();
                refreshMenu();
            }

            @Override
            public final void onSearchEmpty() {
                updateTimebar();
                refreshMenu();
            }
        };
        updateTimebar();
        refreshMenu();
    }

    private void updateTimebar() {
        if (playbackChannel == null) {
            return;
        }
        PlaybackInfo info = playbackChannel.playbackInfo.info;
        // Without file info the time bar keeps its previous range and colored cells.
        if (info != null) {
            // Refresh timebar
            long startTime = DateParser.parseTimestamp(info.startTime);
            long endTime = DateParser.parseTimestamp(info.endTime);
            timebar.setStartValue(startTime);
            timebar.setEndValue(endTime);
            timebar.setColorCells(playbackChannel.timeBars);
            // postInvalidate asks for a redraw and may be called from any thread.
            timebar.postInvalidate();
        }
    }

    @Override
    public final void onPageChanged(int page, int totalPage) {
        // Show current page and total page
        indicatorView.setText(String.format("%d/%d", page+1, totalPage));
    }
}
