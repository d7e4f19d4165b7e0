/*
 * Keeps one device's connection state, login details and channel list in observable fields for the
 * UI to bind to. Callbacks from the SDK arrive through onStatus and onMessage, which post them to
 * a Handler. The Handler then runs applyStatus or applyReport on its own looper thread. Both of
 * those do nothing unless login() has opened a session, and logout() clears it. A "success" status
 * reads the login response, updates and saves the model, resizes the channel list and re-registers
 * push. It then brings DVR channels online, while NVR and MDVR channels wait for a channel status
 * report. The flag getters at the end read bits out of the stored login response.
 */
package com.dallatia.camviewplus.tv.model.data;

import android.databinding.BaseObservable;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.dallatia.camviewplus.common.log.AppLogger;
import com.dallatia.camviewplus.common.util.RxUtils;
import com.dallatia.camviewplus.common.util.StringLookup;
import com.dallatia.camviewplus.db.DaoHolder;
import com.dallatia.camviewplus.functions.DeviceConnection;
import com.dallatia.camviewplus.tv.R;
import com.dallatia.camviewplus.tv.eventbus.EventPublisher;
import com.dallatia.camviewplus.tv.model.ChannelModel;
import com.dallatia.camviewplus.tv.model.DeviceModel;
import com.dallatia.camviewplus.tv.model.event.ActionEvent;
import com.dallatia.camviewplus.tv.model.event.RSDeviceEvent;
import com.dallatia.camviewplus.tv.policy.PrivacyPolicyHolder;
import com.dallatia.sdkwrapper.callback.MessageListener;
import com.dallatia.sdkwrapper.functions.JniHandler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Observable model of one device, its login state and its channels.
 */
public class RSDevice extends BaseObservable implements MessageListener {

    /**
     * Only updateChannelsEnabled changes this. isControlBit2Set and hasUserRight return false
     * while it is false.
     */
    public final ObservableBoolean connected = new ObservableBoolean(false);
    public DeviceModel model;
    /**
     * Parsed login response, set when the status is "success". It stays null if the handle is not
     * positive or the SDK returns no response, and logout leaves it as it is.
     */
    public JSONObject loginInfo = null;
    /**
     * Reports look channels up by number as a list index, so position i must hold channelNO i.
     * updateChannelCount keeps that true by appending channels in channelNO order.
     */
    public List<RSChannel> channels = new ArrayList<>();
    /**
     * Stays DVR until a successful login decodes HighType. It decides whether channels go online
     * at login or wait for a channel status report.
     */
    public RSDefine.RSDeviceType deviceType = RSDefine.RSDeviceType.DVR;
    public Boolean pageControl = true;
    public final ObservableField<RSDefine.ConnectionType> connectionType = new ObservableField<>(RSDefine.ConnectionType.CONNECTION_NORMAL);
    public final ObservableField<String> statusMessage = new ObservableField<>("");
    public final ObservableField<String> deviceName = new ObservableField<>("");
    public final ObservableField<String> devicePort = new ObservableField<>("");
    public final ObservableField<Boolean> active = new ObservableField<>(false);
    /**
     * On MDVR, channels numbered below this take their online state from VLossState and are named
     * "ChannelNN". The rest get "IP ChannelNN" names.
     */
    public int analogChannelNum;

    private boolean pending = false;
    /**
     * These three fields hold the raw JSON of the latest report of their kind, stored unparsed for
     * observers.
     */
    public ObservableField<String> allStatusData = new ObservableField<>("");
    public ObservableField<String> paramChangeData = new ObservableField<>("");
    public ObservableField<String> ftpUpgradeData = new ObservableField<>("");
    public ObservableBoolean loading = new ObservableBoolean(false);

    /**
     * Non-null only after a successful login() and until logout(). Both message appliers return
     * early while it is null.
     */
    public DeviceConnection loginSession;

    public RSDevice() {
        super();
    }

