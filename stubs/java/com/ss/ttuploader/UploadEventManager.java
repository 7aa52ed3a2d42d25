// Stand-in for the media uploader SDK's event log: one JSON entry per uploaded or failed file.
package com.ss.ttuploader;

import org.json.JSONArray;
import org.json.JSONObject;

public class UploadEventManager {
    public static final UploadEventManager instance = new UploadEventManager();
    private JSONArray events = new JSONArray();

    synchronized void add(JSONObject event) {
        events.put(event);
    }

    public synchronized JSONArray popAllImageEvents() {
        JSONArray all = events;
        events = new JSONArray();
        return all;
    }
}
