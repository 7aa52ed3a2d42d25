/*
 * Each test starts the SDK and drives Rocket or its IAccountService with listeners recorded by
 * Calls. It then reads the newest record, parses its JSON with Gson and checks a field, a code or
 * the callback name. Rocket is one shared instance reached through getInstance. Several tests log
 * out to check the answer when no one is logged in.
 */
package com.bytedance.ttgame.module.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.bytedance.ttgame.rocketapi.account.IAccountCallback;
import com.bytedance.ttgame.rocketapi.account.IAccountService;
import com.bytedance.ttgame.rocketapi.account.ISwitchCallback;
import com.bytedance.ttgame.rocketapi.account.SuccessionCodeInfo;
import com.bytedance.ttgame.rocketapi.minors.IMinorsCallback;
import com.bytedance.ttgame.sdk.module.account.api.TTAccountService;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The account jobs as the channel agent calls them: Rocket hands each call on to AccountService.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    private final Rocket rocket = Rocket.getInstance();
    /**
     * A new recorder for each test instance, so records of earlier tests never reach last().
     */
    private final Calls calls = new Calls();

    @Before
    public void start() {
        // startSdk runs before every test and idles the main looper, so init callbacks are done
        // before the test begins.
        Calls.startSdk();
    }

    private IAccountCallback account() {
        return calls.of(IAccountCallback.class);
    }

    private ISwitchCallback switcher() {
        return calls.of(ISwitchCallback.class);
    }

    /** Logs in with a type of the test's own, so the server's users of other tests stay apart. */
    private long loginAs(int type) {
        rocket.loginNoUI(null, type, account());
        // The login callback is expected to have arrived by the time last() idles the looper; its
        // data.userId is the logged-in user.
        return data(calls.last()).get("userId").getAsLong();
    }

    private static JsonObject data(String call) {
        // Drops the callback name and its space, so "onSuccess {...}" leaves "{...}". It parses
        // the rest as a JSON object and returns that object's "data" member.
        return JsonParser.parseString(call.substring(call.indexOf(' ') + 1)).getAsJsonObject().getAsJsonObject("data");
    }

    private static int code(String call) {
        // Same parsing as data, but reads the top-level integer code, the field that holds -109800
        // when no user is logged in.
        return JsonParser.parseString(call.substring(call.indexOf(' ') + 1)).getAsJsonObject().get("code").getAsInt();
    }

    @Test
    public void loginThenLogoutThenLogoutAgainAsksToLogIn() {
        rocket.login(null, account());
        // A login with a null activity is expected to yield userType 1.
        assertEquals(1, data(calls.last()).get("userType").getAsInt());
        assertTrue(rocket.isLogin());
        rocket.logout(null, account());
        assertEquals("onSuccess", calls.last().split(" ")[0]);
        rocket.logout(null, account());
        // The second logout finds no user, and -109800 is the code that the cookie test pairs with
        // "Please log in first".
        assertEquals(-109800, code(calls.last()));
    }

    @Test
    public void guestLoginKeepsTheDeviceGuest() {
        long first = loginAs(1);
        // Two type 1 logins must give the same userId.
        assertEquals(first, loginAs(1));
        assertEquals(1, data(calls.last()).get("userType").getAsInt());
    }

    @Test
    public void autoLoginOnlyAfterALoginAndWithTheLatestAccount() {
        // Right after startSdk no auto-login is offered. One login makes it available, and
        // autoLoginNoUI then returns that user.
        assertFalse(rocket.isCanAutoLoginNoUI());
        long user = loginAs(31);
        assertTrue(rocket.isCanAutoLoginNoUI());
        rocket.autoLoginNoUI(account());
        assertEquals(user, data(calls.last()).get("userId").getAsLong());
    }

    @Test
    public void switchLoginLogsOutThenLogsIn() {
        long user = loginAs(32);
        rocket.switchLogin(null, switcher());
        // calls.get does not idle the looper itself, so the posted callbacks are run first.
        // switchLogin is expected to leave onLogout then onSuccess as the last two records.
        Calls.idle();
        assertEquals("onLogout", calls.get(calls.size() - 2).split(" ")[0]);
        assertEquals("onSuccess", calls.last().split(" ")[0]);
        rocket.switchAccountNoUI(user, switcher());
        assertEquals(user, data(calls.last()).get("userId").getAsLong());
        // Switching to the logged-in user's id succeeds, while switching to userId 7 is expected
        // to fail.
        rocket.switchAccountNoUI(7, switcher());
        assertEquals("onFailed", calls.last().split(" ")[0]);
    }

    @Test
    public void historyListsTheAccountUntilItIsDeleted() {
        long user = loginAs(33);
        rocket.getHistoryAccount(account());
        // The history answer is serialized whole, so the test only looks for the "userId":<user>
        // text in it.
        assertTrue(calls.last().contains("\"userId\":" + user));
        rocket.deleteHistoryAccount(user, account());
        assertEquals("onSuccess true", calls.last());
        rocket.deleteHistoryAccount(user, account());
        // Deleting works once: the first delete answers onSuccess true, and a repeat answers
        // onFailed false.
        assertEquals("onFailed false", calls.last());
    }

    @Test
    public void bindAddsThePlatformOnceAndNeedsALogin() {
        loginAs(34);
        // Binding with type 6 is expected to report isBound. bindUser with a null activity then
        // fails, and after logout binding answers -109800.
        rocket.authBindNoUI(null, 6, account());
        assertTrue(data(calls.last()).get("isBound").getAsBoolean());
        rocket.bindUser(null, account());
        assertEquals("onFailed", calls.last().split(" ")[0]);
        rocket.logout(null, account());
        rocket.authBindNoUI(null, 5, account());
        assertEquals(-109800, code(calls.last()));
    }

    @Test
    public void successionCodeLogsTheSameUserInWithItsPassword() {
        long user = loginAs(35);
        rocket.createSuccessionCode("secret", calls.of(IAccountCallback.class));
        // substring(10) cuts "onSuccess " (nine letters and a space), so this parse assumes
        // creation succeeded.
        String code = JsonParser.parseString(calls.last().substring(10)).getAsJsonObject().get("successionCode").getAsString();
        rocket.logout(null, account());
        SuccessionCodeInfo info = new SuccessionCodeInfo();
        info.successionCode = code;
        info.password = "wrong";
        rocket.loginNoUIWithSuccessionCode(null, info, account());
        // The code alone is not enough: a wrong password fails, while the password given at
        // creation logs the same user back in.
        assertEquals("onFailed", calls.last().split(" ")[0]);
        info.password = "secret";
        rocket.loginNoUIWithSuccessionCode(null, info, account());
        assertEquals(user, data(calls.last()).get("userId").getAsLong());
    }

    @Test
    public void successionCodeIsQueriedAndChangedForTheLoggedInUser() {
        long user = loginAs(39);
        IAccountService service = rocket.getComponent(IAccountService.class);
        service.querySuccessionCode(calls.of(IAccountCallback.class));
        // Before any code is created, the query fails.
        assertEquals("onFailed", calls.last().split(" ")[0]);
        rocket.createSuccessionCode("secret", calls.of(IAccountCallback.class));
        service.querySuccessionCode(calls.of(IAccountCallback.class));
        String code = JsonParser.parseString(calls.last().substring(10)).getAsJsonObject().get("successionCode").getAsString();
        service.changeSuccessionCode(null, code, calls.of(IAccountCallback.class));
        // changeSuccessionCode answers a new code. Changing the old code again fails, and only the
        // new code logs in, even with the same password.
        String changed = JsonParser.parseString(calls.last().substring(10)).getAsJsonObject().get("successionCode").getAsString();
        service.changeSuccessionCode(null, code, calls.of(IAccountCallback.class));
        assertEquals("onFailed", calls.last().split(" ")[0]);
        rocket.logout(null, account());
        SuccessionCodeInfo info = new SuccessionCodeInfo();
        info.successionCode = code;
        info.password = "secret";
        rocket.loginNoUIWithSuccessionCode(null, info, account());
        assertEquals("onFailed", calls.last().split(" ")[0]);
        info.successionCode = changed;
        rocket.loginNoUIWithSuccessionCode(null, info, account());
        assertEquals(user, data(calls.last()).get("userId").getAsLong());
    }

    @Test
    public void accountCodeLogsInWithItsCurrentPassword() {
        long user = loginAs(40);
        IAccountService service = rocket.getComponent(IAccountService.class);
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        service.queryAccountCode(calls.of(ICallback.class));
        // Account codes follow the same pattern through ICallback. The query fails until
        // createAccountCode is called, and modifyAccountPassword needs the current password.
        assertEquals("onFailed", calls.last().split(" ")[0]);
        service.createAccountCode("pass1", calls.of(ICallback.class));
        service.queryAccountCode(calls.of(ICallback.class));
        String code = JsonParser.parseString(calls.last().substring(10)).getAsJsonObject().get("accountCode").getAsString();
        service.modifyAccountPassword(activity, "wrong", "pass2", calls.of(ICallback.class));
        assertEquals("onFailed", calls.last().split(" ")[0]);
        service.modifyAccountPassword(activity, "pass1", "pass2", calls.of(ICallback.class));
        rocket.logout(null, account());
        service.accountCodeLogin(activity, code, "pass1", account());
        // After the change, only the new password logs in with the account code.
        assertEquals("onFailed", calls.last().split(" ")[0]);
        service.accountCodeLogin(activity, code, "pass2", account());
        assertEquals(user, data(calls.last()).get("userId").getAsLong());
    }

    @Test
    public void activationCodeActivatesOneLogin() {
        long user = loginAs(41);
        IAccountService service = rocket.getComponent(IAccountService.class);
        service.verifyActivationCodeWithoutUI("T-41", account());
        assertEquals("onFailed", calls.last().split(" ")[0]);
        // addActivationCode registers T-41, which then activates one login for the current user; a
        // third use fails.
        TTAccountService.addActivationCode("T-41");
        service.verifyActivationCodeWithoutUI("T-41", account());
        assertEquals(user, data(calls.last()).get("userId").getAsLong());
        service.verifyActivationCodeWithoutUI("T-41", account());
        assertEquals("onFailed", calls.last().split(" ")[0]);
    }

    @Test
    public void releaseGuestOnlyForAGuest() {
        loginAs(36);
        // releaseGuest fails for a type 36 login but succeeds for a type 1 login, after which no
        // one is logged in.
        rocket.releaseGuest(calls.of(ICallback.class));
        assertEquals("onFailed", calls.last().split(" ")[0]);
        loginAs(1);
        rocket.releaseGuest(calls.of(ICallback.class));
        assertEquals("onSuccess", calls.last().split(" ")[0]);
        assertFalse(rocket.isLogin());
    }

    @Test
    public void minorLimitIsKeptPerUserAndNeedsALogin() {
        loginAs(37);
        rocket.getMinorLimit("JP", "s1", calls.of(IMinorsCallback.class));
        // With no limit stored for this user, the answer is onFailed -1.
        assertEquals("onFailed -1", calls.last());
        rocket.setMinorLimit("JP", "s1", "{\"limit\":5000}", calls.of(IMinorsCallback.class));
        rocket.getMinorLimit("JP", "s1", calls.of(IMinorsCallback.class));
        // Gson serializes the stored string argument as a JSON string, hence the escaped quotes in
        // the expected record.
        assertEquals("onSuccess \"{\\\"limit\\\":5000}\"", calls.last());
        rocket.logout(null, account());
        rocket.getMinorLimit("JP", "s1", calls.of(IMinorsCallback.class));
        // After logout the stored limit cannot be read; the answer is the -109800 code.
        assertEquals("onFailed -109800", calls.last());
    }

    @Test
    public void ageGateFollowsTheModifiedStatus() {
        rocket.modifyAgeGateStatus(true);
        // queryAgeGateStatus returns the value just set, and judgeAgeGate is expected to pass
        // while it is true.
        assertTrue(rocket.queryAgeGateStatus());
        rocket.judgeAgeGate(account());
        assertTrue(calls.last().contains("\"isPass\":true"));
        rocket.modifyAgeGateStatus(false);
        assertFalse(rocket.queryAgeGateStatus());
    }

    @Test
    public void cookieSwitchIsQueriedAndModifiedWhileLoggedIn() {
        IAccountService service = rocket.getComponent(IAccountService.class);
        loginAs(38);
        service.queryCookieSwitchStatus(calls.of(ICallback.class));
        // The status arrives as JSON text inside a JSON string, so the record holds
        // cookie_switch\":1 with an escaped quote, which the Java literal matches.
        assertTrue(calls.last().contains("cookie_switch\\\":1"));
        service.modifyCookieSwitchStatus(false, calls.of(ICallback.class));
        service.queryCookieSwitchStatus(calls.of(ICallback.class));
        assertTrue(calls.last().contains("cookie_switch\\\":0"));
        // A second type 38 login still reads 0. After logout the query fails with the exact
        // message shown.
        loginAs(38);
        service.queryCookieSwitchStatus(calls.of(ICallback.class));
        assertTrue(calls.last().contains("cookie_switch\\\":0"));
        rocket.logout(null, account());
        service.queryCookieSwitchStatus(calls.of(ICallback.class));
        assertEquals("onFailed {\"code\":-109800,\"message\":\"Please log in first\"}", calls.last());
    }
}
