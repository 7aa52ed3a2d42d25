// Stand-in for the settings library's provider of a manager's default settings.
package sdk.wrapper_settings_manager;

import org.json.JSONObject;

public interface SettingsProvider {
    JSONObject getDefaultSettings();
}
