/*
 * The two outcomes of a location permission request: granted or not granted.
 */
package com.bytedance.ttgame.module.location.impl.permission;

public interface LocPermCallback {
    void locPermGranted();

    void locPermNotGranted();
}
