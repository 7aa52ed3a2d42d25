// Stands in for the location SDK's request options and their trace.
package com.bytedance.bdlocation.client;

import java.util.ArrayList;
import java.util.List;

public class LocationOption {
    public static class Trace {
        public final List<BDLocationException> errors = new ArrayList<>();

        public void recordError(BDLocationException e) {
            errors.add(e);
        }
    }

    /** 0 = one fix */
    private long interval;
    private int locateAccuracy;
    private final Trace trace = new Trace();

    public long getInterval() {
        return interval;
    }

    public int getLocateAccuracy() {
        return locateAccuracy;
    }

    public Trace getTrace() {
        return trace;
    }
}
