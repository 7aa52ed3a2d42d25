/*
 * Acts as a pass-through screen for runtime permission requests. On first creation it reads a
 * permission list and a ResultReceiver from the launching intent, then asks the system for them
 * under request code 10011. The receiver is carried across recreation in the saved-state bundle.
 * When the system answers, the receiver gets one Bundle mapping each permission name to its grant
 * result, and PermissionMediator then handles the refused-permission messages.
 */
package com.bytedance.ttgame.module.rtc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.bytedance.ttgame.framework.module.util.PermissionMediator;
import com.bytedance.ttgame.module.rtc.impl.R;

import timber.log.Timber;

public class ProxyPermissionActivity extends Activity {

    private ResultReceiver resultReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Requesting only when there is no saved state keeps a recreated activity from issuing a
        // second request.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            resultReceiver = intent.getParcelableExtra("result_receiver");
            String[] permissions = intent.
                getStringArrayExtra("permissions");
            ActivityCompat.requestPermissions(this, permissions, 10011);
        } else {
            resultReceiver = savedInstanceState.getParcelable("result_receiver");
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("result_receiver", resultReceiver);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
        @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 10011) {
            Bundle resultData = new Bundle();
            for (int i = 0; i < permissions.length; ++ i) {
                String permission = permissions[i];
                int grantResult = grantResults[i];
                resultData.putInt(permission, grantResult);
            }
            // The request code is reused as the result code; the receivers in RtcService act only
            // when it equals 10011 and do not read resultData.
            resultReceiver.send(requestCode, resultData);
        } else {
            Timber.tag("{gsdk_voice}").w("get onRequestPermissionsResult with wrong requestCode: %d; skipping..", requestCode);
        }
        PermissionMediator.dispatchPermissionResult(this, permissions, grantResults, getApplicationContext().getString(R.string.gsdk_voice_refused), getApplicationContext().getString(R.string.gsdk_voice_refused_permanent));
    }
}
