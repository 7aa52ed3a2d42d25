// Stand-in for an Adjust event.
package com.adjust.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

public class AdjustEvent {
    final String token;
    final Map<String, String> partnerParameters = new LinkedHashMap<>();

    public AdjustEvent(String token) {
        this.token = token;
    }

    /**
     * Null or empty keys and values are stored here, whereas the Adjust SDK drops them.
     */
    public void addPartnerParameter(String key, String value) {
        partnerParameters.put(key, value);
    }
}
