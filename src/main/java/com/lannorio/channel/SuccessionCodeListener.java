/*
 * Success and failure callbacks for succession-code creation, each with string data.
 */
package com.lannorio.channel;

public interface SuccessionCodeListener {
  void onSuccess(String data);
  void onFailed(String data);
}
