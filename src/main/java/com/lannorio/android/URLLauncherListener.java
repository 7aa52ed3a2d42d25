/*
 * Callback that receives the URI string the app was launched with.
 */
package com.lannorio.android;

public interface URLLauncherListener
{
    void onLaunch(String uri);
}
