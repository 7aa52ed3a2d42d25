// Stand-in for the vendor React-Native bridge's API base class: a named set of calls.
package com.bytedance.ttgame.sdk.module.bridge;

public abstract class ICommonBridgeInterface {
    public abstract String getName();
}