    /**
     * The model must not be null. Name, port and the push flag are copied into the bound fields
     * here.
     */
    public RSDevice(DeviceModel model) {
        super();
        this.model = model;
        this.deviceName.set(model.devName);
        this.devicePort.set(String.valueOf(model.port));
        this.active.set(model.pushOn == 1);
    }

    @Override
    public final void onStatus(String event) {
        // Status callbacks become messages of kind 0 so that applyStatus runs on the handler's
        // thread rather than on the caller's.
        Message msg = new Message();
        msg.what = 0;
        msg.obj = event;
        messageHandler.sendMessage(msg);
    }

    @Override
    public final void onMessage(String event, String data) {
        // Reports become messages of kind 1, with the event name and payload carried in a Bundle.
        Message msg = new Message();
        msg.what = 1;
        Bundle bundle = new Bundle();
        bundle.putString("type", event);
        bundle.putString("param", data);
        msg.obj = bundle;
        messageHandler.sendMessage(msg);
    }

    /**
     * A Handler built without a Looper binds to the looper of the thread that constructs this
     * object. That thread must therefore have a looper, and all updates run on it.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    String event = (String) msg.obj;
                    // A JSON error is printed and the rest of that update is skipped. Changes made
                    // before the failing line stay in place.
                    try {
                        RSDevice.this.applyStatus(event);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
                case 1:
                    Bundle bundle = (Bundle) msg.obj;

                    String type = bundle.getString("type");
                    String param = bundle.getString("param");

                    try {
                        RSDevice.this.applyReport(type, param);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
            }
        }
    };

    /**
     * Opens a login session unless one is already open.
     */
    public final RSDefine.RSErrorCode login() {
        // Calling this again while a session is open reports success without reconnecting.
        if (loginSession != null) {
            return RSDefine.RSErrorCode.rs_success;
        }

        RSDefine.RSErrorCode err;
        // Resets any P2P or relay type left over from an earlier session before the new attempt.
        setConnectionType(RSDefine.ConnectionType.CONNECTION_NORMAL);
        // The field is set before the call, so messages queued during the attempt pass the null
        // check later if the login succeeds.
        loginSession = new DeviceConnection();

        try {
            err = loginSession.login(this);
        } catch (JSONException e) {
            err = RSDefine.RSErrorCode.rs_parse_json_error;
            e.printStackTrace();
        }
        // A refused login opens no session, so the next call tries again.
        if (err != RSDefine.RSErrorCode.rs_success) {
            // A failed login leaves the field null, so messages queued during the attempt are
            // dropped when they are handled.
            loginSession = null;
        }

        return err;
    }

    public final RSDefine.RSErrorCode logout() {
        // Only an open session is closed. Channels go offline and event 0 is posted. Clearing the
        // field first makes messages still queued be ignored.
        if (loginSession != null) {
            AppLogger.info("RSDevice", "===>>  logout dev: " + this.deviceName.get());
            loginSession.logout();
            loginSession = null;
            updateChannelsEnabled(false);
            postEvent(0, null);
        }

        // This runs even when no session was open, and the call always returns success.
        setConnectionType(RSDefine.ConnectionType.CONNECTION_NORMAL);
        return RSDefine.RSErrorCode.rs_success;
    }

    private void setConnectionType(RSDefine.ConnectionType type) {
        // Skips the set when the type is unchanged.
        if (connectionType.get() == type) {
            return;
        }

        connectionType.set(type);
    }

    private void updateChannelsEnabled(boolean online) {
        // Does nothing when the state already matches. A repeated "online" call therefore leaves
        // channels untouched, even ones added since the last call.
        if (this.connected.get() == online) {
            return;
        }
        this.connected.set(online);
        for (RSChannel channel : channels) {
            if (!online) {
                channel.online.set(false);
            } else {
                // nvr,mdvr channels are enabled by the channel status reports
                if (this.deviceType == RSDefine.RSDeviceType.MDVR || this.deviceType == RSDefine.RSDeviceType.NVR) {

                } else {
                    // enable dvr channel
                    channel.online.set(true);
                }
            }
        }
    }

