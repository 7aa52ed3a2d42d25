// Stand-in for the GSDK notice module's service interface.
package com.bytedance.ttgame.module.notice.api;

import android.app.Activity;

import java.util.List;
import java.util.Map;

public interface INoticeService {
    void fetchNotices(Activity activity, Map<String, Object> params, FetchNoticesCallback callback);

    interface FetchNoticesCallback {
        void onSuccess(ResponseData<List<Notice>> data);

        void onFail(NoticeFetchError error);
    }
}
