/*
 * Callbacks for handling a scheme, a clipboard fission code and custom parameters, plus results of
 * clipboard, invitation-code and fission checks.
 */
package com.lannorio.ug;

public interface UGInitListener {

    void onDealwithScheme(String scheme);
    void onDealwithClipboard(String fissioncode);
    void onProcessCustomParameter(String custom);

    void onCheckClipboard(String clipContent, boolean result);
    void onResultForInvitationCode(boolean result, String msg);
    void onResultForCheckFission(boolean result, String msg);

}
