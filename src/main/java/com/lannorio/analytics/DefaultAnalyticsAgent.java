/*
 * Concrete analytics agent that logs each report with its argument, then passes the same call to
 * nextAgent when one is linked. When createInstance creates it as the fallback, nothing sets
 * nextAgent, so its reports are only logged.
 */
package com.lannorio.analytics;

import com.lannorio.Logger.Logger;

final class DefaultAnalyticsAgent extends AnalyticsAgent {
    @Override
    public void reportEvent(String eventId) {
        Logger.i("Oasis.Analytics", "DefaultAnalyticsAgent.reportEvent: " + eventId);
        // The null check stops the chain at its last agent. The same pattern repeats in every
        // report method below.
        if (nextAgent != null){
            nextAgent.reportEvent(eventId);
        }
    }

    @Override
    public void reportCreateRole(String roleId) {
        Logger.i("Oasis.Analytics", "DefaultAnalyticsAgent.reportCreateRole: " + roleId);
        if(nextAgent != null){
            nextAgent.reportCreateRole(roleId);
        }
    }

    @Override
    public void reportLoginRole(String roleId) {
        Logger.i("Oasis.Analytics", "DefaultAnalyticsAgent.reportLoginRole: " + roleId);
        if(nextAgent != null){
            nextAgent.reportLoginRole(roleId);
        }
    }

    @Override
    public void reportLogoutRole(String roleId) {
        Logger.i("Oasis.Analytics", "DefaultAnalyticsAgent.reportLogoutRole: " + roleId);
        if(nextAgent != null){
            nextAgent.reportLogoutRole(roleId);
        }
    }

    @Override
    public void reportEnterZone(String zoneId) {
        Logger.i("Oasis.Analytics", "DefaultAnalyticsAgent.reportEnterZone: " + zoneId);
        if(nextAgent != null){
            nextAgent.reportEnterZone(zoneId);
        }
    }

    @Override
    public void reportRoleLevelUp(String roleLevel) {
        Logger.i("Oasis.Analytics", "DefaultAnalyticsAgent.reportRoleLevelUp: " + roleLevel);
        if(nextAgent != null){
            nextAgent.reportRoleLevelUp(roleLevel);
        }
    }

}
