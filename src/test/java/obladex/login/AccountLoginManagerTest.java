/*
 * Tests AccountLoginManager's conversions and the steps of its login flows, all through the one
 * manager from getInstance. It maps bind maps to numeric user types, converts user records to and
 * from TTUserInfo, and turns passport authorization results into LoginCallback calls. It also
 * handles switch-account answers and publishes auto-login answers to the login page's view model
 * and the database. Some results arrive on the main looper, and some steps need a LoginActivity,
 * or a fragment attached to one, built by Robolectric.
 */
package obladex.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.main.internal.net.Resource;
import com.bytedance.ttgame.module.database.api.ConnectInfoData;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfo;
import com.bytedance.ttgame.sdk.module.account.login.ui.LoginActivity;
import com.bytedance.ttgame.sdk.module.account.pojo.TTSwitchAccountResponse;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;

import g.wrapper_account.AuthLoginCallback;
import g.wrapper_account.BindInfo;
import g.wrapper_account.PassportLoginResponse;
import g.wrapper_account.UserInfoBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The user-type and user-info conversions AccountLoginManager makes on a login result, and its login flows as the
 * sign-in SDK's login page runs them.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountLoginManagerTest {
    private final AccountLoginManager manager = AccountLoginManager.getInstance();

    /**
     * Builds a bind map keyed by name in the given order, where each BindInfo carries only its
     * name.
     */
    private static Map<String, BindInfo> binds(String... names) {
        Map<String, BindInfo> map = new LinkedHashMap<>();
        for (String name : names) {
            BindInfo info = new BindInfo();
            info.mName = name;
            map.put(name, info);
        }
        return map;
    }

    @Test
    public void userTypeFollowsTheBindings() {
        // A null bind map yields user type 1.
        assertEquals(1, manager.checkUserType(null));
        assertEquals(4, manager.checkUserType(binds("aweme_v2")));
        // Both maps contain aweme, yet mobile gives 2 and live_stream gives 13, so the other
        // binding decides the type.
        assertEquals(2, manager.checkUserType(binds("aweme", "mobile")));
        assertEquals(13, manager.checkUserType(binds("aweme", "live_stream")));
        // Set after the other checks so they run before any login way is set; with aweme
        // configured, a toutiao-only map yields 4, the same as aweme_v2.
        ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setLoginWay("aweme");
        assertEquals(4, manager.checkUserType(binds("toutiao")));
    }

    @Test
    public void userInfoSurvivesTheRoundTripThroughTheSignInRecord() {
        UserInfoData data = new UserInfoData();
        data.userId = 42;
        data.ttUserId = 7;
        data.userType = 6;
        data.nickname = "Ann";
        ConnectInfoData connect = new ConnectInfoData();
        connect.user_type = 6;
        connect.puid = "g-1";
        data.connect_infos = Collections.singletonList(connect);
        // The passport uid of the converted user is the record's ttUserId, 7, not its userId, 42.
        TTUserInfo user = manager.adapt(data);
        assertEquals(7, user.getPassportUid());
        UserInfoData back = manager.adapt(user);
        // Converting back restores the ids, the user type, the nickname and the puid of the first
        // connect info.
        assertEquals("42 7 6 Ann g-1", back.userId + " " + back.ttUserId + " " + back.userType + " " + back.nickname + " " + back.connect_infos.get(0).puid);
        UserInfoData fresh = new UserInfoData();
        // The copy takes ttUserId but not the nickname, so the fresh record keeps its null
        // nickname.
        manager.copyPassportUserInfo(data, fresh);
        assertEquals("7 null", fresh.ttUserId + " " + fresh.nickname);
    }

    /** Records each LoginCallback call as "method args". */
    private static LoginCallbacks.LoginCallback recorder(List<String> calls) {
        return new LoginCallbacks.LoginCallback() {
            @Override
            public void onSuccess(UserInfoResponse response) {
                // Keeps only whether userId is positive, because the test never sets the value
                // that userId ends up with.
                calls.add("onSuccess " + response.data.userType + " " + response.data.ttUserId + " " + (response.data.userId > 0));
            }

            @Override
            public void onFailed(int code, String message, String extra) {
                calls.add("onFailed " + code + " " + message + " " + extra);
            }
        };
    }

    @Test
    public void authorizedPassportUserLogsThePlatformsPlayerIn() {
        List<String> calls = new ArrayList<>();
        // The callback is tied to platform type 6 and the recorder, and it turns passport results
        // into LoginCallback calls.
        AuthLoginCallback callback = manager.authorizeCallback(RuntimeEnvironment.getApplication(), new AuthPlatform(6, "google", null), recorder(calls), "game");
        PassportLoginResponse passport = new PassportLoginResponse();
        passport.userInfo = new UserInfoBase(7001, null, null);
        callback.onLoginSuccess(passport);
        // The success reaches the recorder only after the main looper runs, so the looper is
        // drained before the assertion.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // User type 6 comes from the platform, ttUserId 7001 comes from the passport's user id,
        // and userId ends up positive.
        assertEquals(Collections.singletonList("onSuccess 6 7001 true"), calls);
    }

    @Test
    public void refusedAuthorizationFailsWithThePassportsMessageOrTheGenericOne() {
        List<String> calls = new ArrayList<>();
        AuthLoginCallback callback = manager.authorizeCallback(RuntimeEnvironment.getApplication(), new AuthPlatform(6, "google", null), recorder(calls), "game");
        PassportLoginResponse passport = new PassportLoginResponse();
        passport.error = 7;
        passport.errorMsg = "refused";
        passport.mDetailErrorCode = 1011;
        callback.onLoginError(passport);
        passport.error = 5;
        // The same response is reused with errorMsg still set to refused, so the switch to the
        // generic text comes from the error value 5 alone.
        callback.onLoginError(passport);
        String generic = RuntimeEnvironment.getApplication().getString(com.bytedance.ttgame.module.account.impl.R.string.gsdk_account_authorization_failed);
        // Both failures use code -100001, and the extra is the error and the detail code joined by
        // a comma, as in 7,1011.
        assertEquals(List.of("onFailed -100001 refused 7,1011", "onFailed -100001 " + generic + " 5,1011"), calls);
    }

    @Test
    public void switchAnswerStartsTheSecondLoginOnlyOnSuccess() {
        LoginActivity page = Robolectric.buildActivity(LoginActivity.class).setup().get();
        List<UserInfoData> started = new ArrayList<>();
        UserInfoData account = new UserInfoData();
        TTSwitchAccountResponse answer = new TTSwitchAccountResponse();
        answer.message = "success";
        // An answer with the message success hands the given account to the second-login step.
        manager.switchAccountResult(page, new Resource<>(Resource.Status.SUCCESS, answer, null, null), started::add, account);
        assertEquals(Collections.singletonList(account), started);
        answer.message = "error";
        answer.data = new TTSwitchAccountResponse.Data();
        answer.data.error_code = 2;
        answer.data.description = "account banned";
        // An error answer with data shows its description as a toast and starts nothing.
        manager.switchAccountResult(page, new Resource<>(Resource.Status.SUCCESS, answer, null, null), started::add, account);
        assertEquals(1, started.size());
        assertEquals("account banned", ShadowToast.getTextOfLatestToast());
        answer.data = null;
        // An error answer without data also starts nothing, and it must not throw for the test to
        // pass.
        manager.switchAccountResult(page, new Resource<>(Resource.Status.SUCCESS, answer, null, null), started::add, account);
        assertEquals(1, started.size());
    }

    @Test
    public void autoLoginAnswerTakesTheStoredPassportUidAndIsPublished() {
        LoginActivity page = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Fragment fragment = new Fragment();
        // The fragment is committed at once so that it is attached to the page, whose view model
        // is checked below.
        page.getSupportFragmentManager().beginTransaction().add(fragment, "history").commitNow();
        UserInfoData stored = new UserInfoData();
        stored.userId = 42;
        stored.ttUserId = 7;
        UserInfoResponse answer = new UserInfoResponse();
        answer.data = new UserInfoData();
        answer.data.userId = 42;
        // The answer has userId 42 but no ttUserId, so the stored account with the same userId
        // supplies ttUserId 7.
        manager.autoLoginResult(fragment, new Resource<>(Resource.Status.SUCCESS, answer, null, null), List.of(stored), 6, "history");
        UserInfoResponse published = ViewModelProviders.of(page).get(LoginLiveDataViewModel.class).getLoginLiveData().getValue();
        assertEquals(7, published.data.ttUserId);
        // The manager keeps the same object it published, and the account is saved to the database
        // under userId 42.
        assertSame(published, manager.getUserInfoResponse());
        assertTrue(ModuleManager.INSTANCE.getService(com.bytedance.ttgame.module.database.api.IDatabaseService.class)
                .getUserInfoDao().getAccount(42) != null);
    }
}
