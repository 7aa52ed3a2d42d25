/*
 * Callback contract for application-level events: attaching the base context, creation, low
 * memory, trim-memory levels and termination.
 */
package com.lannorio.android;

import android.app.Application;
import android.content.Context;

public interface ApplicationListener {
    public void onTerminate(Application application);

    public void onLowMemory(Application application);

    public void onTrimMemory(Application application, int level);

    public void attachBaseContext(Context context);

    public void onApplicationCreate(Application application);
}
