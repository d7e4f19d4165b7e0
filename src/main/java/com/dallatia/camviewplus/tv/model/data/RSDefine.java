/*
 * Defines the enums the TV client uses for SDK result codes, device and stream kinds, channel
 * abilities, alarm and push types, and the event and action names passed around the app. Most
 * constants carry a numeric or string code set once in their constructor. Only RSErrorCode and
 * RSDeviceType turn a raw integer back into a constant: each scans its own values() in declaration
 * order and returns a fixed default when nothing matches.
 */
package com.dallatia.camviewplus.tv.model.data;

public class RSDefine {
    /**
     * Result codes: zero means success and every failure is negative, from -1 down to -10. Each
     * code is used once, so fromCode can match at most one constant.
     */
    public enum RSErrorCode {
        /**
         * 需要输入密码
         */
        rs_neet_input_password(-10),
        /**
         * 无法打开回放/下载文件
         */
        rs_file_access_error(-9),
        /**
         * 没找到录像/下载文件
         */
        rs_file_not_found(-8),
        /**
         * 没有录像可供回放/下载
         */
        rs_record_not_found(-7),
        /**
         * 缓存太小
         */
        rs_buffer_too_small(-6),
        /**
         * 会话不存在
         */
        rs_session_not_found(-5),
        /**
         * 设备不存在
         */
        rs_device_not_found(-4),
        /**
         * 解析Json数据出错
         */
        rs_parse_json_error(-3),
        /**
         * 未知错误
         */
        rs_unknown_error(-2),
        /**
         * 操作失败
         */
        rs_fail(-1),
        /**
         * 操作成功
         */
        rs_success(0);


        /**
         * Holds the value given to the constructor; fromCode compares incoming integers against
         * this field.
         */
        public int errorCode;

        /**
         * Checks each constant in declaration order and returns the first whose errorCode equals
         * the argument, so -5 yields rs_session_not_found.
         */
        public static RSErrorCode fromCode(int code) {
            for (RSErrorCode rsErrorCode : RSErrorCode.values()) {
                if (rsErrorCode.errorCode == code) {
                    return rsErrorCode;
                }
            }
            // Any code not listed, such as 3 or -11, ends up here and is reported as rs_success.
            return rs_success;
        }

        RSErrorCode(int errorCode) {
            this.errorCode = errorCode;
        }
    }

    /**
     * Device type codes are 0 to 4, then 6; no constant uses 5.
     */
    public enum RSDeviceType {
        /**
         * 0-DVR
         */
        DVR(0),
        /**
         * 1-MVR
         */
        MVR(1),
        /**
         * 2-Intel
         */
        INTEL(2),
        /**
         * 3-NVR
         */
        NVR(3),
        /**
         * 4-IPC
         */
        IPC(4),
        /**
         * 6-MDVR
         */
        MDVR(6);

        int deviceTypeCode;

        /**
         * Matches code against deviceTypeCode in declaration order, so 3 yields NVR.
         */
        public static RSDeviceType fromCode(int code) {
            for (RSDeviceType deviceType : RSDeviceType.values()) {
                if (deviceType.deviceTypeCode == code) {
                    return deviceType;
                }
            }
            // An unlisted code, such as 5, falls back to DVR.
            return DVR;
        }

        RSDeviceType(int deviceTypeCode) {
            this.deviceTypeCode = deviceTypeCode;
        }
    }

    /**
     * Has no explicit codes, so only the constant name and its ordinal tell the values apart.
     */
    public enum StreamType {
        MainStream, SubStream, MobileStream
    }

    /**
     * Like StreamType, carries no code of its own, so reordering the constants changes their
     * ordinals.
     */
    public enum MaxSizeStreamType{
        MainSize, SubSize, LastScenes, defaultScenes, MobileSize;
    }

    /**
     * Ability codes run 0 to 31 without gaps in declaration order, so each abilityCode equals its
     * ordinal().
     */
    public enum ChannelAbility {
        ABILITY_TYPE_MAINSTREAM(0),
        ABILITY_TYPE_SUBSTREAM(1),
        ABILITY_TYPE_SNAPSTREAM(2),
        ABILITY_TYPE_OSD(3),
        ABILITY_TYPE_COLOR(4),
        ABILITY_TYPE_TIME(5),
        ABILITY_TYPE_COVER(6),
        ABILITY_TYPE_MOTIONSET(7),
        ABILITY_TYPE_MOTIONAREA(8),
        ABILITY_TYPE_IO(9),
        ABILITY_TYPE_PTZ(10),
        ABILITY_TYPE_IMAGE(11),
        ABILITY_TYPE_TIIPC(12),
        ABILITY_TYPE_NOSUPMAINSTREAMPARAM(13),
        ABILITY_TYPE_NOSUPSUBSTREAMPARAM(14),
        ABILITY_TYPE_NOSUPMOBILESTREAMPARAM(15),
        ABILITY_TYPE_INTELLIGENT(16),
        ABILITY_TYPE_IMAGE_IRIS(17),
        ABILITY_TYPE_H265(18),
        ABILITY_TYPE_FISH_EYE(19),
        ABILITY_TYPE_BINOCULARS(20),
        ABILITY_TYPE_OSDTRANSPARENCY(21),
        ABILITY_TYPE_CORRIDOR_ANGLEROTATION(22),
        ABILITY_TYPE_PIR(23),
        ABILITY_TYPE_SMART_MOTIION(24),
        ABILITY_TYPE_SUPPROT_WIREFREE(25),
        ABILITY_TYPE_WHITE_LIGHT(26),
        ABILITY_TYPE_LOUD_SPEAKER(27),
        ABILITY_TYPE_TALK_HALF(28),
        ABILITY_TYPE_TALK_FULL(29),
        ABILITY_TYPE_EVENTSTREAM(30),
        ABILITY_TYPE_SOUNDDETECTION(31);

