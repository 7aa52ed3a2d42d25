/*
 * Fallback agent that ChannelAgent.createInstance uses when no channel class is configured or it
 * cannot be created. It does no real channel work: it logs calls and immediately reports success
 * for initialize, login, logout, bind, pay and exit. Product queries fail, and capability and ID
 * queries answer false, empty or zero. login and logout need setAccountListener to have run first.
 */
package com.lannorio.channel;

import com.lannorio.Logger.Logger;

final class DefaultChannelAgent extends ChannelAgent {
  /**
   * Null until setAccountListener runs; login and logout call it directly.
   */
  private AccountListener accountListener;

  @Override
  public void initialize(InitializeListener listener) {
    Logger.i("Oasis.Channel", "DefaultChannelAgent.initialize");

    // Called synchronously, so the caller's callback runs before initialize returns.
    listener.onInitializeSuccess();
  }

  @Override
  public void setDebug(boolean isDebugEnable) {
    Logger.i("Oasis.Channel", "DefaultChannelAgent.setDebug: " + isDebugEnable);
  }

  @Override
  public boolean isDebugEnable() {
    return false;
  }

  @Override
  public void login(String loginParams) {
    Logger.i("Oasis.Channel", "DefaultChannelAgent.login with params: " + loginParams);

    // Always succeeds, with an empty parameter string.
    accountListener.onLoginSuccess("");
  }

  @Override
  public void logout(String logoutParams) {
    Logger.i("Oasis.Channel", "DefaultChannelAgent.logout with params: " + logoutParams);

    accountListener.onLogout("");
  }

  @Override
  public void openUserCenter(String params) {
    Logger.i("Oasis.Channel", "DefaultChannelAgent.openUserCenter with params: " + params);
  }

  @Override
  public int openAccountMagPanel(AccountPanelListener listener)
  {
    return -1;
  }

  @Override
  public int openBindMobilePanel(BindMobilePanelListener listener)
  {
    return -1;
  }
  @Override
  public boolean isSupportUserCenter() {
    return false;
  }

  @Override
  public void switchAccount(String switchAccountParams) {
    Logger.i("Oasis.Channel", "DefaultChannelAgent.switchAccount with params: " + switchAccountParams);
  }

  @Override
  public void bindAccount(String bindAccountParams, BindAccountListener listener) {
    Logger.i("Oasis.Channel", "DefaultChannelAgent.bindAccount with params: " + bindAccountParams);
    // Reports success with an empty token even though isSupportBindAccount returns false.
    listener.onBindAccountSuccess("");
  }

  @Override
  public boolean isSupportBindAccount() {
    return false;
  }

  @Override
  public void pay(String paymentParams, PayListener listener) {
    Logger.i("Oasis.Channel", "DefaultChannelAgent.pay with params: " + paymentParams);

    // Every payment succeeds at once with empty extra data; nothing is charged.
    listener.onPaySuccess("");
  }

  @Override
  public void queryProducts(String params, QueryGoodsListener listener) {
    // Always fails with this fixed message and never reports success.
    listener.onQueryFail("not sdk environment");
  }

  @Override
  public void exit(String params, ExitListener listener) {
    // Logs under a different tag from the other methods here.
    Logger.i("Oasis.Android", "DefaultChannelAgent.exit with params: " + params);

    // Calls onExit only, never onCustomizeExit.
    listener.onExit();
  }

  @Override
  public String getChannelID() {
    return "";
  }

  @Override
  public String getChannelOp() {
    return "";
  }

  @Override
  public int getServerRegion() {
    // Region 0 is the default when no channel agent is configured.
    return 0;
  }

  @Override
  public void setAccountListener(AccountListener listener) {
    Logger.i("Oasis.Channel", "DefaultChannelAgent.setAccountListener");
    accountListener = listener;
  }

  @Override
  public boolean isCurrentAccountBindPhone() {
    return false;
  }

  @Override
  public boolean isCurrentAccountBindTT() {
    return false;
  }

  @Override
  public boolean isCurrentAccountBindDY() {
    return false;
  }
}
