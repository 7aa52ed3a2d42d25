/*
 * Callback type for DyLiveAgent.setStateListener, receiving a state code and an error code.
 */
package com.lannorio.dylive;

/**
 * 获取sdk 状态变化
 */
public interface StateChangeListener {

    void OnStateChange(int state, int errorCode);
}
