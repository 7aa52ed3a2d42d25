package video.wrapper_vesdk;

import android.graphics.Rect;

/**
 * Turns a focus rectangle in view space into the camera sensor's space for a display orientation
 * of 0, 90, 180 or 270 degrees, then moves it so that bounds' top-left corner is 0,0.
 */
public class FocusHelper {
    public static void adjust(int orientation, Rect bounds, Rect rect) {
        int l = rect.left, t = rect.top, r = rect.right, b = rect.bottom;
        switch ((orientation % 360 + 360) % 360) {
            case 90:
                rect.set(t, -r, b, -l);
                break;
            case 180:
                rect.set(-r, -b, -l, -t);
                break;
            case 270:
                rect.set(-b, l, -t, r);
                break;
            default:
                break;
        }
        rect.offset(-bounds.left, -bounds.top);
    }
}
