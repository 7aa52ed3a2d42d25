// Stand-in for the GSDK translate module's translate callback.
package com.bytedance.ttgame.module.translate.api;

import java.util.List;

public interface TranslateCallback {
    void onSuccess(List<TranslateModel> list);

    void onFail(int code, String message);
}
