/*
 * Asks the Rocket SDK whether friend-chain permission is open for a channel and reports the answer
 * through RelationshipListener.OnFetched. The flag is true from onSuccess and false from onFailed,
 * and both cases pass the SDK's result serialized to JSON by Gson. A null result becomes the text
 * "null".
 */
package com.lannorio.rocketi18n;

import androidx.annotation.Nullable;

import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.bytedance.ttgame.rocketapi.account.ChainPermissionResult;
import com.google.gson.Gson;
import com.lannorio.Logger.Logger;
import com.lannorio.relationship.RelationshipAgent;
import com.lannorio.relationship.RelationshipListener;

public class RocketI18NRelationshipAgent extends RelationshipAgent {

    private final static String TAG = "RocketCNRelationship";

    @Override
    public void hasOpenFriendChainPermission(int channelId, RelationshipListener listener) {
        Logger.i(TAG, "hasOpenFriendChainPermission");
        Rocket.getInstance().hasOpenFriendChainPermission(channelId, new ICallback<ChainPermissionResult>() {
            @Override
            public void onSuccess(@Nullable ChainPermissionResult result) {
                // A new Gson instance is created per callback; the JSON string is the only form of
                // the result the listener receives.
                String data = new Gson().toJson(result);
                Logger.i(TAG, "hasOpenFriendChainPermission success: " + data);
                listener.OnFetched(true, data);
            }

            @Override
            public void onFailed(@Nullable ChainPermissionResult result) {
                String data = new Gson().toJson(result);
                Logger.i(TAG, "hasOpenFriendChainPermission failed: " + data);
                listener.OnFetched(false, data);
            }
        });
    }
}
