package app.optional.im;

import com.lannorio.android.ActivityManager;

public class AppStateHelper {
    /** Background while no activity of the game is current. */
    public static boolean isBackground() {
        return ActivityManager.getActivity() == null;
    }
}
