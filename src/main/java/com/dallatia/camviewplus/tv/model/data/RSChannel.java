/*
 * Observable wrapper around one stored channel of a camera device, exposing its name, status line
 * and runtime flags for data binding. setDevice links the channel to its RSDevice and listens to
 * the device's name and connection type, so the status text is rebuilt when either changes. The
 * capability methods combine device type, the device's login JSON and this channel's abilities
 * JSON, testing single bits to decide streams, light, speaker, preview, playback and intelligence
 * support. setName is the only method that writes back to the channel table.
 */
package com.dallatia.camviewplus.tv.model.data;

import android.databinding.BaseObservable;
import android.databinding.Observable;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;

import com.dallatia.camviewplus.db.DaoHolder;
import com.dallatia.camviewplus.tv.model.ChannelModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RSChannel extends BaseObservable {
    public ChannelModel model;

    public final ObservableBoolean online = new ObservableBoolean(false);
    public final ObservableBoolean previewing = new ObservableBoolean(false);
    public final ObservableBoolean playing = new ObservableBoolean(false);
    public final ObservableBoolean recording = new ObservableBoolean(false);
    public final ObservableField<String> name = new ObservableField<>("");
    public final ObservableField<String> status = new ObservableField<>("");
    public final ObservableBoolean motionEnabled = new ObservableBoolean(false);
    public final ObservableBoolean audioEnabled = new ObservableBoolean(false);
    public final ObservableBoolean ptzEnabled = new ObservableBoolean(false);
    public final ObservableField<RSDefine.StreamType> streamType = new ObservableField<>(RSDefine.StreamType.MobileStream);
    public final ObservableBoolean alarmEnabled = new ObservableBoolean(false);

    /**
     * getSupportedStreams, canPreview and canPlayback read it without a null check, so a device
     * must be attached first.
     */
    public RSDevice device;
    public boolean enabled;

    public RSChannel(ChannelModel model) {
        this.model = model;
        this.name.set(model.channelName);
    }

    /**
     * Package-private per-channel abilities JSON. When it is null, the NVR and non-analog MDVR
     * stream lists come out empty, and the white light, loud speaker and intelligence checks
     * return false.
     */
    JSONObject abilities;

    /**
     * Reattaching the same device returns early, so listeners are not registered twice. Switching
     * devices unregisters from the old device before registering on the new one. A null device
     * fails in updateStatus.
     */
    public final void setDevice(RSDevice device) {
        if (this.device == device) {
            return;
        }
        if (this.device != null) {
            this.device.deviceName.removeOnPropertyChangedCallback(this.deviceListener);
            this.device.connectionType.removeOnPropertyChangedCallback(this.deviceListener);
        }

        this.device = device;
        // The status is rebuilt right away, so it reflects the new device before any change event
        // arrives.
        updateStatus();

        device.deviceName.addOnPropertyChangedCallback(this.deviceListener);
        device.connectionType.addOnPropertyChangedCallback(this.deviceListener);
    }

    /**
     * Builds text such as "Office - CH1[P2P]" from the device name, a dash, the channel name and a
     * tag for P2P or relay; other connection types add no tag.
     */
    private void updateStatus() {
        String connectionType = "";
        if (device.connectionType.get() == RSDefine.ConnectionType.CONNECTION_P2P) {
            connectionType = "[P2P]";
        } else if (device.connectionType.get() == RSDefine.ConnectionType.CONNECTION_RELAY) {
            connectionType = "[RLY]";
        }
        status.set(device.deviceName.get() + " - " + name.get() + connectionType);
    }

    /**
     * Kept as a field so the same instance can be removed later. It reacts only to the current
     * device's name and connection-type observables.
     */
    private Observable.OnPropertyChangedCallback deviceListener = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable observable, int i) {
            if (device == null) {
                return;
            } else if (observable == device.deviceName) {
                updateStatus();
            } else if (observable == device.connectionType) {
                updateStatus();
            }
        }
    };

    /**
     * Updates the bound name, the model, the status line and then the database row. update is used
     * rather than insert, so the row must already exist.
     */
    public final void setName(String name) {
        this.name.set(name);
        this.model.channelName = name;
        updateStatus();
        DaoHolder.daoSession.channelModelDao.update(this.model);
    }
    
    /**
     * The control-bit shortcut is checked before device type. For NVR and non-analog MDVR
     * channels, each StreamType whose ordinal bit is set in Abilities is offered; for example,
     * Abilities 5 (binary 101) selects the types with ordinals 0 and 2.
     */
    public final List<RSDefine.StreamType> getSupportedStreams() {
        List<RSDefine.StreamType> streams = new ArrayList<>();
        if (device.isControlBit2Set()) {
            streams.add(RSDefine.StreamType.MainStream);
            streams.add(RSDefine.StreamType.SubStream);
            return streams;
        }
        if (device.deviceType == RSDefine.RSDeviceType.NVR || device.deviceType == RSDefine.RSDeviceType.MDVR) {
            // MDVR channels numbered below analogChannelNum get fixed main and sub streams without
            // consulting abilities.
            if (device.deviceType == RSDefine.RSDeviceType.MDVR && model.channelNO < device.analogChannelNum) {
                streams.add(RSDefine.StreamType.MainStream);
                streams.add(RSDefine.StreamType.SubStream);
            } else {
                if (abilities != null) {
                    long ab = abilities.optLong("Abilities");
                    for (RSDefine.StreamType stream : RSDefine.StreamType.values()) {
                        long flag = 1 << (stream.ordinal());
                        if ((ab & flag) == flag) {
                            streams.add(stream);
                        }
                    }
                }
            }
        } else if (device.deviceType == RSDefine.RSDeviceType.IPC) {
            streams.add(RSDefine.StreamType.MainStream);
            streams.add(RSDefine.StreamType.SubStream);
            // MobileStream is added only when loginInfo exists and bit 6 of PageControl2 is clear.
            if (device.loginInfo != null
                    && (device.loginInfo.optLong("PageControl2") >> 6 & 1) == 0L) {
                streams.add(RSDefine.StreamType.MobileStream);
            }
        } else {
            streams.add(RSDefine.StreamType.MainStream);
            streams.add(RSDefine.StreamType.SubStream);
        }
        return streams;
    }

    /**
     * Needs the channel online and login info present. IPCs need bit 27 of PageControl2; NVR and
     * MDVR need that bit plus the channel's white-light ability bit. Every other device type gets
     * false.
     */
    public final boolean supportsWhiteLight() {
        if (!this.online.get()) return false;
        RSDefine.RSDeviceType type = device.deviceType;
        JSONObject loginInfo = device.loginInfo;
        if (loginInfo == null) return false;
        long ctrl2 = loginInfo.optLong("PageControl2");
        if (type == RSDefine.RSDeviceType.IPC) {
            return (ctrl2 >> 27 & 1L) == 1L;
        } else if (type == RSDefine.RSDeviceType.NVR || type == RSDefine.RSDeviceType.MDVR) {
            if (abilities == null) return false;
            boolean ctrl2Flag = (ctrl2 >> 27 & 1L) == 1L;
            boolean whiteLightAbility = (abilities.optLong("Abilities") >> RSDefine.ChannelAbility.ABILITY_TYPE_WHITE_LIGHT.abilityCode & 1L) == 1L;
            return ctrl2Flag && whiteLightAbility;
        }
        return false;
    }

    /**
     * Same shape as supportsWhiteLight. IPCs test bit 28 of PageControl2, and NVR and MDVR test
     * bit 27 together with the loud-speaker ability bit.
     */
    public final boolean supportsLoudSpeaker() {
        if (!this.online.get()) return false;
        JSONObject loginInfo = device.loginInfo;
        if (loginInfo == null) return false;
        RSDefine.RSDeviceType type = device.deviceType;
        long ctrl2 = loginInfo.optLong("PageControl2");
        if (type == RSDefine.RSDeviceType.IPC) {
            return (ctrl2 >> 28 & 1L) == 1L;
        } else if (type == RSDefine.RSDeviceType.NVR || type == RSDefine.RSDeviceType.MDVR) {
            if (abilities == null) return false;
            boolean ctrl2Flag = (ctrl2 >> 27 & 1L) == 1L;
            boolean loudSpeakerAbility = (abilities.optLong("Abilities") >> RSDefine.ChannelAbility.ABILITY_TYPE_LOUD_SPEAKER.abilityCode & 1L) == 1L;
            return ctrl2Flag && loudSpeakerAbility;
        }
        return false;
    }

    /**
     * Both need a connected device and then look up the channel's right through checkAbility.
     */
    public final boolean canPreview() {
        if (!device.connected.get()) return false;
        return checkAbility("UserPreview", "PreviewChannel", "PreviewChannel_EX");
    }

    public final boolean canPlayback() {
        if (!device.connected.get()) return false;
        return checkAbility("UserPlayBack", "PlayBackChannel", "PlayBackChannel_EX");
    }

    /**
     * The global right named by rightKey must be non-zero. Channels 0 to 31 read a bit of
     * channelRight; higher channels use the channelRightEX array, 32 channels per element. For
     * example, channel 70 gives index (70-32)/32 = 1 and bit (70-32)%32 = 6, so bit 6 of element 1
     * decides.
     */
    private boolean checkAbility(String rightKey, String channelRight, String channelRightEX) {
        JSONObject loginInfo = device.loginInfo;
        if (loginInfo == null) return false;

        if (loginInfo.optLong(rightKey) == 0) {
            return false;
        }

        long right = loginInfo.optLong(channelRight);
        JSONArray array = loginInfo.optJSONArray(channelRightEX);

        if (model.channelNO < 32) {
            return (right >> model.channelNO & 1) == 1;
        } else {
            if (array == null) return false;
            int index = (model.channelNO - 32) / 32;
            int bitIndex = (model.channelNO - 32) % 32;
            long arrayRight;
            try {
                // Elements are parsed from their string form, and an index past the end of the
                // array throws JSONException, which counts as no right.
                arrayRight = Long.parseLong(array.get(index).toString());
            } catch (JSONException e) {
                return false;
            }
            return (arrayRight >> bitIndex & 1) == 1;
        }
    }

    /**
     * Needs a device, a model, control-bit array flag 1 and status data. It parses
     * PageIntelligentChnExt from the status JSON and requires bit 0 of this channel's entry and
     * bit 18 of AbilitiesEx. A missing array, a clear bit, null abilities or bad JSON all give
     * false.
     */
    public final boolean supportsAdvancedIntelligence() {
        if (device == null || model == null || !device.hasControlBitArray1Flag() || device.getAllStatusData() == null) {
            return false;
        }
        try {
            JSONArray intelligentChnExtArray = new JSONObject(device.getAllStatusData()).optJSONArray("PageIntelligentChnExt");
            if (intelligentChnExtArray != null && (intelligentChnExtArray.optInt(model.channelNO) >> 0 & 1) != 0) {
                if (this.abilities != null) {
                    return (this.abilities.optInt("AbilitiesEx") >> 18 & 1) != 0;
                }
            } else {
                return false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }

    /**
     * Same test as supportsAdvancedIntelligence, but gated on control-bit array flag 0 and
     * checking bit 15 of AbilitiesEx.
     */
    public final boolean supportsBasicIntelligence() {
        if (device == null || model == null || !device.hasControlBitArray0Flag() || device.getAllStatusData() == null) {
            return false;
        }
        try {
            JSONArray intelligentChnExtArray = new JSONObject(device.getAllStatusData()).optJSONArray("PageIntelligentChnExt");
            if (intelligentChnExtArray != null && (intelligentChnExtArray.optInt(model.channelNO) >> 0 & 1) != 0) {
                if (this.abilities != null) {
                    return (this.abilities.optInt("AbilitiesEx") >> 15 & 1) != 0;
                }
            } else {
                return false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }
}
