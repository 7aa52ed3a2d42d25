// Stand-in for the settings library: one manager per key; an update merges the provider's defaults with the
// settings that the app's config.json lists under "settings"/<key> (in place of the settings server), keeps the
// result in SharedPreferences and hands it to the listeners.
package sdk.wrapper_settings_manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.news.common.settings.LazyConfig;

import org.json.JSONObject;

import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class IndividualManager {
    private static final Map<String, IndividualManager> MANAGERS = new HashMap<>();
    private final String key;
    private final CopyOnWriteArrayList<SettingsUpdateListener> listeners = new CopyOnWriteArrayList<>();
    private LazyConfig lazyConfig;
    private SettingsManagerConfig config;

    private IndividualManager(String key) {
        this.key = key;
    }

    public static synchronized IndividualManager obtainManager(String key) {
        IndividualManager manager = MANAGERS.get(key);
        if (manager == null) {
            manager = new IndividualManager(key);
            MANAGERS.put(key, manager);
        }
        return manager;
    }

    public synchronized void setLazyConfig(LazyConfig lazyConfig) {
        this.lazyConfig = lazyConfig;
        this.config = null;
    }

    private synchronized SettingsManagerConfig config() {
        if (config == null && lazyConfig != null) config = lazyConfig.create();
        return config;
    }

    public void registerListener(SettingsUpdateListener listener, boolean mainThread) {
        listeners.add(listener);
    }

    public void unregisterListener(SettingsUpdateListener listener) {
        listeners.remove(listener);
    }

    public void updateSettings(boolean force) {
        SettingsManagerConfig config = config();
        if (config == null) return;
        config.executor.execute(() -> {
            JSONObject settings = new JSONObject();
            try {
                merge(settings, config.provider.getDefaultSettings());
                try (InputStream in = config.context.getAssets().open("config.json")) {
                    JSONObject all = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                    JSONObject section = all.optJSONObject("settings");
                    merge(settings, section == null ? null : section.optJSONObject(key));
                }
            } catch (Exception e) {
                android.util.Log.w("IndividualManager", "settings " + key + ": " + e);
            }
            prefs(config.context).edit().putString(key, settings.toString()).apply();
            SettingsData data = new SettingsData(settings);
            for (SettingsUpdateListener listener : listeners) listener.onSettingsUpdate(data);
        });
    }

    private static void merge(JSONObject to, JSONObject from) throws Exception {
        if (from == null) return;
        for (Iterator<String> it = from.keys(); it.hasNext(); ) {
            String name = it.next();
            to.put(name, from.get(name));
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("gsdk_settings", Context.MODE_PRIVATE);
    }

    /** A view of the kept settings: each getter answers the settings JSON kept for this key, "" before any update. */
    @SuppressWarnings("unchecked")
    public <T> T obtain(Class<T> type) {
        SettingsManagerConfig config = config();
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) ->
                method.getReturnType() == String.class
                        ? (config == null ? "" : prefs(config.context).getString(key, ""))
                        : null);
    }
}
