/*
 * Drives ChannelAgent's account and goods calls after the player activity is set up, with
 * listeners that record each reply as a prefixed string in answers. Replies may be posted to the
 * main looper, so last() idles it before reading the newest entry. The final test reads the
 * auto-enabled flag back from AccountService's login delegate rather than from a listener.
 */
package com.lannorio.rocketi18n;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bytedance.ttgame.module.account.AccountService;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.bytedance.ttgame.rocketapi.account.IAccountService;
import com.lannorio.channel.AccountHistoryListener;
import com.lannorio.channel.AccountListener;
import com.lannorio.channel.ChannelAgent;
import com.lannorio.channel.QueryGoodsListener;
import com.lannorio.unity.OasisPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The channel agent's account and goods calls reaching AccountService, answered as JSON to the game's listeners. */
@RunWith(RobolectricTestRunner.class)
public class RocketI18NChannelAccountTest {
    private final List<String> answers = new ArrayList<>();
    private ChannelAgent agent;

    @Before
    public void start() {
        // Each test sets up a fresh player activity before fetching the agent singleton.
        Robolectric.buildActivity(OasisPlayerActivity.class).setup();
        agent = ChannelAgent.getInstance();
    }

    /**
     * Runs everything posted to the main looper first, so callbacks have fired; if nothing
     * answered, get throws and the test fails.
     */
    private String last() {
        ShadowLooper.idleMainLooper();
        return answers.get(answers.size() - 1);
    }

    @Test
    public void guestLoginAndLogoutAnswerTheAccountListener() {
        agent.setAccountListener(new AccountListener() {
            public void onLoginSuccess(String params) {
                answers.add("login " + params);
            }

            public void onLoginFail(String params) {
                answers.add("fail " + params);
            }

            public void onLogout(String params) {
                answers.add("logout " + params);
            }

            public void onLoginCancel() {
            }
        });
        agent.guestLogin("{}");
        // Only the start is fixed: code 0, message "success", and a data object that begins with
        // userId.
        assertTrue(last().startsWith("login {\"code\":0,\"message\":\"success\",\"data\":{\"userId\":"));
        agent.logout("{}");
        // The logout reply carries code and message but no data field.
        assertEquals("logout {\"code\":0,\"message\":\"success\"}", last());
    }

    @Test
    public void historyAnswersItsOwnListenerWithoutAnAccountListener() {
        // No account listener is set in this test; the reply still arrives through the history
        // listener passed here.
        agent.getHistoryAccount(new AccountHistoryListener() {
            public void onGetHistorySuccess(boolean isPhone, String data) {
                answers.add("history " + data);
            }

            public void onGetHistoryFailed(boolean isPhone, String data) {
                answers.add("failed " + data);
            }
        });
        // The history data is a JSON array.
        assertTrue(last().startsWith("history ["));
    }

    @Test
    public void queryGoodsWithoutItsKeysIsAParamsError() {
        // Only roleId is given; without the other keys the agent answers onQueryFail with "params
        // error".
        agent.queryGoods("{\"roleId\":\"role1\"}", new QueryGoodsListener() {
            public void onQuerySuccess(String params) {
                answers.add(params);
            }

            public void onQueryFail(String errMsg) {
                answers.add(errMsg);
            }
        });
        assertEquals("params error", last());
    }

    @Test
    public void facebookAutoEnabledReachesTheAccountService() {
        AccountService account = (AccountService) Rocket.getInstance().getComponent(IAccountService.class);
        agent.setFacebookAutoEnabled(true);
        // The flag set on the agent is read back from the login delegate, in both directions.
        assertTrue(account.getLoginDelegate().getFacebookAutoEnabled());
        agent.setFacebookAutoEnabled(false);
        assertFalse(account.getLoginDelegate().getFacebookAutoEnabled());
    }
}
