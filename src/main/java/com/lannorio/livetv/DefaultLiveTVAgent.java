/*
 * Fallback live-TV agent that LiveTVAgent.createInstance builds when no class is configured or
 * loading it fails. Every operation returns at once and never calls the listener it is given.
 */
package com.lannorio.livetv;

/**
 * Constructing it still runs the LiveTVAgent constructor, so it is registered with
 * OasisApplication and ActivityManager for lifecycle callbacks.
 */
final class DefaultLiveTVAgent extends LiveTVAgent {

    @Override
    public void enterLiveRoom(String roomInfo, LiveCommonListener listener) {
    }

    @Override
    public void setLiveStatusListener(LiveStatusListener liveStatusListener) {

    }

    @Override
    public void linkLiveAccount(String userId, String source, LinkLiveAccountListener listener) {

    }

    @Override
    public void unlinkAccount(String userId, String source, LinkLiveAccountListener listener) {

    }

    @Override
    public void unlinkAccountNoUI(String userId, String source,
            LinkLiveAccountListener listener) {

    }

    @Override
    public void fetchLiveRooms(String uri, LiveCommonListener listener) {

    }

    @Override
    public void fetchSelfLiveRoomInfo(String userId,
            String uri,
            String forward,
            LiveCommonListener listener) {

    }

    @Override
    public void fetchAppointLiveRoomInfo(int contentType, String userInfo, LiveCommonListener listener) {

    }

    /**
     * The base declaration names the first two parameters type and ftuCount; Java binds arguments
     * by position, not by name.
     */
    @Override
    public void fetchPlayInfosWithType(int lastSplit, int request, String uri,
            String tag, LiveCommonListener requestCallback) {

    }

    @Override
    public void fetchGamePlayInfos(String gameId, String tag, LiveCommonListener requestCallback) {

    }

    @Override
    public void updateGamePlayInfo(String uri, String key, String extra, LiveCommonListener listener) {

    }

    @Override
    public void setLauncherListener(LiveCommonListener listener) {

    }
}
