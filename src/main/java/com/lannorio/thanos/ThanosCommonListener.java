/*
 * Callback pair reporting a string result for success or failure.
 */
package com.lannorio.thanos;

public interface ThanosCommonListener {
    void onSuccess(String result);
    void onFiled(String result);
}
