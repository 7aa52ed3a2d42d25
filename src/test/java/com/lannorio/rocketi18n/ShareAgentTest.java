package com.lannorio.rocketi18n;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.bytedance.ttgame.module.share.api.IShareService;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.bytedance.ttgame.rocketapi.callback.InitCallback;
import com.bytedance.ttgame.rocketapi.callback.InitResult;
import com.lannorio.share.ShareAgent;
import com.lannorio.share.ShareListener;
import com.lannorio.unity.OasisPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The share agent through ShareService, started by the share module as the SDK start runs it. */
@RunWith(RobolectricTestRunner.class)
public class ShareAgentTest {
    private final List<String> results = new ArrayList<>();
    private final ShareListener listener = new ShareListener() {
        public void onShareSuccess(String message) {
            results.add("ok " + message);
        }

        public void onShareFailed(String message) {
            results.add("failed " + message);
        }
    };
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(OasisPlayerActivity.class).setup().get();
        Rocket.getInstance().init(activity.getApplication(), new InitCallback() {
            public void onSuccess(InitResult result) {
            }

            public void onFailed(int code, String message) {
                results.add("init failed " + message);
            }
        }, Rocket.getInstance().getComponent(IShareService.class));
    }

    private void share(String json) {
        ShareAgent.getInstance().share(json, listener);
    }

    @Test
    public void linkImageTextAndVideoGoToTheShareSheet() {
        share("{\"title\":\"T\",\"content\":\"Join\",\"linkUrl\":\"https://oasis.example\",\"shareType\":0}");
        Intent sent = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Join https://oasis.example", sent.getStringExtra(Intent.EXTRA_TEXT));
        share("{\"IsOnlyShareImage\":true,\"ThumbnailUr\":\"content://x/shot.png\",\"shareType\":2}");
        sent = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/* content://x/shot.png", sent.getType() + " " + sent.getParcelableExtra(Intent.EXTRA_STREAM));
        share("{\"content\":\"Hi\",\"shareType\":3}");
        share("{\"IsOnlyShareVideo\":true,\"VideoUrl\":\"content://x/clip.mp4\",\"shareType\":7}");
        share("{\"IsOnlyShareVideo\":true,\"shareType\":7}");
        assertEquals("[ok {\"errorCode\":10000,\"shareType\":\"FACEBOOK\"}, ok {\"errorCode\":10000,\"shareType\":\"INSTAGRAM\"}, "
                + "ok {\"errorCode\":10000,\"shareType\":\"WHATSAPP\"}, ok {\"errorCode\":10000,\"shareType\":\"SNAPCHAT\"}, "
                + "failed {\"errorCode\":10015,\"errorMsg\":\"nothing to share for content type 3\",\"shareType\":\"SNAPCHAT\"}]", results.toString());
    }

    @Test
    public void aTypeTheChannelCannotTakeAndBadParamsFail() {
        share("{\"content\":\"Hi\",\"shareType\":2}");
        share("{\"linkUrl\":\"https://oasis.example\",\"IsOnlyShareH5\":true,\"shareType\":1}");
        share("{\"linkUrl\":\"https://oasis.example\",\"IsOnlyShareH5\":true,\"ThumbnailUr\":\"content://x/t.png\",\"shareType\":1}");
        share("{\"content\":\"x\",\"shareType\":99}");
        share("not json");
        assertEquals("[failed {\"errorCode\":10014,\"errorMsg\":\"channel instagram can\\u0027t take content type 0\",\"shareType\":\"INSTAGRAM\"}, "
                + "failed {\"errorCode\":10023,\"shareType\":\"MESSENGER\"}, ok {\"errorCode\":10000,\"shareType\":\"MESSENGER\"}, "
                + "failed params error, failed params error]", results.toString());
    }

    @Test
    public void douyinShareIsAnsweredThroughOnActivityResult() {
        share("{\"IsOnlyShareVideo\":true,\"VideoUrl\":\"content://x/clip.mp4\",\"shareType\":11}");
        Intent sent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.ss.android.ugc.aweme", sent.getPackage());
        assertEquals("[]", results.toString());
        shadowOf(activity).receiveResult(sent, Activity.RESULT_OK, null);
        share("{\"IsOnlyShareVideo\":true,\"VideoUrl\":\"content://x/clip.mp4\",\"shareType\":11}");
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals("[ok {\"errorCode\":10000,\"shareType\":\"DOUYIN\"}, "
                + "failed {\"errorCode\":10001,\"errorMsg\":\"share cancelled\",\"shareType\":\"DOUYIN\"}]", results.toString());
    }

    @Test
    public void panelNeedsAPanelIdAndSharesToThePickedChannel() {
        ShareAgent.getInstance().shareWithPanel("{\"content\":\"Join\"}", listener);
        ShareAgent.getInstance().shareWithPanel("{\"panelId\":\"p1\",\"IsOnlyShareVideo\":true,\"VideoUrl\":\"content://x/clip.mp4\"}", listener);
        AlertDialog panel = (AlertDialog) ShadowDialog.getLatestDialog();
        List<Object> channels = new ArrayList<>();
        for (int i = 0; i < panel.getListView().getAdapter().getCount(); i++) channels.add(panel.getListView().getAdapter().getItem(i));
        assertEquals("[facebook, instagram, whatsapp, snapchat, system, douyin]", channels.toString());
        panel.getListView().performItemClick(null, 3, 3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[failed params error, ok {\"errorCode\":10000,\"shareType\":\"SNAPCHAT\"}]", results.toString());
    }
}
