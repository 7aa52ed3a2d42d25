/*
 * Callbacks for upgrade events, each carrying its information as a string.
 */
package com.lannorio.upgrade;

public interface UpgradeListener {

    void onReceivedUpgrade(String info);

    void onCustomDialog(String info);

    void onDownloadUpdate(String info);

}
