/*
 * Fallback screen-record agent that records nothing: most methods just log, and each call that
 * takes a listener answers at once, on the caller's thread, with a negative outcome. Prepare and
 * key-moment queries report false, recording returns an empty string and a zero timestamp, and the
 * service calls hand back fixed JSON error strings.
 */
package com.lannorio.screenrecord;

import com.lannorio.Logger.Logger;

final class DefaultScreenRecordAgent extends ScreenRecordAgent
{
    @Override
    public void prepare(SRPrepareListener listener)
    {
        Logger.i("Oasis.screenrecord", "DefaultScreenRecordAgent.prepare");
        // Failure is reported synchronously, so the callback fires before prepare returns; a null
        // listener throws NullPointerException.
        listener.onPrepareResult(false);
    }

    @Override
    public void markKeyMoment(int type)
    {
        Logger.i("Oasis.screenrecord", "DefaultScreenRecordAgent.markKeyMoment");
    }

    @Override
    public String startScreenRecord(int videoWidth, int videoHeight, int frameRate, String bgmInfo, int interval,String extraInfo,long beginTime,long maxDuration)
    {
        Logger.i("Oasis.screenrecord", "DefaultScreenRecordAgent.startScreenRecord");
        return "";
    }

    @Override
    public void stopScreenRecord()
    {
        Logger.i("Oasis.screenrecord", "DefaultScreenRecordAgent.stopScreenRecord");
    }

    @Override
    public void showOnVideoList(String record, ShowOnVideoListListener listener)
    {
        Logger.i("Oasis.screenrecord", "DefaultScreenRecordAgent.showOnVideoList");
        listener.onResult("{\"error\":999,\"errorMsg\":\"Use Default Agent\"}");
    }

    @Override
    public void saveToServer(String record, String more, SaveToServerListener listener)
    {
        Logger.i("Oasis.screenrecord", "DefaultScreenRecordAgent.saveToServer");
        listener.onResult("{\"error\":999,\"errorMsg\":\"Use Default Agent\"}");
    }

    @Override
    public void fetchUserVideoList(String offset, FetchUserVideoListListener listener)
    {
        Logger.i("Oasis.screenrecord", "DefaultScreenRecordAgent.fetchMarketing");
        // Unlike the save and show calls, this reports through onFail, because this listener has
        // only success and failure callbacks.
        listener.onFail("{\"error\":999,\"errorMsg\":\"Use Default Agent\"}");
    }

    @Override
    public void deleteVideoRecord(String videoId, DeleteVideoRecordListener listener)
    {
        Logger.i("Oasis.screenrecord", "DefaultScreenRecordAgent.deleteVideoRecord");
        // This payload uses code and msg keys instead of error and errorMsg, so a parser of this
        // callback must accept both shapes.
        listener.onFail("{\"code\":0,\"msg\":\"Use Default Agent\"}");
    }


    @Override
    public void generateCreativeVideo(String videoId, boolean needIntro, GenerateVideoListener listener)
    {
        Logger.i("Oasis.screenrecord", "DefaultScreenRecordAgent.generateCreativeVideo");
        listener.onResult("{\"error\":999,\"errorMsg\":\"Use Default Agent\"}");
    }

    @Override
    public void postRecordProcess(String videoId, String title, SRPostProcessListener listener)
    {
        Logger.i("Oasis.screenrecord", "DefaultScreenRecordAgent.postRecordProcess");
        // The post-processing payload also carries id, succ and an empty videos array, so callers
        // that read those fields still find them.
        listener.onProcessResult("{\"error\":-99999,\"errorMsg\":\"UsedDefaultAgent\",\"id\":\"-99999\",\"succ\":-1,\"videos\":[]}");
    }

    @Override
    public void shareVideoToDouyin(String videoId, String title, String description, int secOpen, String hashTag, String extra, SRShareListener listener)
    {
        Logger.i("Oasis.screenrecord", "DefaultScreenRecordAgent.shareVideoToDouyin");
        // The share result carries an id and an empty videoPath; no permission or download events
        // are fired.
        listener.onShareResult("{\"error\":999,\"id\":\"-99999\",\"videoPath\":\"\"}");
    }

    @Override
    public void hasKeyMoment(String videoPath, String params,SRQueryKeyMomentListener listener)
    {
        Logger.i("Oasis.screenrecord", "DefaultScreenRecordAgent.hasKeyMoment");
        listener.onQueryResult(false);
    }

    @Override
    public long fetchCurrentRecordingTimestamp() {return 0L;}
}
