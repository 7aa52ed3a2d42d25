/*
 * Callback with a single notification method for settings updates.
 */
package com.lannorio.abtest;

public interface ABTestListener {
    void onSettingUpdate();
}
