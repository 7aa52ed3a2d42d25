/*
 * Picks one notch provider by device brand and computes a safe area for each context. On API 28
 * and up it uses the platform cutout API when the provider allows it, and the provider otherwise.
 * Changes are pushed to a registered proxy. detectSafeArea starts a daemon timer whose task posts
 * message 0 to a handler, and the handler calls updateSafeArea on its own thread at each period.
 * The last reported area is stored per context, so the proxy hears only real changes.
 */
package com.lannorio.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.util.Log;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Timer;

@SuppressWarnings("unused")
public final class NotchUtils {

    /**
     * Created lazily by getProvider and reused afterwards.
     */
    private static NotchProvider provider;

    /**
     * Last area sent to the proxy for each context; an entry is dropped only when detectSafeArea
     * switches the handler to another context.
     */
    private static HashMap<Context, int[]> contextSafeAreas = new HashMap<Context, int[]>();
    private static Timer timer;
    private static SafeAreaHandler handler;

    private static SafeAreaProxy proxy;

    static void updateSafeArea(Context context) {
        if (context == null)
            return;

        int[] oldSafeArea = contextSafeAreas.get(context);
        int[] safeArea = getSafeArea(context);
        // A context with no stored and no computed area is skipped, so the proxy is never called
        // before some area exists.
        if (oldSafeArea == null && safeArea == null)
            return;

        if (safeArea == null) {
            // Once an area has been reported, losing it is sent to the proxy as all zeros; that
            // stored zero area then compares equal, so further nulls send nothing more.
            safeArea = new int[] { 0, 0, 0, 0 };
        }

        if (Arrays.equals(oldSafeArea, safeArea))
            return;

        contextSafeAreas.put(context, safeArea);

        if (proxy != null) {
            proxy.change(safeArea[0], safeArea[1],
                    safeArea[2], safeArea[3]);
        }
    }

    private static boolean isCutoutSupported() {
        NotchProvider provider = getProvider();
        // The cutout path needs API 28 and a provider that allows it; a provider returning false
        // forces the provider path even on newer systems.
        return (Build.VERSION.SDK_INT >= 28 && provider.supportsSafeArea());
    }

    private static NotchProvider getProvider() {
        if (provider != null)
            return provider;

        // Brand matching ignores case, and any unlisted brand falls back to the default provider.
        String brand = Build.BRAND;

        if (brand.equalsIgnoreCase("xiaomi")) {
            provider = new XiaomiNotchProvider();
        } else if (brand.equalsIgnoreCase("HONOR") ||
                brand.equalsIgnoreCase("HUAWEI")) {
            provider = new HuaweiNotchProvider();
        } else if (brand.equalsIgnoreCase("OPPO")) {
            provider = new OppoNotchProvider();
        } else if (brand.equalsIgnoreCase("vivo")) {
            provider = new VivoNotchProvider();
        } else if (brand.equalsIgnoreCase("Meizu")) {
            provider = new MeizuNotchProvider();
        } else if (brand.equalsIgnoreCase("Lenovo")) {
            provider = new LenovoNotchProvider();
        } else {
            provider = new DefaultNotchProvider();
        }

        return provider;
    }

    private static int[] getCutoutSafeArea(Context context) {
        if (Build.VERSION.SDK_INT < 28)
            return null;

        // The context must be an Activity, otherwise this cast throws.
        Activity activity = (Activity) context;
        View decorView = activity.getWindow().getDecorView();
        WindowInsets windowInsets = decorView.getRootWindowInsets();
        // Root insets are null while the decor view is not attached, and the cutout is null when
        // the display reports none; either case gives no safe area.
        if (windowInsets == null)
            return null;
        DisplayCutout cutout = windowInsets.getDisplayCutout();
        if (cutout == null)
            return null;

        int left = cutout.getSafeInsetLeft();
        int top = cutout.getSafeInsetTop();
        int right = cutout.getSafeInsetRight();
        int bottom = cutout.getSafeInsetBottom();

        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        if (wm == null)
            return null;

        Display display = wm.getDefaultDisplay();
        Point screenSize = ScreenUtils.getRealScreenSize(display);
        // Left inset, bottom inset, then the width and height left after removing both insets on
        // each axis; e.g. a 1080 by 2340 screen with only an 80 pixel top inset gives {0, 0, 1080,
        // 2260}.
        return new int[] { left, bottom,
            screenSize.x - left - right, screenSize.y - bottom - top };
    }

    private static int[] getSafeArea(Context context) {
        // Use cutout on supported device
        if (isCutoutSupported())
            return getCutoutSafeArea(context);

        NotchProvider provider = getProvider();
        if (provider == null)
            return null;

        return provider.getNotchSize(context);
    }

    public static void detectSafeArea(long period, Context context) {
        if (context == null)
            return;

        if (period <= 0) {
            Log.e("NotchUtils", "Period must be non-negative.");
            return;
        }

        // The handler binds to the looper of the thread making the first call, so every update
        // runs there; a new context replaces the old one and drops the old context's stored area.
        if (handler == null)
            handler = new SafeAreaHandler(context);
        else {
            if (handler.context != context)
                contextSafeAreas.remove(handler.context);
            handler.context = context;
        }

        if (timer == null) {
            // Daemon timer, so it does not keep the process alive; each call restarts polling with
            // a fresh timer.
            timer = new Timer(true);
        } else {
            timer.cancel();
            // A cancelled timer cannot schedule new tasks
            timer = new Timer(true);
        }

        // Zero delay posts the first update at once, then again every period in milliseconds.
        timer.schedule(new SafeAreaTask(handler), 0, period);
    }

    public static int[] getScreenSize(Context ctx) {
        WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null)
            return null;

        Display display = wm.getDefaultDisplay();
        Point outSize = ScreenUtils.getRealScreenSize(display);
        // Full display size including system bars, as width then height.
        return new int[] {outSize.x, outSize.y};
    }

    public static boolean hasNotch(Context context) {
        NotchProvider provider = getProvider();
        if (provider == null)
            return false;

        return provider.hasNotch(context);
    }

    public static void initSpecialDevice(Context context, int width, int height) {
        NotchProvider provider = getProvider();
        // Providers that ignore manual sizes keep their own source, but the area is still
        // recomputed and pushed at once.
        provider.setManualSize(width, height);

        updateSafeArea(context);
    }

    public static void setSafeAreaProxy(SafeAreaProxy p) {
        // Only one proxy is held; passing null stops notifications while areas are still tracked.
        proxy = p;
    }
}
