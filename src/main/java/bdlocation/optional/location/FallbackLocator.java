/*
 * Runs one location provider at a time on behalf of a client callback, and moves to a fallback
 * provider when errors pile up. start picks the first provider from the option's accuracy, then
 * passes this object as the provider's callback, so results and errors reach the client only
 * through here. onError counts failures and may call switchLocate, which stops the current
 * provider, records the error on the option's trace and posts a restart on the caller's looper.
 * setLocates must run before start for accuracy 0 to consider the cached, system and preferred
 * providers.
 */
package bdlocation.optional.location;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.bytedance.bdlocation.BDLocation;
import com.bytedance.bdlocation.BaseLocate;
import com.bytedance.bdlocation.ILocate;
import com.bytedance.bdlocation.client.BDLocationClient;
import com.bytedance.bdlocation.client.BDLocationException;
import com.bytedance.bdlocation.client.LocationOption;

public class FallbackLocator implements BDLocationClient.Callback {
    private final BDLocationClient.Callback clientCallback;
    private final ILocate primaryLocate;
    private final ILocate fallbackLocate;
    private ILocate cachedLocate;
    private ILocate systemLocate;
    private ILocate preferredLocate;
    private ILocate currentLocate;
    private LocationOption locationOption;
    private boolean oneShot;
    private int errorCount;
    private Looper looper;
    private final LocateStopper stopper;
    private Handler handler;

    public FallbackLocator(BDLocationClient.Callback callback,
                           ILocate primaryLocate, ILocate fallbackLocate, LocateStopper stopper) {
        clientCallback = callback;
        this.primaryLocate = primaryLocate;
        this.fallbackLocate = fallbackLocate;
        this.stopper = stopper;
    }

    public void start(LocationOption option, Looper looper) {
        // An interval of 0 marks a single request, which changes how onError reacts to failures.
        oneShot = option.getInterval() == 0;
        errorCount = 0;
        locationOption = option;
        this.looper = looper;
        // The handler lets switchLocate defer restarts onto the same looper the provider was
        // started on.
        handler = new Handler(looper);
        currentLocate = selectLocate(option);
        startLocation(this, option, looper);
    }

    public void startLocation(BDLocationClient.Callback callback, LocationOption option, Looper looper) {
        try {
            ((BaseLocate) currentLocate).setLocateCallback(option.getTrace());
            currentLocate.startLocation(callback, option, looper);
        } catch (Exception e) {
            // Kept because onError may already have switched currentLocate to the fallback; the
            // stopper runs only when no switch happened and nothing is left running.
            ILocate failedLocate = currentLocate;
            BDLocationException exception = new BDLocationException(e, currentLocate.getLocateName(), "28");
            onError(exception);
            ((BaseLocate) failedLocate).onLocateError(failedLocate.getLocateName(), exception);
            if (currentLocate == failedLocate) {
                stopper.stop();
            }
        }
    }

    public void setLocates(ILocate cachedLocate, ILocate systemLocate, ILocate preferredLocate) {
        this.cachedLocate = cachedLocate;
        this.systemLocate = systemLocate;
        this.preferredLocate = preferredLocate;
    }

    public void stopLocation(boolean isTimeout) {
        if (currentLocate != null) {
            if (isTimeout) {
                BDLocationException e = new BDLocationException("Timeout.", currentLocate.getLocateName(), "0");
                ((BaseLocate) currentLocate).onLocateError(currentLocate.getLocateName(), e);
            }
            currentLocate.stopLocation();
        }
    }

    public void stopCurrentLocation() {
        if (currentLocate != null) {
            currentLocate.stopLocation();
        }
    }

    @Override
    public void onLocationChanged(@Nullable BDLocation location) {
        // A success resets the count, so only consecutive errors lead to a fallback in continuous
        // mode.
        errorCount = 0;
        clientCallback.onLocationChanged(location);
    }

    // One-shot requests fall back at once; continuous ones only after repeated errors.
    @Override
    public void onError(BDLocationException e) {
        ++errorCount;
        if (oneShot) {
            // A successful switch hides the error, since the fallback gets a chance to answer; if
            // the fallback itself failed, the client sees it.
            if (switchLocate(fallbackLocate, e)) {
                return;
            }
        } else if (errorCount > 2) {
            switchLocate(fallbackLocate, e);
        }
        clientCallback.onError(e);
    }

    public ILocate selectLocate(LocationOption option) {
        // Accuracy 0 tries preferred, cached, then system; accuracy 1 uses primary unless it is
        // null; any other value, or accuracy 0 with all three null, gets the fallback.
        if (option.getLocateAccuracy() == 0) {
            if (preferredLocate != null) {
                return preferredLocate;
            }
            if (cachedLocate != null) {
                return cachedLocate;
            }
            if (systemLocate != null) {
                return systemLocate;
            }
        } else if (option.getLocateAccuracy() == 1) {
            return firstNonNull(primaryLocate, fallbackLocate);
        }
        return fallbackLocate;
    }

    public ILocate resolveLocate(ILocate defaultLocate) {
        // When an accuracy-0 request was running on the preferred provider, a switch goes to the
        // cached provider if one is set, instead of the requested target.
        if (locationOption.getLocateAccuracy() == 0 && currentLocate == preferredLocate) {
            if (cachedLocate != null) {
                return cachedLocate;
            }
        }
        return defaultLocate;
    }

    public boolean switchLocate(ILocate target, BDLocationException e) {
        // Already on the target means there is nowhere to fall back to, so the caller reports the
        // error itself.
        if (currentLocate == target) {
            return false;
        }

        currentLocate.stopLocation();

        locationOption.getTrace().recordError(e);

        if (clientCallback instanceof LocateSwitchListener) {
            ((LocateSwitchListener) clientCallback).onLocateSwitch();
        }
        currentLocate = resolveLocate(target);
        // The new provider starts with a clean error count.
        errorCount = 0;
        // Posted rather than called inline, so the new provider starts only after the failing
        // provider's error callback has returned.
        handler.post(() -> restartLocation());
        return true;
    }

    private void restartLocation() {
        startLocation(this, locationOption, looper);
    }

    public ILocate firstNonNull(ILocate primary, ILocate fallback) {
        return primary == null ? fallback : primary;
    }

}
