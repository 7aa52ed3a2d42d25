/*
 * Concrete DyLiveAgent with no overrides, so every call falls back to the base no-op defaults.
 */
package com.lannorio.dylive;

public class DefaultDyLiveAgent extends DyLiveAgent {
    public DefaultDyLiveAgent(){
        super();
    }
}
