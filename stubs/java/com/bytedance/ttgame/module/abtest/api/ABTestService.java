// Stand-in for the vendor AB test service: in place of the experiment server the values come from the "abtest"
// section of config.json; a registered experiment with no value there answers its default. Each registration that
// changes the answers tells the listeners.
package com.bytedance.ttgame.module.abtest.api;

import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ABTestService implements IABTestService {
    private final Map<String, String> values = new ConcurrentHashMap<>();
    private final List<ABSettingUpdateListener> listeners = new CopyOnWriteArrayList<>();

    @Override
    public void registerListener(ABSettingUpdateListener listener) {
        listeners.add(listener);
    }

    @Override
    public void registerExperiment(String key, String desc, String owner, String defaultValue) {
        SdkConfig config = ModuleManager.INSTANCE.getSdkConfig();
        JSONObject assigned = config == null ? null : config.rawConfig.optJSONObject("abtest");
        String value = assigned != null && assigned.has(key) ? assigned.optString(key) : defaultValue;
        if (value != null && !value.equals(values.put(key, value))) {
            for (ABSettingUpdateListener listener : listeners) listener.onSettingUpdate();
        }
    }

    @Override
    public String getExperimentValue(String key) {
        return values.get(key);
    }
}
