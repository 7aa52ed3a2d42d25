/*
 * Crash and logging agent that forms one link in a chain: each method does its own work, if any,
 * then passes the same call to nextAgent when one is set. Exceptions go to the Rocket crash
 * service and log calls go to the local Logger; the user ID, scene tag and user data are only
 * forwarded. uploadFileAtPath turns a JSON object of extra info into a string map, uploads the
 * file through the Rocket file upload service, and reports a status string to the CrashListener.
 */
package com.lannorio.rocketi18n;

import com.bytedance.ttgame.module.crash.api.ICrashService;
import com.bytedance.ttgame.module.fileupload.api.Callback;
import com.bytedance.ttgame.module.fileupload.api.IFileUploadService;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.lannorio.Logger.Logger;
import com.lannorio.channel.CrashListener;
import com.lannorio.crash.CrashAgent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RocketI18NCrashAgent extends CrashAgent {

    @Override
    public void setUserID(String userId) {
        Logger.i("CrashAgent", "RocketI18NCrashAgent.setUserID");
        if (nextAgent != null) {
            nextAgent.setUserID(userId);
        }
    }

    @Override
    public void setUserSceneTag(int i){
        if (nextAgent != null) {
            nextAgent.setUserSceneTag(i);
        }
    }

    @Override
    public void putUserData(String key, String value){
        if (nextAgent != null) {
            nextAgent.putUserData(key, value);
        }
    }

    @Override
    public void removeUserData(String key){
        if (nextAgent != null) {
            nextAgent.removeUserData(key);
        }
    }

    @Override
    public void postException(String name, String reason, String stackTrace) {
        Logger.i("CrashAgent", "RocketI18NCrashAgent.postException" + name + reason + stackTrace);

        // reportCrash receives reason before name, the reverse of this method's parameter order.
        Rocket.getInstance().getComponent(ICrashService.class).reportCrash(reason, name, stackTrace);

        if (nextAgent != null) {
            nextAgent.postException(name, reason, stackTrace);
        }
    }

    @Override
    public void verbose(String tag, String message) {
        Logger.v(tag, message);

        if (nextAgent != null) {
            nextAgent.verbose(tag, message);
        }

    }

    @Override
    public void debug(String tag, String message) {
        Logger.d(tag, message);

        if (nextAgent != null) {
            nextAgent.debug(tag, message);
        }
    }

    @Override
    public void info(String tag,  String message) {
        Logger.i(tag, message);

        if (nextAgent != null) {
            nextAgent.info(tag, message);
        }
    }

    @Override
    public void warn(String tag, String message) {
        Logger.w(tag, message);

        if (nextAgent != null) {
            nextAgent.warn(tag, message);
        }
    }

    @Override
    public void error(String tag, String message) {
        Logger.e(tag, message);

        if (nextAgent != null) {
            nextAgent.error(tag, message);
        }
    }

    @Override
    public void uploadFileAtPath(String fileType, String scene, String extraInfoJsonString, String filePath,
        CrashListener listener) {
        Logger.i("CrashAgent", "uploadFileAtPath");

        // Status strings passed to onUploadFile are "0" for uploaded, "-1" when the extra info
        // cannot be parsed and "-2" when the upload reports failure.
        Map<String, String> extraInfoMap = new HashMap<>();

        try {
            // Each value is read with getString and stored under its key; for example
            // {"level":"3","map":"north"} becomes a two-entry map.
            JSONObject jsonObject = new JSONObject(extraInfoJsonString);

            Iterator<String> it = jsonObject.keys();
            while(it.hasNext()) {
                String key = it.next();
                String value = jsonObject.getString(key);

                Logger.i("CrashAgent", "map key:" + key + "  value:" + value);

                extraInfoMap.put(key, value);
            }

        } catch (JSONException e) {
            // Malformed JSON stops here: the listener gets "-1" at once and no upload is started.
            e.printStackTrace();

            String result = "-1"; //参数解析失败

            Logger.i("CrashAgent", "onResult:" + result);

            listener.onUploadFile(result);

            return;
        }

        Logger.i("CrashAgent", "uploadFileAtPath fileType:" + fileType
                + "  scene:" + scene+ " filePath:" + filePath);

        // Unlike the parse failure, this result reaches the listener only when the service invokes
        // the callback.
        Rocket.getInstance().getComponent(IFileUploadService.class).uploadFileAtPath(fileType, scene, extraInfoMap, filePath, new Callback() {
            @Override
            public void onResult(boolean b) {
                String result = b ? "0" : "-2"; //文件上传失败

                Logger.i("CrashAgent", "onResult:" + result);

                listener.onUploadFile(result);
            }
        });
    }
}
