// Stand-in for the AB test module's settings configuration provider.
package com.bytedance.ttgame.module.abtest.impl;

import com.bytedance.news.common.settings.SettingsConfigProvider;

public class SettingsConfigProviderImpl implements SettingsConfigProvider {
}
