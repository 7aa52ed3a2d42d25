// Stand-in for the GSDK rating module: shows the rating dialog (or asks the game for its own) and answers its buttons:
// praise opens the store page, feedback goes to the game. With serverJudge, a user who has praised is not asked again.
package com.bytedance.ttgame.module.rating;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

import com.bytedance.ttgame.module.rating.api.IRatingService;
import com.bytedance.ttgame.module.rating.api.callback.CustomDialogManager;
import com.bytedance.ttgame.module.rating.api.callback.ICustomRatingDialog;
import com.bytedance.ttgame.module.rating.api.callback.IRatingDialogCallback;
import com.bytedance.ttgame.module.rating.api.configration.IRatingConfig;
import com.bytedance.ttgame.module.rating.api.configration.IRatingUIConfig;

public class RatingService implements IRatingService {
    static boolean praised;
    private ICustomRatingDialog custom;

    @Override
    public void setCustomUICallback(ICustomRatingDialog callback) {
        custom = callback;
    }

    @Override
    public void showRatingView(Activity activity, IRatingConfig config) {
        if (config.serverJudge() && praised) return;
        IRatingDialogCallback answer = new IRatingDialogCallback() {
            @Override
            public void onDialogShow() {
            }

            @Override
            public void onDialogDismiss() {
            }

            @Override
            public void onPraiseBtnClick() {
                praised = true;
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + config.packageName())));
            }

            @Override
            public void onFeedbackBtnClick() {
                config.goToFeedback(activity, "feedback:" + config.packageName());
            }
        };
        if (!config.needShowDefaultDialog()) {
            CustomDialogManager.Companion.getInstance().setIPraiseDialogCallback(answer);
            if (custom != null) custom.onCustomRatingShow();
            return;
        }
        IRatingUIConfig ui = config.defaultUIConfig();
        new AlertDialog.Builder(activity)
                .setTitle(text(ui.getMainTitleString(), "Enjoying the game?"))
                .setMessage(text(ui.getSecondTitleString(), "Please rate us"))
                .setPositiveButton(text(ui.getPositiveBtnText(), "Rate"), (d, w) -> answer.onPraiseBtnClick())
                .setNegativeButton(text(ui.getNegativeBtnText(), "Feedback"), (d, w) -> answer.onFeedbackBtnClick())
                .show();
    }

    private static String text(String given, String fallback) {
        return given != null ? given : fallback;
    }
}
