/*
 * No-op ad agent that ADAgent.createInstance uses when no configured agent can be built; every
 * call does nothing.
 */
package com.lannorio.openAD;

public class DefaultAdAgent extends ADAgent {
    @Override
    public void InitAdSDK() {

    }

    @Override
    public void loadRewardAd(String placementId, int adType, String orientation, boolean showDownLoadDialog) {

    }

    @Override
    public void loadRewardAdWithExtraInfo(String placementId, int adType, String orientation, boolean showDownLoadDialog, String extraInfo) {

    }

    @Override
    public void showRewardAd(String placementId, int openType) {

    }

    @Override
    public void showRewardAdWithExtraInfo(String placementId, int openType, String extraInfo) {

    }

    @Override
    public void showCachedAd() {

    }

    @Override
    public void setOpenAdListener(OpenAdCustomListener _adlistener) {

    }

    /**
     * Always null because setOpenAdListener discards its argument, so callers must handle a
     * missing listener.
     */
    @Override
    public OpenAdCustomListener getOpenAdListener() {
        return null;
    }

}
