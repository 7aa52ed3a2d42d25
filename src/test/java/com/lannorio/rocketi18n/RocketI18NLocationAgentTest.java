/*
 * Drives the location agent singleton as a game would under Robolectric, collecting every answer
 * as a "success data" string in one shared list. setUp builds and resumes the player activity,
 * grants both location permissions, initialises the SDK and signs a player in. Tests then feed GPS
 * fixes through the shadow LocationManager and wait with await(n) until exactly n answers have
 * arrived. Both listener kinds write to the same list, so assertions can check the order of
 * answers across different agent calls. Successful reports read as NoDataResult text, failures as
 * ErrorRep text or JSON with a code, and queries as JSON.
 */
package com.lannorio.rocketi18n;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Fragment;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.lannorio.location.LBSListener;
import com.lannorio.location.LocationAgent;
import com.lannorio.location.LocationListener;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.bytedance.ttgame.sdk.module.account.api.ITTAccountService;
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfoResult;
import com.bytedance.ttgame.rocketapi.callback.InitCallback;
import com.bytedance.ttgame.rocketapi.callback.InitResult;
import com.lannorio.unity.OasisPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Location as the game drives it: the agent from getInstance(), the Rocket location services, LocationManager fixes. */
@RunWith(RobolectricTestRunner.class)
public class RocketI18NLocationAgentTest {
    /**
     * Granted in setUp and denied together in tests. The order matters wherever a test pairs it
     * with a grant array: {-1, 0} refuses fine location and grants coarse.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * Answers from both listeners land here in arrival order. await reads its size and returns its
     * n-th entry.
     */
    private final List<String> results = new ArrayList<>();
    /**
     * Success and failure are formatted alike, so assertions tell them apart by the leading
     * boolean, not by which method fired.
     */
    private final LBSListener lbs = new LBSListener() {
        @Override
        public void onSuccess(boolean success, String data) {
            results.add(success + " " + data);
        }

        @Override
        public void onFailed(boolean success, String data) {
            results.add(success + " " + data);
        }
    };
    /**
     * Same "success data" format as lbs, so either listener's answers can be compared in one list.
     */
    private final LocationListener location = (success, data) -> results.add(success + " " + data);
    private ActivityController<OasisPlayerActivity> activity;
    private LocationAgent agent;
    private LocationManager manager;

    @Before
    public void setUp() {
        // setup() runs the activity through resume. The permission request in
        // refusedPermissionAnswersMinus211001 adds its fragment to this activity's fragment
        // manager.
        activity = Robolectric.buildActivity(OasisPlayerActivity.class).setup();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        manager = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        agent = LocationAgent.getInstance();
        // the SDK init that RocketI18NChannelAgent.initialize makes
        Rocket.getInstance().init(RuntimeEnvironment.getApplication(), new InitCallback() {
            @Override
            public void onSuccess(InitResult result) {
            }

            @Override
            public void onFailed(int code, String message) {
                throw new AssertionError(message);
            }
        });
        // the location server answers a signed-in player only
        Rocket.getInstance().getComponent(ITTAccountService.class).loginNoUI(1, new ICallback<TTUserInfoResult>() {
            @Override
            public void onSuccess(TTUserInfoResult result) {
            }

            @Override
            public void onFailed(TTUserInfoResult result) {
                throw new AssertionError(result);
            }
        });
    }

    /**
     * Stamps a GPS fix with the current time and hands it to the shadow manager. The agent can
     * then read it as the last known location, and a request already waiting gets it delivered, as
     * requestAndUpdateCurrentLocationWaitsForTheNextFix relies on.
     */
    private void fix(double latitude, double longitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(fix);
    }