    private void applyStatus(String result) throws JSONException {
        // Statuses that arrive with no open session are dropped. A status not listed in the switch
        // changes nothing.
        if (loginSession == null) {
            return;
        }

        JSONObject jsonObject = new JSONObject(result);
        String status = jsonObject.getString("status");
        switch (status) {
            case "unknown error": {
                this.statusMessage.set(StringLookup.getString(R.string.SERVERLIST_CONNECT_ERROR));
            }
            break;
            case "user logined": {
                this.statusMessage.set(StringLookup.getString(R.string.SERVERLIST_CONNECT_LOGINED));
            }
            break;
            case "user or password error": {
                this.statusMessage.set(StringLookup.getString(R.string.SERVERLIST_CONNECT_USER_ERROR));
            }
            break;
            case "user no right": {
                this.statusMessage.set(StringLookup.getString(R.string.SERVERLIST_CONNECT_NO_PERMISSION));
            }
            break;
            case "max user": {
                this.statusMessage.set(StringLookup.getString(R.string.SERVERLIST_CONNECT_USER_MAX));
            }
            break;
            case "forbidden ip": {
                this.statusMessage.set(StringLookup.getString(R.string.SERVERLIST_CONNECT_IP_ILLEGAL));
            }
            break;
            // These five statuses all show the same "connecting" text.
            case "connecting":
            case "ip filter":
            case "user disabled":
            case "force change password":
            case "force close brower": {
                this.statusMessage.set(StringLookup.getString(R.string.SERVERLIST_CONNECTING));
            }
            break;
            // P2P and relay statuses change only the connection type, which isRelayOnly reads.
            case "p2p mode": {
                setConnectionType(RSDefine.ConnectionType.CONNECTION_P2P);
            }
            break;
            case "relay mode": {
                setConnectionType(RSDefine.ConnectionType.CONNECTION_RELAY);
            }
            break;
            case "close": {
                // The session stays open after "close", so later reports are still applied.
                updateChannelsEnabled(false);
                this.statusMessage.set(StringLookup.getString(R.string.SERVERLIST_CONNECT_CLOSE));
            }
            break;
            case "success": {
                DeviceConnection dc = this.loginSession;

                // With no positive handle, loginInfo is cleared and the name, type, channel and
                // push steps are skipped. A device of a type other than NVR or MDVR still goes
                // online, keeping its earlier deviceType.
                String ls = dc.deviceHandle > 0 ? JniHandler.rs_get_login_rsp(dc.deviceHandle) : null;
                loginInfo = ls != null ? new JSONObject(ls) : null;
                if (loginInfo != null) {
                    // Takes bits 40 to 43 of HighType. For example, 0x30000000000 shifted right by
                    // 40 is 3, and 3 & 0xf is 3, which is passed to fromCode.
                    deviceType = RSDefine.RSDeviceType.fromCode((int) ((loginInfo.getLong("HighType") >> IQF) & IQF_MASK));

                    this.model.deviceType = loginInfo.getInt("PushType");
                    this.model.devName = loginInfo.getString("DeviceName");
                    this.deviceName.set(this.model.devName);
                    this.analogChannelNum = loginInfo.getInt("AnalogChNum");

                    // Reads bit 11 of PageControl. For example, 0x800 gives true and 0x400 gives
                    // false.
                    this.pageControl = (((loginInfo.getInt("PageControl") >> XTHD_PloyStrategy) & XTHD_PloyStrategy_MASK) == 1);

                    // persist the updated device info
                    DaoHolder.daoSession.deviceModelDao.update(this.model);

                    // This runs after deviceType and analogChannelNum are set, because new MDVR
                    // channels are named from them. It may insert or delete channel rows and post
                    // events 1 and 2.
                    updateChannelCount(loginInfo.getInt("ChannelNum"));

                    // Baidu and DallaTia push use the MAC address as push id, and GCM and Tutk use
                    // the p2p id. For any other push type the stored id is kept.
                    boolean needUpdate = false;
                    // The old id is kept so a change caused by the lookup below can be detected.
                    // Push types not listed keep the stored id.
                    String old_pushID = this.model.pushID;
                    if (this.model.deviceType == RSDefine.RSPushType.BaiDuPush.pushCode) {
                        this.model.pushID = loginInfo.getString("MacAddr");
                    } else if (this.model.deviceType == RSDefine.RSPushType.GCMPush.pushCode){
                        this.model.pushID = loginInfo.getString("p2pId");
                    } else if (this.model.deviceType == RSDefine.RSPushType.DallaTiaPush.pushCode){
                        this.model.pushID = loginInfo.getString("MacAddr");
                    } else if (this.model.deviceType == RSDefine.RSPushType.TutkPush.pushCode){
                        this.model.pushID = loginInfo.getString("p2pId");
                    }
                    // An empty old id counts as a first registration, so nothing is closed. When a
                    // non-empty old id differs, the old id is posted with open 0.
                    if (!TextUtils.isEmpty(old_pushID) && !old_pushID.equals(this.model.pushID)) {
                        needUpdate = true;

                        Bundle bundle = new Bundle();
                        bundle.putInt("PushType",this.model.deviceType);
                        bundle.putString("pushID",old_pushID);
                        bundle.putLong("PrimaryKey",this.model.primaryKey);
                        bundle.putInt("open",0);
                        EventPublisher.InstanceHolder.getInstance().post(new ActionEvent(RSDefine.ActionEventType.ProcessDevicePush,bundle));
                    }
                    // Re-registers when push is on or the id changed. Because of the 5 second
                    // delay, the open event is posted after the close above, and it reads the
                    // model fields as they are when it fires.
                    if (this.model.pushOn == 1 || needUpdate) {
                        // re-register push for the current id after a 5 second delay
                        RxUtils.delay(5000L, new RxUtils.Callback() {
                            @Override
                            public final void onDone() {
                                Bundle bundle = new Bundle();
                                bundle.putInt("PushType",RSDevice.this.model.deviceType);
                                bundle.putString("pushID",RSDevice.this.model.pushID);
                                bundle.putLong("PrimaryKey",RSDevice.this.model.primaryKey);
                                bundle.putInt("open",1);
                                EventPublisher.InstanceHolder.getInstance().post(new ActionEvent(RSDefine.ActionEventType.ProcessDevicePush,bundle));
                            }
                        });
                    }
                }
                // nvr,mdvr wait for the channel status report
                if ((deviceType == RSDefine.RSDeviceType.NVR) || (deviceType == RSDefine.RSDeviceType.MDVR)) {
                    // Returns without marking anything connected. The status text stays as it was
                    // until the channel status report arrives.
                    return;
                }

                // enable the channels of other device types once connected
                updateChannelsEnabled(true);
                this.statusMessage.set(StringLookup.getString(R.string.SERVERLIST_CONNECTED));
            }
            break;
        }
    }

