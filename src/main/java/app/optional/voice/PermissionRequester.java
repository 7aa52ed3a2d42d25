/*
 * Checks runtime permissions and hands any that are missing to ProxyPermissionActivity through
 * Intent extras, with a ResultReceiver that reads a result bundle keyed by permission name. When
 * every permission is already held, the callback runs at once on the calling thread. Otherwise it
 * runs on the main looper once the receiver gets its result.
 */
package app.optional.voice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;

import com.bytedance.ttgame.framework.module.util.PermissionUtil;
import com.bytedance.ttgame.module.ProxyPermissionActivity;

/**
 * Asks for permissions through ProxyPermissionActivity, unless all are held already, and answers
 * (granted, null) or (false, the first denied permission) on the main thread.
 */
public class PermissionRequester {
    public interface Callback {
        void onResult(boolean doesGrant, String permission);
    }

    public static void requestPermissions(Activity activity, final String[] permissions, final Callback callback) {
        if (PermissionUtil.hasPermissions(activity, permissions)) {
            callback.onResult(true, null);
            return;
        }
        Intent intent = new Intent(activity, ProxyPermissionActivity.class);
        intent.putExtra("permissions", permissions);
        intent.putExtra("result_receiver", new ResultReceiver(new Handler(Looper.getMainLooper())) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                for (String permission : permissions) {
                    // Each permission is looked up in array order, so the first nonzero value
                    // names the denied one. A key the bundle lacks reads as 0 and counts as
                    // granted.
                    if (resultData.getInt(permission) != 0) {
                        callback.onResult(false, permission);
                        return;
                    }
                }
                callback.onResult(true, null);
            }
        });
        activity.startActivity(intent);
    }
}
