/*
 * Fallback upgrade agent that createInstance builds when no configured class could be created.
 * Each operation writes one log line and does nothing else, so no listener is ever called.
 */
package com.lannorio.upgrade;

import com.lannorio.Logger.Logger;

final class DefaultUpgradeAgent extends UpgradeAgent {
    @Override
    public void setUpgradeCallback(UpgradeListener listener) {
        Logger.i("Oasis.upgrade", "DefaultPushAgent.setUpgradeCallback");
    }

    @Override
    public void startForceUpgrade() {
        Logger.i("Oasis.upgrade", "DefaultPushAgent.startForceUpgrade");
    }

    @Override
    public void tryForceUpgrade() {
        Logger.i("Oasis.upgrade", "DefaultPushAgent.tryForceUpgrade");
    }

}
