// Stand-in for the GSDK notice module's service interface.
package com.bytedance.ttgame.module.notice.api;

import android.app.Activity;

import com.bytedance.ttgame.framework.module.spi.IService;

import java.util.List;
import java.util.Map;

public interface INoticeService extends IService {
    void fetchNotices(Activity activity, Map<String, Object> params, FetchNoticesCallback callback);

    interface FetchNoticesCallback {
        void onSuccess(ResponseData<List<Notice>> data);

        void onFail(NoticeFetchError error);
    }
}
