// Stand-in for the GSDK notice module and its server: keeps the published notices and answers each fetch with those matching its language and scene.
package com.bytedance.ttgame.module.notice;

import android.app.Activity;

import com.bytedance.ttgame.module.notice.api.INoticeService;
import com.bytedance.ttgame.module.notice.api.Notice;
import com.bytedance.ttgame.module.notice.api.NoticeFetchError;
import com.bytedance.ttgame.module.notice.api.ResponseData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NoticeService implements INoticeService {
    public static final int NO_ACTIVITY = 1;
    static final List<Notice> notices = new ArrayList<>();

    /** What the game operator publishes on the notice server; an empty language or scene matches all. */
    public Notice publish(String title, String content, String language, String scene) {
        Notice notice = new Notice(notices.size() + 1, title, content, language, scene);
        notices.add(notice);
        return notice;
    }

    @Override
    public void fetchNotices(Activity activity, Map<String, Object> params, FetchNoticesCallback callback) {
        if (activity == null) {
            callback.onFail(new NoticeFetchError(NO_ACTIVITY, "no activity"));
            return;
        }
        List<Notice> found = new ArrayList<>();
        for (Notice notice : notices) {
            if (matches(notice.language, params.get("language")) && matches(notice.scene, params.get("scene"))) found.add(notice);
        }
        callback.onSuccess(new ResponseData<>(0, found));
    }

    private static boolean matches(String value, Object wanted) {
        return value == null || value.isEmpty() || wanted == null || value.equals(String.valueOf(wanted));
    }
}
