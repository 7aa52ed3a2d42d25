/*
 * Keeps two maps of media segments keyed by integer index, one primary and one secondary, plus an
 * active-track number, and turns either map into a JSON array string. putSegment and removeSegment
 * pick a map with MAP_PRIMARY or MAP_SECONDARY, while toJson picks one with TYPE_VIDEO or
 * TYPE_AUDIO; both pairs are 0 and 1, so segments stored under MAP_PRIMARY come out of
 * toJson(TYPE_VIDEO). The methods that touch the maps lock on the store itself.
 */
package video.wrapper_vesdk;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditRangeStore {
    public static final int TYPE_VIDEO    = 0;
    public static final int TYPE_AUDIO    = 1;
    public static final int TYPE_SUBTITLE = 2;
    public static final int TYPE_EFFECT   = 3;

    public static final int MAP_PRIMARY   = 0;
    public static final int MAP_SECONDARY = 1;

    private static EditRangeStore instance;
    
    public Map<Integer, video.wrapper_vesdk.EditRangeStore.Segment> primarySegments = new HashMap<>();
    public Map<Integer, Segment> secondarySegments = new HashMap<>();

    private int activeTrack = -1;


    public static class Segment {
        public String path;
        public int start;
        public int duration;
    }
    
    public String toJson(int type) {
        // Locks the same monitor as the synchronized methods, so a put, remove or clear cannot
        // change a map while it is being walked.
        synchronized (this) {
            JSONArray array = new JSONArray();
            Set<Entry<Integer, Segment>> segments = null;
            if (type == TYPE_VIDEO) {
                segments = primarySegments.entrySet();
            } else if (type == TYPE_AUDIO) {
                segments = secondarySegments.entrySet();
            }
            
            // TYPE_SUBTITLE, TYPE_EFFECT or any other value reaches here and gives null, not an
            // empty array.
            if (segments == null) {
                return null;
            }
            
            // Array order follows HashMap iteration, which is not guaranteed to follow the index
            // keys.
            Iterator<Entry<Integer, Segment>> iterator = segments.iterator();
            while (iterator.hasNext()) {
                Segment segment = iterator.next().getValue();
                try {
                    JSONObject object = new JSONObject();
                    object.put("path", segment.path);
                    object.put("start", segment.start);
                    object.put("duration", segment.duration);
                    array.put(object);
                } catch (JSONException e) {
                }
            }
            // An empty map gives the string "[]".
            return array.toString();
        }
    }

    public synchronized void clear() {
        primarySegments.clear();
        secondarySegments.clear();
        // Puts activeTrack back to -1, the value it starts with.
        activeTrack = -1;
    }
    
    public synchronized boolean isPrimaryEmpty() {
        return primarySegments.isEmpty();
    }

    public synchronized boolean isSecondaryEmpty() {
        return secondarySegments.isEmpty();
    }
    
    public void setActiveTrack(int track) {
        activeTrack = track;
    }

    public int getActiveTrack() {
        return activeTrack;
    }

    /**
     * An index already present has its segment replaced; a type other than MAP_PRIMARY or
     * MAP_SECONDARY changes nothing.
     */
    public synchronized void putSegment(int type, int index, Segment segment) {
        switch (type) {
        case MAP_PRIMARY:
            primarySegments.put(index, segment);
            break;
        case MAP_SECONDARY:
            secondarySegments.put(index, segment);
            break;
        }
    }
    
    /**
     * Removing an absent index, or passing an unknown type, leaves both maps unchanged.
     */
    public synchronized void removeSegment(int type, int index) {
        switch (type) {
        case MAP_PRIMARY:
            primarySegments.remove(index);
            break;
        case MAP_SECONDARY:
            secondarySegments.remove(index);
            break;
        }
    }
}