    /**
     * Event codes posted in this class are 0 for logout, 1 for a resized channel list, and 2 for a
     * removed channel, which is passed as data.
     */
    private void postEvent(int state, Object data) {
        RSDeviceEvent event;
        if (data != null) {
            event = new RSDeviceEvent(state, this, data);
        } else {
            event = new RSDeviceEvent(state, this);
        }

        EventBus.getDefault().post(event);
    }

    private void applyReport(String event, String result) throws JSONException {
        // Like applyStatus, reports that arrive with no open session are ignored.
        if (loginSession == null) {
            return;
        }
        if (event.equals("MsgRemoteCHStatusReq")) {
            // Array entry n describes channel number n. Devices other than NVR or MDVR parse the
            // array and then return unchanged.
            JSONArray array = new JSONArray(result);
            int num = array.length();

            if ((deviceType != RSDefine.RSDeviceType.MDVR) && (deviceType != RSDefine.RSDeviceType.NVR)) {
                return;
            }

            // For NVR and MDVR, this report is what marks the device connected.
            updateChannelsEnabled(true);
            this.statusMessage.set(StringLookup.getString(R.string.SERVERLIST_CONNECTED));

            for (RSChannel channel : channels) {
                // Channels beyond the reported array are left as they were.
                if (channel.model.channelNO >= num) {
                    continue;
                }
                JSONObject object = (JSONObject) array.get(channel.model.channelNO);
                // Each channel's abilities are replaced by its entry from this report.
                channel.abilities = object;
                if (object == null) {
                    continue;
                }

                // An analog MDVR channel is online when VLossState is 0, and a missing key also
                // counts as 0. Other channels are online for CurChnState 2 or 6, with PTZ enabled
                // only for 6. A missing CurChnState throws and stops the loop for the channels
                // after it.
                if (channel.device.deviceType == RSDefine.RSDeviceType.MDVR && channel.model.channelNO < channel.device.analogChannelNum) {
                    channel.online.set(object.optInt("VLossState") == 0);
                } else {
                    if (channel.abilities.getInt("CurChnState") == 2 ||
                            channel.abilities.getInt("CurChnState") == 6) {
                        channel.online.set(true);
                        if (channel.abilities.getInt("CurChnState") == 6) {
                            channel.ptzEnabled.set(true);
                        } else {
                            channel.ptzEnabled.set(false);
                        }
                    } else {
                        channel.online.set(false);
                        channel.ptzEnabled.set(false);
                    }
                }

                // take over the channel name reported by the device
                String name = channel.abilities.optString("chnName_EX");
                if (name != null && !name.isEmpty()) {
                    channel.setName(name);
                }
            }
        } else if (event.equals("MsgDevStatReport")) {
            JSONObject object = new JSONObject(result);
            // A channel number outside the list drops the report.
            int chn = object.getInt("Channel");
            if (chn < 0 || chn >= channels.size()) {
                return;
            }

            RSChannel channel = channels.get(chn);
            // In this class, abilities are only set by MsgRemoteCHStatusReq, so earlier reports
            // and reports for DVR channels are ignored.
            if (channel.abilities == null) {
                return;
            }

            // update channel ability
            channel.abilities.put("CurChnState", object.getInt("Status"));
            channel.abilities.put("ProtocolType", object.getInt("ProtocolType"));
            channel.abilities.put("Abilities", object.optLong("Abilities"));
            channel.abilities.put("AbilitiesEx", object.optInt("AbilitiesEx"));

            // The same online and PTZ rule as the status report: 2 or 6 means online, and 6 also
            // means PTZ.
            if (channel.abilities.getInt("CurChnState") == 2 || channel.abilities.getInt("CurChnState") == 6) {
                channel.online.set(true);
                if (channel.abilities.getInt("CurChnState") == 6) {
                    channel.ptzEnabled.set(true);
                } else {
                    channel.ptzEnabled.set(false);
                }
            } else {
                channel.online.set(false);
                channel.ptzEnabled.set(false);
            }
        } else if (event.equals("MsgDevAllStatusReq")) {
            allStatusData.set(result);
        } else if (event.equals("FtpUpgradeTest")) {
            // ignored
        } else if (event.equals("MsgFtpUpgradeAlarm")) {
            ftpUpgradeData.set(result);
        } else if (event.equals("MsgDevParamChangeReport")) {
            paramChangeData.set(result);
        } else if (!event.equals(" RSSDKChannelStatus") && !event.equals("RSSDKAlarmStatus")) {
            if (event.equals("MsgDevPreviewChangeReport")) {
                // All three keys are required and are read before the channel is checked against
                // the list.
                JSONObject object = new JSONObject(result);
                int chn = object.getInt("chn");
                int audioSwitch = object.getInt("AudioAlarmSwitch");
                int floodLightMode = object.getInt("FloodLightMode");

                if (chn < 0 || chn >= channels.size()) {
                    return;
                }

                RSChannel channel = this.channels.get(chn);
                // update channel ability
                if (floodLightMode == 1) {
                    channel.motionEnabled.set(true);
                } else {
                    channel.motionEnabled.set(false);
                }
                if (audioSwitch == 1) {
                    channel.audioEnabled.set(true);
                } else {
                    channel.audioEnabled.set(false);
                }
            } else if (event.equals("MsgChNameChange")) {
                JSONObject object = new JSONObject(result);
                // A missing chn becomes 0 and so targets the first channel.
                int chn = object.optInt("chn");
                String channelName = object.optString("Name");

                if (channelName == null || channelName.isEmpty()) {
                    return;
                }

                if (chn < 0 || chn >= channels.size()) {
                    return;
                }

                channels.get(chn).setName(channelName);
            } else if (event.equals("MsgDevNameChange")) {
                JSONObject object = new JSONObject(result);
                String deviceName = object.optString("Name");
                // An empty or missing name is ignored. Otherwise it is saved in the same way as
                // after a successful login.
                if (deviceName == null || deviceName.isEmpty()) {
                    return;
                }
                this.model.devName = deviceName;
                this.deviceName.set(deviceName);
                DaoHolder.daoSession.deviceModelDao.update(this.model);
            } else if (event.equals("MsgVLossAlarm")) {

                // Entries with an out-of-range ch are skipped. The state is stored only on
                // channels that already have abilities, and online changes only for analog MDVR
                // channels.
                if (result != null) {
                    JSONArray vlossAlarm = new JSONArray(result);

                    for (int i = 0; i < vlossAlarm.length(); i++) {
                        JSONObject object = (JSONObject) vlossAlarm.get(i);

                        int ch = object.optInt("ch");
                        int state = object.optInt("state");
                        if(ch < 0|| ch >= channels.size()) continue;
                        RSChannel channel = channels.get(ch);
                        if (channel.abilities != null) {
                            channel.abilities.put("VLossState", state);
                            AppLogger.debug("RSChannel","video loss status: " + state+" ===channelNo: "+channel.model.channelNO);
                            if (channel.device.deviceType == RSDefine.RSDeviceType.MDVR && channel.model.channelNO < channel.device.analogChannelNum) {
                                channel.online.set(channel.abilities.optInt("VLossState") == 0);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Grows or shrinks the channel list to the given count.
     */
    private void updateChannelCount(int newCount) {
        // Channels are removed by channelNO rather than by position, and added numbered from the
        // current size. Event 1 is posted after either change.
        if (channels.size() == newCount) {
            return;
        }

        if (channels.size() > newCount) {
            // remove extra channels
            Iterator<RSChannel> iterator = channels.iterator();
            while (iterator.hasNext()) {
                RSChannel channel = iterator.next();
                if (channel.model.channelNO >= newCount) {
                    // extra channel need to remove
                    this.postEvent(2, channel);
                    // Remove from db
                    DaoHolder.daoSession.channelModelDao.delete(channel.model);
                    // remove from collection
                    iterator.remove();
                }
            }
        } else if (channels.size() < newCount) {
            // supply channels
            for (int i=channels.size(); i<newCount; i++) {
                // Example: an MDVR with 2 channels, a new count of 6 and analogChannelNum 4 adds
                // Channel03 and Channel04, then IP Channel01 and IP Channel02.
                String name = String.format("Channel%02d", i+1);
                if (this.deviceType == RSDefine.RSDeviceType.MDVR) {
                    if (i < this.analogChannelNum) {
                        name = String.format("Channel%02d", i+1);
                    } else {
                        name = String.format("IP Channel%02d", (i+1) - this.analogChannelNum);
                    }
                }
                ChannelModel channelModel = new ChannelModel();
                // Numbering from the list size assumes the existing channels are numbered 0 to
                // size-1.
                channelModel.channelNO = i;
                channelModel.channelName = name;
                channelModel.deviceKey = this.model.primaryKey;

                RSChannel channel = new RSChannel(channelModel);
                channel.setDevice(this);
                // Insert into db
                DaoHolder.daoSession.insert(channelModel);
                channels.add(channel);
            }
        }

        postEvent(1, null);
    }

    /**
     * Linear search by database key, returning null when no channel matches.
     */
    public final RSChannel findChannel(long primaryKey) {
        for (RSChannel channel : this.channels) {
            if (channel.model.primaryKey == primaryKey) {
                return channel;
            }
        }

        return null;
    }

    public final String getAllStatusData(){return allStatusData.get();}

    private static final int IQF = 40;
    private static final int IQF_MASK = 0xf;
    private static final int XTHD_PloyStrategy = 11;
    private static final int XTHD_PloyStrategy_MASK = 0x1;

    public final boolean isControlBit2Set() {
        // False while offline or before a login response. Otherwise it tests bit 3 of ControlBit2,
        // so 0x8 gives true, 0x7 gives false, and a missing key gives false.
        if (!this.connected.get()) {
            return false;
        }

        if (this.loginInfo == null) {
            return false;
        }

        // ControlBit2 [3]
        return ((this.loginInfo.optLong("ControlBit2") >> ControlBit2) & ControlBit2_MASK) != 0;
    }

    private static final int ControlBit2 = 3;
    private static final int ControlBit2_MASK = 0x1;

    /**
     * Bit 7 of ControlBitArray element 0, e.g. 0x80 gives true. It is always false while the
     * privacy policy is disabled.
     */
    public final boolean hasControlBitArray0Flag() {
        if (!PrivacyPolicyHolder.current.isEnabled()) {
            return false;
        }
        // A missing array gives false. A missing element 0 reads as 0 and also gives false.
        if (this.loginInfo != null && this.loginInfo.optJSONArray("ControlBitArray") != null) {
            return ((this.loginInfo.optJSONArray("ControlBitArray").optInt(0) >> LinkagePTZForFocusLength) & LinkagePTZForFocusLength_MASK) != 0;
        }
        return false;
    }
    private static final int LinkagePTZForFocusLength = 7;
    private static final int LinkagePTZForFocusLength_MASK = 0x1;

    /**
     * Bit 0 of ControlBitArray element 1, gated by the privacy policy like the flag above.
     */
    public final boolean hasControlBitArray1Flag() {
        if (!PrivacyPolicyHolder.current.isEnabled()) {
            return false;
        }
        // Example: ControlBitArray [0, 1] gives true, and [0, 2] gives false.
        if (this.loginInfo != null && this.loginInfo.optJSONArray("ControlBitArray") != null) {
            return ((this.loginInfo.optJSONArray("ControlBitArray").optInt(1) >> ZoomLensAfterLogin) & ZoomLensAfterLogin_MASK) != 0;
        }
        return false;
    }
    private static final int ZoomLensAfterLogin = 0;
    private static final int ZoomLensAfterLogin_MASK = 0x1;

    /**
     * Tests bit offset of UserSetRight. For example, 0b100 with offset 2 gives true. Java masks a
     * long shift count to 0 to 63, so an offset of 64 acts as 0.
     */
    public final boolean hasUserRight(int offset) {
        if (!this.connected.get()) return false;
        if (this.loginInfo == null) return false;

        return ((this.loginInfo.optLong("UserSetRight") >> offset) & 0x01) == 1;
    }

    public final boolean isRelayOnly() {
        // Example: "RSV12345" reached over relay gives true. A dotted address, one shorter than 3
        // characters, one exactly 20 long, or a non-relay connection gives false.
        String addr = this.model.address;

        if (addr.length() < 3) return false;
        if (addr.contains(".")) return false;

        if (addr.substring(0, 3).equals("RSV") && addr.length() != 20 && this.connectionType.get() == RSDefine.ConnectionType.CONNECTION_RELAY) {
            return true;
        }

        return false;
    }
}
