/*
 * Connects the game's real-time voice interface to the Rocket RTC service. initRTVoice must run
 * first: it looks up the IRtcService component and stores it in mRtcService. Every other method
 * checks that field and, while it is null, logs and returns -1, false or nothing. joinRoom
 * validates its JSON parameters, then registers a callback that relays room events to the
 * JoinRtRoomListener, converting results and volume reports to JSON strings. Integer modes and
 * levels from callers are range-checked and then mapped to Rocket enums by ordinal.
 */
package com.lannorio.rocketi18n;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.bytedance.ttgame.module.rtc.api.AudioCallback;
import com.bytedance.ttgame.module.rtc.api.AudioPerfProfile;
import com.bytedance.ttgame.module.rtc.api.AudioResult;
import com.bytedance.ttgame.module.rtc.api.AudioVolumeInfo;
import com.bytedance.ttgame.module.rtc.api.IRtcService;
import com.bytedance.ttgame.module.rtc.api.RangeAudioMode;
import com.bytedance.ttgame.module.rtc.api.RtcConfig;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.google.gson.Gson;
import com.lannorio.Logger.Logger;
import com.lannorio.android.ActivityManager;
import com.lannorio.voice.JoinRtRoomListener;
import com.lannorio.voice.RTCVoiceAgent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RocketI18NRTCVoiceAgent extends RTCVoiceAgent {

    /**
     * Set only by initRTVoice. It stays null if the component lookup returns null, which leaves
     * every call on the not-initialized path.
     */
    private IRtcService mRtcService;

    @Override
    public void initRTVoice(int clientRole) {
        // The base class receives the caller's role before any correction, so it may see a value
        // outside 0..3.
        super.initRTVoice(clientRole);

        RtcConfig config = new RtcConfig();

        // Roles outside 0..3 fall back to 1; for example, 5 or -1 both become 1.
        if (clientRole < 0 || clientRole > 3) {
            Logger.i(TAG, "clientRole error, settings have been automatically corrected!");

            // fall back to role 1
            clientRole = 1;
        }

        config.setClientRole(clientRole);

        mRtcService = Rocket.getInstance().getComponent(IRtcService.class);
        // If the component is unavailable, init is skipped and the field stays null.
        if (mRtcService != null) {
            mRtcService.init(config);
        }
    }

    @Override
    public void joinRoom(String joinParams, final JoinRtRoomListener listener) {
        if (null == mRtcService) {
            Logger.e(TAG, "Please init RTVoice first!");

            return;
        }

        String roomId;
        String userId;
        String token;

        // optString turns missing keys into "", which the checks below reject. Invalid JSON is
        // logged and the method returns without notifying the listener, as do the empty-field
        // cases.
        try {
            JSONObject jsonObject = new JSONObject(joinParams);
            roomId = jsonObject.optString("roomId", "");
            userId = jsonObject.optString("userId", "");
            token = jsonObject.optString("token", "");
        } catch (Exception e) {
            Logger.e(TAG, e.toString());

            return;
        }

        if (roomId.isEmpty()) {
            Logger.e(TAG, "Required param 'roomId' is missing, join room failed!");

            return;
        }

        if (userId.isEmpty()) {
            Logger.e(TAG, "Required param 'userId' is missing, join room failed!");

            return;
        }

        if (token.isEmpty()) {
            Logger.e(TAG, "Required param 'token' is missing, join room failed!");

            return;
        }

        // The service receives whatever Activity ActivityManager currently holds.
        Activity activity = ActivityManager.getActivity();
        mRtcService.joinRoom(activity, roomId, userId, token, new AudioCallback() {
            @Override
            public void onSuccess(@Nullable AudioResult audioResult) {
                Gson gson = new Gson();
                String audioResultJson = gson.toJson(audioResult);
                // Success is reported with error code -1 and the AudioResult serialized by Gson.
                listener.onSelfJoinResult(true, -1, audioResultJson);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                listener.onSelfJoinResult(false, errCode, errMsg);
            }

            public void onUserJoined(String uid, int elapsed) {
                listener.onUserJoined(uid, elapsed);
            }

            public void onLeaveChannel() {
                listener.onSelfLeaveRoom();
            }

            public void onUserOffline(String uid, int reason) {
                // The listener takes the reason before the uid, the reverse of this callback's
                // order.
                listener.onUserOffline(reason, uid);
            }

            public void onUserMuteAudio(String uid, boolean muted) {
                // As above, the listener takes the flag first and the uid second.
                listener.onUserMuteAudio(muted, uid);
            }

            @Override
            public void onNetworkQuality(String uid, int txQuality, int rxQuality) {
                listener.onNetworkQuality(uid, txQuality, rxQuality);
            }

            @Override
            public void onMuteAllRemoteAudio(String uid, boolean muted) {
                Logger.i(TAG, "realTime: onMuteAllRemoteAudio: uid == " + uid + ", muted == " + muted);

                listener.onMuteAllRemoteAudio(uid, muted);
            }

            @Override
            public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
                JSONObject result = new JSONObject();
                JSONArray array = new JSONArray();
                for (AudioVolumeInfo info : speakers) {
                    try {
                        JSONObject obj = new JSONObject();
                        obj.put("uid", info.getUid());
                        obj.put("volume", info.getVolume());
                        array.put(obj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                try {
                    result.put("speakers_info", array);
                    result.put("total_volume", totalVolume);
                } catch (Exception e) {
                    Logger.e(TAG, e.toString());
                }

                listener.onAudioVolumeIndication(result.toString());
            }

            @Override
            public void onConnectionLost() {
                listener.onConnectionLost();
            }
        });
    }

    @Override
    public void leaveRoom() {
        if (null == mRtcService) {
            Logger.e(TAG, "Please init RTVoice first!");

            return;
        }

        mRtcService.leaveRoom();
    }

    @Override
    public int disableMicrophone(boolean enabled) {
        if (null == mRtcService) {
            Logger.e(TAG, "Please init RTVoice first!");

            return -1;
        }

        Activity activity = ActivityManager.getActivity();
        // The flag is passed to the service unchanged, together with the current Activity.
        return mRtcService.disableMicrophone(activity, enabled);
    }

    @Override
    public int muteAllUsers(boolean isMute) {
        if (null == mRtcService) {
            Logger.e(TAG, "Please init RTVoice first!");

            return -1;
        }

        return mRtcService.muteAllUsers(isMute);
    }

    @Override
    public int muteUserByUid(String userId, boolean isMute) {
        if (null == mRtcService) {
            Logger.e(TAG, "Please init RTVoice first!");

            return -1;
        }

        return mRtcService.muteUserByUid(userId, isMute);
    }

    @Override
    public int adjustRemoteAudioVolume(String userId, int volume) {
        if (null == mRtcService) {
            Logger.e(TAG, "Please init RTVoice first!");

            return -1;
        }

        // Returns 0 once initialized, whatever the service does with the request.
        mRtcService.adjustRemoteAudioVolume(userId, volume);
        return 0;
    }

    @Override
    public int configTeamId(String teamId) {
        if (null != mRtcService) {
            return mRtcService.configTeamId(teamId);
        }

        Logger.e(TAG, "Please init RTVoice first!");
        return -1;
    }

    @Override
    public int setAudioSendMode(int mode) {
        // Modes from 0 up to the ordinal of RANGE_AUDIO_MODE_WORLD are accepted and mapped by
        // position in values(). An out-of-range mode and a missing service both return -1, each
        // with a different log line.
        if (mode >= 0 && mode <= RangeAudioMode.RANGE_AUDIO_MODE_WORLD.ordinal()) {
            if (null != mRtcService) {
                RangeAudioMode audioMode = RangeAudioMode.values()[mode];
                return mRtcService.setAudioSendMode(audioMode);
            }

            Logger.e(TAG, "Please init RTVoice first!");
        } else {
            Logger.e(TAG, "invalid mode");
        }

        return -1;
    }

    @Override
    public int setAudioReceiveMode(int mode) {
        // Uses the same range check and ordinal mapping as setAudioSendMode.
        if (mode >= 0 && mode <= RangeAudioMode.RANGE_AUDIO_MODE_WORLD.ordinal()) {
            if (null != mRtcService) {
                RangeAudioMode audioMode = RangeAudioMode.values()[mode];
                return mRtcService.setAudioReceiveMode(audioMode);
            }

            Logger.e(TAG, "Please init RTVoice first!");
        } else {
            Logger.e(TAG, "invalid mode");
        }

        return -1;
    }

    @Override
    public int updateAudioReceiveRange(int horizontal, int vertical) {
        if (null != mRtcService) {
            return mRtcService.updateAudioReceiveRange(horizontal, vertical);
        }

        Logger.e(TAG, "Please init RTVoice first!");
        return -1;
    }

    @Override
    public int updateSelfPosition(int x, int y, int z) {
        if (null != mRtcService) {
            return mRtcService.updateSelfPosition(x, y, z);
        }

        Logger.e(TAG, "Please init RTVoice first!");
        return -1;
    }

    @Override
    public boolean setClientRole(int clientRole) {
        if (null == mRtcService) {
            Logger.e(TAG, "Please init RTVoice first!");

            return false;
        }

        // Only a service result of exactly 0 counts as success; any other code becomes false.
        return mRtcService.setClientRole(clientRole) == 0;
    }

    @Override
    public int adjustPlaybackSignalVolume(int volume) {
        if (null == mRtcService) {
            Logger.e(TAG, "Please init RTVoice first!");

            return -1;
        }

        return mRtcService.adjustPlaybackSignalVolume(volume);
    }

    @Override
    public void setAudioPerfProfile(int level) {
        if (null == mRtcService) {
            Logger.e(TAG, "Please init RTVoice first!");

            return;
        }

        // The level must be a valid index into AudioPerfProfile.values(), so it runs from 0 to the
        // constant count minus one.
        if (level < 0 || level >= AudioPerfProfile.values().length) {
            Logger.e(TAG, "Level value is illegal!");
            return;
        }

        AudioPerfProfile audioLevel = AudioPerfProfile.values()[level];
        mRtcService.setAudioPerfProfile(audioLevel);
    }

    @Override
    public int renewToken(String newToken) {
        if (null == mRtcService) {
            Logger.e(TAG, "Please init RTVoice first!");

            return -1;
        }

        return mRtcService.renewToken(newToken);
    }

    @Override
    public int enableRangeAudio(boolean isEnable) {
        if (null == mRtcService) {
            Logger.e(TAG, "Please init RTVoice first!");

            return -1;
        }

        return mRtcService.enableRangeAudio(isEnable);
    }

    @Override
    public int enableLocalAudio(boolean enabled) {
        // The base class is informed first, even when the service is not initialized and this call
        // returns -1.
        super.enableLocalAudio(enabled);

        if (null == mRtcService) {
            Logger.e(TAG, "实时语音模块没有初始化!");

            return -1;
        }

        return mRtcService.enableLocalAudio(enabled);
    }

    @Override
    public int setDefaultLocalAudioEnable(boolean enabled) {
        // As in enableLocalAudio, the base class sees the setting before the initialization check.
        super.setDefaultLocalAudioEnable(enabled);

        if (null == mRtcService) {
            Logger.e(TAG, "实时语音模块没有初始化!");

            return -1;
        }

        return mRtcService.setDefaultLocalAudioEnable(enabled);
    }
}
