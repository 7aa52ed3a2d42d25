/*
 * Single callback delivering a boolean age-gate status.
 */
package com.lannorio.channel;

public interface AgeGateStatusListener {
  void OnResult(boolean status);
}
