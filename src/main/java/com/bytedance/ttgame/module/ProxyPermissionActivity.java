/*
 * Requests Android runtime permissions on behalf of other code and reports the outcome back. The
 * launching intent supplies the permission names and a ResultReceiver; the activity asks the
 * system once, then sends each permission's grant result through that receiver. It also hands the
 * result to PermissionMediator with a pair of refusal messages chosen by which permissions were
 * asked for. The receiver and that choice are saved and restored so they survive the activity
 * being recreated while the system dialog is open.
 */
package com.bytedance.ttgame.module;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.bytedance.ttgame.framework.module.util.PermissionMediator;
import com.bytedance.ttgame.module.voice.impl.R;

import java.util.Arrays;
import java.util.List;

import timber.log.Timber;

public class ProxyPermissionActivity extends Activity {
    private ResultReceiver resultReceiver;
    /**
     * Stays -1 when no array was passed or it holds neither permission, and then no mediator call
     * is made.
     */
    private int permissionType=-1;//0=record_audio+file,1=record_audio,2=file
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the first creation asks; after recreation the pending result still arrives, so the
        // state is restored instead of asking again.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            resultReceiver = intent.getParcelableExtra("result_receiver");
            String[] permissions = intent.getStringArrayExtra("permissions");
            if(permissions!=null){
                List<String> permissionList = Arrays.asList(permissions);
                // The combined case is tested first so it wins, e.g. {RECORD_AUDIO,
                // WRITE_EXTERNAL_STORAGE} gives 0, not 1.
                if(permissionList.contains(Manifest.permission.RECORD_AUDIO)&&
                        permissionList.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                    permissionType=0;
                }
                else if(permissionList.contains(Manifest.permission.RECORD_AUDIO)){
                    permissionType=1;
                }
                else if(permissionList.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                    permissionType=2;
                }
            }
            else{
                // An empty array lets the request below still go through the normal result path.
                permissions=new String[0];
            }
            // 10011 must match the request code checked in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, permissions, 10011);
        } else {
            resultReceiver = savedInstanceState.getParcelable("result_receiver");
            permissionType = savedInstanceState.getInt("permission_type", -1);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read back in onCreate.
        outState.putParcelable("result_receiver", resultReceiver);
        outState.putInt("permission_type", permissionType);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 10011) {
            Bundle bundle = new Bundle();
            for (int i = 0; i < permissions.length; i++) {
                // Each permission name maps to its grant result, PERMISSION_GRANTED (0) or
                // PERMISSION_DENIED (-1).
                bundle.putInt(permissions[i], grantResults[i]);
            }
            resultReceiver.send(requestCode, bundle);
        } else {
            Timber.tag("{gsdk_voice}").w("get onRequestPermissionsResult with wrong requestCode: %d; skipping..",
                    requestCode);
        }
        // The type picks which refused and permanently-refused messages the mediator may show.
        if(permissionType==0){
            PermissionMediator.dispatchPermissionResult(this,permissions, grantResults,
                    getApplicationContext().getString(R.string.gsdk_voice_file_refused),
                    getApplicationContext().getString(R.string.gsdk_voice_file_refused_permanent));
        }
        else if(permissionType==1){
            PermissionMediator.dispatchPermissionResult(this,permissions, grantResults,
                    getApplicationContext().getString(R.string.gsdk_voice_refused),
                    getApplicationContext().getString(R.string.gsdk_voice_refused_permanent));
        }
        else if(permissionType==2){
            PermissionMediator.dispatchPermissionResult(this,permissions, grantResults,
                    getApplicationContext().getString(R.string.gsdk_permission_file_refused),
                    getApplicationContext().getString(R.string.gsdk_permission_file_refused_permanent));
        }
    }

}
