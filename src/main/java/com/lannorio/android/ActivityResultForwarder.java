/*
 * Passes every activity result, with its request code, result code and data, straight to
 * ImagePicker.onActivityResult.
 */
package com.lannorio.android;

import android.content.Intent;

final class ActivityResultForwarder extends ActivityResultHandler
{
    @Override
    public void onActivityResult(int requestCode,int resultCode,Intent data){
        ImagePicker.onActivityResult(requestCode,resultCode,data);
    }
}
