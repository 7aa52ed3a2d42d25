/*
 * Short alias that shows a message as a short toast on the given activity.
 */
package obladex.login;

import android.app.Activity;

public class ToastMessage {
    public static void t(Activity activity, String message) {
        ToastShower.showToast(activity, message);
    }
}
