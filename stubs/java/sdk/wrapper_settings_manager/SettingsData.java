// Stand-in for the settings library's update result.
package sdk.wrapper_settings_manager;

import org.json.JSONObject;

public class SettingsData {
    public final JSONObject appSettings;

    public SettingsData(JSONObject appSettings) {
        this.appSettings = appSettings;
    }
}
