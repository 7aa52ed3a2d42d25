/*
 * General callback with a boolean result and string data, used by releaseGuest.
 */
package com.lannorio.channel;

public interface ChannelCommonListener {
  void onResult(boolean result, String data);
}
