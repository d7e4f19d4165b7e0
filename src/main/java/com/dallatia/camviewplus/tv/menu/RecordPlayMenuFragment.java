/*
 * Builds the playback-control menu of seven entries, and each posts a RecordPlayEvent on the
 * default EventBus when clicked. The codes are 1 single frame, 2 slow, 3 fast, 4 pause, 5
 * snapshot, 6 sound and 7 full screen. Each entry keeps its icon in count as a drawable id. The
 * pause and sound icons come from the PlaybackControlModel in viewModel, and the full-screen icon
 * comes from fullScreen, both read when getMenuItems runs. A callback on viewModel.paused keeps
 * the pause entry's icon and label current, and onDestroy removes it.
 */
package com.dallatia.camviewplus.tv.menu;

import android.databinding.Observable;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.view.View;

import com.dallatia.camviewplus.tv.R;
import com.dallatia.camviewplus.tv.model.event.RecordPlayEvent;
import com.dallatia.camviewplus.tv.ui.files.PlaybackControlModel;
import com.dallatia.camviewplus.uisdk.menu.BaseMenuAdapter;
import com.dallatia.camviewplus.uisdk.menu.BaseMenuFragment;
import com.dallatia.camviewplus.uisdk.menu.MenuItem;
import com.dallatia.camviewplus.uisdk.menu.MenuItemAdapter;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public final class RecordPlayMenuFragment extends BaseMenuFragment {

    /**
     * When null, the pause entry shows the pause icon and label, the sound entry shows the closed
     * icon, and no pause callback is registered.
     */
    public PlaybackControlModel viewModel;
    /**
     * Read only when the menu is built, to choose between the exit and enter full-screen icons;
     * changing it later does not update the entry.
     */
    public boolean fullScreen;
    /**
     * Kept so that onDestroy can remove the same callback from viewModel.paused; it stays null
     * when viewModel was null at build time.
     */
    private Observable.OnPropertyChangedCallback playStateListener = null;

    @Override
    public final void onResume(){
        super.onResume();
        // Focus goes to the fragment's view on each resume, but only when the view exists.
        if (getView() != null) {
            getView().requestFocus();
        }
    }

    // 回放控制事件：1单帧 2慢放 3快放 4暂停 5截图 6声音 7全屏
    @Override
    @NonNull
    public final List<MenuItem> getMenuItems(){
        List<MenuItem> items = new ArrayList<>();
        RecordPlayMenuItem singlePlayItem = new RecordPlayMenuItem(getString(R.string.RECORD_PLAY_MENU_ITEM_SINGLE_FRAME_PLAY)) {
            @Override
            public final void onMenuItemClicked(View view, MenuItem item) {
                EventBus.getDefault().post(new RecordPlayEvent(1));
            }
        };
        // count is given a drawable resource id here, and every entry sets its icon this way.
        singlePlayItem.count.set(R.drawable.ic_play_single);
        items.add(singlePlayItem);
        RecordPlayMenuItem slowPlayItem = new RecordPlayMenuItem(getString(R.string.RECORD_PLAY_MENU_ITEM_SLOW_PLAY)) {
            @Override
            public final void onMenuItemClicked(View view, MenuItem item) {
                EventBus.getDefault().post(new RecordPlayEvent(2));
            }
        };
        slowPlayItem.count.set(R.drawable.ic_play_slow);
        items.add(slowPlayItem);
        RecordPlayMenuItem fastPlayItem = new RecordPlayMenuItem(getString(R.string.RECORD_PLAY_MENU_ITEM_FAST_PLAY)) {
            @Override
            public final void onMenuItemClicked(View view, MenuItem item) {
                EventBus.getDefault().post(new RecordPlayEvent(3));
            }
        };
        fastPlayItem.count.set(R.drawable.ic_play_fast);
        items.add(fastPlayItem);
        RecordPlayMenuItem playPausePlayItem = new RecordPlayMenuItem(getString(R.string.RECORD_PLAY_MENU_ITEM_PAUSE)) {
            @Override
            public final void onMenuItemClicked(View view, MenuItem item) {
                EventBus.getDefault().post(new RecordPlayEvent(4));
            }
        };
        // Initial state: when paused is true, the entry offers play, with ic_play and the play
        // label, and otherwise pause; a null viewModel counts as not paused.
        playPausePlayItem.count.set(viewModel!=null && viewModel.paused.get() ? R.drawable.ic_play : R.drawable.ic_play_pause);
        playPausePlayItem.setName(getString(viewModel!=null && viewModel.paused.get() ? R.string.RECORD_PLAY_MENU_ITEM_PLAY : R.string.RECORD_PLAY_MENU_ITEM_PAUSE));
        if (viewModel != null) {
            // The callback captures playPausePlayItem and repeats the same choice on every change
            // to paused. The entry therefore flips between play and pause without rebuilding the
            // menu, while its click always posts code 4.
            playStateListener = new Observable.OnPropertyChangedCallback(){
                @Override
                public final void onPropertyChanged(Observable sender, int propertyId) {
                    playPausePlayItem.count.set(viewModel.paused.get() ? R.drawable.ic_play : R.drawable.ic_play_pause);
                    playPausePlayItem.setName(getString(viewModel.paused.get() ? R.string.RECORD_PLAY_MENU_ITEM_PLAY : R.string.RECORD_PLAY_MENU_ITEM_PAUSE));
                }
            };
            // Without the matching removal in onDestroy, the model would keep a reference to this
            // menu's entry after the fragment is gone.
            viewModel.paused.addOnPropertyChangedCallback(playStateListener);
        }
        items.add(playPausePlayItem);
        RecordPlayMenuItem snapShotPlayItem = new RecordPlayMenuItem(getString(R.string.RECORD_PLAY_MENU_ITEM_SNAPSHOT_PLAY)) {
            @Override
            public final void onMenuItemClicked(View view, MenuItem item) {
                EventBus.getDefault().post(new RecordPlayEvent(5));
            }
        };
        snapShotPlayItem.count.set(R.drawable.ic_screenshot);
        items.add(snapShotPlayItem);
        RecordPlayMenuItem soundControlPlayItem = new RecordPlayMenuItem(getString(R.string.RECORD_PLAY_MENU_ITEM_SOUND_CONTROL_PLAY)) {
            @Override
            public final void onMenuItemClicked(View view, MenuItem item) {
                // The event is posted before soundOn is read for the icon, so the icon shows
                // soundOn as it stands right after posting.
                EventBus.getDefault().post(new RecordPlayEvent(6));
                // Re-reads viewModel.soundOn for this entry's icon: the open icon when soundOn is
                // true, the closed icon otherwise.
                count.set(viewModel!=null && viewModel.soundOn.get() ? R.drawable.ic_audio_open : R.drawable.ic_audio_close);
            }
        };
        // Initial icon from soundOn, with a null viewModel treated as sound off; no callback
        // watches soundOn, so only clicks refresh this icon.
        soundControlPlayItem.count.set(viewModel!=null && viewModel.soundOn.get() ? R.drawable.ic_audio_open : R.drawable.ic_audio_close);
        items.add(soundControlPlayItem);
        RecordPlayMenuItem fullPlayScreenItem = new RecordPlayMenuItem(getString(R.string.RECORD_PLAY_MENU_ITEM_FULL_SCREEN_PLAY)) {
            @Override
            public final void onMenuItemClicked(View view, MenuItem item) {
                EventBus.getDefault().post(new RecordPlayEvent(7));
                // Among the seven entries, only full screen closes all submenus after posting its
                // event.
                popAllSubMenus();
            }
        };
        fullPlayScreenItem.count.set(fullScreen ? R.drawable.ic_exitfullscreen : R.drawable.ic_fullscreen);
        items.add(fullPlayScreenItem);
        return items;
    }

    @Override
    public final BaseMenuAdapter createAdapter() {
        return new MenuItemAdapter(new ArrayList<>(), this);
    }

    @CallSuper
    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (viewModel != null) {
            // Runs after super.onDestroy and removes the callback registered in getMenuItems, so
            // the model stops updating this menu's pause entry.
            viewModel.paused.removeOnPropertyChangedCallback(playStateListener);
        }
    }

    @Override
    public final String getLogTag() {
        return "RecordPlayMenuFragment";
    }
}
