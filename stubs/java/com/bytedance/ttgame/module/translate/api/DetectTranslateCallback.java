// Stand-in for the GSDK translate module's detect callback.
package com.bytedance.ttgame.module.translate.api;

import java.util.List;

public interface DetectTranslateCallback {
    void onSuccess(List<Boolean> list);

    void onFail(int code, String message);
}
