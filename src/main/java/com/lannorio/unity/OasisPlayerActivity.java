/*
 * Relays Android lifecycle, input, permission and result callbacks of a Unity player activity to
 * the static ActivityManager, which UpgradeAgent instances register with as listeners. Most
 * overrides call the superclass first and ActivityManager second; onStart reverses that order, and
 * onActivityResult calls ActivityManager alone. Key presses go to ActivityManager first and reach
 * the Unity activity's own handling only when it declines them. onResume also resumes the Unity
 * player and grants it window focus.
 */
package com.lannorio.unity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import androidx.annotation.NonNull;

import com.lannorio.android.ActivityManager;
import com.unity3d.player.UnityPlayerActivity;

public class OasisPlayerActivity extends UnityPlayerActivity {
    public OasisPlayerActivity() {
    }

    /**
     * Calls onResume directly, so ActivityManager.onResume and the Unity player resume both run
     * again outside the normal lifecycle.
     */
    public void manualResumeOasisActivity(){
        Log.i("Oasis", "ManualResumeOasisActivity!");
        onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        ActivityManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The superclass runs first, so its own back handling completes before ActivityManager is
        // told.
        super.onBackPressed();
        ActivityManager.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ActivityManager.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.onCreate(this,savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityManager.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Because of short-circuit evaluation, a true result from ActivityManager consumes the key
        // and the superclass never sees it.
        return ActivityManager.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ActivityManager.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ActivityManager.onPause();
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ActivityManager.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        ActivityManager.onRestart();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        ActivityManager.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();

        ActivityManager.onResume();

        // explicitly resume the Unity player and give it window focus
        mUnityPlayer.resume();
        // Focus is granted on every resume, including manual ones from manualResumeOasisActivity.
        mUnityPlayer.windowFocusChanged(true);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        ActivityManager.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        // ActivityManager is told before the superclass start, unlike the other callbacks.
        ActivityManager.onStart();
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        ActivityManager.onStop();
    }
}
