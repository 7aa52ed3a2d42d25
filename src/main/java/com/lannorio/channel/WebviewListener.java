/*
 * Webview callbacks: one for an error with a reason, one for exit.
 */
package com.lannorio.channel;

public interface WebviewListener {
  void onError(String reason);
  void onExit();
}
