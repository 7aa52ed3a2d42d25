// Stand-in for the Keva key-value store: each repo is a SharedPreferences file; arrays are kept as JSON and bytes
// as Base64 text.
package com.bytedance.keva;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.Set;

public class Keva {
    private final SharedPreferences prefs;

    private Keva(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static Keva getRepo(String name, int mode) {
        return new Keva(KevaBuilder.getInstance().context.getSharedPreferences("keva_" + name, Context.MODE_PRIVATE));
    }

    public void storeInt(String key, int value) { prefs.edit().putInt(key, value).apply(); }

    public void storeBoolean(String key, boolean value) { prefs.edit().putBoolean(key, value).apply(); }

    public void storeString(String key, String value) { prefs.edit().putString(key, value).apply(); }

    public void storeLong(String key, long value) { prefs.edit().putLong(key, value).apply(); }

    public void storeFloat(String key, float value) { prefs.edit().putFloat(key, value).apply(); }

    public void storeDouble(String key, double value) { storeLong(key, Double.doubleToRawLongBits(value)); }

    public void storeStringSet(String key, Set<String> value) { prefs.edit().putStringSet(key, value).apply(); }

    public void storeStringSetJustDisk(String key, Set<String> value) { prefs.edit().putStringSet(key, value).commit(); }

    public void storeStringArray(String key, String[] value) { storeString(key, new JSONArray(java.util.Arrays.asList(value)).toString()); }

    public void storeStringArrayJustDisk(String key, String[] value) {
        prefs.edit().putString(key, new JSONArray(java.util.Arrays.asList(value)).toString()).commit();
    }

    public void storeBytes(String key, byte[] value) { storeString(key, Base64.encodeToString(value, Base64.NO_WRAP)); }

    public int getInt(String key, int fallback) { return prefs.getInt(key, fallback); }

    public boolean getBoolean(String key, boolean fallback) { return prefs.getBoolean(key, fallback); }

    public String getString(String key, String fallback) { return prefs.getString(key, fallback); }

    public long getLong(String key, long fallback) { return prefs.getLong(key, fallback); }

    public float getFloat(String key, float fallback) { return prefs.getFloat(key, fallback); }

    public double getDouble(String key, double fallback) {
        return prefs.contains(key) ? Double.longBitsToDouble(prefs.getLong(key, 0)) : fallback;
    }

    public Set<String> getStringSet(String key, Set<String> fallback) { return prefs.getStringSet(key, fallback); }

    public Set<String> getStringSetJustDisk(String key, Set<String> fallback) { return getStringSet(key, fallback); }

    public String[] getStringArray(String key, String[] fallback) {
        String text = prefs.getString(key, null);
        if (text == null) return fallback;
        try {
            JSONArray array = new JSONArray(text);
            String[] result = new String[array.length()];
            for (int i = 0; i < result.length; i++) result[i] = array.isNull(i) ? null : array.getString(i);
            return result;
        } catch (JSONException e) {
            return fallback;
        }
    }

    public String[] getStringArrayJustDisk(String key, String[] fallback) { return getStringArray(key, fallback); }

    public byte[] getBytes(String key, byte[] fallback) {
        String text = prefs.getString(key, null);
        return text == null ? fallback : Base64.decode(text, Base64.NO_WRAP);
    }
}
