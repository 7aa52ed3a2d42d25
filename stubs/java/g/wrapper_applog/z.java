// Stand-in for the vendor device-registration wrapper: d() is the device id, f() the install id kept in preferences.
package g.wrapper_applog;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.rocketapi.Rocket;

import java.util.UUID;

public class z {
    public static String d() {
        Context context = ModuleManager.INSTANCE.getAppContext();
        return context == null ? "" : Rocket.getInstance().getDeviceID(context);
    }

    public static synchronized String f() {
        Context context = ModuleManager.INSTANCE.getAppContext();
        if (context == null) return "";
        SharedPreferences prefs = context.getSharedPreferences("applog_stand_in", Context.MODE_PRIVATE);
        String id = prefs.getString("install_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("install_id", id).apply();
        }
        return id;
    }
}
