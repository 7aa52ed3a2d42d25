/*
 * No-op ThanosAgent that createInstance falls back to when no configured class loads.
 */
package com.lannorio.thanos;

final class DefaultThanosAgent extends ThanosAgent {
    @Override
    public void  manualRequest(){

    }
    @Override
    public void registerThanosListener(ThanosStatusListener listener) {

    }



}
