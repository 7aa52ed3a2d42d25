// Stands in for the location SDK's base locate: keeps the request's trace and records errors in it.
package com.bytedance.bdlocation;

import com.bytedance.bdlocation.client.BDLocationException;
import com.bytedance.bdlocation.client.LocationOption;

public abstract class BaseLocate implements ILocate {
    private LocationOption.Trace trace;

    public void setLocateCallback(LocationOption.Trace trace) {
        this.trace = trace;
    }

    public void onLocateError(String locateName, BDLocationException e) {
        if (trace != null) trace.recordError(e);
    }
}
