/*
 * Tests NotchUtils on a Robolectric activity with the brand set to OPPO. The first test covers
 * notch detection, screen size, the safe area found by a scheduled check, and OppoNotchProvider's
 * manual size; the second covers the safe area reported by direct updates. The safe area is
 * delivered to a proxy installed through the static setSafeAreaProxy, so each test installs its
 * own recorder first. setCutout changes the window's display cutout and forces the insets to be
 * recomputed, so later checks see the new cutout.
 */
package com.lannorio.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.view.DisplayCutout;
import android.view.ViewRootImpl;

import com.lannorio.unity.OasisPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** An OPPO device whose display gets a cutout 80 px high once the game runs. */
@RunWith(RobolectricTestRunner.class)
public class NotchUtilsTest {
    @Test
    public void safeAreaFollowsTheCutoutOnAnOppoDevice() throws Exception {
        ShadowBuild.setBrand("OPPO");
        Activity activity = Robolectric.buildActivity(OasisPlayerActivity.class).setup().get();
        List<String> changes = new ArrayList<>();
        // Each change arrives as left, top, right and bottom and is stored as a single string, so
        // one assertion can check both the values and how many changes there were.
        NotchUtils.setSafeAreaProxy((l, t, r, b) -> changes.add(l + " " + t + " " + r + " " + b));

        assertFalse(NotchUtils.hasNotch(activity));
        // The notch check depends on this package-manager feature, not on a cutout, because no
        // cutout has been set yet when hasNotch turns true.
        shadowOf(activity.getPackageManager()).setSystemFeature("com.oppo.feature.screen.heteromorphism", true);
        assertTrue(NotchUtils.hasNotch(activity));
        // Width then height of the Robolectric screen; the safe areas expected below are derived
        // from the 470 height.
        assertArrayEquals(new int[] {320, 470}, NotchUtils.getScreenSize(activity));

        setCutout(activity, true);
        NotchUtils.detectSafeArea(3_600_000, activity); // the first check runs at once, the next in an hour
        // Polls at most 50 rounds of 20 ms, about one second, idling the main looper each round so
        // the first check's result is delivered.
        for (int i = 0; i < 50 && changes.isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // Right stays at the full width of 320, and bottom is 470 minus the 80 px cutout, which is
        // 390.
        assertEquals(Arrays.asList("0 0 320 390"), changes);

        // below API 28 the provider's own size counts: a manual one, else the status bar's
        OppoNotchProvider oppo = new OppoNotchProvider();
        oppo.setManualSize(320, 60);
        // With a 60 px notch, top is 60 and bottom is 470 − 60 = 410, while right stays at the
        // full 320.
        assertArrayEquals(new int[] {0, 60, 320, 410}, oppo.getNotchSize(activity));
    }

    @Test
    public void aCutoutThatGoesAwayIsReportedOnce() throws Exception {
        ShadowBuild.setBrand("OPPO");
        Activity activity = Robolectric.buildActivity(OasisPlayerActivity.class).setup().get();
        List<String> changes = new ArrayList<>();
        NotchUtils.setSafeAreaProxy((l, t, r, b) -> changes.add(l + " " + t + " " + r + " " + b));
        setCutout(activity, true);
        NotchUtils.updateSafeArea(activity); // one tick each
        setCutout(activity, false);
        NotchUtils.updateSafeArea(activity);
        NotchUtils.updateSafeArea(activity);
        // The third update sees the same empty cutout as the second and reports nothing, and the
        // vanished cutout is reported as all zeros.
        assertEquals(Arrays.asList("0 0 320 390", "0 0 0 0"), changes);
    }

    /** The display gets a cutout 80 px high at the top, or none, as the window insets give it from now on. */
    private static void setCutout(Activity activity, boolean top80) throws Exception {
        // A top cutout whose bounding rect spans x 120 to 200 and y 0 to 80, with an 80 px safe
        // inset at the top; null removes it.
        DisplayCutout cutout = top80 ? DisplayCutout.fromBoundingRect(120, 0, 200, 80, DisplayCutout.BOUNDS_POSITION_TOP)
                .replaceSafeInsets(new Rect(0, 80, 0, 0)) : null;
        ViewRootImpl root = activity.getWindow().getDecorView().getViewRootImpl();
        root.getInsetsController().getState().setDisplayCutout(cutout);
        // The insets are recomputed through reflection with setAccessible, so that later inset
        // queries return the changed cutout.
        Method recompute = ViewRootImpl.class.getDeclaredMethod("getWindowInsets", boolean.class);
        recompute.setAccessible(true);
        recompute.invoke(root, true);
    }
}
