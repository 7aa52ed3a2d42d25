/*
 * Headless fragment that relays its host activity's start, resume, pause, stop and destroy to a
 * single Listener, passing getActivity() each time. Each override first runs the Fragment
 * superclass step and only then notifies the listener.
 */
package gsdk.optional.rtc;

import android.app.Activity;
import android.app.Fragment;

/**
 * Headless fragment that hands its activity's start, resume, pause, stop and destroy to a Listener.
 */
public class LifecycleFragment extends Fragment {
    public interface Listener {
        void onFragmentStart(Activity activity);

        void onFragmentResume(Activity activity);

        void onFragmentPause(Activity activity);

        void onFragmentStop(Activity activity);

        void onFragmentDestroy(Activity activity);
    }

    /**
     * Set and cleared by LifecycleRegistry; while it is null, events are dropped.
     */
    Listener listener;

    @Override
    public void onStart() {
        super.onStart();
        if (listener != null) listener.onFragmentStart(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        if (listener != null) listener.onFragmentResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        if (listener != null) listener.onFragmentPause(getActivity());
    }

    @Override
    public void onStop() {
        super.onStop();
        if (listener != null) listener.onFragmentStop(getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (listener != null) listener.onFragmentDestroy(getActivity());
    }
}
