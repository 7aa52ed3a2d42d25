/*
 * Fallback agent picked by RelationshipAgent.createInstance; it always answers the permission
 * query with false and a "not support!" error.
 */
package com.lannorio.relationship;

import com.lannorio.Logger.Logger;

public class DefaultRelationshipAgent extends RelationshipAgent {

    @Override
    public void hasOpenFriendChainPermission(int value, RelationshipListener listener) {
        Logger.i("DefaultRelationship", "hasOpenFriendChainPermission");

        listener.OnFetched(false, "not support!");
    }
}
