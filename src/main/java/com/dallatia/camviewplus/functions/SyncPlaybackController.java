/*
 * Process-wide singleton that groups several playback sessions into one native synchronized
 * playback. startSyncPlayback sends the session ids as JSON and keeps the returned group id in
 * syncSessionId. setPlayMode applies to the whole group, and removeSession detaches one member,
 * tearing the group down once the sessions list is empty. Listeners are kept per session id in an
 * ArrayMap, apart from the sessions list.
 */
package com.dallatia.camviewplus.functions;

import android.util.ArrayMap;

import com.dallatia.camviewplus.common.log.AppLogger;
import com.dallatia.camviewplus.tv.model.data.RSDefine;
import com.dallatia.sdkwrapper.functions.JniHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SyncPlaybackController {

    /**
     * Playback session ids belonging to the group; removeSession stops and resets the group when
     * this list becomes empty.
     */
    public final List<Long> sessions = new ArrayList<>();
    /**
     * Native id of the synchronized group, or -1 when no group is running.
     */
    public long syncSessionId = -1;

    /**
     * Status listeners keyed by playback session id; removeSession also drops the entry of each
     * session it removes.
     */
    public final ArrayMap<Long, SyncStatusListener> listeners = new ArrayMap<Long, SyncStatusListener>();

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static SyncPlaybackController instance = new SyncPlaybackController();

    private SyncPlaybackController() {

    }

    public static SyncPlaybackController getInstance() {
        return instance;
    }

    public RSDefine.RSErrorCode startSyncPlayback(List<Long> playbackSessions) {

        // If a group is already running, the call succeeds without sending the new session list to
        // the native side.
        if (syncSessionId != -1) {
            return RSDefine.RSErrorCode.rs_success;
        }

        if (playbackSessions == null) {
            return RSDefine.RSErrorCode.rs_fail;
        }

        if (playbackSessions.size() <= 0) {
            return RSDefine.RSErrorCode.rs_fail;
        }


        // add session list
        // For sessions 5 and 9 this builds {"sess":[{"session":5},{"session":9}],"size":2}.
        JSONArray syncPlays = new JSONArray();
        try {
            for (int i = 0; i < playbackSessions.size(); i++) {
                JSONObject sessionInfo = new JSONObject();
                sessionInfo.put("session", playbackSessions.get(i));
                syncPlays.put(sessionInfo);
            }
        } catch (JSONException e) {
            // JSON errors are only printed; the request is still sent with whatever was built.
            e.printStackTrace();
        }


        JSONObject syncInfo = new JSONObject();
        try {
            syncInfo.put("sess", syncPlays);
            syncInfo.put("size", playbackSessions.size());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AppLogger.d("RSSyncPlayback", "====startSyncPlay: " + syncInfo.toString());
        syncSessionId = JniHandler.rs_start_sync_playback(syncInfo.toString());
        AppLogger.d("RSSyncPlayback", "====startSyncPlay ret: " + syncSessionId);

        // Only a positive return counts as a started sync playback; a failed one leaves no group.
        if (syncSessionId <= 0) {
            syncSessionId = -1;
            return RSDefine.RSErrorCode.rs_fail;
        }

        return RSDefine.RSErrorCode.rs_success;
    }

    public RSDefine.RSErrorCode removeSession(long session) {
        // The native removal runs first and its code is returned, whether or not the session
        // appears in the sessions list.
        int ret = JniHandler.rs_sync_playback_del_session(syncSessionId, session);

        for (int i = 0; i < sessions.size(); i++) {
            if (session == sessions.get(i)) {
                sessions.remove(i);
                listeners.remove(session);
            }
        }

        // Removing the last member stops the whole group with rs_stop_playback and resets all
        // state, so the next startSyncPlayback builds a new group.
        if (sessions.size() == 0) {
            if (syncSessionId > 0) {
                JniHandler.rs_stop_playback(syncSessionId);
            }
            sessions.clear();
            listeners.clear();
            syncSessionId = -1;
        }

        return RSDefine.RSErrorCode.fromCode(ret);
    }

    public RSDefine.RSErrorCode setPlayMode(String operationType) {
        // The operation is sent with the group id, so it acts on every member session together.
        if (syncSessionId > 0) {
            JSONObject playModeInfo = new JSONObject();
            try {
                playModeInfo.put("operation type", operationType);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return RSDefine.RSErrorCode.fromCode(JniHandler.rs_set_play_mode(syncSessionId, playModeInfo.toString()));
        }

        return RSDefine.RSErrorCode.rs_fail;
    }

    public void addListener(Long session, SyncStatusListener l) {
        // Replaces any listener already stored for the same session id.
        listeners.put(session, l);
    }

    public void removeListener(Long session) {
        listeners.remove(session);
    }

    public interface SyncStatusListener {
        void onStatusChanged(String status);
    }
}
