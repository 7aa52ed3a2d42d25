/*
 * Drives the notice, translate, gift, rate and relationship agents, each working through a service
 * the Rocket registry returns, and checks what their callbacks receive. Services are fetched with
 * getComponent and cast to their concrete classes so notices, CD keys and gift activities can be
 * seeded before the agent runs. Results are appended to one list in call order, and setUp builds a
 * player activity so the agents have a current activity for dialogs and started intents.
 */
package com.lannorio.rocketi18n;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.bytedance.ttgame.module.cdkey.CDKeyService;
import com.bytedance.ttgame.module.cdkey.api.ICDKeyService;
import com.bytedance.ttgame.module.notice.NoticeService;
import com.bytedance.ttgame.module.notice.api.INoticeService;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.bytedance.ttgame.rocketapi.account.IAccountCallback;
import com.bytedance.ttgame.rocketapi.account.UserInfoResult;
import com.bytedance.ttgame.rocketapi.callback.InitCallback;
import com.bytedance.ttgame.rocketapi.callback.InitResult;
import com.lannorio.gift.GiftAgent;
import com.lannorio.notice.NoticeAgent;
import com.lannorio.rate.RateAgent;
import com.lannorio.relationship.RelationshipAgent;
import com.lannorio.translate.TranslateAgent;
import com.lannorio.translate.TranslateListener;
import com.lannorio.unity.OasisPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Notice, translate, gift, rate and relationship: each agent through the service the registry hands it. */
@RunWith(RobolectricTestRunner.class)
public class GameServiceAgentsTest {
    private final List<String> results = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(OasisPlayerActivity.class).setup().get();
    }

    @Test
    public void fetchNoticeAnswersTheNoticesOfItsLanguage() {
        NoticeService server = (NoticeService) Rocket.getInstance().getComponent(INoticeService.class);
        server.publish("Maintenance", "at 04:00", "en", "");
        server.publish("Wartung", "um 04:00", "de", "");
        NoticeAgent.getInstance().fetchNotice("{\"language\":\"de\"}", (ok, data) -> results.add(ok + " " + data));
        // The German notice was published second and comes back with id 2; only notices of the
        // requested language are returned, as a JSON array holding all five fields.
        assertEquals("true [{\"id\":2,\"title\":\"Wartung\",\"content\":\"um 04:00\",\"language\":\"de\",\"scene\":\"\"}]", results.get(0));
    }

    @Test
    public void needTranslateAndDoTranslate() {
        // Pins the default locale so the result does not depend on the locale of the machine
        // running the test.
        Locale.setDefault(Locale.ENGLISH);
        TranslateAgent.getInstance().setTranslateCallback(new TranslateListener() {
            public void onNeedTranslate(boolean need, String message) {
                results.add(need + " " + message);
            }

            public void onTranslateSuccess(String message) {
                results.add(message);
            }

            public void onTranslateFail(String message) {
                results.add("fail " + message);
            }
        });
        TranslateAgent.getInstance().needTranslate("[\"hello\", \"Привет\"]");
        TranslateAgent.getInstance().doTranslate("[\"Привет\"]");
        TranslateAgent.getInstance().doTranslate("[]");
        // needTranslate answers one flag per input, false for the English word and true for the
        // Cyrillic one; doTranslate answers a map from source to translation, and an empty list
        // fails.
        assertEquals("[true [false, true], {\"Привет\":\"Privet\"}, fail nothing to translate]", results.toString());
    }

    @Test
    public void cdKeyGiftGivesAKnownKeyOnceAndRefusesOthers() {
        ((CDKeyService) Rocket.getInstance().getComponent(ICDKeyService.class)).issueKey("K1", "gold");
        // The same role redeems K1 twice and then tries a key never issued: success with the
        // rewards, then code 2 for reuse, then code 1 for the unknown key.
        for (String key : new String[]{"K1", "K1", "NOPE"}) {
            GiftAgent.getInstance().getCDKeyGift(key, "r1", "s1", (ok, msg) -> results.add(ok + " " + msg));
        }
        assertEquals("true {\"code\":0,\"message\":\"success\",\"cdkey\":\"K1\",\"rewards\":\"gold\"}", results.get(0));
        assertEquals("false {\"code\":2,\"message\":\"cdkey already used by this role\",\"cdkey\":\"K1\"}", results.get(1));
        assertEquals("false {\"code\":1,\"message\":\"unknown cdkey\",\"cdkey\":\"NOPE\"}", results.get(2));
    }

    @Test
    public void linkGiftReadsTheGmgiftLinkTheGameIsOpenedWith() {
        ((CDKeyService) Rocket.getInstance().getComponent(ICDKeyService.class)).issueActivity("a7", "gem");
        // The game is opened with a gmgift link whose activity_id names the issued activity;
        // getLinkGift reads that id and answers the rewards as a JSON array.
        Robolectric.buildActivity(OasisPlayerActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("oasis://gmgift?activity_id=a7&process_id=p"))).setup();
        GiftAgent.getInstance().getLinkGift("r9", "s1", (ok, msg) -> results.add(ok + " " + msg));
        assertEquals("true [\"gem\"]", results.get(0));
        // links without a host, a file link and an opaque one, start the game too
        for (String link : new String[]{"file:///sdcard/save.dat", "mailto:player@oasis.example"}) {
            Robolectric.buildActivity(OasisPlayerActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup();
        }
        GiftAgent.getInstance().getLinkGift("r9", "s1", (ok, msg) -> results.add(ok + " " + msg));
        // Neither link opened afterward carries an activity_id, so the lookup runs with null and
        // fails with code 1.
        assertEquals("false {\"code\":1,\"msg\":\"unknown activity null\"}", results.get(1));
    }

    @Test
    public void defaultRatingDialogAnswersEachButton() {
        RateAgent.getInstance().showRatingView("{\"mainTitle\":\"Enjoying it?\"}", results::add);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The negative button asks for feedback, reported as feedback: followed by the package
        // name; idling the main looper delivers anything posted from the click.
        assertEquals("[feedback:com.lannorio.android]", results.toString());
        RateAgent.getInstance().showRatingView("{}", results::add);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button starts a market details intent for the package from the held
        // activity.
        assertEquals("market://details?id=com.lannorio.android", shadowOf(activity).getNextStartedActivity().getData().toString());
    }

    @Test
    public void customRatingDialogCallsReachTheService() {
        RateAgent.getInstance().showRatingView("{\"isDefaultDialog\":false}", results::add);
        RateAgent.getInstance().customViewShow();
        RateAgent.getInstance().customViewFeedback();
        RateAgent.getInstance().customViewPraise();
        RateAgent.getInstance().customViewCancel();
        // With isDefaultDialog false the custom-view calls drive the rating flow: only feedback
        // reaches the listener, and only praise starts an activity, as the null next intent
        // confirms.
        assertEquals("[feedback:com.lannorio.android]", results.toString());
        assertEquals("market://details?id=com.lannorio.android", shadowOf(activity).getNextStartedActivity().getData().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void friendChainPermissionNeedsALogin() {
        // Init and login use empty callbacks; the test relies on them taking effect before the
        // next line runs.
        Rocket.getInstance().init(activity.getApplication(), new InitCallback() {
            public void onSuccess(InitResult result) {
            }

            public void onFailed(int code, String message) {
            }
        });
        RelationshipAgent.getInstance().hasOpenFriendChainPermission(6, (ok, data) -> results.add(ok + " " + data));
        Rocket.getInstance().login(activity, new IAccountCallback<UserInfoResult>() {
            public void onSuccess(UserInfoResult result) {
            }

            public void onFailed(UserInfoResult result) {
            }
        });
        RelationshipAgent.getInstance().hasOpenFriendChainPermission(6, (ok, data) -> results.add(ok + " " + data));
        // Before login the check fails with code -109800 and please login; after login it succeeds
        // yet reports no permission.
        assertEquals("[false {\"code\":-109800,\"message\":\"please login\",\"hasPermission\":false}, "
                + "true {\"code\":0,\"message\":\"success\",\"hasPermission\":false}]", results.toString());
    }
}
