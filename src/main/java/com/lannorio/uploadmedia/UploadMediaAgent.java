package com.lannorio.uploadmedia;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.lannorio.Logger.Logger;
import com.lannorio.android.ActivityListener;
import com.lannorio.android.ActivityManager;
import com.lannorio.android.ApplicationListener;
import com.lannorio.android.OasisApplication;
import com.lannorio.android.R;

/**
 * if you need to customize and use this agent, please change the value of
 * R.string.upload_media_class to your customize UploadMediaAgent
 */
public abstract class UploadMediaAgent implements ApplicationListener, ActivityListener {
    /**
     * One process-wide instance, set by createInstance from R.string.upload_media_class.
     */
    private static UploadMediaAgent instance;
    private static boolean usingDefault = false;

    /**
     * Each instance registers for application and activity callbacks when it is constructed, the
     * default one included.
     */
    public UploadMediaAgent() {
        OasisApplication.registerListener(this);
        ActivityManager.registerListener(this);
    }

    /**
     * Call once at startup, before getInstance. An empty class name selects
     * DefaultUploadMediaAgent directly. The named class must be a subclass with a public no-arg
     * constructor. Any failure to load, construct or cast it is logged and swallowed, and the
     * default is used instead. The null assert only runs when assertions are enabled. Without it,
     * a second call with an empty name keeps the existing instance.
     */
    public static UploadMediaAgent createInstance(Context ctx) {
        assert (UploadMediaAgent.instance == null);

        try {
            String className = ctx.getString(R.string.upload_media_class);
            if (className.length() > 0) {
                Class<?> clazz = Class.forName(className);
                Logger.i("UploadMediaAgent", "Create the UploadMediaAgent:" + className);
                UploadMediaAgent.instance = (UploadMediaAgent) clazz.newInstance();
            }
        } catch (Exception e) {
            Logger.e("UploadMediaAgent", "Create UploadMediaAgent failed.", e);
        }

        if (UploadMediaAgent.instance == null) {
            Logger.i("UploadMediaAgent", "Create default UploadMediaAgent.");
            UploadMediaAgent.instance = new DefaultUploadMediaAgent();
            usingDefault = true;
        }

        return UploadMediaAgent.instance;
    }

    /**
     * Returns null if createInstance was never called and assertions are off.
     */
    public static UploadMediaAgent getInstance() {
        assert (UploadMediaAgent.instance != null);
        return UploadMediaAgent.instance;
    }

    /**
     * Drops the two registrations made in the constructor.
     */
    public void finalize() {
        ActivityManager.unregisterListener(this);
        OasisApplication.unregisterListener(this);
    }

    /**
     * the sdk use default UploadMediaAgent
     *
     * @return state
     */
    public boolean isUseDefault() {
        // Static flag: it is true only after createInstance fell back to the default, and it reads
        // the same on every instance.
        return usingDefault;
    }

    /**
     * one key upload game image
     *
     * @param imgType          image type
     * @param downloadAPK      flag passed to the implementation
     * @param imgPath          game image path
     * @param listener         complete listener
     * @param progressListener progress listener
     */
    public void oneKeyUploadGameImage(int imgType, boolean downloadAPK, String imgPath, UpdateCompleteListener listener, UploadProgressListener progressListener) {

    }

    /**
     * access local image
     *
     * @param imgType  display type
     * @param isUseUrl if use webview url upload img
     * @param imgData  need upload image data
     * @param listener listener
     */
    public void accessLocalImage(int imgType, boolean isUseUrl, String imgData, AccessImageListener listener) {

    }

    /**
     * upload image
     *
     * @param uploadParams    the upload image params
     * @param headers         the upload image request headers
     * @param localPath       local file path
     * @param callback        the upload response callback
     * @param processListener the upload process listener
     */
    public void uploadImage(String uploadParams, String headers, String localPath, UpdateCompleteListener callback, UploadProgressListener processListener) {
    }

    /**
     * upload image v2
     *
     * @param uploadParams    the upload image params
     * @param callback        the upload response callback
     * @param processListener the upload process listener
     */
    public void uploadImageV2(String uploadParams, UpdateCompleteListener callback, UploadProgressListener processListener) {
    }

    /**
     * download one image
     *
     * @param downloadUrl  need download image url
     * @param downladParam custom params
     * @param listener     callback listener
     */
    public void downLoadImage(String downloadUrl, String downladParam, DownloadListener listener) {
    }

    /**
     * download images
     *
     * @param downLoadUrl urls
     * @param downladParam custom params
     * @param listener     download result listener
     */
    public void downLoadImages(String downLoadUrl, String downladParam, DownloadListener listener) {
    }

    /**
     * These lifecycle callbacks do nothing, so a subclass overrides only the ones it needs.
     */
    @Override
    public void attachBaseContext(Context base) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    }


    @Override
    public void onApplicationCreate(Application application) {
    }

    @Override
    public void onTerminate(Application application) {
    }

    @Override
    public void onLowMemory(Application application) {
    }

    @Override
    public void onTrimMemory(Application application, int level) {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // By default the agent never consumes a key event.
        return false;
    }

}
