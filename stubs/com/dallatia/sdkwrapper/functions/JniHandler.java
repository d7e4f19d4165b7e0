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
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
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
 * configured address, port, user and password, granting the configured preview and playback
 * channels; LAN search reports the configured recorders; record
 * searches answer from a schedule derived from the asked day, channel and record type; preview and
 * playback sessions keep a clock that follows play, pause, speed and seek; snapshots and recordings
 * are written as real files; PTZ and parameters are kept per channel. Callbacks come from one
 * worker thread, as the SDK's do from its own threads. Rendering calls do nothing.
 */
public final class JniHandler {

    private static final class Recorder {
        String name, address, user, password, type, preview, playback;
        int port, channels;
        final Map<Integer, JSONObject> params = new HashMap<>();
        final Map<Integer, Set<Integer>> presets = new HashMap<>();
        final Map<Integer, String> ptzMoving = new HashMap<>();
    }

    private static final class Device {
        Recorder recorder;
        MessageListener listener;
    }

    private static final class Session {
        Object callback;
        Recorder recorder;
        int channel;
        long pos, at, end;
        double speed = 1;
        boolean paused;
        String video, cover;
        long recordBegin;
        ScheduledFuture<?> ticker;
        final List<Long> members = new ArrayList<>();

        long now() {
            long t = paused ? pos : pos + (long) ((System.currentTimeMillis() - at) * speed);
            return end > 0 && t > end ? end : t;
        }

        void moveTo(long t) {
            pos = t;
            at = System.currentTimeMillis();
        }
    }

