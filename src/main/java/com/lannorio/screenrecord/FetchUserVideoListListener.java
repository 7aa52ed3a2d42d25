/*
 * Callback pair delivering a user video list result string or an error.
 */
package com.lannorio.screenrecord;

public interface FetchUserVideoListListener
{
    void onSuccess(String result);
    void onFail(String error);
}
