/*
 * A process-wide singleton that keeps string values in one private SharedPreferences file, but
 * only for keys registered first. register, save and loadOrDefault lock the instance, so the key
 * set is read and changed under one monitor.
 */
package video.wrapper_vesdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * Keeps registered string values in SharedPreferences; unregistered keys are neither saved nor
 * loaded.
 */
public class PreferenceStore {
    private static final String PREFS_NAME = "benchmark_store";
    private static final PreferenceStore INSTANCE = new PreferenceStore();
    private final Set<String> keys = new HashSet<>();

    public static PreferenceStore getInstance() {
        return INSTANCE;
    }

    public synchronized void register(String key) {
        keys.add(key);
    }

    /**
     * A null value removes the key.
     */
    public synchronized void save(Context context, String key, String value) {
        // An unregistered key is dropped without notice, so register must come before the first
        // save.
        if (!keys.contains(key)) {
            return;
        }
        SharedPreferences.Editor editor = prefs(context).edit();
        (value == null ? editor.remove(key) : editor.putString(key, value)).apply();
    }

    public String load(Context context, String key) {
        return loadOrDefault(context, key, null);
    }

    public synchronized String loadOrDefault(Context context, String key, String def) {
        // An unregistered key returns def even when the file still holds a value for it. The key
        // set lives only in memory, so after a restart stored values stay hidden until their keys
        // are registered again.
        return keys.contains(key) ? prefs(context).getString(key, def) : def;
    }

    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
