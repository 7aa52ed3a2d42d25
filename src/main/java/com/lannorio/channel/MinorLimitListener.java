/*
 * Success and failure callbacks for minor-limit requests, each with string data.
 */
package com.lannorio.channel;

public interface MinorLimitListener {
  void onSuccess(String data);
  void onFailed(String data);
}
