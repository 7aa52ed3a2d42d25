/*
 * Fallback ExpAgent whose two sampling methods do nothing when called.
 */
package com.lannorio.exp;

public class DefaultExpAgent  extends ExpAgent {

    @Override
    public void StartManually(String contentID, String qualityID) {
    }

    @Override
    public void EndManually() {
    }

}
