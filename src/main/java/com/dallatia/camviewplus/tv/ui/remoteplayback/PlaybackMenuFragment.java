/*
 * Builds the remote playback side menu and turns item clicks into EventBus ActionEvents.
 * getMenuItems creates a two-level tree of VisibleMenuItem objects whose index is a string
 * resource id or a plain record-type number. It stores the tree and runs updateItemStates, so
 * icons and selection follow the controller state, the audio and sync-playback config flags, the
 * full-screen flag and the time unit. onMenuItemClick switches on the same index values to post
 * the matching action, and most branches then close all open sub menus. Apart from the audio flag
 * it toggles in config, the fragment does not change playback state; it posts events.
 */
package com.dallatia.camviewplus.tv.ui.remoteplayback;

import android.support.annotation.NonNull;

import com.dallatia.camviewplus.common.config.ConfigReader;
import com.dallatia.camviewplus.tv.R;
import com.dallatia.camviewplus.tv.DallaTiaApplication;
import com.dallatia.camviewplus.tv.menu.VisibleMenuItem;
import com.dallatia.camviewplus.tv.model.data.RSDefine;
import com.dallatia.camviewplus.tv.model.event.ActionEvent;
import com.dallatia.camviewplus.uisdk.menu.BaseMenuAdapter;
import com.dallatia.camviewplus.uisdk.menu.BaseMenuFragment;
import com.dallatia.camviewplus.uisdk.menu.MenuItem;
import com.dallatia.camviewplus.uisdk.menu.MenuItemAdapter;
import com.dallatia.camviewplus.uisdk.timebar.ScalerTimebar;
import com.tencent.mars.xlog.Log;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public final class PlaybackMenuFragment extends BaseMenuFragment implements VisibleMenuItem.ClickListener {

    /**
     * Supplies the recording, stream type, record type and playback message state; when null, the
     * stream-type entry gets no sub items and updateItemStates applies nothing.
     */
    RemotePlaybackViewModel playbackController;

    /**
     * Picks the full-screen item's icon: the exit icon when true, the enter icon when false.
     */
    boolean fullScreen;

    /**
     * Timebar scale currently in use; when null, no time-unit sub item has its selection changed.
     */
    ScalerTimebar.UnitScale timeUnit;

    /**
     * Tree last built by getMenuItems, kept so updateItemStates can refresh it in place; null
     * until the first build.
     */
    private List<MenuItem> menuItems;

    @Override
    public final String getLogTag() {
        return "PlaybackMenuFragment";
    }

    /**
     * Gives the fragment's root view focus when the fragment becomes visible; does nothing if the
     * view does not exist yet.
     */
    @Override
    public final void onUserVisible() {
        if (getView() != null) {
            getView().requestFocus();
        }
    }

    /**
     * Rebuilds the whole tree on each call: base function with eight sub items, then voice
     * control, sync playback, record type and time unit. Each item's index is its label's string
     * id, except the record-type entries, and count is set to a drawable resource id for the item.
     */
    @NonNull
    @Override
    public final List<MenuItem> getMenuItems() {

        List<MenuItem> menuItems = new ArrayList<>();
        VisibleMenuItem baseFunction = new VisibleMenuItem(getString(R.string.PLAYBACK_BASE_FUNCTION), R.string.PLAYBACK_BASE_FUNCTION, this);
        VisibleMenuItem snapshot = new VisibleMenuItem(getString(R.string.PLAYBACK_SNAPSHOT), R.string.PLAYBACK_SNAPSHOT, this);
        snapshot.count.set(R.drawable.ic_screenshot);
        baseFunction.addSubItem(snapshot);
        VisibleMenuItem record = new VisibleMenuItem(getString(R.string.PLAYBACK_RECORD), R.string.PLAYBACK_RECORD, this);
        record.count.set(R.drawable.ic_record);
        baseFunction.addSubItem(record);
        VisibleMenuItem streamType = new VisibleMenuItem(getString(R.string.PLAYBACK_STREAM_TYPE), R.string.PLAYBACK_STREAM_TYPE, this);
        if (playbackController != null) {
            // Main stream is offered whenever a controller exists; the sub entry below also needs
            // a non-null info, rsChannel and device chain, and any null in it counts as
            // unsupported.
            streamType.addSubItem(new VisibleMenuItem(getString(R.string.PLAYBACK_STREAM_TYPE_MAIN), R.string.PLAYBACK_STREAM_TYPE_MAIN, this));
            // the sub stream entry is only offered when the device reports sub stream support
            if (playbackController.playbackInfo.info != null
                    && playbackController.playbackInfo.info.rsChannel != null
                    && playbackController.playbackInfo.info.rsChannel.device != null
                    ? playbackController.playbackInfo.info.rsChannel.getSupportedStreams()
                            .contains(RSDefine.StreamType.SubStream)
                    : false) {
                streamType.addSubItem(new VisibleMenuItem(getString(R.string.PLAYBACK_STREAM_TYPE_SUB), R.string.PLAYBACK_STREAM_TYPE_SUB, this));
            }
        }
        // The stream-type icon is set whether or not any sub items were added.
        streamType.count.set(R.drawable.ic_streamcontrol);
        baseFunction.addSubItem(streamType);
        VisibleMenuItem fast = new VisibleMenuItem(getString(R.string.PLAYBACK_FAST), R.string.PLAYBACK_FAST, this);
        fast.count.set(R.drawable.ic_play_fast);
        baseFunction.addSubItem(fast);
        VisibleMenuItem slow = new VisibleMenuItem(getString(R.string.PLAYBACK_SLOW), R.string.PLAYBACK_SLOW, this);
        slow.count.set(R.drawable.ic_play_slow);
        baseFunction.addSubItem(slow);
        VisibleMenuItem pause = new VisibleMenuItem(getString(R.string.PLAYBACK_PAUSE), R.string.PLAYBACK_PAUSE, this);
        pause.count.set(R.drawable.ic_play_pause);
        baseFunction.addSubItem(pause);
        VisibleMenuItem singleFrame = new VisibleMenuItem(getString(R.string.PLAYBACK_SINGLE_FRAME), R.string.PLAYBACK_SINGLE_FRAME, this);
        singleFrame.count.set(R.drawable.ic_play_single);
        baseFunction.addSubItem(singleFrame);
        VisibleMenuItem fullScreen = new VisibleMenuItem(getString(R.string.PLAYBACK_FULL_SCREEN), R.string.PLAYBACK_FULL_SCREEN, this);
        fullScreen.count.set(R.drawable.ic_fullscreen);
        baseFunction.addSubItem(fullScreen);
        baseFunction.count.set(R.drawable.ic_basefunction);
        menuItems.add(baseFunction);

        VisibleMenuItem voiceControl = new VisibleMenuItem(getString(R.string.PLAYBACK_VOICE_CONTROL), R.string.PLAYBACK_VOICE_CONTROL, this);
        voiceControl.count.set(R.drawable.ic_audio_close);
        menuItems.add(voiceControl);

        VisibleMenuItem synchPlay = new VisibleMenuItem(getString(R.string.PLAYBACK_SYNC_PLAYBACK), R.string.PLAYBACK_SYNC_PLAYBACK, this);
        synchPlay.count.set(R.drawable.ic_play_synch);
        menuItems.add(synchPlay);

        VisibleMenuItem recordType = new VisibleMenuItem(getString(R.string.PLAYBACK_RECORD_TYPE), R.string.PLAYBACK_RECORD_TYPE, this);
        // Record-type entries use plain numbers as index instead of string ids; the same numbers
        // are matched in onMenuItemClick and compared with getRecordType in updateItemStates, so
        // all three places must change together.
        recordType.addSubItem(new VisibleMenuItem(getString(R.string.PLAYBACK_TOOLBAR_RECORD_ALL), -1, this));
        recordType.addSubItem(new VisibleMenuItem(getString(R.string.PLAYBACK_TOOLBAR_RECORD_NORMAL), 1, this));
        recordType.addSubItem(new VisibleMenuItem(getString(R.string.PLAYBACK_TOOLBAR_RECORD_MOTION), 4, this));
        recordType.addSubItem(new VisibleMenuItem(getString(R.string.PLAYBACK_TOOLBAR_RECORD_ALARM), 2, this));
        recordType.addSubItem(new VisibleMenuItem(getString(R.string.PLAYBACK_TOOLBAR_RECORD_IO), 8, this));
        recordType.addSubItem(new VisibleMenuItem(getString(R.string.PLAYBACK_TOOLBAR_RECORD_INTELLIECT), 128, this));
        recordType.count.set(R.drawable.ic_recordtype);
        menuItems.add(recordType);

        VisibleMenuItem timeUnit = new VisibleMenuItem(getString(R.string.PLAYBACK_TIME_UNIT), R.string.PLAYBACK_TIME_UNIT, this);
        timeUnit.addSubItem(new VisibleMenuItem(getString(R.string.PLAYBACK_TIME_UNIT_5_MIN), R.string.PLAYBACK_TIME_UNIT_5_MIN, this));
        timeUnit.addSubItem(new VisibleMenuItem(getString(R.string.PLAYBACK_TIME_UNIT_15_MIN), R.string.PLAYBACK_TIME_UNIT_15_MIN, this));
        timeUnit.addSubItem(new VisibleMenuItem(getString(R.string.PLAYBACK_TIME_UNIT_30_MIN), R.string.PLAYBACK_TIME_UNIT_30_MIN, this));
        timeUnit.addSubItem(new VisibleMenuItem(getString(R.string.PLAYBACK_TIME_UNIT_1_HOUR), R.string.PLAYBACK_TIME_UNIT_1_HOUR, this));
        timeUnit.addSubItem(new VisibleMenuItem(getString(R.string.PLAYBACK_TIME_UNIT_2_HOUR), R.string.PLAYBACK_TIME_UNIT_2_HOUR, this));
        timeUnit.count.set(R.drawable.ic_timeunit);
        menuItems.add(timeUnit);

        // Stored before updateItemStates runs because that method walks the field, not this local
        // list; in the other order the first build would get no state and later builds would
        // refresh the previous tree.
        this.menuItems = menuItems;
        updateItemStates();

        return this.menuItems;
    }

    @Override
    public final BaseMenuAdapter createAdapter() {
        // The adapter starts with an empty list and is given this fragment.
        return new MenuItemAdapter(new ArrayList<>(), this);
    }

    /**
     * Linear search of one menu level for the first item with the given index, skipping null
     * entries; returns null for a null list or a missing index. Sub items are not searched, so
     * callers pass the level they expect.
     */
    private static MenuItem findItem(List<MenuItem> menuItems, int index) {
        if (menuItems == null) return null;
        for (MenuItem item : menuItems) {
            if (item != null && item.index == index) {
                return item;
            }
        }
        return null;
    }

    /**
     * Refreshes icons, names and selection flags of the stored tree in place from current state.
     * It returns with no change when the controller or the stored tree is null, so a call before
     * getMenuItems has no effect. Items are matched by index, not by position.
     */
    public final void updateItemStates() {
        if (playbackController == null) return;
        if (menuItems == null) return;
        for (MenuItem item : menuItems) {
            if (item == null) continue;
            switch (item.index) {
                case R.string.PLAYBACK_BASE_FUNCTION: {
                    MenuItem record = findItem(item.subItems, R.string.PLAYBACK_RECORD);
                    if (record != null) {
                        // The record item shows the recording icon and is selected only while
                        // isRecording is true.
                        record.count.set(playbackController.isRecording() ? R.drawable.ic_recording : R.drawable.ic_record);
                        record.selected.set(playbackController.isRecording());
                    }

                    MenuItem pause = findItem(item.subItems, R.string.PLAYBACK_PAUSE);
                    if (pause != null) {
                        // Only the exact message "normal" counts as playing and shows Pause; any
                        // other message, null included, renames the item to Play with the play
                        // icon.
                        if ("normal".equals(playbackController.playbackInfo.message)) {
                            pause.count.set(R.drawable.ic_play_pause);
                            pause.setName(getString(R.string.PLAYBACK_PAUSE));
                        } else {
                            pause.count.set(R.drawable.ic_play);
                            pause.setName(getString(R.string.PLAYBACK_PLAY));
                        }
                    }

                    MenuItem fullScreen = findItem(item.subItems, R.string.PLAYBACK_FULL_SCREEN);
                    if (fullScreen != null) {
                        // Reads the boolean field; in getMenuItems a local menu item has the same
                        // name, hence the explicit this.
                        fullScreen.count.set(this.fullScreen ? R.drawable.ic_exitfullscreen : R.drawable.ic_fullscreen);
                    }

                    MenuItem streamType = findItem(item.subItems, R.string.PLAYBACK_STREAM_TYPE);
                    if (streamType != null) {
                        // Each entry is selected only when getStreamType matches it, so at most
                        // one is selected and a different stream type leaves both unselected; if
                        // the sub entry was never added, only main is updated.
                        List<MenuItem> subItems = streamType.subItems;
                        if (subItems != null) {
                            for (MenuItem subItem : subItems) {
                                if (subItem == null) continue;
                                if (R.string.PLAYBACK_STREAM_TYPE_MAIN == subItem.index) {
                                    subItem.selected.set(RSDefine.StreamType.MainStream == playbackController.getStreamType());
                                } else if (R.string.PLAYBACK_STREAM_TYPE_SUB == subItem.index) {
                                    subItem.selected.set(RSDefine.StreamType.SubStream == playbackController.getStreamType());
                                }
                            }
                        }
                    }

                    MenuItem singleFrame = findItem(item.subItems, R.string.PLAYBACK_SINGLE_FRAME);
                    if (singleFrame != null) {
                        // When configSyncPlay is on, the single-frame icon changes to its disabled
                        // drawable; the click handler still posts the single-frame event either
                        // way.
                        if (ConfigReader.getBoolean(DallaTiaApplication.getInstance(), "configSyncPlay")) {
                            singleFrame.count.set(R.drawable.ic_play_single_disable);
                        } else {
                            singleFrame.count.set(R.drawable.ic_play_single);
                        }
                    }

                    break;
                }
                case R.string.PLAYBACK_RECORD_TYPE: {
                    List<MenuItem> subItems = item.subItems;
                    if (subItems != null) {
                        // Selection is an exact match: getRecordType returning 4 selects only the
                        // entry built with index 4, and a value with no entry leaves every sub
                        // item unselected.
                        int recordType = playbackController.getRecordType();
                        for (MenuItem subItem : subItems) {
                            if (subItem == null) continue;
                            subItem.selected.set(subItem.index == recordType);
                        }
                    }
                    break;
                }
                case R.string.PLAYBACK_TIME_UNIT: {
                    // Without a time unit the sub items keep whatever selection they already had.
                    if (timeUnit != null) {
                        List<MenuItem> subItems = item.subItems;
                        if (subItems != null) {
                            for (MenuItem subItem : subItems) {
                                if (subItem == null) continue;
                                if (R.string.PLAYBACK_TIME_UNIT_5_MIN == subItem.index) {
                                    subItem.selected.set(timeUnit == ScalerTimebar.UnitScale.type_unitScale_5_min);
                                } else if (R.string.PLAYBACK_TIME_UNIT_15_MIN == subItem.index) {
                                    subItem.selected.set(timeUnit == ScalerTimebar.UnitScale.type_unitScale_15_min);
                                } else if (R.string.PLAYBACK_TIME_UNIT_30_MIN == subItem.index) {
                                    subItem.selected.set(timeUnit == ScalerTimebar.UnitScale.type_unitScale_30_min);
                                } else if (R.string.PLAYBACK_TIME_UNIT_1_HOUR == subItem.index) {
                                    subItem.selected.set(timeUnit == ScalerTimebar.UnitScale.type_unitScale_1_hour);
                                } else if (R.string.PLAYBACK_TIME_UNIT_2_HOUR == subItem.index) {
                                    subItem.selected.set(timeUnit == ScalerTimebar.UnitScale.type_unitScale_2_hour);
                                }
                            }
                        }
                    }
                    break;
                }
                case R.string.PLAYBACK_VOICE_CONTROL: {
                    // The icon follows the stored configOpenAudio flag, the same key the click
                    // handler flips.
                    boolean isOpened = ConfigReader.getBoolean(DallaTiaApplication.getInstance(), "configOpenAudio");
                    item.count.set(isOpened ? R.drawable.ic_audio_open : R.drawable.ic_audio_close);
                    break;
                }
                case R.string.PLAYBACK_SYNC_PLAYBACK: {
                    // Reads configSyncPlay, the same flag that swaps the single-frame icon above,
                    // and marks the item selected when it is on.
                    boolean isSynchPlay = ConfigReader.getBoolean(DallaTiaApplication.getInstance(), "configSyncPlay");
                    item.count.set(isSynchPlay ? R.drawable.ic_play_synch_on : R.drawable.ic_play_synch);
                    item.selected.set(isSynchPlay);
                }
            }
        }
    }

    /**
     * Maps a clicked item's index to one ActionEvent on the default EventBus. Null items do
     * nothing, and parent entries with no case (base function, stream type, record type, time
     * unit) only produce the log line.
     */
    @Override
    public final void onMenuItemClick(MenuItem item) {
        if (item == null) return;
        Log.e(getLogTag(), "onPlaybackMenuItemClicked: " + item.name);
        switch (item.index) {
            //Base Function
            case R.string.PLAYBACK_SNAPSHOT:
                // Snapshot, record, fast, slow, pause and single frame leave sub menus open,
                // unlike the branches from full screen onward.
                EventBus.getDefault().post(new ActionEvent(RSDefine.ActionEventType.ProcessPlaybackSnapshot));
                break;
            case R.string.PLAYBACK_RECORD:
                EventBus.getDefault().post(new ActionEvent(RSDefine.ActionEventType.ProcessPlaybackRecord));
                break;
            case R.string.PLAYBACK_FAST:
                EventBus.getDefault().post(new ActionEvent(RSDefine.ActionEventType.ProcessPlayFast));
                break;
            case R.string.PLAYBACK_SLOW:
                EventBus.getDefault().post(new ActionEvent(RSDefine.ActionEventType.ProcessPlaySlow));
                break;
            case R.string.PLAYBACK_PAUSE:
                EventBus.getDefault().post(new ActionEvent(RSDefine.ActionEventType.ProcessPlayPause));
                break;
            case R.string.PLAYBACK_SINGLE_FRAME:
                EventBus.getDefault().post(new ActionEvent(RSDefine.ActionEventType.ProcessPlaySingleFrame));
                break;
            case R.string.PLAYBACK_FULL_SCREEN:
                EventBus.getDefault().post(new ActionEvent(RSDefine.ActionEventType.ProcessFullScreen));
                // Closing every sub menu after the full-screen event returns the menu to its top
                // level.
                popAllSubMenus();
                break;
            case R.string.PLAYBACK_STREAM_TYPE_MAIN:
                EventBus.getDefault().post(new ActionEvent(RSDefine.ActionEventType.ProcessPlayMainStream));
                popAllSubMenus();
                break;
            case R.string.PLAYBACK_STREAM_TYPE_SUB:
                EventBus.getDefault().post(new ActionEvent(RSDefine.ActionEventType.ProcessPlaySubStream));
                popAllSubMenus();
                break;
            //Playback Voice Control
            case R.string.PLAYBACK_VOICE_CONTROL: {
                // Writes the inverted audio flag before posting ProcessSound, so the new value is
                // already stored when the event goes out.
                boolean isOpenedAudio = ConfigReader.getBoolean(DallaTiaApplication.getInstance(), "configOpenAudio");
                ConfigReader.putBoolean(DallaTiaApplication.getInstance(), "configOpenAudio", !isOpenedAudio);
                EventBus.getDefault().post(new ActionEvent(RSDefine.ActionEventType.ProcessSound));
                popAllSubMenus();
                break;
            }

            // Playback Synchronize
            case R.string.PLAYBACK_SYNC_PLAYBACK:
                // Unlike the audio branch, this one does not write configSyncPlay; it only posts
                // the event.
                EventBus.getDefault().post(new ActionEvent(RSDefine.ActionEventType.ProcessSynchPlay));
                popAllSubMenus();
                break;

            // Playback Record Type
            case -1:
                // Each record-type number is forwarded unchanged as the event's payload, so the
                // entry with index 4 posts ProcessRecordType with 4.
                EventBus.getDefault().post(new ActionEvent(RSDefine.ActionEventType.ProcessRecordType, -1));
                popAllSubMenus();
                break;
            case 1:
                EventBus.getDefault().post(new ActionEvent(RSDefine.ActionEventType.ProcessRecordType, 1));
                popAllSubMenus();
                break;
            case 4:
                EventBus.getDefault().post(new ActionEvent(RSDefine.ActionEventType.ProcessRecordType, 4));
                popAllSubMenus();
                break;
            case 2:
                EventBus.getDefault().post(new ActionEvent(RSDefine.ActionEventType.ProcessRecordType, 2));
                popAllSubMenus();
                break;
            case 8:
                EventBus.getDefault().post(new ActionEvent(RSDefine.ActionEventType.ProcessRecordType, 8));
                popAllSubMenus();
                break;
            case 128:
                EventBus.getDefault().post(new ActionEvent(RSDefine.ActionEventType.ProcessRecordType, 128));
                popAllSubMenus();
                break;

            //Playback Time Unit
            case R.string.PLAYBACK_TIME_UNIT_5_MIN:
                // Time-unit entries send the ScalerTimebar scale as payload rather than the string
                // id used as their index.
                EventBus.getDefault().post(new ActionEvent(RSDefine.ActionEventType.ProcessTimeUnit, ScalerTimebar.UnitScale.type_unitScale_5_min));
                popAllSubMenus();
                break;
            case R.string.PLAYBACK_TIME_UNIT_15_MIN:
                EventBus.getDefault().post(new ActionEvent(RSDefine.ActionEventType.ProcessTimeUnit, ScalerTimebar.UnitScale.type_unitScale_15_min));
                popAllSubMenus();
                break;
            case R.string.PLAYBACK_TIME_UNIT_30_MIN:
                EventBus.getDefault().post(new ActionEvent(RSDefine.ActionEventType.ProcessTimeUnit, ScalerTimebar.UnitScale.type_unitScale_30_min));
                popAllSubMenus();
                break;
            case R.string.PLAYBACK_TIME_UNIT_1_HOUR:
                EventBus.getDefault().post(new ActionEvent(RSDefine.ActionEventType.ProcessTimeUnit, ScalerTimebar.UnitScale.type_unitScale_1_hour));
                popAllSubMenus();
                break;
            case R.string.PLAYBACK_TIME_UNIT_2_HOUR:
                EventBus.getDefault().post(new ActionEvent(RSDefine.ActionEventType.ProcessTimeUnit, ScalerTimebar.UnitScale.type_unitScale_2_hour));
                popAllSubMenus();
                break;
        }
    }
}
