/*
 * Drives the voice-message agent singleton with a synthetic 440 Hz tone at the microphone. setUp
 * initialises the SDK, resumes the player activity, installs the tone source and grants
 * RECORD_AUDIO, then calls initVoiceMsg with proxy listeners and clears the log so tests start
 * empty. Tests record for real time with Thread.sleep and upload to get a voice key starting "v_".
 * They then play, fetch, translate or send that key over IM, waiting through await because answers
 * come from worker threads and main-looper posts. tearDown releases the service and removes the
 * audio source so no recording reaches the next test.
 */
package com.lannorio.rocketi18n;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;

import com.bytedance.ttgame.module.ProxyPermissionActivity;
import com.bytedance.ttgame.module.asr.api.ASRInitConfig;
import com.bytedance.ttgame.module.asr.api.ASRResult;
import com.bytedance.ttgame.module.asr.api.ISpeechRecognitionListener;
import com.bytedance.ttgame.module.asr.api.ISpeechRecognitionService;
import com.bytedance.ttgame.module.im.api.IIMService;
import com.bytedance.ttgame.module.im.api.listener.MsgOpListener;
import com.bytedance.ttgame.module.im.api.model.IMMessage;
import com.bytedance.ttgame.module.im.api.model.MsgOpResult;
import com.bytedance.ttgame.module.im.api.model.MsgSendData;
import com.bytedance.ttgame.module.voice.VoiceMessageService;
import com.bytedance.ttgame.module.voice.api.IVoiceMessageService;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.bytedance.ttgame.rocketapi.callback.InitCallback;
import com.lannorio.im.ConversationListener;
import com.lannorio.im.IMAgent;
import com.lannorio.im.LoginListener;
import com.lannorio.unity.OasisPlayerActivity;
import com.lannorio.voice.FetchVoiceListener;
import com.lannorio.voice.PlayVoiceListener;
import com.lannorio.voice.RecordVoiceListener;
import com.lannorio.voice.TranslateVoiceListener;
import com.lannorio.voice.VoiceAgent;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The voice jobs through the agent the application creates, with a 440 Hz tone at the microphone. */
@RunWith(RobolectricTestRunner.class)
public class RocketI18NVoiceAgentTest {
    /**
     * Synchronized because worker threads append while the test thread reads. Entries are
     * "Type.method" plus "(firstArg)" when there is one.
     */
    private final List<String> calls = Collections.synchronizedList(new ArrayList<>());
    /**
     * Keeps the full argument array of the latest call per "Type.method". A repeated call
     * overwrites the earlier one.
     */
    private final Map<String, Object[]> args = new ConcurrentHashMap<>();
    private Application app;
    private Activity activity;
    private VoiceAgent agent;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The InitCallback proxy logs into calls too, and setUp clears those entries at the end.
        Rocket.getInstance().init(app, listener(InitCallback.class));
        activity = Robolectric.buildActivity(OasisPlayerActivity.class).setup().get();
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            // Counts samples across reads so the sine continues without a jump between buffers. A
            // new source in each setUp starts it again at 0.
            private long n;

            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                // 8000·sin(π·880·n/16000) equals 8000·sin(2π·440·n/16000): a 440 Hz tone at 16000
                // samples per second with amplitude 8000.
                for (int i = 0; i < size; i++, n++) data[offset + i] = (short) (8000 * Math.sin(Math.PI * 880 * n / 16000));
                return size;
            }
        });
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        agent = VoiceAgent.getInstance();
        // An empty store_path gets the default location, which ends in "voice" as
        // initWithBadJsonLeavesTheServiceOff checks.
        agent.initVoiceMsg("{\"store_path\":\"\"}", listener(RecordVoiceListener.class),
                listener(PlayVoiceListener.class), listener(FetchVoiceListener.class));
        calls.clear();
    }

    @After
    public void tearDown() {
        agent.releaseVoiceMsg();
        ShadowAudioRecord.clearSource();
    }

    @SuppressWarnings("unchecked")
    private <T> T listener(Class<T> type) {
        // Answers false to boolean methods and null to the rest. Arguments are stored only when
        // present, so no-argument calls appear in calls alone.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, a) -> {
            String name = type.getSimpleName() + "." + method.getName();
            calls.add(name + (a == null || a.length == 0 ? "" : "(" + a[0] + ")"));
            if (a != null && a.length > 0) args.put(name, a);
            return method.getReturnType() == boolean.class ? false : null;
        });
    }

    private Object await(String call) throws InterruptedException {
        return awaitAll(call)[0];
    }

    private Object[] awaitAll(String call) throws InterruptedException {
        // Up to 500 rounds of main-looper idle plus 10 ms sleep, about 5 s. A bare "Type.method"
        // matches through args; a text with "(arg)" matches an exact calls entry, which waits for
        // one particular voice.
        for (int i = 0; i < 500 && !args.containsKey(call) && !calls.contains(call); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue(call + " in " + calls, args.containsKey(call) || calls.contains(call));
        // A match through calls alone returns a one-element array holding null.
        return args.containsKey(call) ? args.get(call) : new Object[1];
    }

    private String recordAndUpload(long ms) throws InterruptedException {
        agent.beginRecordVoiceMsg();
        Thread.sleep(ms);
        // The second begin during the recording is answered with onError "a recording is in
        // progress." and does not restart it. The uploaded key is onUploadSuccess's first
        // argument.
        agent.beginRecordVoiceMsg();
        agent.endRecordAndUpload();
        return (String) await("RecordVoiceListener.onUploadSuccess");
    }

    private VoiceMessageService service() {
        // Cast to the concrete service to reach isActive and getConfig.
        return (VoiceMessageService) Rocket.getInstance().getComponent(IVoiceMessageService.class);
    }

    @Test
    public void initWithBadJsonLeavesTheServiceOff() {
        // Released first so the bad JSON cannot leave an earlier active service behind.
        agent.releaseVoiceMsg();
        agent.initVoiceMsg("{store_path", null, null, null);
        assertFalse(service().isActive());
        agent.initVoiceMsg("{\"store_path\":\"\",\"expire_time\":7}", null, null, null);
        assertTrue(service().getConfig().getVoiceStorePath().endsWith("voice"));
    }

    @Test
    public void recordTicksThenUploadsToAVoiceKey() throws Exception {
        // 2300 ms gives onStart, the in-progress error and ticks at 1000 and 2000. onComplete
        // reports the duration as a string of at least 2000 ms.
        String key = recordAndUpload(2300);
        assertEquals("[RecordVoiceListener.onStart, RecordVoiceListener.onError(a recording is in progress.), "
                + "RecordVoiceListener.onTick(1000), RecordVoiceListener.onTick(2000)]", calls.subList(0, 4).toString());
        assertTrue(Long.parseLong((String) args.get("RecordVoiceListener.onComplete")[0]) >= 2000);
        assertTrue(key, key.startsWith("v_"));
    }

    @Test
    public void aRecordingUnderASecondIsRefused() throws Exception {
        // 300 ms is under the one-second minimum, so the recording is refused and never completed.
        agent.beginRecordVoiceMsg();
        Thread.sleep(300);
        agent.endRecordAndUpload();
        assertEquals("record time is too short.", await("RecordVoiceListener.onError"));
        assertFalse(calls.contains("RecordVoiceListener.onComplete"));
    }

    @Test
    public void aCancelledRecordingIsDeletedUnreported() throws Exception {
        agent.beginRecordVoiceMsg();
        Thread.sleep(1200);
        // The extra sleep and idle let the worker finish before checking that the cache folder
        // under the store path holds no file.
        agent.cancelRecord();
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        File cache = new File(service().getConfig().getVoiceStorePath(), "cache");
        assertEquals(0, cache.list().length);
        assertFalse(calls.toString(), calls.toString().contains("onComplete"));
    }

    @Test
    public void playDownloadsOnceThenPlaysFromTheCache() throws Exception {
        String key = recordAndUpload(1300);
        File cached = new File(service().getConfig().getVoiceStorePath(), "cache/" + key);
        // The cached copy appears after the upload answer, so the test waits for it. Deleting it
        // forces the first play to download.
        for (int i = 0; i < 100 && !cached.isFile(); i++) Thread.sleep(10);
        assertTrue(cached.delete());
        calls.clear();
        agent.playOneMsg(key);
        await("PlayVoiceListener.onComplete");
        // The list plays in order: an unknown key answers onError and the queue goes on. The
        // repeated key plays from the cache with no second download. The sleep lets its third item
        // finish before the full log is compared.
        agent.playMultiMsg("[\"" + key + "\",\"v_none\",\"" + key + "\"]");
        await("PlayVoiceListener.onError");
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals("[PlayVoiceListener.onDownLoadSuccess(" + key + "), PlayVoiceListener.onStart(" + key
                + "), PlayVoiceListener.onComplete(" + key + "), PlayVoiceListener.onStart(" + key
                + "), PlayVoiceListener.onComplete(" + key + "), PlayVoiceListener.onError(no voice v_none), "
                + "PlayVoiceListener.onStart(" + key + "), PlayVoiceListener.onComplete(" + key + ")]", calls.toString());
    }

    @Test
    public void aFetchEndingAfterReleaseIsDropped() throws Exception {
        // Released right after the fetch starts; half a second of polling then shows no answer
        // reaches the listener.
        agent.fetchVoiceLocalPathByVid("v_none");
        agent.releaseVoiceMsg();
        for (int i = 0; i < 50; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("[]", calls.toString());
    }

    @Test
    public void fetchGivesTheLocalPath() throws Exception {
        String key = recordAndUpload(1300);
        Thread.sleep(200);
        agent.fetchVoiceLocalPathByVid(key);
        // The answer carries the key, an existing local file path and the string "0".
        Object[] result = awaitAll("FetchVoiceListener.onAudioFinishFetchVid");
        assertEquals(key, result[0]);
        assertTrue(new File((String) result[1]).isFile());
        assertEquals("0", result[2]);
        // two downloads at once: each answers for its own voice
        assertTrue(new File((String) result[1]).delete());
        calls.clear();
        // The file was deleted, so this fetch must download while the fetch for v_none fails. Each
        // answer names its own voice, and the two are awaited separately.
        agent.fetchVoiceLocalPathByVid(key);
        agent.fetchVoiceLocalPathByVid("v_none");
        await("FetchVoiceListener.onAudioFinishFetchVid(v_none)");
        await("FetchVoiceListener.onAudioFinishFetchVid(" + key + ")");
    }

    @Test
    public void translateAnswersPlainJsonWithTheRecognisedText() throws Exception {
        String key = recordAndUpload(1300);
        agent.translateVoiceMsg(key, listener(TranslateVoiceListener.class));
        JSONObject result = new JSONObject((String) await("TranslateVoiceListener.onSuccess"));
        assertEquals(key, result.getString("voice_id"));
        // The recognised text is the tone's frequency and duration, "4[34]\dhz\d+ms", which allows
        // 430–449 Hz around the 440 Hz source. An unknown voice fails with error_code 1003.
        assertTrue(result.getString("message"), result.getString("message").matches("4[34]\\dhz\\d+ms"));
        agent.translateVoiceMsg("v_none", listener(TranslateVoiceListener.class));
        assertEquals(1003, new JSONObject((String) await("TranslateVoiceListener.onFail")).getInt("error_code"));
    }

    @Test
    public void anIMVoiceMessageUploadsTheFileAndCarriesTheVoiceKey() throws Exception {
        String key = recordAndUpload(1300);
        File cached = new File(service().getConfig().getVoiceStorePath(), "cache/" + key);
        for (int i = 0; i < 100 && !cached.isFile(); i++) Thread.sleep(10);
        // Copies the uploaded recording's bytes, so the IM voice message must carry the same key
        // the recording got.
        File recording = new File(app.getCacheDir(), "toneA.wav");
        java.nio.file.Files.copy(cached.toPath(), recording.toPath());
        IMAgent im = IMAgent.getInstance();
        im.login("{\"userName\":\"1001\",\"token\":\"t1001.02a0bcec98a5febe\"}", listener(LoginListener.class));
        // The conversation id comes from the JSON that onSuccess answers.
        im.createConversation("{\"conversationType\":2,\"uniqueid\":\"voice-im\"}", "[1002]", listener(ConversationListener.class));
        String cid = new JSONObject((String) await("ConversationListener.onSuccess")).getString("conversationId");
        Rocket.getInstance().getComponent(IIMService.class).sendMessage(cid,
                MsgSendData.constructSendVoiceMsgDataWithLocalVoiceId(recording.getPath(), 1300), listener(MsgOpListener.class));
        Object[] sent = awaitAll("MsgOpListener.onResult");
        assertEquals(0, ((MsgOpResult) sent[0]).resultCode);
        assertEquals(key, ((IMMessage) sent[1]).getVoiceIdFromContent());
        assertTrue(new File(cached.getParentFile(), "toneA.wav").isFile()); // the copy keeps the file's name
    }

    @Test
    public void aRefusedMicrophoneEndsInTheRecordError() throws Exception {
        // With the microphone refused, beginRecordVoiceMsg starts the proxy permission activity.
        // The test builds it from the started intent and replies with a refusal under request code
        // 10011.
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        agent.beginRecordVoiceMsg();
        ProxyPermissionActivity proxy = Robolectric.buildActivity(ProxyPermissionActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        proxy.onRequestPermissionsResult(10011, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{-1});
        assertEquals("doesn't grant android.permission.RECORD_AUDIO permission", await("RecordVoiceListener.onError"));
        // the screen turns while the system asks: the proxy still tells the refusal and closes
        calls.clear();
        agent.beginRecordVoiceMsg();
        proxy = Robolectric.buildActivity(ProxyPermissionActivity.class, shadowOf(app).getNextStartedActivity()).setup().recreate().get();
        proxy.onRequestPermissionsResult(10011, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{-1});
        assertEquals("doesn't grant android.permission.RECORD_AUDIO permission", await("RecordVoiceListener.onError"));
        assertTrue(proxy.isFinishing());
        calls.clear();
        agent.beginRecordVoiceMsg();
        proxy = Robolectric.buildActivity(ProxyPermissionActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // Released while the request is open, so the refusal that arrives afterwards reaches no
        // listener.
        agent.releaseVoiceMsg();
        proxy.onRequestPermissionsResult(10011, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{-1});
        ShadowLooper.idleMainLooper();
        assertEquals("[]", calls.toString());
    }

    @Test
    public void releaseTurnsTheServiceOff() {
        // Once released, beginRecordVoiceMsg does nothing, not even an error.
        agent.releaseVoiceMsg();
        assertFalse(service().isActive());
        agent.beginRecordVoiceMsg();
        ShadowLooper.idleMainLooper();
        assertTrue(calls.isEmpty());
    }

    @Test
    public void speechRecognitionUploadsAndAnswersTextAndVoiceKey() throws Exception {
        ISpeechRecognitionService asr = Rocket.getInstance().getComponent(ISpeechRecognitionService.class);
        ASRInitConfig config = new ASRInitConfig();
        config.setActivity(activity);
        config.setInitListener(listener(ISpeechRecognitionListener.class));
        // The recogniser takes the activity and listener from its config, and recording starts
        // only after initSuccess.
        asr.init(config);
        await("ISpeechRecognitionListener.initSuccess");
        asr.startRecord();
        Thread.sleep(1200);
        asr.stopRecord();
        ASRResult result = (ASRResult) await("ISpeechRecognitionListener.finalResultSuccess");
        assertTrue(result.getText(), result.getText().matches("4[34]\\dhz\\d+ms"));
        // The final result carries both the recognised tone text and the voice key of the uploaded
        // recording.
        assertTrue(result.getVoiceKey().startsWith("v_"));
        asr.unInit();
    }
}
