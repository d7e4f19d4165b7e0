package com.dallatia.sdkwrapper.functions;

import com.dallatia.sdkwrapper.callback.MessageCallback;
import com.dallatia.sdkwrapper.callback.MessageListener;
import com.dallatia.sdkwrapper.callback.ProgressListener;
import com.dallatia.sdkwrapper.callback.ResultListener;
import com.dallatia.sdkwrapper.callback.SearchCallback;
import com.dallatia.sdkwrapper.callback.WarningListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.LongConsumer;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Stand-in for the recorder SDK's native bridge to the recorders, which cannot be had here.
 * It simulates the recorders named in recorders.properties (beside this file, on the class path)
 * on this machine: login answers success, "user or password error" or a connect error from the
 * configured address, port, user and password; the login and channel-state answers carry the
 * configured preview and playback rights, white lights, sirens, PTZ and offline or unpaired
 * channels; LAN search reports the configured recorders; record searches answer from a schedule
 * derived from the asked day, channel and record type; preview and playback sessions keep a clock
 * that follows play, pause, speed and seek, and the stream and sound asked for; snapshots and
 * recordings are written as real files, the pictures sized by the stream and following the
 * camera's pan; PTZ (with its speed) and parameters are kept per channel. Callbacks come from one
 * worker thread, as the SDK's do from its own threads. Rendering calls do nothing.
 */
public final class JniHandler {

    private static final class Recorder {
        String name;
        String address;
        String user;
        String password;
        String type;
        String preview;
        String playback;
        String whiteLight;
        String siren;
        String ptz;
        String offline;
        String unpaired;
        int port;
        int channels;
        final Map<Integer, JSONObject> params = new HashMap<>();
        final Map<Integer, Set<Integer>> presets = new HashMap<>();
        final Map<Integer, String> ptzMoving = new HashMap<>();
        final Map<Integer, Integer> ptzSpeeds = new HashMap<>();
        final Map<Integer, Long> ptzStarts = new HashMap<>();
        final Map<Integer, Long> pans = new HashMap<>();
    }

    private static final class Device {
        Recorder recorder;
        MessageListener listener;
    }

    private static final class Session {
        Object callback;
        Recorder recorder;
        int channel;
        String streamType = "sub stream";
        boolean soundOpen;
        long position;
        long movedAt;
        long end;
        double speed = 1;
        boolean paused;
        String video;
        String cover;
        long recordBegin;
        ScheduledFuture<?> ticker;
        final List<Long> members = new ArrayList<>();

        long now() {
            long time = paused ? position : position + (long) ((System.currentTimeMillis() - movedAt) * speed);
            return end > 0 && time > end ? end : time;
        }

        void moveTo(long time) {
            position = time;
            movedAt = System.currentTimeMillis();
        }
    }

