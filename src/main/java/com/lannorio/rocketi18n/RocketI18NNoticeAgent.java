/*
 * Fetches notices through the Rocket INoticeService: the caller's JSON request is parsed into a
 * map, logged entry by entry and passed as the request parameters with the current activity. The
 * outcome reaches the NoticeListener as a flag plus either the notice list as Gson JSON or an
 * error code and message.
 */
package com.lannorio.rocketi18n;

import android.app.Application;

import com.bytedance.ttgame.module.notice.api.INoticeService;
import com.bytedance.ttgame.module.notice.api.Notice;
import com.bytedance.ttgame.module.notice.api.NoticeFetchError;
import com.bytedance.ttgame.module.notice.api.ResponseData;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.google.gson.Gson;
import com.lannorio.Logger.Logger;
import com.lannorio.android.ActivityManager;
import com.lannorio.notice.NoticeAgent;
import com.lannorio.notice.NoticeListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class RocketI18NNoticeAgent extends NoticeAgent {

    @Override
    public void onApplicationCreate(Application app) {

    }

    @Override
    public void fetchNotice(String requestInfo, final NoticeListener noticeListener)
    {
        Logger.i("RocketI18NSDK Agent", "fetch notice begin " + requestInfo);

        Gson gson = new Gson();
        // The raw HashMap.class lets Gson pick each value's type from the JSON, so numbers arrive
        // as Double and nested objects as maps.
        HashMap hashMap = gson.fromJson(requestInfo, HashMap.class);
        for(Object entry:hashMap.entrySet()){
            Logger.i("RocketI18NSDK Agent", "key: " + ((Map.Entry<String, String>)entry).getKey() + "  value: " +((Map.Entry<String, String>)entry).getValue());
        }

        INoticeService iNoticeService = Rocket.getInstance().getComponent(INoticeService.class);
        iNoticeService.fetchNotices(ActivityManager.getActivity(), hashMap, new INoticeService.FetchNoticesCallback() {
            @Override
            public void onSuccess(ResponseData<List<Notice>> responseData) {
                // Only the data list is sent on success; the rest of the ResponseData is not
                // forwarded.
                List<Notice> data = responseData.getData();
                String strRet = new Gson().toJson(data);
                Logger.i("RocketI18NSDK Agent", "fetch notice success " + strRet);
                noticeListener.OnNoticeFinish(true, strRet);
            }
            @Override
            public void onFail(NoticeFetchError error) {
                Logger.i("RocketI18NSDK Agent", "fetch notice Fail! code: " + error.getCode() + " msg: " + error.getMessage());
                // Failure text is plain, not JSON: code 5 with message timeout becomes "5 msg:
                // timeout".
                noticeListener.OnNoticeFinish(false, error.getCode() +  (" msg: " + error.getMessage()));
            }
        });

    }

}