    /** The answers come through the SDK's executor: let the main looper and that thread run until there are n. */
    private String await(int n) {
        // Runs up to 200 rounds of 10 ms main-looper time plus 5 ms real sleep, about one second
        // of wall time for the executor thread, and stops early once n answers exist.
        for (int i = 0; i < 200 && results.size() < n; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Checks the exact count, so an extra answer fails too, and uses the whole list as the
        // message to show what did arrive.
        assertEquals(results.toString(), n, results.size());
        return results.get(n - 1);
    }

    @Test
    public void locationWithAFix() {
        // Both calls must give identical text for the same fix, a success JSON carrying the fix's
        // latitude and longitude in that key order.
        fix(48.8566, 2.3522);
        agent.getLocation(location);
        agent.getDetailedLocation(location);
        assertEquals(results.get(0), await(2));
        assertTrue(results.get(0), results.get(0).startsWith("true {") && results.get(0).contains("\"latitude\":48.8566,\"longitude\":2.3522"));
    }

    @Test
    public void locationOffOrRefusedFails() {
        fix(48.8566, 2.3522);
        shadowOf(manager).setLocationEnabled(false);
        agent.getLocation(location);
        assertEquals("false get location Fail!", await(1));
        // getDetailedLocation catches nothing: the failure reaches its caller
        assertThrows(IllegalStateException.class, () -> agent.getDetailedLocation(location));
        // Location is back on but permissions are refused, and getDetailedLocation throws again.
        // The count of 1 then proves neither throwing call also answered the listener.
        shadowOf(manager).setLocationEnabled(true);
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(PERMISSIONS);
        assertThrows(IllegalStateException.class, () -> agent.getDetailedLocation(location));
        assertEquals(1, results.size());
    }

    @Test
    public void locationByIpIsTheLastPlaceReportedFromThisDevice() {
        // Arguments are longitude then latitude: 20.25 and 10.5 come back as
        // "latitude":10.5,"longitude":20.25. getLocationByIp answers synchronously, while
        // asyncGetLocationByIp answers as the second entry in results.
        agent.reportPOIWithCoordinate("ip", "a", "{}", 20.25, 10.5, lbs);
        await(1);
        assertTrue(agent.getLocationByIp(), agent.getLocationByIp().contains("\"latitude\":10.5,\"longitude\":20.25"));
        agent.asyncGetLocationByIp(location);
        assertTrue(await(2), results.get(1).startsWith("true ") && results.get(1).contains("\"latitude\":10.5"));
    }

    @Test
    public void refusedPermissionAnswersMinus211001() {
        assertFalse(agent.needRequestStoragePermission());
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(PERMISSIONS);
        // With permissions refused, the request adds a fragment tagged "gsdk_location_permission".
        // The test plays the system's reply by calling its onRequestPermissionsResult with request
        // code 10021. Refusing fine location alone is enough for -211001.
        agent.requestAndUpdateCurrentLocation(lbs);
        Fragment request = activity.get().getFragmentManager().findFragmentByTag("gsdk_location_permission");
        request.onRequestPermissionsResult(10021, PERMISSIONS, new int[]{-1, 0});
        assertTrue(await(1), results.get(0).startsWith("false {\"code\":-211001,"));
        // an interrupted request answers empty arrays: refused too
        agent.requestAndUpdateCurrentLocation(lbs);
        // Each request adds a fresh fragment, so it is looked up by tag again before replying.
        request = activity.get().getFragmentManager().findFragmentByTag("gsdk_location_permission");
        request.onRequestPermissionsResult(10021, new String[0], new int[0]);
        assertTrue(await(2), results.get(1).startsWith("false {\"code\":-211001,"));
    }

    @Test
    public void requestAndUpdateCurrentLocationWaitsForTheNextFix() {
        // Clearing both providers' last known fixes leaves the agent nothing cached. After 100 ms
        // of looper time it must still be silent, and only the fix at 1.5, 2.5 produces the code 0
        // answer.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, null);
        agent.requestAndUpdateCurrentLocation(lbs);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(results.isEmpty());
        fix(1.5, 2.5);
        assertTrue(await(1), results.get(0).startsWith("true {\"code\":0,\"location\":{") && results.get(0).contains("\"latitude\":1.5,\"longitude\":2.5"));
    }

    @Test
    public void reportPoiAtTheFixAndAtCoordinates() {
        fix(48.8566, 2.3522);
        // reportPOI places "bakery" at the current fix, 48.8566 / 2.3522. reportPOIWithCoordinate
        // places "louvre" at latitude 48.8606, longitude 2.3376. await(2) returns only the second
        // report's answer.
        agent.reportPOI("report", "bakery", "{\"kind\":\"food\"}", "food", lbs);
        agent.reportPOIWithCoordinate("report", "louvre", "{\"kind\":\"museum\"}", 2.3376, 48.8606, lbs);
        assertEquals("true NoDataResult{code=0, message='success'}", await(2));
        // A 0–100 m search around each point must list that point first. The other point lies
        // roughly 1.1 km away.
        agent.getNearPOIWithCoordinate("report", 0, 100, 2.3376, 48.8606, 10, "[]", lbs);
        assertTrue(await(3), await(3).contains("[{\"primary_key\":\"louvre\""));
        agent.getNearPOIWithCoordinate("report", 0, 100, 2.3522, 48.8566, 10, "[]", lbs);
        assertTrue(await(4), await(4).contains("[{\"primary_key\":\"bakery\""));
    }

    @Test
    public void nearPoisAreFilteredSortedAndLimited() {
        // From a fix at 0,0, points on the equator at longitudes 0.02, 0.01 and 0.005 lie about
        // 2224, 1112 and 556 m away, with levels 3, 5 and 1.
        fix(0, 0);
        agent.reportPOIWithCoordinate("near", "far", "{\"level\":\"3\"}", 0.02, 0, lbs);
        agent.reportPOIWithCoordinate("near", "close", "{\"level\":\"5\"}", 0.01, 0, lbs);
        agent.reportPOIWithCoordinate("near", "low", "{\"level\":\"1\"}", 0.005, 0, lbs);
        await(3);
        // The level >= 3 filter drops "low". A limit of 2 keeps "close" (1112.0 m) then "far",
        // nearest first.
        agent.getNearPOI("near", 0, 5000, 2, "[{\"key\":\"level\",\"op\":\">=\",\"value\":\"3\"}]", lbs);
        assertTrue(await(4), await(4).matches("true \\{\"points\":\\[\\{\"primary_key\":\"close\".*\"distance\":1112\\.0},\\{\"primary_key\":\"far\".*]}"));
        // A minimum of 1000 m excludes "low" at 556 m, and a limit of 1 leaves only "close". [^]]*
        // allows no second point before the closing bracket.
        agent.getNearPOIWithCoordinate("near", 1000, 5000, 0, 0, 1, "[]", lbs);
        assertTrue(await(5), await(5).matches("true \\{\"points\":\\[\\{\"primary_key\":\"close\"[^]]*]}"));
        // a filter without its value is refused, not dropped
        agent.getNearPOI("near", 0, 5000, 2, "[{\"key\":\"level\",\"op\":\">=\"}]", lbs);
        assertTrue(await(6), await(6).startsWith("false {\"code\":-211007,"));
    }

    @Test
    public void deletePoiRemovesThemAndFailsOnUnknownOnes() {
        // Both points sit at 1,1. deletePOI takes several keys in one string separated by "; ",
        // and afterwards the 0–10 m query around 1,1 answers an empty list.
        agent.reportPOIWithCoordinate("delete", "a", "{}", 1, 1, lbs);
        agent.reportPOIWithCoordinate("delete", "b", "{}", 1, 1, lbs);
        await(2);
        agent.deletePOI("delete", "a; b", lbs);
        assertEquals("true NoDataResult{code=0, message='success'}", await(3));
        agent.getNearPOIWithCoordinate("delete", 0, 10, 1, 1, 10, "[]", lbs);
        assertEquals("true {\"points\":[]}", await(4));
        // "a" is already gone, so deleting it again fails with -211009.
        agent.deletePOI("delete", "a", lbs);
        assertTrue(await(5), await(5).startsWith("false ErrorRep{code=-211009,"));
    }

    @Test
    public void reportPoiWithGpsOffAnswersMinus211002() {
        // Only the GPS provider is off while location stays enabled, and reportPOI with the
        // current fix then fails with -211002.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        agent.reportPOI("off", "a", "{}", "", lbs);
        assertTrue(await(1), await(1).startsWith("false ErrorRep{code=-211002,"));
    }
}
