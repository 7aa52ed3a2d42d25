/*
 * Single callback delivering the string result of an age-gate check.
 */
package com.lannorio.channel;

public interface AgeGateListener {
  void OnResult(String data);
}
