/*
 * Builds and maintains the live-preview side menu: a device and channel tree, a basic-function
 * submenu whose entries depend on the current channel's capabilities, a split-screen submenu and a
 * sound toggle. Clicks become ActionEvents posted on the EventBus, or direct stream and sound
 * requests. Incoming ActionEvents for a channel start, a split change or a sound change rebuild
 * the whole menu through getMenuItems and setMenuItems. Property callbacks on the current
 * channel's motionEnabled and audioEnabled flags update icons in place through refreshMenuState.
 * The bus subscription and those callbacks are attached in onResume and removed in onStop, and a
 * channel-change event moves the callbacks to the new channel.
 */
package com.dallatia.camviewplus.tv.ui.live;

import android.databinding.Observable;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.dallatia.camviewplus.functions.StreamErrorChecker;
import com.dallatia.camviewplus.tv.R;
import com.dallatia.camviewplus.tv.model.data.DeviceRepository;
import com.dallatia.camviewplus.tv.model.data.RSChannel;
import com.dallatia.camviewplus.tv.model.data.RSDefine;
import com.dallatia.camviewplus.tv.model.data.RSDevice;
import com.dallatia.camviewplus.tv.model.event.ActionEvent;
import com.dallatia.camviewplus.uisdk.menu.BaseMenuAdapter;
import com.dallatia.camviewplus.uisdk.menu.BaseMenuFragment;
import com.dallatia.camviewplus.uisdk.menu.MenuItem;
import com.dallatia.camviewplus.uisdk.menu.MenuItemAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveMenuFragment extends BaseMenuFragment implements LiveItemListener {

    /**
     * Receives the stream-type requests from the main, sub and mobile stream entries. A
     * JSONException it throws is printed and otherwise ignored.
     */
    StreamErrorChecker streamSwitcher;
    /**
     * The sound entry asks this controller for the opposite of the current soundOn value.
     */
    LiveSoundController soundController;

    /**
     * Read only in refreshMenuState. Its muted flag picks the sound icon and resets soundOn.
     */
    LiveViewModel soundState;

    /**
     * A value of 0 means no channel was given, and channel then stays null.
     */
    private long channelId;
    /**
     * While this is null, the white light, alert, PTZ and stream-type entries are left out of the
     * menu.
     */
    private RSChannel channel = null;
    /**
     * True only when the window count is 1. It gates the main-stream entry.
     */
    private boolean singleWindow = true;
    /**
     * Window count read from the arguments, defaulting to 1.
     */
    private int showView = 1;//窗口数
    /**
     * Picks the sound icon when the menu is built. A click on the sound entry requests the
     * opposite state.
     */
    private boolean soundOn = false;

    /**
     * A single shared list. getMenuItems clears and refills it on every call, so any earlier
     * reference sees the new items.
     */
    private List<MenuItem> menuItems = new ArrayList<>();
    /**
     * Chooses between the exit-full-screen and enter-full-screen icons when the menu is built.
     */
    boolean fullScreen = false;

    /**
     * The argument keys must match those read in onCreate. Pass a channelId of 0 for no channel.
     */
    public static LiveMenuFragment newInstance(long channelId, int showView, boolean soundOn) {
        LiveMenuFragment fragment = new LiveMenuFragment();
        Bundle args = new Bundle();
        args.putBoolean("auto_expand_submenu", true);
        args.putLong("arg_rschannel", channelId);
        args.putInt("arg_show_view", showView);
        args.putBoolean("arg_sound_on", soundOn);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the fragment came from newInstance. Without arguments, getArguments returns null
        // and this line throws.
        channelId = getArguments().getLong("arg_rschannel", 0);
        if (channelId != 0) {
            channel = DeviceRepository.INSTANCE.findChannelById(channelId);
        }
        showView = getArguments().getInt("arg_show_view", 1);
        // For example, a showView of 4 sets singleWindow to false, which drops the main-stream
        // entry from the stream submenu.
        if (showView == 1) {
            singleWindow = true;
        } else {
            singleWindow = false;
        }

        // Defaults to false when the key is absent.
        soundOn = getArguments().getBoolean("arg_sound_on");
    }

    @Override
    public final String getLogTag() {
        return "LiveMenuFragment";
    }

    private void unregisterListeners() {
        if (channel != null) {
            channel.motionEnabled.removeOnPropertyChangedCallback(channelListener);
            channel.audioEnabled.removeOnPropertyChangedCallback(channelListener);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (getView() != null) {
            // Gives the menu focus again when the fragment comes back to the foreground.
            getView().requestFocus();
        }
        registerEventBus();
        // Removing the callbacks before adding them keeps a second onResume without an onStop from
        // attaching channelListener twice to the same flags.
        unregisterListeners();
        if (channel != null) {
            channel.motionEnabled.addOnPropertyChangedCallback(channelListener);
            channel.audioEnabled.addOnPropertyChangedCallback(channelListener);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The guard makes onStop harmless when the fragment is already unregistered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Detaches the callbacks so a stopped fragment is not refreshed by channel changes.
        // onResume attaches them again.
        unregisterListeners();
    }

    @Override
    public final void registerEventBus() {
        // EventBus throws if a subscriber registers twice, so registration is skipped when already
        // done.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Delivered on the main thread because it rebuilds UI items. It returns early when detached,
     * since getString needs an attached context.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(ActionEvent event) {
        if (getActivity() == null) {
            return;
        }
        if (RSDefine.ActionEventType.StartPreviewChannel.equals(event.type)) {
            // channelListener moves from the old channel to the new one.
            unregisterListeners();
            // event.data must hold a boxed long channel id, or this cast throws.
            channelId = (long) event.data;
            channel = DeviceRepository.INSTANCE.findChannelById(channelId);
            if (channel != null) {
                channel.motionEnabled.addOnPropertyChangedCallback(channelListener);
                channel.audioEnabled.addOnPropertyChangedCallback(channelListener);
            }
            // Rebuilds the menu because the white light, alert, PTZ and stream entries depend on
            // the new channel. The second getMenuItems call refills the same shared list with new
            // objects in the fixed order: 0 device, 1 basic functions, 2 split, 3 sound.
            setMenuItems(getMenuItems());
            /**隐藏次级菜单*/
            hideSubMenu(getMenuItems().get(0));
        } else if (RSDefine.ActionEventType.SplitPlayWindows.equals(event.type)) {
            // event.data is the window count. For example, 1 gives singleWindow true, and 9 gives
            // false, which hides the main-stream choice after the rebuild.
            if (((int) event.data) == 1) {
                singleWindow = true;
            } else {
                singleWindow = false;
            }
            setMenuItems(getMenuItems());
        } else if (RSDefine.ActionEventType.ProcessSound.equals(event.type)) {
            // event.data must be a boxed boolean holding the new sound state.
            soundOn = ((boolean) event.data);
            setMenuItems(getMenuItems());
            // Index 3 is the sound control item in getMenuItems' fixed order.
            hideSubMenu(getMenuItems().get(3));

        }
    }

    @Override
    public final BaseMenuAdapter createAdapter() {
        // Starts empty. Items arrive later through setMenuItems.
        MenuItemAdapter itemAdapter = new MenuItemAdapter(new ArrayList<>(), this);
        return itemAdapter;
    }

    /**
     * Returns one DeviceItem per repository device, each holding a ChannelItem per channel.
     * Returns an empty immutable list when there are no devices.
     */
    private List<DeviceItem> buildDeviceMenus() {
        final List<RSDevice> devices = DeviceRepository.INSTANCE.getDevices();
        if (devices == null || devices.size() == 0) {
            return Collections.emptyList();
        }
        List<DeviceItem> deviceMenuList = new ArrayList<>();
        for (int i = 0; i < devices.size(); i++) {
            RSDevice rsDevice = devices.get(i);
            DeviceItem deviceItem = new DeviceItem(rsDevice.deviceName.get(), LiveMenuFragment.this);
            final List<RSChannel> channels = rsDevice.channels;
            if (channels != null && channels.size() > 0) {
                for (int j = 0; j < channels.size(); j++) {
                    // This local variable shadows the channel field for the rest of the loop body.
                    RSChannel channel = channels.get(j);
                    ChannelItem channelItem = new ChannelItem(channel.name.get());
                    channelItem.setChannel(channel);
                    // Records the device's position in the repository list, so the index matches
                    // only while that list keeps its order.
                    channelItem.setDeviceIndex(i);
                    deviceItem.addSubItem(channelItem);
                }
            }
            deviceItem.setDevice(rsDevice);
            deviceMenuList.add(deviceItem);
        }

        return deviceMenuList;
    }

    private void switchStream(RSDefine.StreamType streamType) {
        try {
            streamSwitcher.checkStream(streamType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Dispatch compares the item's name against the same localized strings used to build the items in
     * getMenuItems, so those labels must stay distinct. White light, alert and split entries leave
     * the menus open; the others close all submenus.
     */
    @Override
    public final void onChannelClick(MenuItem item) {
        // Dispatch is by displayed label. For example, the localized snapshot label posts
        // ProcessLiveSnapshot and then closes every submenu.
        String code = item.name;
        if (getString(R.string.MENU_SNAPSHOT).equals(code)) {
            EventBus.getDefault().post(new ActionEvent(RSDefine.ActionEventType.ProcessLiveSnapshot));
            popAllSubMenus();
        } else if (getString(R.string.MENU_RECORD).equals(code)) {
            EventBus.getDefault().post(new ActionEvent(RSDefine.ActionEventType.ProcessLiveRecord));
            popAllSubMenus();
        } else if (getString(R.string.MENU_PTZ).equals(code)) {
            EventBus.getDefault().post(new ActionEvent(RSDefine.ActionEventType.OpenOrClosePTZView));
            popAllSubMenus();
        } else if (getString(R.string.MENU_MAIN_STREAM).equals(code)) {
            switchStream(RSDefine.StreamType.MainStream);
            popAllSubMenus();
        } else if (getString(R.string.MENU_SUB_STREAM).equals(code)) {
            switchStream(RSDefine.StreamType.SubStream);
            popAllSubMenus();
        } else if (getString(R.string.MENU_MOBILE_STREAM).equals(code)) {
            switchStream(RSDefine.StreamType.MobileStream);
            popAllSubMenus();
        } else if (getString(R.string.MENU_SOUND_CONTROL).equals(code)) {
            // soundOn itself is not changed here. It changes only when a ProcessSound event
            // arrives or when refreshMenuState runs.
            soundController.switchSound(!soundOn);
            popAllSubMenus();
        } else if (getString(R.string.MENU_WHITE_LIGHT).equals(code)) {
            EventBus.getDefault().post(new ActionEvent(RSDefine.ActionEventType.ProcessFloodLight));
        } else if (getString(R.string.MENU_ALERT).equals(code)) {
            EventBus.getDefault().post(new ActionEvent(RSDefine.ActionEventType.ProcessAlert));
        } else if (getString(R.string.MENU_FULL_SCREEN).equals(code)) {
            EventBus.getDefault().post(new ActionEvent(RSDefine.ActionEventType.ProcessFullScreen));
            popAllSubMenus();
        } else if (getString(R.string.MENU_SPLIT_ONE).equals(code)) {
            // This fragment is itself a subscriber while registered, so this post also reaches
            // Event and rebuilds the menu with singleWindow true.
            EventBus.getDefault().post(new ActionEvent(RSDefine.ActionEventType.SplitPlayWindows, 1));
        } else if (getString(R.string.MENU_SPLIT_FOUR).equals(code)) {
            // Posting 4 likewise comes back through Event and sets singleWindow false.
            EventBus.getDefault().post(new ActionEvent(RSDefine.ActionEventType.SplitPlayWindows, 4));
        } else if (getString(R.string.MENU_SPLIT_SIX).equals(code)) {
            EventBus.getDefault().post(new ActionEvent(RSDefine.ActionEventType.SplitPlayWindows, 6));
        } else if (getString(R.string.MENU_SPLIT_EIGHT).equals(code)) {
            EventBus.getDefault().post(new ActionEvent(RSDefine.ActionEventType.SplitPlayWindows, 8));
        } else if (getString(R.string.MENU_SPLIT_NINE).equals(code)) {
            EventBus.getDefault().post(new ActionEvent(RSDefine.ActionEventType.SplitPlayWindows, 9));
        } else if (getString(R.string.MENU_SPLIT_SIXTEEN).equals(code)) {
            EventBus.getDefault().post(new ActionEvent(RSDefine.ActionEventType.SplitPlayWindows, 16));
        } else if (getString(R.string.MENU_CLOSE_PREVIEW).equals(code)) {
            // Stops only the current preview. The next entry stops all previews.
            EventBus.getDefault().post(new ActionEvent(RSDefine.ActionEventType.StopPreviewChannel));
            popAllSubMenus();
        } else if (getString(R.string.MENU_CLOSE_ALL_PREVIEW).equals(code)) {
            EventBus.getDefault().post(new ActionEvent(RSDefine.ActionEventType.StopAllPreviewChannel));
            popAllSubMenus();
        }
    }

    @Override
    public final void onDeviceClick(RSDevice rsDevice) {
        // Clicks on disconnected devices are ignored. Connected ones post their model's
        // primaryKey.
        if (rsDevice.connected.get()) {
            EventBus.getDefault().post(new ActionEvent(RSDefine.ActionEventType.StartPreviewDevice, rsDevice.model.primaryKey));
        }
    }

    @NonNull
    @Override
    public final List<MenuItem> getMenuItems() {
        // Clears the shared list first, so the returned list always holds exactly the four
        // top-level items in this order: device, basic functions, split, sound.
        menuItems.clear();
        List<MenuItem> menuList = new ArrayList<>();

        menuList.clear();//清空数据
        menuList.addAll(buildDeviceMenus());
        MenuItem mChannelMenu = new MenuItem(getString(R.string.MENU_DEVICE));
        // count carries a drawable resource id that serves as the item's icon, not a number.
        mChannelMenu.count.set(R.drawable.ic_device_list);
        mChannelMenu.addSubItems(menuList);
        menuItems.add(mChannelMenu);

        MenuItem functionMenu = new MenuItem(getString(R.string.MENU_BASIC_FUNCTION));
        functionMenu.count.set(R.drawable.ic_basefunction);

        //截图
        DeviceItem menuSnapshot = new DeviceItem(getString(R.string.MENU_SNAPSHOT),this);
        menuSnapshot.count.set(R.drawable.ic_screenshot);
        functionMenu.addSubItem(menuSnapshot);

        //录像
        DeviceItem menuRecord = new DeviceItem(getString(R.string.MENU_RECORD),this);
        menuRecord.count.set(R.drawable.ic_record);
        functionMenu.addSubItem(menuRecord);

        //白光灯
        if (channel != null && channel.supportsWhiteLight()) {
            DeviceItem menuWhiteLight = new DeviceItem(getString(R.string.MENU_WHITE_LIGHT),this);
            menuWhiteLight.count.set(R.drawable.ic_light_close);
            functionMenu.addSubItem(menuWhiteLight);
        }
        //喇叭
        if (channel != null && channel.supportsLoudSpeaker()) {
            DeviceItem menuAlert = new DeviceItem(getString(R.string.MENU_ALERT),this);
            menuAlert.count.set(R.drawable.ic_alarm_close);
            functionMenu.addSubItem(menuAlert);
        }
        //PTZ
        boolean showMenuPTZ = false;
        // PTZ needs an online channel whose device is not relay-only and has loginInfo. An IPC
        // additionally needs PtzHiddenFlag to be 0; optInt yields 0 when the key is missing, so a
        // missing flag still shows PTZ. Any other device type shows it.
        if (channel != null && channel.online.get() && !channel.device.isRelayOnly()) {
            RSDefine.RSDeviceType deviceType = channel.device.deviceType;
            JSONObject jsonObject = channel.device.loginInfo;
            if (jsonObject != null) {
                int ptzHiddenFlag = jsonObject.optInt("PtzHiddenFlag");
                if (deviceType == RSDefine.RSDeviceType.IPC) {
                    showMenuPTZ = ptzHiddenFlag == 0;

                }else {
                    showMenuPTZ =  true;
                }
            }
        }

        //PTZ
        if (showMenuPTZ) {
            DeviceItem menuPTZ = new DeviceItem(getString(R.string.MENU_PTZ),this);
            menuPTZ.count.set(R.drawable.ic_ptz);
            functionMenu.addSubItem(menuPTZ);
        }

        // The stream entry is always added, but it has no children when channel is null.
        DeviceItem menuStreamSwitch = new DeviceItem(getString(R.string.MENU_STREAM),this);
        menuStreamSwitch.count.set(R.drawable.ic_streamcontrol);
        //码流切换
        if (channel != null) {
            List<RSDefine.StreamType> supportedStreams = channel.getSupportedStreams();
            RSDefine.StreamType streamType = channel.streamType.get();
            // Main stream is offered only in single-window mode. For example, a 4-window layout
            // lists only the sub and mobile streams the channel supports.
            if (singleWindow && supportedStreams.contains(RSDefine.StreamType.MainStream)) {
                DeviceItem menuMainStream = new DeviceItem(getString(R.string.MENU_MAIN_STREAM),this);
                menuMainStream.count.set(R.drawable.ic_main_stream);
                // Marks the entry matching the channel's current stream type as selected.
                menuMainStream.selected.set(streamType.equals(RSDefine.StreamType.MainStream));
                menuStreamSwitch.addSubItem(menuMainStream);
            }
            if (supportedStreams.contains(RSDefine.StreamType.SubStream)) {
                DeviceItem menuSubStream = new DeviceItem(getString(R.string.MENU_SUB_STREAM),this);
                menuSubStream.count.set(R.drawable.ic_sub_stream);
                menuSubStream.selected.set(streamType.equals(RSDefine.StreamType.SubStream));
                menuStreamSwitch.addSubItem(menuSubStream);
            }
            if (supportedStreams.contains(RSDefine.StreamType.MobileStream)) {
                DeviceItem menuMobileStream = new DeviceItem(getString(R.string.MENU_MOBILE_STREAM),this);
                menuMobileStream.count.set(R.drawable.ic_mobile_stream);
                menuMobileStream.selected.set(streamType.equals(RSDefine.StreamType.MobileStream));
                menuStreamSwitch.addSubItem(menuMobileStream);
            }
        }
        functionMenu.addSubItem(menuStreamSwitch);

        //全屏
        DeviceItem menuFullScreen = new DeviceItem(getString(R.string.MENU_FULL_SCREEN),this);
        // fullScreen true shows the exit icon, and false shows the enter icon.
        menuFullScreen.count.set(fullScreen ? R.drawable.ic_exitfullscreen : R.drawable.ic_fullscreen);
        functionMenu.addSubItem(menuFullScreen);

        //关闭
        DeviceItem menuCloseCurrent = new DeviceItem(getString(R.string.MENU_CLOSE_PREVIEW),this);
        menuCloseCurrent.count.set(R.drawable.ic_close);
        functionMenu.addSubItem(menuCloseCurrent);
        DeviceItem menuCloseAll = new DeviceItem(getString(R.string.MENU_CLOSE_ALL_PREVIEW),this);
        menuCloseAll.count.set(R.drawable.ic_close_all);
        functionMenu.addSubItem(menuCloseAll);

        menuItems.add(functionMenu);


        // The split choices 1, 4, 6, 8, 9 and 16 match the counts that onChannelClick posts for
        // each label.
        DeviceItem menuSplitScreen = new DeviceItem(getString(R.string.MENU_SPLIT_SCREEN),this);
        menuSplitScreen.count.set(R.drawable.ic_splitscreen);

        // 1窗口

        DeviceItem menuSplitOne = new DeviceItem(getString(R.string.MENU_SPLIT_ONE),this);
        menuSplitOne.count.set(R.drawable.ic_split1);
        menuSplitScreen.addSubItem(menuSplitOne);

        //4窗口
        DeviceItem menuSplitFour = new DeviceItem(getString(R.string.MENU_SPLIT_FOUR),this);
        menuSplitFour.count.set(R.drawable.ic_splitscreen);
        menuSplitScreen.addSubItem(menuSplitFour);

        //6窗口
        DeviceItem menuSplitSix = new DeviceItem(getString(R.string.MENU_SPLIT_SIX),this);
        menuSplitSix.count.set(R.drawable.ic_split6);
        menuSplitScreen.addSubItem(menuSplitSix);

        //8窗口
        DeviceItem menuSplitEight = new DeviceItem(getString(R.string.MENU_SPLIT_EIGHT),this);
        menuSplitEight.count.set(R.drawable.ic_split8);
        menuSplitScreen.addSubItem(menuSplitEight);

        DeviceItem menuSplitNine = new DeviceItem(getString(R.string.MENU_SPLIT_NINE),this);
        menuSplitNine.count.set(R.drawable.ic_split9);
        menuSplitScreen.addSubItem(menuSplitNine);

        //16窗口
        DeviceItem menuSplitSixteen = new DeviceItem(getString(R.string.MENU_SPLIT_SIXTEEN),this);
        menuSplitSixteen.count.set(R.drawable.ic_split16);
        menuSplitScreen.addSubItem(menuSplitSixteen);

        menuItems.add(menuSplitScreen);



        // 音量控制按钮
        DeviceItem menuSoundControl;
        // Both branches use the same label and differ only in icon. On means the open icon, off
        // means the closed icon.
        if (soundOn) {
            menuSoundControl = new DeviceItem(getString(R.string.MENU_SOUND_CONTROL),this);
            menuSoundControl.count.set(R.drawable.ic_audio_open);
        } else {
            menuSoundControl = new DeviceItem(getString(R.string.MENU_SOUND_CONTROL),this);
            menuSoundControl.count.set(R.drawable.ic_audio_close);
        }

        menuItems.add(menuSoundControl);

        // Returns the shared field itself, not a copy.
        return menuItems;
    }

    /**
     * Attached to the current channel's motionEnabled and audioEnabled. A change to either flag
     * triggers the same in-place refresh.
     */
    private Observable.OnPropertyChangedCallback channelListener = new Observable.OnPropertyChangedCallback() {
        @Override
        public final void onPropertyChanged(Observable observable, int i) {
            // Compares against the flags of whatever channel the field holds now, which Event
            // swaps together with the callbacks.
            if (observable.equals(channel.audioEnabled)) {
                refreshMenuState();
            }
            if (observable.equals(channel.motionEnabled)) {
                refreshMenuState();
            }

        }
    };

    /**
     * Updates icons, soundOn and the stream selection on the existing items in place instead of
     * rebuilding the menu, then hands the items to the shown list.
     */
    private void refreshMenuState() {
        if (menuItems == null) {
            return;
        }

        for (MenuItem menuItem : menuItems) {
            if (menuItem == null) {
                continue;
            }

            // Matches items by localized label, the same way onChannelClick does.
            if (getString(R.string.MENU_SOUND_CONTROL).equals(menuItem.name)) {
                // soundOn is reset here from soundState.muted. true gives the closed icon
                // and soundOn false; false gives the open icon and soundOn true.
                if (soundState.muted) {
                    menuItem.count.set(R.drawable.ic_audio_close);
                    soundOn = false;
                }else {
                    menuItem.count.set(R.drawable.ic_audio_open);
                    soundOn = true;
                }
            }

            // Scans only the direct children of the basic-function item. The stream choices sit
            // one level deeper and are handled below.
            if (getString(R.string.MENU_BASIC_FUNCTION).equals(menuItem.name) && menuItem.subItems != null) {
                for (MenuItem childItem : menuItem.subItems) {
                    if (getString(R.string.MENU_WHITE_LIGHT).equals(childItem.name)) {
                        // Skips only the rest of this child's handling and moves on to the next
                        // child.
                        if (channel == null) {
                            continue;
                        }

                        // The white-light icon follows channel.motionEnabled: true shows the
                        // light-on icon, false the closed one.
                        if (channel.motionEnabled.get()) {
                            childItem.count.set(R.drawable.ic_light_on);
                        }else {
                            childItem.count.set(R.drawable.ic_light_close);
                        }
                    }

                    if (getString(R.string.MENU_ALERT).equals(childItem.name)) {
                        if (channel == null) {
                            continue;
                        }

                        // The alert icon follows channel.audioEnabled: true shows the alarm-on
                        // icon, false the closed one.
                        if (channel.audioEnabled.get()) {
                            childItem.count.set(R.drawable.ic_alarm_on);
                        }else {
                            childItem.count.set(R.drawable.ic_alarm_close);
                        }
                    }

                    if (getString(R.string.MENU_STREAM).equals(childItem.name)) {
                        //码流切换
                        if (channel != null) {
                            // Each stream entry is selected exactly when it matches this value.
                            // For example, a current SubStream sets sub to true and main and
                            // mobile to false.
                            RSDefine.StreamType streamType = channel.streamType.get();
                            if (childItem.subItems != null) {
                                for (MenuItem streamTypeItem : childItem.subItems) {
                                    if (getString(R.string.MENU_MAIN_STREAM).equals(streamTypeItem.name)) {
                                        if (streamType.equals(RSDefine.StreamType.MainStream)) {
                                            streamTypeItem.selected.set(true);
                                        }else {
                                            streamTypeItem.selected.set(false);
                                        }
                                    }else if (getString(R.string.MENU_SUB_STREAM).equals(streamTypeItem.name)) {
                                        if (streamType.equals(RSDefine.StreamType.SubStream)) {
                                            streamTypeItem.selected.set(true);
                                        }else {
                                            streamTypeItem.selected.set(false);
                                        }
                                    }else if (getString(R.string.MENU_MOBILE_STREAM).equals(streamTypeItem.name)) {
                                        if (streamType.equals(RSDefine.StreamType.MobileStream)) {
                                            streamTypeItem.selected.set(true);
                                        }else {
                                            streamTypeItem.selected.set(false);
                                        }
                                    }
                                }
                            }

                        }
                    }



                }

            }
        }

        // Passes the same item objects back so the shown list reflects the in-place changes.
        setMenuItems(menuItems);
    }
}
