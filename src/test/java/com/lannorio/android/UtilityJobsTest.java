/*
 * Tests helpers for web pages and mail, deep links, vibration, brightness, permissions, disk
 * space, dialogs, progress notifications, manifest meta-data, quitting and signal strength. setUp
 * builds a fresh player activity per test, and the checks read what the helpers did from that
 * activity's Robolectric shadows, its system services, or static shadows such as ShadowAlertDialog
 * and ShadowStatFs. Callback order is checked through the calls list.
 */
package com.lannorio.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;
import android.telephony.CellSignalStrength;
import android.telephony.TelephonyManager;
import android.webkit.WebView;

import com.lannorio.unity.OasisPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.CellSignalStrengthLteBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.shadows.SignalStrengthBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The utilities the game calls directly, each on the activity that ActivityManager holds. */
@RunWith(RobolectricTestRunner.class)
public class UtilityJobsTest {
    private Activity activity;
    /**
     * A new list per test, since JUnit creates a new test object for each test method.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(OasisPlayerActivity.class).setup().get();
    }

    @Test
    public void webViewOpensPagesInAppAndMailInAChooser() {
        WebViewActivity.open("https://www.example.com/help");
        // The https link is started as an intent from the held activity; building that intent into
        // a WebViewActivity shows the page loaded in its web view.
        Intent page = shadowOf(activity).getNextStartedActivity();
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        assertEquals("https://www.example.com/help", ((WebView) web.findViewById(R.id.web_view)).getUrl());

        WebViewActivity.open("mailto:help@oasis.example?subject=Login");
        // A mailto link is wrapped in a chooser, so the ACTION_SEND intent sits in the started
        // intent's EXTRA_INTENT, with the address and subject taken from the link.
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[] {"help@oasis.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Login", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void deepLinkReachesTheListenerThenStartsThePlayer() {
        URLLauncherActivity.initLauncherListener(calls::add);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("oasis://open/room?id=7"));
        URLLauncherActivity launcher = Robolectric.buildActivity(URLLauncherActivity.class, link).setup().get();
        // Ten milliseconds of main-looper time lets tasks the launcher posts during creation run
        // before the checks.
        ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.MILLISECONDS);

        assertEquals(Collections.singletonList("oasis://open/room?id=7"), calls);
        // After passing the link to the listener, the launcher starts the player and finishes
        // itself.
        assertEquals(OasisPlayerActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void vibrations() {
        ShadowVibrator vibrator = shadowOf((android.os.Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE));
        VibratorManager.vibrateOneShot(120, 200);
        // The 120 passed first to vibrateOneShot reaches the vibrator as the duration in
        // milliseconds.
        assertEquals(120, vibrator.getMilliseconds());
        VibratorManager.vibrateWaveform(new long[] {0, 100, 200}, 1);
        assertArrayEquals(new long[] {0, 100, 200}, vibrator.getPattern());
        assertEquals(1, vibrator.getRepeat());
        VibratorManager.vibrateWaveform(new long[] {0, 100}, 2); // repeat index out of range: nothing plays
        // Still 1 from the previous call; with two entries only -1, 0 or 1 is a valid repeat
        // index, so 2 is turned away before reaching the vibrator.
        assertEquals(1, vibrator.getRepeat());
    }

    @Test
    public void screenBrightness() {
        ScreenTool.setScreenBrightness(0.4f);
        // Zero tolerance: the getter must return exactly the 0.4f that was set.
        assertEquals(0.4f, ScreenTool.getScreenBrightness(), 0f);
    }

    @Test
    public void permissionsAreRequestedAndAnsweredThroughThePlayer() {
        // Registered through the same call as lifecycle listeners; only the permission result
        // callback records anything.
        ActivityManager.registerListener(new ActivityResultHandler() {
            @Override
            public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                calls.add(requestCode + " " + Arrays.toString(permissions) + " " + Arrays.toString(grantResults));
            }
        });
        // Robolectric grants no permissions by default, so CAMERA starts unauthorized.
        assertFalse(PermissionMgr.haveAuthorized(Manifest.permission.CAMERA));
        PermissionMgr.requestPermissions(activity, new String[] {Manifest.permission.CAMERA}, 7);
        assertArrayEquals(new String[] {Manifest.permission.CAMERA}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ((OasisPlayerActivity) activity).onRequestPermissionsResult(7, new String[] {Manifest.permission.CAMERA}, new int[] {0});
        assertEquals(Collections.singletonList("7 [android.permission.CAMERA] [0]"), calls);
        assertTrue(PermissionMgr.haveAuthorized(activity, Manifest.permission.CAMERA));
    }

    @Test
    public void diskSpace() {
        ShadowStatFs.registerStats(activity.getExternalFilesDir(null), 1000, 400, 300);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 2000, 800, 700);
        // ShadowStatFs reports 4096-byte blocks: free space is the 300 available blocks of the
        // external files directory, and total space is the 2000 blocks of the data directory.
        assertEquals(300L * 4096, DiskTool.getFreeSpace());
        assertEquals(2000L * 4096, DiskTool.getTotalSpace());
    }

    @Test
    public void dialogButtonsCallTheirListeners() {
        DialogManager.showMessage("Notice", "Busy", "OK", () -> calls.add("ok"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        DialogManager.showConfirm("Quit", "Leave?", "Yes", () -> calls.add("yes"), "No", () -> calls.add("no"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        DialogManager.showConfirm("Quit", "Leave?", "Yes", () -> calls.add("yes"), "No", () -> calls.add("no"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets any posted click handling finish; the list shows one
        // listener per click, in click order, with the unclicked buttons silent.
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("ok", "no", "yes"), calls);
    }

    @Test
    public void progressNotificationLifecycle() {
        ShadowNotificationManager notifications = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE));
        int id = ProgressBarNotification.initProgressBar(activity, "download", "Downloads", "Starting");
        ProgressBarNotification.updateProgress(id, 0.456f);
        // The 0.456 fraction appears as progress 45, so it is scaled by 100 and the .6 dropped
        // rather than rounded.
        assertEquals(45, shadowOf(notifications.getNotification(id)).getProgress());
        ProgressBarNotification.notifyFinished(id, "Done");
        assertEquals("Done", shadowOf(notifications.getNotification(id)).getContentText());
        ProgressBarNotification.deleteNotify(id);
        assertEquals(0, notifications.size());
    }

    @Test
    public void manifestMetaData() {
        assertEquals("0", ConfigHelper.getConfig(activity, "unity.splash-mode"));
        // An absent meta-data key gives an empty string, not null.
        assertEquals("", ConfigHelper.getConfig(activity, "no.such.key"));
    }

    @Test
    public void quitKillsTheProcess() {
        ActivityManager.quitApplication();
        // ShadowProcess records the kill instead of ending the test process.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void signalLevelFollowsTheTelephonyService() {
        NetTool.startListenSignalStrength();
        CellSignalStrength lte = CellSignalStrengthLteBuilder.newBuilder().setRsrp(-90).build();
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE))
                .setSignalStrength(SignalStrengthBuilder.newBuilder().setCellSignalStrengths(Collections.singletonList(lte)).build());
        // Listening starts before the strength is set so the change is delivered; an LTE RSRP of
        // -90 dBm falls in the platform's level 3 band.
        assertEquals(3, NetTool.getSignalStrengthLevel());
    }
}
