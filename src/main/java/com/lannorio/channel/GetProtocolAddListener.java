/*
 * Single callback with a boolean result and string data for protocol address lookups.
 */
package com.lannorio.channel;

public interface GetProtocolAddListener {
  void onResult(boolean result, String data);
}
