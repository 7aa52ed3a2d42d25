// Stands in for the vendor RTC engine: a plain in-process room server, every engine one client of it.
package com.ss.video.rtc.engine;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.ss.video.rtc.engine.handler.IRtcEngineEventHandler;
import com.ss.video.rtc.engine.loader.RtcNativeLibraryLoader;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RtcEngine {
    public enum AudioPerfProfile {AUDIO_PERF_PROFILE_LOW, AUDIO_PERF_PROFILE_MID, AUDIO_PERF_PROFILE_HIGH, AUDIO_PERF_PROFILE_AUTO}

    public enum CHANNEL_PROFILE_TYPE {CHANNEL_PROFILE_GAME}

    public enum CLIENT_ROLE_TYPE {CLIENT_ROLE_BROADCASTER, CLIENT_ROLE_AUDIENCE, CLIENT_ROLE_SILENT_AUDIENCE}

    public enum RtcMode {RTC_MODE_GENERAL, RTC_MODE_LOCAL_AUDIO}

    public enum RangeAudioMode {RANGE_AUDIO_MODE_UNDEFINED, RANGE_AUDIO_MODE_TEAM, RANGE_AUDIO_MODE_WORLD}

    /** room id -> clients in it by uid, in join order */
    private static final Map<String, Map<String, RtcEngine>> rooms = new HashMap<>();
    /** merged keys of every setParameters call */
    public static final JSONObject parameters = new JSONObject();
    public static String deviceId;
    public static RtcNativeLibraryLoader libraryLoader;
    private static RtcEngine instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final IRtcEngineEventHandler handler;
    public final String appId;
    public String room, uid, token, teamId;
    public CHANNEL_PROFILE_TYPE channelProfile;
    public CLIENT_ROLE_TYPE role = CLIENT_ROLE_TYPE.CLIENT_ROLE_BROADCASTER;
    public RtcMode mode = RtcMode.RTC_MODE_GENERAL;
    public AudioPerfProfile perfProfile = AudioPerfProfile.AUDIO_PERF_PROFILE_AUTO;
    public RangeAudioMode sendMode = RangeAudioMode.RANGE_AUDIO_MODE_UNDEFINED;
    public RangeAudioMode recvMode = RangeAudioMode.RANGE_AUDIO_MODE_UNDEFINED;
    public boolean rangeAudio, localAudio = true, localMuted, allRemoteMuted, defaultMuteAllRemote;
    public final Set<String> mutedRemote = new HashSet<>();
    public final Map<String, Integer> remoteVolume = new HashMap<>();
    public int playbackVolume = 100, recordingVolume = 100, minRange = 0, maxRange = 25, x, y, z;
    /** level 0..255 of the last audio frame this client was given */
    private int level;
    private int volumeInterval;
    private final Runnable volumeTask = new Runnable() {
        @Override
        public void run() {
            reportVolumes();
            main.postDelayed(this, volumeInterval);
        }
    };

    public RtcEngine(String appId, IRtcEngineEventHandler handler) {
        this.appId = appId;
        this.handler = handler;
    }

    public static RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        if (TextUtils.isEmpty(appId) || handler == null) return null;
        instance = new RtcEngine(appId, handler);
        return instance;
    }

    public static RtcEngine getInstance() {
        return instance;
    }

    public static void destroy() {
        if (instance != null) instance.leaveChannel();
        instance = null;
    }

    public static void setParameters(String json) {
        try {
            JSONObject o = new JSONObject(json);
            for (Iterator<String> keys = o.keys(); keys.hasNext(); ) {
                String key = keys.next();
                parameters.put(key, o.get(key));
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static void setDeviceId(String id) {
        deviceId = id;
    }

    public static void setRtcNativeLibraryLoader(RtcNativeLibraryLoader loader) {
        libraryLoader = loader;
    }

    /** Another user of a room: a client with no event handler that joins at once. */
    public static RtcEngine addUser(String room, String uid) {
        RtcEngine peer = new RtcEngine("peer", new IRtcEngineEventHandler() {
        });
        peer.joinChannel("peer", room, null, uid);
        return peer;
    }

    /** The microphone input of every client with this uid: the frame's peak level becomes its level (0..255). */
    public static void speak(String uid, short[] pcm) {
        int peak = 0;
        for (short s : pcm) peak = Math.max(peak, Math.abs((int) s));
        for (Map<String, RtcEngine> members : rooms.values()) {
            RtcEngine e = members.get(uid);
            if (e != null) e.level = Math.min(255, peak * 255 / Short.MAX_VALUE);
        }
    }

    private List<RtcEngine> peers() {
        List<RtcEngine> out = new ArrayList<>();
        Map<String, RtcEngine> members = room == null ? null : rooms.get(room);
        if (members != null) {
            for (RtcEngine e : members.values()) if (e != this) out.add(e);
        }
        return out;
    }

    private void post(Runnable r) {
        main.post(r);
    }

    public int joinChannel(String token, String room, String info, String uid) {
        if (this.room != null) return -1;
        final long start = SystemClock.elapsedRealtime();
        if (TextUtils.isEmpty(token)) {
            post(() -> handler.onError(-1000));
            return 0;
        }
        this.token = token;
        this.room = room;
        this.uid = uid;
        Map<String, RtcEngine> members = rooms.get(room);
        if (members == null) rooms.put(room, members = new LinkedHashMap<>());
        members.put(uid, this);
        post(() -> handler.onJoinChannelSuccess(room, uid, (int) (SystemClock.elapsedRealtime() - start)));
        for (RtcEngine peer : peers()) {
            if (peer.defaultMuteAllRemote) peer.mutedRemote.add(uid);
            if (defaultMuteAllRemote) mutedRemote.add(peer.uid);
            post(() -> peer.handler.onUserJoined(uid, 0));
            post(() -> handler.onUserJoined(peer.uid, 0));
        }
        if (volumeInterval > 0) main.postDelayed(volumeTask, volumeInterval);
        return 0;
    }

    public int leaveChannel() {
        if (room == null) return -1;
        main.removeCallbacks(volumeTask);
        for (RtcEngine peer : peers()) post(() -> peer.handler.onUserOffline(uid, 0));
        rooms.get(room).remove(uid);
        room = null;
        post(handler::onLeaveChannel);
        return 0;
    }

    public int renewToken(String token) {
        if (TextUtils.isEmpty(token)) return -1;
        this.token = token;
        return 0;
    }

    public void setChannelProfile(CHANNEL_PROFILE_TYPE profile) {
        channelProfile = profile;
    }

    public void SetRtcMode(RtcMode mode) {
        this.mode = mode;
    }

    public void SetTeamId(String teamId) {
        this.teamId = teamId;
    }

    public void EnableRangeAudio(boolean enable) {
        rangeAudio = enable;
    }

    public int setClientRole(CLIENT_ROLE_TYPE role) {
        this.role = role;
        return 0;
    }

    public void SetAudioPerfProfile(AudioPerfProfile profile) {
        perfProfile = profile;
    }

    public void enableAudioVolumeIndication(int interval, int smooth) {
        main.removeCallbacks(volumeTask);
        volumeInterval = interval;
        if (interval > 0 && room != null) main.postDelayed(volumeTask, interval);
    }

    public void setDefaultMuteAllRemoteAudioStreams(boolean mute) {
        defaultMuteAllRemote = mute;
    }

    public void enableLocalAudio(boolean enable) {
        if (localAudio == enable) return;
        localAudio = enable;
        for (RtcEngine peer : peers()) post(() -> peer.handler.onUserEnableLocalAudio(uid, enable));
    }

    public int muteLocalAudioStream(boolean mute) {
        if (localMuted != mute) {
            localMuted = mute;
            for (RtcEngine peer : peers()) post(() -> peer.handler.onUserMuteAudio(uid, mute));
        }
        return 0;
    }

    public int muteAllRemoteAudioStreams(boolean mute) {
        if (allRemoteMuted != mute) {
            allRemoteMuted = mute;
            post(() -> handler.onMuteAllRemoteAudio(uid, mute));
        }
        return 0;
    }

    public int muteRemoteAudioStream(String uid, boolean mute) {
        if (mute) mutedRemote.add(uid);
        else mutedRemote.remove(uid);
        return 0;
    }

    public int AdjustRemoteAudioVolume(String uid, int volume) {
        remoteVolume.put(uid, volume);
        return 0;
    }

    public int adjustPlaybackSignalVolume(int volume) {
        playbackVolume = volume;
        return 0;
    }

    public int adjustRecordingSignalVolume(int volume) {
        recordingVolume = volume;
        return 0;
    }

    public int SetAudioSendMode(RangeAudioMode mode) {
        sendMode = mode;
        return 0;
    }

    public int SetAudioRecvMode(RangeAudioMode mode) {
        recvMode = mode;
        return 0;
    }

    public int UpdateAudioRecvRange(int min, int max) {
        if (min < 0 || max < min) return -1;
        minRange = min;
        maxRange = max;
        return 0;
    }

    public int UpdateSelfPosition(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
        return 0;
    }

    /** Level 0..255 this client's own audio leaves with, 0 when it sends nothing. */
    private int sendLevel() {
        if (!localAudio || localMuted || role != CLIENT_ROLE_TYPE.CLIENT_ROLE_BROADCASTER) return 0;
        return Math.min(255, level * recordingVolume / 100);
    }

    /** Share 0..1 of a speaker's level that reaches this client. */
    private double hears(RtcEngine speaker) {
        if (allRemoteMuted || mutedRemote.contains(speaker.uid)) return 0;
        if (mode != RtcMode.RTC_MODE_LOCAL_AUDIO) return 1;
        if (recvMode == RangeAudioMode.RANGE_AUDIO_MODE_UNDEFINED
                || speaker.sendMode == RangeAudioMode.RANGE_AUDIO_MODE_UNDEFINED) return 0;
        if (teamId != null && teamId.equals(speaker.teamId)) return 1;
        if (recvMode != RangeAudioMode.RANGE_AUDIO_MODE_WORLD
                || speaker.sendMode != RangeAudioMode.RANGE_AUDIO_MODE_WORLD) return 0;
        if (!rangeAudio) return 1;
        double d = Math.sqrt(Math.pow(x - speaker.x, 2) + Math.pow(y - speaker.y, 2) + Math.pow(z - speaker.z, 2));
        if (d <= minRange) return 1;
        return d >= maxRange ? 0 : (maxRange - d) / (maxRange - minRange);
    }

    private void reportVolumes() {
        List<IRtcEngineEventHandler.AudioVolumeInfo> speakers = new ArrayList<>();
        speakers.add(new IRtcEngineEventHandler.AudioVolumeInfo(uid, sendLevel()));
        int total = 0;
        for (RtcEngine peer : peers()) {
            int volume = (int) (peer.sendLevel() * hears(peer)
                    * remoteVolume.getOrDefault(peer.uid, 100) / 100 * playbackVolume / 100);
            speakers.add(new IRtcEngineEventHandler.AudioVolumeInfo(peer.uid, Math.min(255, volume)));
            total += volume;
        }
        handler.onAudioVolumeIndication(speakers.toArray(new IRtcEngineEventHandler.AudioVolumeInfo[0]), Math.min(255, total));
    }
}
