/*
 * Web traffic result callback: a success flag plus an error message string.
 */
package com.lannorio.screenrecord;

public interface SRWebTrafficListener
{
    void onResult(boolean succ, String errMsg);
}
