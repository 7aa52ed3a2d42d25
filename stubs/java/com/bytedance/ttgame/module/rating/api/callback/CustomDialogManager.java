// Stand-in for the GSDK rating module's holder of the callback a custom rating dialog reports to.
package com.bytedance.ttgame.module.rating.api.callback;

public class CustomDialogManager {
    public static final Companion Companion = new Companion();
    private static final CustomDialogManager INSTANCE = new CustomDialogManager();
    private IRatingDialogCallback callback;

    public IRatingDialogCallback getIPraiseDialogCallback() {
        return callback;
    }

    public void setIPraiseDialogCallback(IRatingDialogCallback callback) {
        this.callback = callback;
    }

    public static final class Companion {
        public CustomDialogManager getInstance() {
            return INSTANCE;
        }
    }
}
