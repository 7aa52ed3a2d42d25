/*
 * Supplies no-op bodies for the lifecycle, key, result and permission callbacks of
 * ActivityListener. A listener in this package can extend it and override only a few methods. The
 * class is abstract and package-private, so it serves only as a base for subclasses inside
 * com.lannorio.android.
 */
package com.lannorio.android;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

/**
 * An ActivityListener that ignores every callback; subclasses override the ones they need.
 */
abstract class ActivityResultHandler implements ActivityListener {
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {}

    @Override
    public void onBackPressed() {}

    @Override
    public void onConfigurationChanged(Configuration configuration) {}

    @Override
    public void onCreate(Bundle savedInstanceState) {}

    @Override
    public void onDestroy() {}

    /**
     * false is the default answer for every key, so a subclass overrides this only for keys it
     * handles.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onNewIntent(Intent intent) {}

    @Override
    public void onPause() {}

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {}

    @Override
    public void onRestart() {}

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {}

    @Override
    public void onResume() {}

    @Override
    public void onSaveInstanceState(Bundle outState) {}

    @Override
    public void onStart() {}

    @Override
    public void onStop() {}
}
