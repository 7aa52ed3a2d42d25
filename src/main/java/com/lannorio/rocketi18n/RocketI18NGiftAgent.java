/*
 * Bridges gift redemption to the Rocket ICDKeyService: a typed code is exchanged through
 * getCDKeyGift, and a link gift through getLinkGift using the activity_id, process_id and from_h5
 * values that onCreate reads from the launching activity's intent URI. Every outcome reaches the
 * GiftListener as a success flag plus a JSON string made with Gson. onCreate must run before
 * getLinkGift for the link values to be present; until then they are null and false.
 */
package com.lannorio.rocketi18n;

import android.app.Application;
import android.net.Uri;
import android.os.Bundle;

import com.bytedance.ttgame.module.cdkey.api.CDKeyInfo;
import com.bytedance.ttgame.module.cdkey.api.CDkeyExchangeResult;
import com.bytedance.ttgame.module.cdkey.api.GMGiftExchangeResult;
import com.bytedance.ttgame.module.cdkey.api.GMUserInfo;
import com.bytedance.ttgame.module.cdkey.api.ICDKeyService;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.google.gson.Gson;
import com.lannorio.Logger.Logger;
import com.lannorio.android.ActivityManager;
import com.lannorio.gift.GiftAgent;
import com.lannorio.gift.GiftListener;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RocketI18NGiftAgent extends GiftAgent {
    /**
     * Filled by onCreate from the launch URI's query; getQueryParameter yields null when a
     * parameter is absent, and that null is then passed on to GMUserInfo.
     */
    public String activity_id;
    public String process_id;
    public boolean from_h5 = false;

    @Override
    public void getCDKeyGift(String key, String RoleId, String ServerId, GiftListener giftListener) {
        Logger.i("RocketI18N", "getCDKeyGift");
        CDKeyInfo cdkey_Info = new CDKeyInfo(key, RoleId, ServerId);
        // Both callbacks serialize the whole CDkeyExchangeResult, so success and failure carry the
        // same JSON shape and differ only in the flag.
        Rocket.getInstance().getComponent(ICDKeyService.class).cdkeyExchange(cdkey_Info, new ICDKeyService.CDKeyExchangeCallback() {
            public void onSuccess(@NotNull CDkeyExchangeResult result) {
                String ret = new Gson().toJson(result);
                giftListener.onGetGift(true, ret);
            }

            public void onFail(@NotNull CDkeyExchangeResult result) {
                String ret = new Gson().toJson(result);
                giftListener.onGetGift(false, ret);
            }
        });
    }

    @Override
    public void getLinkGift(String RoleId, String ServerId, GiftListener giftListener) {
        Logger.i("RocketCN", "getLinkGift");
        // The three link values come from the fields that onCreate filled, while role and server
        // come from the caller.
        GMUserInfo userInfo = new GMUserInfo(activity_id, process_id, from_h5);
        userInfo.setRoleID(RoleId);
        userInfo.setServerId(ServerId);
        Rocket.getInstance().getComponent(ICDKeyService.class).gmGiftExchange(userInfo, new ICDKeyService.ExchangeCallback() {
            public void onSuccess(@Nullable GMGiftExchangeResult.DataBean data) {
                // Two failure paths reach the listener with code -999: no data at all, or data
                // without rewards, where msg holds the serialized process as a JSON string nested
                // inside the outer JSON.
                if(data == null)
                {
                    Logger.i("Rocket", "getLinkGift failed because data is null.");
                    LinkGiftResult ret = new LinkGiftResult(-999, "getLinkGift failed because data is null.");
                    String retjson = new Gson().toJson(ret);
                    giftListener.onGetGift(false, retjson);
                    return;
                }
                else if(data.getRewards() == null)
                {
                    Logger.i("Rocket", "getLinkGift failed because data.getRewards() returns null.");
                    Gson gson=new Gson();

                    String process = gson.toJson(data.getProcess());
                    LinkGiftResult ret = new LinkGiftResult(-999, process);
                    String retjson = gson.toJson(ret);
                    giftListener.onGetGift(false, retjson);
                    return;
                }

                // On success only the rewards are sent, without the LinkGiftResult wrapper used
                // for failures.
                String ret = new Gson().toJson(data.getRewards());
                giftListener.onGetGift(true, ret);
            }

            public void onFailed(int errCode, @NotNull String errMsg) {
                LinkGiftResult ret = new LinkGiftResult(errCode, errMsg);
                String retjson = new Gson().toJson(ret);
                giftListener.onGetGift(false, retjson);
            }
        });
    }

    @Override
    public void onApplicationCreate(Application application) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Uri uri = ActivityManager.getActivity().getIntent().getData();
        if (uri != null && uri.isHierarchical()) {
            // Example: a URI with host gmgift and query activity_id=a1&process_id=p2 sets from_h5
            // true, activity_id a1 and process_id p2; any other host sets from_h5 false but still
            // reads both parameters.
            from_h5 = "gmgift".equals(uri.getHost());
            activity_id = uri.getQueryParameter("activity_id");
            process_id = uri.getQueryParameter("process_id");
        } else {
            // Without a hierarchical URI, activity_id and process_id keep any values set earlier.
            from_h5 = false;
        }
    }

    /**
     * Gson writes its private fields by name, e.g. code 7 and msg "bad" become
     * {"code":7,"msg":"bad"}.
     */
    private class LinkGiftResult {
        public LinkGiftResult(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        private int code;
        private String msg;
    }

}