    private static final String TIME = "yyyy-MM-dd HH:mm:ss";
    private static final int[] SEGMENT_TYPES = {1, 4, 2, 8};
    private static final List<Recorder> recorders = new ArrayList<>();
    private static final Map<Long, Device> devices = new HashMap<>();
    private static final Map<Long, Session> sessions = new HashMap<>();
    private static final Set<Long> searches = new HashSet<>();
    private static long nextHandle = 1;
    private static final ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "recorder-sim");
        t.setDaemon(true);
        return t;
    });

    static {
        Properties p = new Properties();
        try (InputStream in = JniHandler.class.getResourceAsStream("recorders.properties")) {
            p.load(in);
        } catch (IOException | NullPointerException e) {
            throw new IllegalStateException("recorders.properties not on the class path", e);
        }
        for (int i = 1; p.getProperty("recorder." + i + ".address") != null; i++) {
            String k = "recorder." + i + ".";
            Recorder r = new Recorder();
            r.name = p.getProperty(k + "name");
            r.address = p.getProperty(k + "address");
            r.port = Integer.parseInt(p.getProperty(k + "port"));
            r.user = p.getProperty(k + "user");
            r.password = p.getProperty(k + "password");
            r.channels = Integer.parseInt(p.getProperty(k + "channels"));
            r.type = p.getProperty(k + "type");
            r.preview = p.getProperty(k + "preview");
            r.playback = p.getProperty(k + "playback");
            recorders.add(r);
        }
    }

    private JniHandler() {
    }

    private static synchronized long newHandle() {
        return nextHandle++;
    }

    private static void later(Runnable r) {
        worker.execute(r);
    }

    private static String status(String s) {
        return "{\"status\":\"" + s + "\"}";
    }

    private static long parseTime(String s) {
        try {
            return new SimpleDateFormat(TIME).parse(s).getTime();
        } catch (ParseException | NullPointerException e) {
            return -1;
        }
    }

    private static String formatTime(long t) {
        return new SimpleDateFormat(TIME).format(t);
    }

    private static int typeCode(String type) {
        switch (type) {
            case "NVR": return 3;
            case "IPC": return 4;
            case "MDVR": return 6;
            default: return 0;
        }
    }

    // ---------------------------------------------------------------------------------------------
    // login

    public static long rs_create_device() {
        long h = newHandle();
        synchronized (JniHandler.class) {
            devices.put(h, new Device());
        }
        return h;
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
            for (Recorder r : recorders) {
                if (r.address.equals(info.optString("ip or id")) && r.port == info.optInt("media port")) {
                    found = r;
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
                    JSONArray states = new JSONArray();
                    for (int ch = 0; ch < found.channels; ch++) {
                        states.put(new JSONObject(mapOf("CurChnState", ch == 0 ? 6 : 2, "VLossState", 0,
                                "chnName_EX", "", "Abilities", 7, "AbilitiesEx", 0)));
                    }
                    listener.onMessage("MsgRemoteCHStatusReq", states.toString());
                }
            }
        });
        return 0;
    }

    private static Map<String, Object> mapOf(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    public static synchronized String rs_get_login_rsp(long handle) {
        Device device = devices.get(handle);
        if (device == null || device.recorder == null) {
            return null;
        }
        Recorder r = device.recorder;
        long type = typeCode(r.type);
        JSONArray previewEx = new JSONArray(), playbackEx = new JSONArray();
        for (int first = 32; first < r.channels; first += 32) {
            previewEx.put(rights(r.preview, r.channels, first));
            playbackEx.put(rights(r.playback, r.channels, first));
        }
        JSONObject rsp = new JSONObject(mapOf("HighType", type << 40, "PushType", 0, "DeviceName", r.name,
                "AnalogChNum", r.type.equals("DVR") ? r.channels : r.type.equals("MDVR") ? r.channels / 2 : 0,
                "PageControl", 0, "ChannelNum", r.channels, "MacAddr", String.format("00:52:53:00:%02X:%02X", r.port >> 8 & 0xFF, r.port & 0xFF),
                "p2pId", "", "ControlBit2", 0, "ControlBitArray", new JSONArray().put(0).put(0),
                "UserSetRight", 0xFFFFFFFFL, "PageControl2", 0, "PtzHiddenFlag", 0,
                "UserPreview", 1, "PreviewChannel", rights(r.preview, r.channels, 0), "PreviewChannel_EX", previewEx,
                "UserPlayBack", 1, "PlayBackChannel", rights(r.playback, r.channels, 0), "PlayBackChannel_EX", playbackEx));
        return rsp.toString();
    }

    /** The rights mask of channels first..first+31: those in list ("1,2", numbered from 1), all when list is absent. */
    private static long rights(String list, int channels, int first) {
        long mask = 0;
        for (int ch = first; ch < Math.min(channels, first + 32); ch++) {
            if (list == null || ("," + list.replace(" ", "") + ",").contains("," + (ch + 1) + ",")) {
                mask |= 1L << (ch - first);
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

    // ---------------------------------------------------------------------------------------------
    // LAN search

    public static int rs_search_device(String searchInfo, Object listener) {
        SearchCallback callback = (SearchCallback) listener;
        // answers arrive over a short search window, as from a LAN broadcast
        for (int i = 0; i < recorders.size(); i++) {
            Recorder r = recorders.get(i);
            worker.schedule(() -> callback.onMessage(new JSONObject(mapOf("device name", r.name, "device type", r.type,
                    "ip", r.address, "media port", String.valueOf(r.port), "p2p id", "")).toString()), 100 + 100 * i, TimeUnit.MILLISECONDS);
        }
        worker.schedule(() -> callback.onMessage(null), 500, TimeUnit.MILLISECONDS);
        return (int) newHandle();
    }

    // ---------------------------------------------------------------------------------------------
    // record search: every past day except those where (day + channel) % 5 == 0 has one 40-minute
    // recording per hour, its type cycling through normal, motion, alarm and IO

    private static List<long[]> schedule(long dayStart, int channel, int recordType) {
        List<long[]> list = new ArrayList<>();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(dayStart);
        if ((c.get(Calendar.DAY_OF_MONTH) + channel) % 5 == 0) {
            return list;
        }
        for (int h = 0; h < 24; h++) {
            long start = dayStart + h * 3600_000L + (channel % 3) * 300_000L;
            int type = SEGMENT_TYPES[(h + channel) % SEGMENT_TYPES.length];
            if (start <= System.currentTimeMillis() && (recordType == -1 || (type & recordType) != 0)) {
                list.add(new long[]{start, start + 2400_000L, type});
            }
        }
        return list;
    }

    private static long dayStart(long t) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(t);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    private static long startSearch(long loginHandle, LongConsumer answer) {
        if (recorderOf(loginHandle) == null) {
            return -4;
        }
        long h = newHandle();
        synchronized (JniHandler.class) {
            searches.add(h);
        }
        // answered under the lock, so no answer comes after rs_stop_search_record returned
        later(() -> { synchronized (JniHandler.class) { answer.accept(h); } });
        return h;
    }

    private static synchronized boolean searching(long h) {
        return searches.contains(h);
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
        JSONObject q = json(info);
        if (q == null) {
            return -3;
        }
        return startSearch(loginHandle, handle -> {
            long first = parseTime(q.optString("time") + "-01 00:00:00");
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(first);
            for (int d = 1; first > 0 && d <= c.getActualMaximum(Calendar.DAY_OF_MONTH) && searching(handle); d++) {
                long day = first + (d - 1) * 86400_000L;
                if (!schedule(dayStart(day + 43200_000L), q.optInt("channel"), q.optInt("record type")).isEmpty()) {
                    listener.onSuccess("{\"day\":\"" + String.format("%02d", d) + "\"}");
                }
            }
            if (searching(handle)) {
                listener.onSuccess(null);
            }
        });
    }

    public static long rs_search_record_by_day(long loginHandle, String info, ResultListener listener) {
        JSONObject q = json(info);
        if (q == null) {
            return -3;
        }
        return startSearch(loginHandle, handle -> {
            long begin = parseTime(q.optString("begin time"));
            long end = parseTime(q.optString("end time"));
            for (long day = dayStart(begin); begin > 0 && day <= end; day = dayStart(day + 129600_000L)) {
                for (long[] s : schedule(day, q.optInt("channel"), q.optInt("record type"))) {
                    if (s[1] > begin && s[0] <= end && searching(handle)) {
                        listener.onFailure(new JSONObject(mapOf("time", formatTime(s[0]) + " - " + formatTime(s[1]),
                                "type", (int) s[2])).toString());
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

    // ---------------------------------------------------------------------------------------------
    // preview and playback sessions

    private static synchronized Session session(long h) {
        return sessions.get(h);
    }

    private static long open(Session s) {
        long h = newHandle();
        synchronized (JniHandler.class) {
            sessions.put(h, s);
        }
        return h;
    }

    public static long rs_start_preview(long loginHandle, String info, WarningListener listener) {
        Recorder r = recorderOf(loginHandle);
        JSONObject q = json(info);
        if (q == null) {
            return -3;
        }
        if (r == null || q.optInt("channel") >= r.channels) {
            return -1;
        }
        Session s = new Session();
        s.callback = listener;
        s.recorder = r;
        s.channel = q.optInt("channel");
        s.moveTo(System.currentTimeMillis());
        long h = open(s);
        later(() -> {
            listener.onWarning(status("start open stream"));
            listener.onWarning(status("open stream success"));
            listener.onWarning(status("network frame arrieved"));
        });
        return h;
    }

    public static int rs_stop_preview(long handle) {
        return rs_stop_playback(handle);
    }

    public static int rs_switch_stream_type(long handle, String info) {
        return session(handle) == null ? -5 : 0;
    }

    public static long rs_start_remote_playback(long loginHandle, String info, MessageCallback callback) {
        Recorder r = recorderOf(loginHandle);
        JSONObject q = json(info);
        if (q == null) {
            return -3;
        }
        long begin = parseTime(q.optString("begin time"));
        if (r == null || begin < 0 || q.optInt("channel") >= r.channels) {
            return -1;
        }
        Session s = new Session();
        s.callback = callback;
        s.recorder = r;
        s.channel = q.optInt("channel");
        s.end = parseTime(q.optString("end time"));
        // playback starts at the first recording that has not ended by the asked time
        for (long[] seg : schedule(dayStart(begin), s.channel, q.optInt("record type"))) {
            if (seg[1] > begin) {
                begin = Math.max(begin, seg[0]);
                break;
            }
        }
        s.moveTo(begin);
        long h = open(s);
        later(() -> {
            callback.onMessage(status("start open stream"));
            callback.onMessage(status("open stream success"));
            callback.onMessage(status("network frame arrieved"));
        });
        return h;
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
        Session s = new Session();
        s.callback = listener;
        s.end = times[1];
        s.moveTo(times[0]);
        long h = open(s);
        s.ticker = worker.scheduleAtFixedRate(() -> {
            if (session(h) != s) {
                s.ticker.cancel(false);
            } else if (s.now() >= s.end) {
                s.ticker.cancel(false);
                listener.onProgress("file play end");
            } else {
                listener.onProgress(String.valueOf(s.now()));
            }
        }, 200, 200, TimeUnit.MILLISECONDS);
        return h;
    }

    public static int rs_stop_playback(long handle) {
        Session s;
        synchronized (JniHandler.class) {
            s = sessions.remove(handle);
        }
        if (s == null) {
            return -5;
        }
        if (s.ticker != null) {
            s.ticker.cancel(false);
        }
        return 0;
    }

    public static int rs_set_play_mode(long handle, String info) {
        Session s = session(handle);
        if (s == null) {
            return -5;
        }
        String mode;
        try {
            mode = new JSONObject(info).getString("operation type");
        } catch (JSONException e) {
            return -3;
        }
        for (Long member : s.members) {
            rs_set_play_mode(member, info);
        }
        s.moveTo(s.now());
        s.paused = mode.equals("pause") || mode.equals("single frame");
        if (mode.equals("single frame")) {
            s.pos += 40;
        } else if (mode.endsWith("times faster")) {
            s.speed = Integer.parseInt(mode.split(" ")[0]);
        } else if (mode.endsWith("times slower")) {
            s.speed = 1.0 / Integer.parseInt(mode.split(" ")[0]);
        } else if (mode.equals("normal")) {
            s.speed = 1;
        }
        return 0;
    }

    public static int rs_seek_by_time(long handle, String time) {
        Session s = session(handle);
        long t = parseTime(time);
        if (s == null || t < 0) {
            return s == null ? -5 : -3;
        }
        for (Long member : s.members) {
            rs_seek_by_time(member, time);
        }
        s.moveTo(t);
        if (s.callback instanceof MessageCallback) {
            later(() -> ((MessageCallback) s.callback).onMessage(status("network frame arrieved")));
        }
        return 0;
    }

    private static long currentTime(long handle) {
        Session s = session(handle);
        if (s != null && !s.members.isEmpty()) {
            s = session(s.members.get(0));
        }
        return s == null ? -1 : s.now();
    }

    public static String rs_get_current_time(long handle) {
        long t = currentTime(handle);
        return t < 0 ? "" : formatTime(t);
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
        return session(handle) == null ? -5 : 0;
    }

    public static int rs_close_sound(long handle) {
        return session(handle) == null ? -5 : 0;
    }

    // ---------------------------------------------------------------------------------------------
    // snapshot and recording files

    public static int rs_capture_picture(long handle, String info) {
        Session s = session(handle);
        if (s == null) {
            return -5;
        }
        try {
            write(new JSONObject(info).getString("picture name"), picture(s));
            return 0;
        } catch (JSONException e) {
            return -3;
        } catch (IOException e) {
            return -9;
        }
    }

    public static int rs_start_record(long handle, String info) {
        Session s = session(handle);
        if (s == null) {
            return -5;
        }
        try {
            JSONObject q = new JSONObject(info);
            s.video = q.getString("file name");
            s.cover = q.optString("picture name", null);
            s.recordBegin = s.now();
            if (s.cover != null) {
                write(s.cover, picture(s));
            }
            return 0;
        } catch (JSONException e) {
            return -3;
        } catch (IOException e) {
            return -9;
        }
    }

    public static int rs_stop_record(long handle) {
        Session s = session(handle);
        if (s == null || s.video == null) {
            return -5;
        }
        try {
            long end = Math.max(s.now(), s.recordBegin + 1000);
            write(s.video, ("RSRECORD\n" + s.recordBegin + "\n" + end + "\n").getBytes(StandardCharsets.UTF_8));
            s.video = null;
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
     * A 160x90 PNG: a grey frame whose bar moves with the session's clock, tinted by the channel.
     */
    private static byte[] picture(Session s) throws IOException {
        int w = 160, h = 90, bar = (int) (s.now() / 1000 % w);
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                boolean lit = Math.abs(x - bar) < 4;
                raw.write(lit ? 255 : 60 + s.channel * 20 % 120);
                raw.write(lit ? 255 : 70);
                raw.write(lit ? 255 : 90);
            }
        }
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(idat)) {
            z.write(raw.toByteArray());
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        chunk(png, "IHDR", new byte[]{0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0});
        chunk(png, "IDAT", idat.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        int n = data.length;
        out.write(new byte[]{(byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n});
        out.write(t);
        out.write(data);
        long c = crc.getValue();
        out.write(new byte[]{(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c});
    }

    // ---------------------------------------------------------------------------------------------
    // PTZ and channel parameters, kept per recorder channel

    public static int rs_ptz_control(long loginHandle, String info) {
        Recorder r = recorderOf(loginHandle);
        if (r == null) {
            return -4;
        }
        try {
            JSONObject q = new JSONObject(info);
            int ch = q.getInt("channel");
            String op = q.getString("operation");
            synchronized (r) {
                if (q.getString("ptz type").equals("preset")) {
                    Set<Integer> set = r.presets.computeIfAbsent(ch, k -> new HashSet<>());
                    if (op.equals("set")) {
                        set.add(q.getInt("index"));
                    } else if (op.equals("clear")) {
                        set.remove(q.getInt("index"));
                    } else if (op.equals("call") && !set.contains(q.getInt("index"))) {
                        return -1;
                    }
                } else if (q.optString("flag").equals("start")) {
                    r.ptzMoving.put(ch, op);
                } else {
                    r.ptzMoving.remove(ch);
                }
            }
            return 0;
        } catch (JSONException e) {
            return -3;
        }
    }

    private static JSONObject params(Recorder r, int ch) {
        return r.params.computeIfAbsent(ch, k -> new JSONObject(mapOf("AudioAlarmSwitch", 0, "FlashLight", 0,
                "FloodLightMode", 0, "FloodLightValue", 50, "IntCrossSwitch", 0, "LineOutVolume", 50, "PreviewAudioEnable", 1)));
    }

    public static String rs_query_param(long loginHandle, String query) {
        Recorder r = recorderOf(loginHandle);
        try {
            int ch = new JSONObject(query).getInt("type");
            synchronized (r) {
                return params(r, ch).toString();
            }
        } catch (JSONException | NullPointerException e) {
            return null;
        }
    }

    public static int rs_set_param(long loginHandle, String query, String value) {
        Recorder r = recorderOf(loginHandle);
        Device device;
        synchronized (JniHandler.class) {
            device = devices.get(loginHandle);
        }
        if (r == null) {
            return -4;
        }
        try {
            int ch = new JSONObject(query).getInt("type");
            JSONObject v = new JSONObject(value);
            JSONObject report;
            synchronized (r) {
                JSONObject p = params(r, ch);
                for (String key : toList(p.keys())) {
                    if (v.has(key)) {
                        p.put(key, v.getInt(key));
                    }
                }
                report = new JSONObject(mapOf("chn", ch, "AudioAlarmSwitch", p.getInt("AudioAlarmSwitch"),
                        "FloodLightMode", p.getInt("FloodLightMode")));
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

    private static List<String> toList(java.util.Iterator<String> it) {
        List<String> list = new ArrayList<>();
        it.forEachRemaining(list::add);
        return list;
    }

    // ---------------------------------------------------------------------------------------------
    // rendering: no renderer is rebuilt, so these do nothing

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
