/*
 * Sends JSON arrays of strings to the Rocket translate service and reports the results through a
 * single TranslateListener stored by setTranslateCallback. That setter must run before doTranslate
 * or needTranslate, because the callbacks use the listener without a null check. doTranslate
 * reports a JSON object that maps each original text to its translation. needTranslate reports the
 * per-string booleans as a Java list string.
 */
package com.lannorio.rocketi18n;

import android.app.Application;

import com.bytedance.ttgame.module.translate.api.DetectTranslateCallback;
import com.bytedance.ttgame.module.translate.api.ITranslateService;
import com.bytedance.ttgame.module.translate.api.TranslateCallback;
import com.bytedance.ttgame.module.translate.api.TranslateModel;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.lannorio.Logger.Logger;
import com.lannorio.translate.TranslateAgent;
import com.lannorio.translate.TranslateListener;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RocketI18NTranslateAgent extends TranslateAgent {
    /**
     * Read when each service callback fires, not when the request is made, so replacing it sends
     * responses to earlier requests to the new listener.
     */
    private TranslateListener thislistener;

    @Override
    public void onApplicationCreate(Application application) {
    }

    @Override
    public void setTranslateCallback(TranslateListener listener) {
        Logger.i("TranslateAgent", "setTranslateCallback");
        this.thislistener = listener;
    }

    @Override
    public void doTranslate(String srcStr) {
        Logger.i("TranslateAgent", "srcStr: " + srcStr);
        List<String> list = getTargetList(srcStr);

        ITranslateService translateService = Rocket.getInstance().getComponent(ITranslateService.class);
        translateService.translate(list, new TranslateCallback() {
            @Override
            public void onFail(int code, @NotNull String message) {
                Logger.d("TranslateAgent", "code:" + code + ",message:" + message);
                thislistener.onTranslateFail(message);
            }

            @Override
            public void onSuccess(@NotNull List<TranslateModel> list) {
                // Keys are the original texts, so duplicate inputs collapse to one entry and the
                // last translation wins. For example, ["hi","hi"] yields a single "hi" key. An
                // entry whose put fails is skipped after its stack trace is printed.
                JSONObject object = new JSONObject();
                for (TranslateModel oneTranslate : list) {
                    String oldStr = oneTranslate.getOriginText();
                    String newStr = oneTranslate.getTargetText();

                    Logger.d("TranslateAgent", oldStr + "-------->" + newStr);

                    try {
                        object.put(oldStr, newStr);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                String result = object.toString();
                Logger.d("TranslateAgent", "translate result:" + result);
                thislistener.onTranslateSuccess(result);
            }
        });
    }

    @Override
    public void needTranslate(String srcStr) {
        List<String> list = getTargetList(srcStr);

        ITranslateService translateService = Rocket.getInstance().getComponent(ITranslateService.class);
        translateService.needTranslate(list, new DetectTranslateCallback() {
            @Override
            public void onSuccess(@NotNull List<Boolean> list) {
                // The Java list form looks like "[true, false]", in the same order as the
                // service's answers.
                thislistener.onNeedTranslate(true, list.toString());
            }

            @Override
            public void onFail(int i, @NotNull String s) {
                thislistener.onNeedTranslate(false, s);
            }
        });
    }

    /**
     * Each element is converted with toString, so a number becomes its text and a nested array
     * becomes its JSON text. Input that is not a JSON array yields an empty list, and that empty
     * list is still sent to the service.
     */
    private List<String> getTargetList(String contentArray) {
        List<String> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(contentArray);
            for (int i = 0, len = array.length(); i != len; ++i) {
                Logger.i("TranslateAgent", "construct target: " + array.get(i).toString());
                list.add(array.get(i).toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
}
