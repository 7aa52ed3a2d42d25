// Stand-in for the GSDK rating module's dialog events, which the game's own dialog reports.
package com.bytedance.ttgame.module.rating.api.callback;

public interface IRatingDialogCallback {
    void onDialogShow();

    void onDialogDismiss();

    void onPraiseBtnClick();

    void onFeedbackBtnClick();
}
