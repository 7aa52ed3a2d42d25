// Stands in for the location SDK's client: one fix from Android's LocationManager, named through Geocoder.
package com.bytedance.bdlocation.client;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.bdlocation.BDLocation;

import java.util.List;

public class BDLocationClient {
    public interface Callback {
        void onLocationChanged(BDLocation location);

        void onError(BDLocationException e);
    }

    private final String name;
    private final Handler main = new Handler(Looper.getMainLooper());
    private int mode;
    private long timeout = 30000;
    /** oldest cached fix (ms) that still answers; 0 = any */
    private long maxCacheTime;
    private LocationListener listener;
    private Runnable timeoutTask;

    public BDLocationClient(String name) {
        this.name = name;
    }

    public BDLocationClient setLocationMode(int mode) {
        this.mode = mode;
        return this;
    }

    public BDLocationClient setLocationTimeOut(long ms) {
        timeout = ms;
        return this;
    }

    public BDLocationClient setMaxCacheTime(long ms) {
        maxCacheTime = ms;
        return this;
    }

    static Context context() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private LocationManager checkedManager(Context context) throws BDLocationException {
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            throw new BDLocationException("No location permission.", name, "1");
        }
        LocationManager manager = context.getSystemService(LocationManager.class);
        if (!manager.isLocationEnabled()) throw new BDLocationException("Location service is off.", name, "2");
        return manager;
    }

    private BDLocation named(Context context, Location fix) {
        Address address = null;
        try {
            List<Address> found = new Geocoder(context).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
            if (found != null && !found.isEmpty()) address = found.get(0);
        } catch (Exception ignored) {
            // no place names, the coordinates still answer
        }
        return new BDLocation(fix, address);
    }

    private Location cached(LocationManager manager) {
        Location best = null;
        for (String provider : manager.getProviders(true)) {
            Location fix = manager.getLastKnownLocation(provider);
            if (fix != null && (best == null || fix.getTime() > best.getTime())) best = fix;
        }
        if (best != null && maxCacheTime > 0 && System.currentTimeMillis() - best.getTime() > maxCacheTime) return null;
        return best;
    }

    /** The cached fix, at once; throws when there is none. */
    public BDLocation getLocation() throws BDLocationException {
        Context context = context();
        Location fix = cached(checkedManager(context));
        if (fix == null) throw new BDLocationException("No cached location.", name, "3");
        return named(context, fix);
    }

    /** The cached fix, else the next one any enabled provider gives, else a timeout error. */
    public void getLocation(final Callback callback) {
        final Context context = context();
        final LocationManager manager;
        try {
            manager = checkedManager(context);
        } catch (BDLocationException e) {
            main.post(() -> callback.onError(e));
            return;
        }
        Location fix = cached(manager);
        if (fix != null) {
            main.post(() -> callback.onLocationChanged(named(context, fix)));
            return;
        }
        stopLocation();
        listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                // one fix per request, whichever provider gives it first
                if (listener != this) return;
                stopLocation();
                callback.onLocationChanged(named(context, location));
            }
        };
        for (String provider : manager.getProviders(true)) {
            manager.requestLocationUpdates(provider, 0, 0, listener, Looper.getMainLooper());
        }
        timeoutTask = () -> {
            stopLocation();
            callback.onError(new BDLocationException("Timeout.", name, "0"));
        };
        main.postDelayed(timeoutTask, timeout);
    }

    public void stopLocation() {
        if (listener != null) context().getSystemService(LocationManager.class).removeUpdates(listener);
        if (timeoutTask != null) main.removeCallbacks(timeoutTask);
        listener = null;
        timeoutTask = null;
    }
}
