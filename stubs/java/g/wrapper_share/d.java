// Stand-in for the UG share SDK entry: hands each share to Android as its channel's intent and answers the content's callback.
package g.wrapper_share;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.bytedance.ug.sdk.share.api.depend.IShareImageTokenConfig;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class d {
    public static final int SUCCESS = 10000, CANCELLED = 10001, NOT_INITED = 10002, NO_CHANNEL = 10004,
            UNSUPPORTED = 10014, NO_CONTENT = 10015;
    public static final int REQUEST_CODE = 0x5a17;
    /** Channel name -> the app's channel class in com.bytedance.ug.sdk.share.keep.impl ("system" and "douyin" are built in). */
    static final Map<String, String> CHANNELS = new LinkedHashMap<>();
    static {
        String[] names = {"facebook", "Facebook", "messenger", "Messenger", "instagram", "Instagram", "whatsapp", "WhatsApp",
                "line", "Line", "kakao", "Kakao", "vk", "VK", "snapchat", "SnapChat", "image", "Image", "long_image", "LongImage"};
        for (int i = 0; i < names.length; i += 2) CHANNELS.put(names[i], names[i + 1]);
        CHANNELS.put("system", null);
        CHANNELS.put("douyin", null);
    }

    static Application app;
    static e config;
    static IShareImageTokenConfig tokenConfig;
    static l pending;

    public static void a(Application application) {
        app = application;
    }

    public static void a(Application application, e cfg) {
        config = cfg;
        try {
            tokenConfig = (IShareImageTokenConfig) Class.forName("com.bytedance.ug.sdk.share.keep.impl.ImageTokenConfigImpl").newInstance();
        } catch (Exception ignored) {
        }
    }

    /** Asks the app's token hook to look for a share token (the clipboard). */
    public static void b() {
        if (tokenConfig != null) tokenConfig.checkImageToken();
    }

    /** Shows a found token through the app's token hook. */
    public static boolean c(Context context, l content) {
        return tokenConfig != null && tokenConfig.showImageTokenDialog(context, content);
    }

    public static void a(ab request) {
        l content = request.e;
        if (app == null || config == null) {
            content.m(NOT_INITED, "share sdk not init");
        } else if (request.h) {
            panel(request);
        } else {
            share(request.a, content);
        }
    }

    public static void a(int requestCode, int resultCode, Intent intent) {
        if (requestCode != REQUEST_CODE || pending == null) return;
        l content = pending;
        pending = null;
        if (resultCode == Activity.RESULT_OK) content.m(SUCCESS, null);
        else content.m(CANCELLED, "share cancelled");
    }

    static f channel(Context context, String name) {
        if ("system".equals(name) || name == null) return new f(context, null, 15);
        if ("douyin".equals(name)) return new f(context, "com.ss.android.ugc.aweme", 12);
        try {
            return (f) Class.forName("com.bytedance.ug.sdk.share.keep.impl." + CHANNELS.get(name) + "ShareImpl")
                    .getConstructor(Context.class).newInstance(context);
        } catch (Exception e) {
            return null;
        }
    }

    static void share(Activity activity, l content) {
        f ch = channel(activity, content.a);
        int code = ch == null ? NO_CHANNEL : ch.a(content);
        if (code != SUCCESS) {
            content.m(code, code == NO_CONTENT ? "nothing to share for content type " + content.g
                    : "channel " + content.a + " can't take content type " + content.g);
            return;
        }
        Intent intent = ch.b(content);
        if ("sys".equals(content.h) || ch.b == null) {
            // The system chooser gives nothing back: handing the content over is the result.
            activity.startActivity(Intent.createChooser(intent, content.b));
            content.m(SUCCESS, null);
        } else {
            pending = content;
            activity.startActivityForResult(intent, REQUEST_CODE);
        }
    }

    static void panel(ab request) {
        List<String> names = new ArrayList<>();
        for (String name : CHANNELS.keySet()) {
            f ch = channel(request.a, name);
            if (ch != null && ch.a(request.e) == SUCCESS) names.add(name);
        }
        new AlertDialog.Builder(request.a).setTitle(request.c)
                .setItems(names.toArray(new String[0]), (dialog, which) -> {
                    request.e.a = names.get(which);
                    if (request.j == null || !request.j.interceptPanelClick(request.e, null)) share(request.a, request.e);
                })
                .setOnCancelListener(dialog -> request.e.m(CANCELLED, "panel cancelled"))
                .show();
    }
}
