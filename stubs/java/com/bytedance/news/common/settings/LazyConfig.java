// Stand-in for the settings library's lazily created manager configuration.
package com.bytedance.news.common.settings;

import sdk.wrapper_settings_manager.SettingsManagerConfig;

public interface LazyConfig {
    SettingsManagerConfig create();
}
