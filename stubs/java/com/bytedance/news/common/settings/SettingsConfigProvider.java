// Stand-in for the settings library's global configuration provider.
package com.bytedance.news.common.settings;

public interface SettingsConfigProvider {
}