    private static final String TIME = "yyyy-MM-dd HH:mm:ss";
    private static final int[] SEGMENT_TYPES = {1, 4, 2, 8};
    /** The streams from the smallest picture up: 80, 160 and 320 pixels wide. */
    private static final List<String> STREAM_TYPES = Arrays.asList("mobile stream", "sub stream", "main stream");
    private static final List<Recorder> recorders = new ArrayList<>();
    private static final Map<Long, Device> devices = new HashMap<>();
    private static final Map<Long, Session> sessions = new HashMap<>();
    private static final Set<Long> searches = new HashSet<>();
    private static long nextHandle = 1;
    private static final ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "recorder-sim");
        thread.setDaemon(true);
        return thread;
    });

    static {
        Properties settings = new Properties();
        try (InputStream in = JniHandler.class.getResourceAsStream("recorders.properties")) {
            settings.load(in);
        } catch (IOException | NullPointerException e) {
            throw new IllegalStateException("recorders.properties not on the class path", e);
        }
        for (int i = 1; settings.getProperty("recorder." + i + ".address") != null; i++) {
            String prefix = "recorder." + i + ".";
            Recorder recorder = new Recorder();
            recorder.name = settings.getProperty(prefix + "name");
            recorder.address = settings.getProperty(prefix + "address");
            recorder.port = Integer.parseInt(settings.getProperty(prefix + "port"));
            recorder.user = settings.getProperty(prefix + "user");
            recorder.password = settings.getProperty(prefix + "password");
            recorder.channels = Integer.parseInt(settings.getProperty(prefix + "channels"));
            recorder.type = settings.getProperty(prefix + "type");
            recorder.preview = settings.getProperty(prefix + "preview");
            recorder.playback = settings.getProperty(prefix + "playback");
            recorder.whiteLight = settings.getProperty(prefix + "whiteLight");
            recorder.siren = settings.getProperty(prefix + "siren");
            recorder.ptz = settings.getProperty(prefix + "ptz", "1");
            recorder.offline = settings.getProperty(prefix + "offline");
            recorder.unpaired = settings.getProperty(prefix + "unpaired");
            recorders.add(recorder);
        }
    }

    private JniHandler() {
    }

    private static synchronized long newHandle() {
        return nextHandle++;
    }

    private static void later(Runnable task) {
        worker.execute(task);
    }

    private static String status(String status) {
        return "{\"status\":\"" + status + "\"}";
    }

    private static long parseTime(String text) {
        try {
            return new SimpleDateFormat(TIME).parse(text).getTime();
        } catch (ParseException | NullPointerException e) {
            return -1;
        }
    }

    private static String formatTime(long time) {
        return new SimpleDateFormat(TIME).format(time);
    }

    private static int typeCode(String type) {
        switch (type) {
            case "NVR": return 3;
            case "IPC": return 4;
            case "MDVR": return 6;
            default: return 0;
        }
    }

    public static long rs_create_device() {
        long handle = newHandle();
        synchronized (JniHandler.class) {
            devices.put(handle, new Device());
        }
        return handle;
    }

    public static int rs_device_login(long handle, String loginInfo, MessageListener listener) {
        final Device device;
        final JSONObject info;
        synchronized (JniHandler.class) {
            device = devices.get(handle);
        }
        try {
            info = new JSONObject(loginInfo);
        } catch (JSONException e) {
            return -3;
        }
        if (device == null) {
            return -4;
        }
        device.listener = listener;
        later(() -> {
            listener.onStatus(status("connecting"));
            Recorder found = null;
            for (Recorder recorder : recorders) {
                if (recorder.address.equals(info.optString("ip or id")) && recorder.port == info.optInt("media port")) {
                    found = recorder;
                }
            }
            if (found == null) {
                listener.onStatus(status("unknown error"));
            } else if (!found.user.equals(info.optString("user")) || !found.password.equals(info.optString("password"))) {
                listener.onStatus(status("user or password error"));
            } else {
                device.recorder = found;
                listener.onStatus(status("success"));
                if (found.type.equals("NVR") || found.type.equals("MDVR")) {
                    listener.onMessage("MsgRemoteCHStatusReq", channelStates(found));
                }
            }
        });
        return 0;
    }

    /**
     * The channel-state report of an NVR or MDVR. CurChnState 2 is online and 6 online with PTZ;
     * bits 0 to 2 of Abilities are the main, sub and mobile streams, bit 26 the white light and
     * bit 27 the siren.
     */
    private static String channelStates(Recorder recorder) {
        JSONArray states = new JSONArray();
        for (int channel = 0; channel < recorder.channels; channel++) {
            boolean offline = listed(recorder.offline, channel) || listed(recorder.unpaired, channel);
            long abilities = 7 | (listed(recorder.whiteLight, channel) ? 1L << 26 : 0) | (listed(recorder.siren, channel) ? 1L << 27 : 0);
            states.put(new JSONObject(mapOf("CurChnState", offline ? 0 : listed(recorder.ptz, channel) ? 6 : 2,
                    "VLossState", offline ? 1 : 0, "chnName_EX", "", "Abilities", abilities, "AbilitiesEx", 0)));
        }
        return states.toString();
    }

    private static Map<String, Object> mapOf(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /**
     * The login answer. PageControl2 bit 27 is an IPC's white light and bit 28 its siren; an NVR
     * or MDVR sets bit 27 for both and tells in each channel's abilities which it has. ControlBit2
     * bit 3 makes a recorder that pairs its cameras.
     */
    public static synchronized String rs_get_login_rsp(long handle) {
        Device device = devices.get(handle);
        if (device == null || device.recorder == null) {
            return null;
        }
        Recorder recorder = device.recorder;
        long type = typeCode(recorder.type);
        boolean camera = recorder.type.equals("IPC");
        boolean whiteLight = anyListed(recorder.whiteLight, recorder.channels);
        boolean siren = anyListed(recorder.siren, recorder.channels);
        long pageControl2 = (whiteLight || siren && !camera ? 1L << 27 : 0) | (siren && camera ? 1L << 28 : 0);
        JSONArray previewRights = new JSONArray();
        JSONArray playbackRights = new JSONArray();
        for (int first = 32; first < recorder.channels; first += 32) {
            previewRights.put(rights(recorder.preview, recorder.channels, first));
            playbackRights.put(rights(recorder.playback, recorder.channels, first));
        }
        JSONObject answer = new JSONObject(mapOf("HighType", type << 40, "PushType", 0, "DeviceName", recorder.name,
                "AnalogChNum", recorder.type.equals("DVR") ? recorder.channels : recorder.type.equals("MDVR") ? recorder.channels / 2 : 0,
                "PageControl", 0, "ChannelNum", recorder.channels,
                "MacAddr", String.format("00:52:53:00:%02X:%02X", recorder.port >> 8 & 0xFF, recorder.port & 0xFF),
                "p2pId", "", "ControlBit2", recorder.unpaired == null ? 0 : 1 << 3, "ControlBitArray", new JSONArray().put(0).put(0),
                "UserSetRight", 0xFFFFFFFFL, "PageControl2", pageControl2, "PtzHiddenFlag", anyListed(recorder.ptz, recorder.channels) ? 0 : 1,
                "UserPreview", 1, "PreviewChannel", rights(recorder.preview, recorder.channels, 0), "PreviewChannel_EX", previewRights,
                "UserPlayBack", 1, "PlayBackChannel", rights(recorder.playback, recorder.channels, 0), "PlayBackChannel_EX", playbackRights));
        return answer.toString();
    }

    /** Whether a channel, numbered from 0, is in a list numbered from 1 as the app names them ("1,2"); an absent list names none. */
    private static boolean listed(String list, int channel) {
        return list != null && ("," + list.replace(" ", "") + ",").contains("," + (channel + 1) + ",");
    }

    private static boolean anyListed(String list, int channels) {
        for (int channel = 0; channel < channels; channel++) {
            if (listed(list, channel)) {
                return true;
            }
        }
        return false;
    }

    /** The rights mask of channels first..first+31: those in the list, all when the list is absent. */
    private static long rights(String list, int channels, int first) {
        long mask = 0;
        for (int channel = first; channel < Math.min(channels, first + 32); channel++) {
            if (list == null || listed(list, channel)) {
                mask |= 1L << (channel - first);
            }
        }
        return mask;
    }

    public static synchronized int rs_device_logout(long handle) {
        Device device = devices.get(handle);
        if (device == null) {
            return -4;
        }
        device.recorder = null;
        device.listener = null;
        return 0;
    }

    public static synchronized int rs_destroy_device(long handle) {
        return devices.remove(handle) == null ? -4 : 0;
    }

    private static synchronized Recorder recorderOf(long loginHandle) {
        Device device = devices.get(loginHandle);
        return device == null ? null : device.recorder;
    }

    public static int rs_search_device(String searchInfo, Object listener) {
        SearchCallback callback = (SearchCallback) listener;
        // answers arrive over a short search window, as from a LAN broadcast
        for (int i = 0; i < recorders.size(); i++) {
            Recorder recorder = recorders.get(i);
            worker.schedule(() -> callback.onMessage(new JSONObject(mapOf("device name", recorder.name, "device type", recorder.type,
                    "ip", recorder.address, "media port", String.valueOf(recorder.port), "p2p id", "")).toString()), 100 + 100 * i, TimeUnit.MILLISECONDS);
        }
        worker.schedule(() -> callback.onMessage(null), 500, TimeUnit.MILLISECONDS);
        return (int) newHandle();
    }

    /**
     * The recordings of a day: every past day except those where (day + channel) % 5 == 0 has one
     * 40-minute recording per hour, its type cycling through normal, motion, alarm and IO.
     */
    private static List<long[]> schedule(long dayStart, int channel, int recordType) {
        List<long[]> list = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(dayStart);
        if ((calendar.get(Calendar.DAY_OF_MONTH) + channel) % 5 == 0) {
            return list;
        }
        for (int hour = 0; hour < 24; hour++) {
            long start = dayStart + hour * 3600_000L + (channel % 3) * 300_000L;
            int type = SEGMENT_TYPES[(hour + channel) % SEGMENT_TYPES.length];
            if (start <= System.currentTimeMillis() && (recordType == -1 || (type & recordType) != 0)) {
                list.add(new long[]{start, start + 2400_000L, type});
            }
        }
        return list;
    }

    private static long dayStart(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    private static long startSearch(long loginHandle, LongConsumer answer) {
        if (recorderOf(loginHandle) == null) {
            return -4;
        }
        long handle = newHandle();
        synchronized (JniHandler.class) {
            searches.add(handle);
        }
        // answered under the lock, so no answer comes after rs_stop_search_record returned
        later(() -> {
            synchronized (JniHandler.class) {
                answer.accept(handle);
            }
        });
        return handle;
    }

    private static synchronized boolean searching(long handle) {
        return searches.contains(handle);
    }

    /** The request's JSON, or null when it does not parse. */
    private static JSONObject json(String info) {
        try {
            return new JSONObject(info);
        } catch (JSONException e) {
            return null;
        }
    }

    public static long rs_search_record_by_month(long loginHandle, String info, ResultListener listener) {
        JSONObject request = json(info);
        if (request == null) {
            return -3;
        }
        return startSearch(loginHandle, handle -> {
            long first = parseTime(request.optString("time") + "-01 00:00:00");
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(first);
            for (int day = 1; first > 0 && day <= calendar.getActualMaximum(Calendar.DAY_OF_MONTH) && searching(handle); day++) {
                long noon = first + (day - 1) * 86400_000L + 43200_000L;
                if (!schedule(dayStart(noon), request.optInt("channel"), request.optInt("record type")).isEmpty()) {
                    listener.onSuccess("{\"day\":\"" + String.format("%02d", day) + "\"}");
                }
            }
            if (searching(handle)) {
                listener.onSuccess(null);
            }
        });
    }

    public static long rs_search_record_by_day(long loginHandle, String info, ResultListener listener) {
        JSONObject request = json(info);
        if (request == null) {
            return -3;
        }
        return startSearch(loginHandle, handle -> {
            long begin = parseTime(request.optString("begin time"));
            long end = parseTime(request.optString("end time"));
            for (long day = dayStart(begin); begin > 0 && day <= end; day = dayStart(day + 129600_000L)) {
                for (long[] recording : schedule(day, request.optInt("channel"), request.optInt("record type"))) {
                    if (recording[1] > begin && recording[0] <= end && searching(handle)) {
                        listener.onFailure(new JSONObject(mapOf("time", formatTime(recording[0]) + " - " + formatTime(recording[1]),
                                "type", (int) recording[2])).toString());
                    }
                }
            }
            if (searching(handle)) {
                listener.onFailure(null);
            }
        });
    }

    public static synchronized int rs_stop_search_record(long handle) {
        return searches.remove(handle) ? 0 : -5;
    }

    private static synchronized Session session(long handle) {
        return sessions.get(handle);
    }

    private static long open(Session session) {
        long handle = newHandle();
        synchronized (JniHandler.class) {
            sessions.put(handle, session);
        }
        return handle;
    }

    public static long rs_start_preview(long loginHandle, String info, WarningListener listener) {
        Recorder recorder = recorderOf(loginHandle);
        JSONObject request = json(info);
        if (request == null || !STREAM_TYPES.contains(request.optString("stream type", "main stream"))) {
            return -3;
        }
        if (recorder == null || request.optInt("channel") >= recorder.channels) {
            return -1;
        }
        Session session = new Session();
        session.callback = listener;
        session.recorder = recorder;
        session.channel = request.optInt("channel");
        session.streamType = request.optString("stream type", "main stream");
        session.moveTo(System.currentTimeMillis());
        long handle = open(session);
        later(() -> {
            listener.onWarning(status("start open stream"));
            listener.onWarning(status("open stream success"));
            listener.onWarning(status("network frame arrieved"));
        });
        return handle;
    }

    public static int rs_stop_preview(long handle) {
        return rs_stop_playback(handle);
    }

    public static int rs_switch_stream_type(long handle, String info) {
        Session session = session(handle);
        JSONObject request = json(info);
        if (session == null) {
            return -5;
        }
        if (request == null || !STREAM_TYPES.contains(request.optString("stream type"))) {
            return -3;
        }
        session.streamType = request.optString("stream type");
        return 0;
    }

    public static long rs_start_remote_playback(long loginHandle, String info, MessageCallback callback) {
        Recorder recorder = recorderOf(loginHandle);
        JSONObject request = json(info);
        if (request == null || !STREAM_TYPES.contains(request.optString("stream type", "main stream"))) {
            return -3;
        }
        long begin = parseTime(request.optString("begin time"));
        if (recorder == null || begin < 0 || request.optInt("channel") >= recorder.channels) {
            return -1;
        }
        Session session = new Session();
        session.callback = callback;
        session.recorder = recorder;
        session.channel = request.optInt("channel");
        session.streamType = request.optString("stream type", "main stream");
        session.end = parseTime(request.optString("end time"));
        // playback starts at the first recording that has not ended by the asked time
        for (long[] recording : schedule(dayStart(begin), session.channel, request.optInt("record type"))) {
            if (recording[1] > begin) {
                begin = Math.max(begin, recording[0]);
                break;
            }
        }
        session.moveTo(begin);
        long handle = open(session);
        later(() -> {
            callback.onMessage(status("start open stream"));
            callback.onMessage(status("open stream success"));
            callback.onMessage(status("network frame arrieved"));
        });
        return handle;
    }

    public static long rs_start_local_playback(String info, ProgressListener listener) {
        long[] times;
        try {
            times = readRecording(new JSONObject(info).optString("file name"));
        } catch (JSONException e) {
            return -3;
        }
        if (times == null) {
            return -9;
        }
        Session session = new Session();
        session.callback = listener;
        session.end = times[1];
        session.moveTo(times[0]);
        long handle = open(session);
        session.ticker = worker.scheduleAtFixedRate(() -> {
            if (session(handle) != session) {
                session.ticker.cancel(false);
            } else if (session.now() >= session.end) {
                session.ticker.cancel(false);
                listener.onProgress("file play end");
            } else {
                listener.onProgress(String.valueOf(session.now()));
            }
        }, 200, 200, TimeUnit.MILLISECONDS);
        return handle;
    }

    public static int rs_stop_playback(long handle) {
        Session session;
        synchronized (JniHandler.class) {
            session = sessions.remove(handle);
        }
        if (session == null) {
            return -5;
        }
        if (session.ticker != null) {
            session.ticker.cancel(false);
        }
        return 0;
    }

    public static int rs_set_play_mode(long handle, String info) {
        Session session = session(handle);
        if (session == null) {
            return -5;
        }
        String mode;
        try {
            mode = new JSONObject(info).getString("operation type");
        } catch (JSONException e) {
            return -3;
        }
        for (Long member : session.members) {
            rs_set_play_mode(member, info);
        }
        session.moveTo(session.now());
        session.paused = mode.equals("pause") || mode.equals("single frame");
        if (mode.equals("single frame")) {
            session.position += 40;
        } else if (mode.endsWith("times faster")) {
            session.speed = Integer.parseInt(mode.split(" ")[0]);
        } else if (mode.endsWith("times slower")) {
            session.speed = 1.0 / Integer.parseInt(mode.split(" ")[0]);
        } else if (mode.equals("normal")) {
            session.speed = 1;
        }
        return 0;
    }

    public static int rs_seek_by_time(long handle, String time) {
        Session session = session(handle);
        long target = parseTime(time);
        if (session == null || target < 0) {
            return session == null ? -5 : -3;
        }
        for (Long member : session.members) {
            rs_seek_by_time(member, time);
        }
        session.moveTo(target);
        if (session.callback instanceof MessageCallback) {
            later(() -> ((MessageCallback) session.callback).onMessage(status("network frame arrieved")));
        }
        return 0;
    }

    private static long currentTime(long handle) {
        Session session = session(handle);
        if (session != null && !session.members.isEmpty()) {
            session = session(session.members.get(0));
        }
        return session == null ? -1 : session.now();
    }

    public static String rs_get_current_time(long handle) {
        long time = currentTime(handle);
        return time < 0 ? "" : formatTime(time);
    }

    public static long rs_get_current_time_millisecond(long handle) {
        return currentTime(handle);
    }

    public static long rs_start_sync_playback(String info) {
        Session group = new Session();
        try {
            JSONArray list = new JSONObject(info).getJSONArray("sess");
            for (int i = 0; i < list.length(); i++) {
                group.members.add(list.getJSONObject(i).getLong("session"));
            }
        } catch (JSONException e) {
            return -3;
        }
        return open(group);
    }

    public static synchronized int rs_sync_playback_add_session(long syncHandle, long handle) {
        Session group = sessions.get(syncHandle);
        if (group == null || !sessions.containsKey(handle)) {
            return -5;
        }
        group.members.add(handle);
        return 0;
    }

    // a session leaving the group ends with it
    public static int rs_sync_playback_del_session(long syncHandle, long handle) {
        Session group = session(syncHandle);
        if (group == null || !group.members.remove(Long.valueOf(handle))) {
            return -5;
        }
        return rs_stop_playback(handle);
    }

    public static int rs_open_sound(long handle) {
        Session session = session(handle);
        if (session == null) {
            return -5;
        }
        session.soundOpen = true;
        return 0;
    }

    /** Closing sound that is not open fails. */
    public static int rs_close_sound(long handle) {
        Session session = session(handle);
        if (session == null) {
            return -5;
        }
        if (!session.soundOpen) {
            return -1;
        }
        session.soundOpen = false;
        return 0;
    }

    public static int rs_capture_picture(long handle, String info) {
        Session session = session(handle);
        if (session == null) {
            return -5;
        }
        try {
            write(new JSONObject(info).getString("picture name"), picture(session));
            return 0;
        } catch (JSONException e) {
            return -3;
        } catch (IOException e) {
            return -9;
        }
    }

    public static int rs_start_record(long handle, String info) {
        Session session = session(handle);
        if (session == null) {
            return -5;
        }
        try {
            JSONObject request = new JSONObject(info);
            session.video = request.getString("file name");
            session.cover = request.optString("picture name", null);
            session.recordBegin = session.now();
            if (session.cover != null) {
                write(session.cover, picture(session));
            }
            return 0;
        } catch (JSONException e) {
            return -3;
        } catch (IOException e) {
            return -9;
        }
    }

    public static int rs_stop_record(long handle) {
        Session session = session(handle);
        if (session == null || session.video == null) {
            return -5;
        }
        try {
            long end = Math.max(session.now(), session.recordBegin + 1000);
            write(session.video, ("RSRECORD\n" + session.recordBegin + "\n" + end + "\n").getBytes(StandardCharsets.UTF_8));
            session.video = null;
            return 0;
        } catch (IOException e) {
            return -9;
        }
    }

    /**
     * Returns {"begin time millisecond", "end time millisecond"} of a recording written by
     * rs_stop_record, or "" when the file is not one.
     */
    public static String rs_get_file_time(String fileName) {
        long[] times = readRecording(fileName);
        return times == null ? "" : new JSONObject(mapOf("begin time millisecond", times[0], "end time millisecond", times[1])).toString();
    }

    private static long[] readRecording(String fileName) {
        try {
            String[] lines = new String(Files.readAllBytes(new File(fileName).toPath()), StandardCharsets.UTF_8).split("\n");
            return lines[0].equals("RSRECORD") ? new long[]{Long.parseLong(lines[1]), Long.parseLong(lines[2])} : null;
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    private static void write(String path, byte[] data) throws IOException {
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
    }

    /**
     * A PNG of the session's stream (mobile 80x45, sub 160x90, main 320x180): a grey frame tinted
     * by the channel, whose bar moves with the session's clock and the camera's pan.
     */
    private static byte[] picture(Session session) throws IOException {
        int width = 80 << STREAM_TYPES.indexOf(session.streamType);
        int height = width * 9 / 16;
        long pan = session.recorder == null ? 0 : pan(session.recorder, session.channel);
        int bar = (int) Math.floorMod(session.now() / 1000 + pan, (long) width);
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < height; y++) {
            raw.write(0);
            for (int x = 0; x < width; x++) {
                boolean lit = Math.abs(x - bar) < 4;
                raw.write(lit ? 255 : 60 + session.channel * 20 % 120);
                raw.write(lit ? 255 : 70);
                raw.write(lit ? 255 : 90);
            }
        }
        ByteArrayOutputStream compressed = new ByteArrayOutputStream();
        try (DeflaterOutputStream deflater = new DeflaterOutputStream(compressed)) {
            deflater.write(raw.toByteArray());
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        chunk(png, "IHDR", new byte[]{0, 0, (byte) (width >> 8), (byte) width, 0, 0, (byte) (height >> 8), (byte) height, 8, 2, 0, 0, 0});
        chunk(png, "IDAT", compressed.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        int length = data.length;
        out.write(new byte[]{(byte) (length >> 24), (byte) (length >> 16), (byte) (length >> 8), (byte) length});
        out.write(typeBytes);
        out.write(data);
        long checksum = crc.getValue();
        out.write(new byte[]{(byte) (checksum >> 24), (byte) (checksum >> 16), (byte) (checksum >> 8), (byte) checksum});
    }

    /**
     * Where a channel's camera points, in picture pixels: the pan it was left at plus the turn in
     * progress, left or right at the speed it was given per second.
     */
    private static long pan(Recorder recorder, int channel) {
        synchronized (recorder) {
            long pan = recorder.pans.getOrDefault(channel, 0L);
            String operation = recorder.ptzMoving.get(channel);
            if (operation != null) {
                int direction = operation.contains("left") ? -1 : operation.contains("right") ? 1 : 0;
                pan += direction * recorder.ptzSpeeds.get(channel) * (System.currentTimeMillis() - recorder.ptzStarts.get(channel)) / 1000;
            }
            return pan;
        }
    }

    public static int rs_ptz_control(long loginHandle, String info) {
        Recorder recorder = recorderOf(loginHandle);
        if (recorder == null) {
            return -4;
        }
        try {
            JSONObject request = new JSONObject(info);
            int channel = request.getInt("channel");
            String operation = request.getString("operation");
            synchronized (recorder) {
                if (request.getString("ptz type").equals("preset")) {
                    Set<Integer> set = recorder.presets.computeIfAbsent(channel, key -> new HashSet<>());
                    if (operation.equals("set")) {
                        set.add(request.getInt("index"));
                    } else if (operation.equals("clear")) {
                        set.remove(request.getInt("index"));
                    } else if (operation.equals("call") && !set.contains(request.getInt("index"))) {
                        return -1;
                    }
                    return 0;
                }
                recorder.pans.put(channel, pan(recorder, channel));
                if (request.optString("flag").equals("start")) {
                    recorder.ptzMoving.put(channel, operation);
                    recorder.ptzSpeeds.put(channel, request.optInt("speed"));
                    recorder.ptzStarts.put(channel, System.currentTimeMillis());
                } else {
                    recorder.ptzMoving.remove(channel);
                }
            }
            return 0;
        } catch (JSONException e) {
            return -3;
        }
    }

    private static JSONObject params(Recorder recorder, int channel) {
        return recorder.params.computeIfAbsent(channel, key -> new JSONObject(mapOf("AudioAlarmSwitch", 0, "FlashLight", 0,
                "FloodLightMode", 0, "FloodLightValue", 50, "IntCrossSwitch", 0, "LineOutVolume", 50, "PreviewAudioEnable", 1)));
    }

    public static String rs_query_param(long loginHandle, String query) {
        Recorder recorder = recorderOf(loginHandle);
        try {
            int channel = new JSONObject(query).getInt("type");
            synchronized (recorder) {
                return params(recorder, channel).toString();
            }
        } catch (JSONException | NullPointerException e) {
            return null;
        }
    }

    public static int rs_set_param(long loginHandle, String query, String value) {
        Recorder recorder = recorderOf(loginHandle);
        Device device;
        synchronized (JniHandler.class) {
            device = devices.get(loginHandle);
        }
        if (recorder == null) {
            return -4;
        }
        try {
            int channel = new JSONObject(query).getInt("type");
            JSONObject values = new JSONObject(value);
            JSONObject report;
            synchronized (recorder) {
                JSONObject params = params(recorder, channel);
                for (String key : toList(params.keys())) {
                    if (values.has(key)) {
                        params.put(key, values.getInt(key));
                    }
                }
                report = new JSONObject(mapOf("chn", channel, "AudioAlarmSwitch", params.getInt("AudioAlarmSwitch"),
                        "FloodLightMode", params.getInt("FloodLightMode")));
            }
            MessageListener listener = device.listener;
            if (listener != null) {
                later(() -> listener.onMessage("MsgDevPreviewChangeReport", report.toString()));
            }
            return 0;
        } catch (JSONException e) {
            return -3;
        }
    }

    private static List<String> toList(Iterator<String> keys) {
        List<String> list = new ArrayList<>();
        keys.forEachRemaining(list::add);
        return list;
    }

    /** No renderer is rebuilt, so this and the other rendering calls do nothing. */
    public static long rs_android_surface_create() {
        return newHandle();
    }

    public static int rs_android_surface_destory(long surface) {
        return 0;
    }

    public static int rs_android_surface_change(long surface, int width, int height, long videoHandle) {
        return 0;
    }

    public static int rs_android_surface_draw(long surface, long videoHandle) {
        return 0;
    }

    public static int rs_video_mouse_event(float x, float y, float value, int type, long videoHandle) {
        return 0;
    }
}