        /**
         * Package-private and set only by the constructor, so code outside this package cannot
         * read it.
         */
        int abilityCode;

        ChannelAbility(int abilityCode) {
            this.abilityCode = abilityCode;
        }
    }

    public enum ConnectionType {
        CONNECTION_NORMAL,
        CONNECTION_P2P,
        CONNECTION_RELAY
    }

    /**
     * Alarm codes are sparse, from 0 to 54, and this enum has no lookup method to map a raw code
     * back to a constant.
     */
    public enum RSAlarmType {
        INTF_IO_ALARM_E(0),
        INTF_MOTION_ALARM_E(1),
        INTF_VIDEOLOSS_ALARM_E(5),
        INTF_DEVSTATUS_REPORT_E(8),
        INTF_HDDSTATUS_ALARM_E(13),
        INTF_VIDEO_HIDE_ALARM_E(18),
        INTF_INTELLECT_ALARM_E(31),
        INTF_ALARM_TYPE_PIR_E(35),
        INTF_LOWBATTERY_ALARM_E(38),
        INTF_STORAGEERROR_ALARM_E(39),
        INTF_STORAGEFULL_ALARM_E(40),
        INTF_STORAGEUNFORMATTED_ALARM_E(41),
        INTF_STORAGENULL_ALARM_E(42),
        INTF_STORAGEREADONLY_ALARM_E(43),
        INTF_FACE_ALARM_E(53),
        INTF_HUMANVEHICLE_ALARM_E(54);

        /**
         * Holds the numeric alarm code given to the constructor for each constant.
         */
        int alarmCode;

        RSAlarmType(int alarmCode) {
            this.alarmCode = alarmCode;
        }
    }

    /**
     * Push service codes are 1, 3, 5 and 6; each is kept in pushCode.
     */
    public enum RSPushType {
        BaiDuPush(1), GCMPush(3), DallaTiaPush(5), TutkPush(6);

        int pushCode;

        RSPushType(int pushCode) {
            this.pushCode = pushCode;
        }
    }

    /**
     * Names the kinds of change to a data set, from a single insert to deleting or checking all
     * entries.
     */
    public enum DataChangeEventType {
        DataLoad, DataInsert, DataDeleted, DataUpdate, DataDeletedAll, DataCheckAll, DataDeleteSelected
    }

    public enum EventType {
        ChannelDelete,
        DeviceLogout,
        DeviceDelete,
        DeviceListUpdate,
        ChannelListUpdate
    }

    /**
     * Pairs each UI action with its action string, and any comparison against actionName must use
     * the exact text, including the full-width underscore in ProcessDevicePush's string.
     */
    public enum ActionEventType {
        ProcessDevicePush("ACTION＿PROCESS_DEVICE_UPUSH"),
        ProcessServerListVideo("ACTION_PROCESS_SERVERLIST_VIDEO"),
        ProcessMainTitle("ACTION_PROCESS_MAIN_TITLE"),
        OpenOrClosePTZView("ACTION_OPEN_OR_CLOSE_PTZ_VIEW"),
        CloseMenu("ACTION_CLOSE_MENU"),
        StartPlayback("ACTION_START_PLAYBACK"),
        StartPreviewDevice("ACTION_START_PREVIEW_DEVICE"),
        StartPreviewChannel("ACTION_START_PREVIEW_CHANNEL"),
        StopPreviewChannel("ACTION_STOP_PREVIEW_CHANNEL"),
        StopAllPreviewChannel("ACTION_STOP_ALL_PREVIEW_CHANNEL"),
        SplitPlayWindows("ACTION_SPLIT_PLAY_WINDOWS"),
        ProcessPlaybackRecord("ACTION_PROCESS_PLAYBACK_RECORD"),
        ProcessLiveRecord("ACTION_PROCESS_Live_RECORD"),
        ProcessFloodLight("ACTION_PROCESS_FLOOD_LIGHT"),
        ProcessAlert("ACTION_PROCESS_ALERT"),
        ProcessLiveSnapshot("ACTION_PROCESS_LIVE_SNAPSHOT"),
        ProcessPlaybackSnapshot("ACTION_PROCESS_PLAYBACK_SNAPSHOT"),
        ProcessSound("ACTION_PROCESS_SOUND"),
        ProcessFullScreen("ACTION_PROCESS_FULL_SCREEN"),
        StartDevicesPreview("ACTION_START_DEVICES_PREVIEW"),
        ProcessPlayFast("ACTION_PLAY_FAST"),
        ProcessPlaySlow("ACTION_PLAY_SLOW"),
        ProcessPlayPause("ACTION_PLAY_PAUSE"),
        ProcessPlaySingleFrame("ACTION_PLAY_SINGLE_FRAME"),
        ProcessRecordType("ACTION_RECORDTYPE"),
        ProcessPlayMainStream("ACTION_PALY_MAINSTREAM"),
        ProcessPlaySubStream("ACTION_PLAY_CLEARSTREAM"),
        ProcessTimeUnit("ACTION_TIMEUNIT"),
        ProcessSynchPlay("ACTION_SYNCH_PLAY");

        /**
         * Package-private string set once in the constructor.
         */
        String actionName;

        ActionEventType(String actionName) {
            this.actionName = actionName;
        }
    }
}
