// Stand-in for the GSDK rating module's hook telling the game to show its own rating dialog.
package com.bytedance.ttgame.module.rating.api.callback;

public interface ICustomRatingDialog {
    void onCustomRatingShow();
}
