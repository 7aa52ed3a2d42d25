/*
 * Callback contract for objects that follow the host activity's lifecycle, key events, permission
 * results and activity results. ActivityManager calls each registered implementation with the
 * arguments it receives. Only onKeyDown returns a value, and ActivityManager reports a key as
 * handled if any implementation returns true.
 */
package com.lannorio.android;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

public interface ActivityListener {
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onBackPressed();

    void onConfigurationChanged(Configuration configuration);

    void onCreate(Bundle savedInstanceState);

    void onDestroy();

    boolean onKeyDown(int keyCode, KeyEvent event);

    void onNewIntent(Intent intent);

    void onPause();

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onRestart();

    void onRestoreInstanceState(Bundle savedInstanceState);

    void onResume();

    void onSaveInstanceState(Bundle outState);

    void onStart();

    void onStop();
}
