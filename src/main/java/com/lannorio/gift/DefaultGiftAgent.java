/*
 * Fallback GiftAgent that adds nothing, so both gift requests stay no-ops.
 */
package com.lannorio.gift;

public class DefaultGiftAgent extends GiftAgent {
    public DefaultGiftAgent(){
        super();
    }
}
