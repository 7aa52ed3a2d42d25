/*
 * Reports the initialize outcome; DefaultChannelAgent calls onInitializeSuccess immediately.
 */
package com.lannorio.channel;

public interface InitializeListener {
  void onInitializeSuccess();
  void onInitializeFailed(String errMsg);
}
