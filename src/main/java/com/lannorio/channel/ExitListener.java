/*
 * Two exit callbacks; DefaultChannelAgent.exit calls only onExit.
 */
package com.lannorio.channel;

public interface ExitListener {
  void onCustomizeExit();
  void onExit();
}
