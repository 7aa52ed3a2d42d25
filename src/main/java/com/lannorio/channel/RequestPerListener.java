/*
 * Single callback reporting the boolean outcome of a permission request.
 */
package com.lannorio.channel;

public interface RequestPerListener {
  void onRequestResult(boolean state);
}
