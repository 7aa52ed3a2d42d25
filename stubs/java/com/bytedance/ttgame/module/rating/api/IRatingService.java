// Stand-in for the GSDK rating module's service interface.
package com.bytedance.ttgame.module.rating.api;

import android.app.Activity;

import com.bytedance.ttgame.framework.module.spi.IService;
import com.bytedance.ttgame.module.rating.api.callback.ICustomRatingDialog;
import com.bytedance.ttgame.module.rating.api.configration.IRatingConfig;

public interface IRatingService extends IService {
    void setCustomUICallback(ICustomRatingDialog callback);

    void showRatingView(Activity activity, IRatingConfig config);
}
