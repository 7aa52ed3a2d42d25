/*
 * Fallback TranslateAgent in which each method only logs, and setTranslateCallback keeps the
 * listener in a field.
 */
package com.lannorio.translate;

import com.lannorio.Logger.Logger;

final class DefaultTranslateAgent extends TranslateAgent {
    /**
     * Set by setTranslateCallback and null until then; the other methods here do not read it.
     */
    private TranslateListener translateListener;

    @Override
    public void setTranslateCallback(TranslateListener listener) {
        Logger.i("Oasis.Push", "DefaultPushAgent.setPushCallback");
        this.translateListener = listener;
    }


    @Override
    public void needTranslate(String message) {
        Logger.i("Oasis.Push", "DefaultPushAgent.needTranslate");
    }

    @Override
    public void doTranslate(String message) {
        Logger.i("Oasis.Push", "DefaultPushAgent.doTranslate");
    }

}
