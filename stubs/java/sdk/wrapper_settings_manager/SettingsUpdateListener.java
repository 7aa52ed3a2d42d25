// Stand-in for the settings library's update listener.
package sdk.wrapper_settings_manager;

public interface SettingsUpdateListener {
    void onSettingsUpdate(SettingsData settingsData);
}
