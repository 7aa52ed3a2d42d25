// Stand-in for the GSDK rating module's config, which the game implements.
package com.bytedance.ttgame.module.rating.api.configration;

import android.content.Context;

public interface IRatingConfig {
    void goToFeedback(Context context, String feedback);

    boolean needShowDefaultDialog();

    IRatingUIConfig defaultUIConfig();

    boolean serverJudge();

    String packageName();
}
