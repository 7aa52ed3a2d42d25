package gsdk.optional.rtc;

import android.app.Activity;
import android.app.FragmentManager;

/**
 * Attaches one LifecycleFragment per activity; a new register replaces the activity's listener.
 */
public class LifecycleRegistry {
    private static final String TAG = "gsdk_rtc_lifecycle";

    public static void register(Activity activity, LifecycleFragment.Listener listener) {
        if (activity == null) return;
        FragmentManager fm = activity.getFragmentManager();
        LifecycleFragment fragment = (LifecycleFragment) fm.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new LifecycleFragment();
            // committed now, so the events of the activity's current state arrive before the engine exists
            fm.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
        }
        fragment.listener = listener;
    }

    public static void unregister(Activity activity) {
        if (activity == null) return;
        FragmentManager fm = activity.getFragmentManager();
        LifecycleFragment fragment = (LifecycleFragment) fm.findFragmentByTag(TAG);
        if (fragment != null) {
            fragment.listener = null;
            if (!activity.isDestroyed()) fm.beginTransaction().remove(fragment).commitNowAllowingStateLoss();
        }
    }
}
