/*
 * Fallback location agent that LocationAgent.createInstance builds when no class is configured.
 * Unlike the live-TV fallback, it answers each call at once through the listener, with false and
 * the text DefaultLocationAgent.
 */
package com.lannorio.location;

final class DefaultLocationAgent extends LocationAgent {

    @Override
    public void getLocation(LocationListener listener) {
        // A null listener throws NullPointerException here, as it does in the POI methods below.
        listener.OnLocationFinish(false, "DefaultLocationAgent");
    }

    @Override
    public void getNearPOI(String uri, double latitude, double longitude, int distance, String category, LBSListener listener) {
        listener.onFailed(false, "DefaultLocationAgent");
    }

    @Override
    public void reportPOI(String uri, String name, String address, String category, LBSListener listener) {
        listener.onFailed(false, "DefaultLocationAgent");
    }

    @Override
    public void deletePOI(String name, String location, LBSListener listener) {
        listener.onFailed(false, "DefaultLocationAgent");
    }
}
