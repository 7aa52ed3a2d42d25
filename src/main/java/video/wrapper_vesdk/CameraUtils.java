/*
 * Works out camera geometry: it turns a touch on a view into a focus rectangle inside -1000 to
 * 1000 on each axis, and picks preview and picture sizes from lists of supported sizes. Size
 * choice scores candidates with calcSizeCost, which adds the width and height gap, weighted higher
 * when the candidate is smaller, to 1000 times the aspect ratio gap. findBestPreviewSize chains
 * findClosestPoint and findSizeWithRatio through findSizePair, retrying with 16:9 and then 4:3
 * targets while no picture size matches. All methods are static and keep no state.
 */
package video.wrapper_vesdk;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.View;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/** <p>Utility class for API level camera operations</p>  */
public class CameraUtils {
    private static final String TAG = "CameraUtils";

    // Weights to adjust ratio and dimension cost calculation
    private static final float FOCUS_SCALE = 1e3f;
    /**
     * Applied to the size gap when the candidate area is not larger than the target, so shrinking
     * costs 20 percent more than growing.
     */
    private static final float ASPECT_WEIGHT = 1.2f;

    /**
     * The added 0.5 makes a later cast to int round to nearest; at density 2, 60 dp gives 120.5.
     */
    public static float dpToPx(Context context, float dp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (dp * metrics.density) + 0.5f;
    }

    public static Rect calculateFocusArea(View view, float[] touch, float factor, int displayOrientation) {
        float tx = touch[0], ty = touch[1];
        Context context = view.getContext();
        // Side of the focus square in the -1000 to 1000 space: 60 dp in pixels, scaled by factor
        // and truncated to int.
        float fd = (dpToPx(context, 60) * factor);
        int focusSize = Float.valueOf(fd).intValue();

        // Maps 0 to the view width onto -1000 to 1000, e.g. a 1000 px wide view and touch x 750
        // give 1500 - 1000 = 500; with side 120 the left edge is 440 and the right 560.
        int fx = (int) (tx * FOCUS_SCALE * 2 / view.getWidth()) - (int)FOCUS_SCALE;
        int fy = (int) (ty * FOCUS_SCALE * 2 / view.getHeight()) - (int)FOCUS_SCALE;
        // Near and far edges are clamped separately, so at the right or bottom border the square
        // is cut short, e.g. centre 950 with side 120 gives 890 to 1000.
        int left = clamp(fx - (focusSize / 2), -1 * (int)FOCUS_SCALE, 1 * (int)FOCUS_SCALE);
        int top = clamp( fy - (focusSize / 2), -1 * (int)FOCUS_SCALE, 1 * (int)FOCUS_SCALE);
        RectF rect = new RectF(left, top, clampFocus(left + focusSize), clampFocus(top + focusSize));

        Rect rt = new Rect(Math.round(rect.left), Math.round(rect.top), Math.round(rect.right), Math.round(rect.bottom));
        // The return value is ignored and rt is read afterwards, so any change adjust makes must
        // be made on rt itself.
        FocusHelper.adjust(displayOrientation, new Rect(-1 * (int)FOCUS_SCALE, -1 * (int)FOCUS_SCALE, 1 * (int)FOCUS_SCALE, 1 * (int)FOCUS_SCALE), rt);
        // Each edge is moved by -1000 and clamped again, so the returned rectangle always lies
        // within -1000 to 1000.
        Rect dst = new Rect(rt.left - 1 * (int)FOCUS_SCALE, rt.top - 1 * (int)FOCUS_SCALE,
                rt.right - 1 * (int)FOCUS_SCALE, rt.bottom - 1 * (int)FOCUS_SCALE);
        dst.left = clampFocus(dst.left);
        dst.right = clampFocus(dst.right);
        dst.top = clampFocus(dst.top);
        dst.bottom = clampFocus(dst.bottom);
        return dst;
    }

    public static int clampFocus(int value) {
        return clamp(value, -1 * (int)FOCUS_SCALE, 1 * (int)FOCUS_SCALE);
    }

    /**
     * A width shortfall costs 2 per pixel and an excess 3; a height shortfall costs 5 and an
     * excess 1. Example: for target 1280x720, 1280x960 costs 240 and 1280x600 costs 600, so the
     * taller one wins. Collections.min throws on an empty list.
     */
    public static int[] getNearestSize(int[] size, List<int[]> sizes) {
        return Collections.min(sizes, new Comparator<int[]>() {
            private static final int X_ABOVE_WEIGHT = 2;
            private static final int Y_ABOVE_WEIGHT = 5;
            private static final int X_BELOW_WEIGHT = 3;
            private static final int Y_BELOW_WEIGHT = 1;

            @Override
            public int compare(int[] lhs, int[] rhs) {
                return diff(lhs, rhs);
            }

            private int cost(int[] candidate) {
                int x = 0;
                int y = 0;
                if (size[0] > candidate[0]) {
                    x = (size[0] - candidate[0]) * X_ABOVE_WEIGHT;
                } else {
                    x = (candidate[0] - size[0]) * X_BELOW_WEIGHT;
                }
                if (size[1] > candidate[1]) {
                    y = (size[1] - candidate[1]) * Y_ABOVE_WEIGHT;
                } else {
                    y = (candidate[1] - size[1]) * Y_BELOW_WEIGHT;
                }
                return x + y;
            }

            public int diff(int[] lhs, int[] rhs) {
                return cost(lhs) - cost(rhs);
            }
        });
    }

    /**
     * An exact match is returned at once; otherwise the lowest calcSizeCost wins, and the strict
     * comparison keeps the first of equal costs. A null or empty list or a non-positive target
     * yields null.
     */
    public static Point findClosestPoint(List<Point> sizes, int width, int height) {
        if (sizes == null || sizes.isEmpty() || width <= 0 || height <= 0) {
            return null;
        }

        Point closest = new Point(0, 0);
        float cost = Float.MAX_VALUE;

        for (Point item : sizes) {
            final int w = item.x;
            final int h = item.y;
            if (w == width && h == height) {
                // Equal width and height, pick current one
                return item;
            }
            // Weighted ratio and dimension cost
            float currCost = calcSizeCost(width, height, w, h);
            if (currCost < cost) {
                closest.x = w;
                closest.y = h;
                cost = currCost;
            }
        }

        // Reached when no cost beat Float.MAX_VALUE or the best entry has a non-positive side; the
        // list is then sorted by area in place and its element at index size/2 returned, e.g. the
        // third of five.
        if (closest.x <= 0 || closest.y <= 0) {
            // Not matched, fetch the middle one
            Collections.sort(sizes, new Comparator() {
                @Override
                public int compare(Object v1, Object v2) {
                    Point left = (Point) v1, right = (Point)v2;
                    return left.x * left.y - right.x * right.y;
                }
            });
            closest = sizes.get(sizes.size() / 2);
        }
        return closest;
    }

    /**
     * <p>Note: width and height should be camera coordinates</p>
     */
    public static Point findSizeWithRatio(List<Point> sizes, Point size, float zoomX, float zoomY) {
        // Only sizes with h*zoomX equal to w*zoomY within 1e-5 count, e.g. zoomX 1280 and zoomY
        // 720 accept 1920x1080 and reject 1440x1080; size is checked here but plays no part in the
        // search.
        if (sizes == null || sizes.isEmpty() || size == null || size.x <= 0 || size.y <= 0
                || zoomX <= 0 || zoomY <= 0) {
            return null;
        }
        float cost = Float.MAX_VALUE;
        Point closest = new Point(0, 0);

        for (Point item : sizes) {
            final float w = item.x;
            final float h = item.y;

            // Skip sizes whose aspect ratio differs
            if (Math.abs((h * zoomX) - (w * zoomY)) > 1e-5) {
                continue;
            }

            float currCost = calcSizeCost(zoomX, zoomY, w, h);
            if (currCost < cost) {
                closest.x = item.x;
                closest.y = item.y;
                cost = currCost;
            }
        }

        // Null means no entry had the wanted ratio, so callers fall back to another search.
        if (closest.x <= 0 || closest.y <= 0) {
            // Error: no sizes found
            return null;
        }
        return closest;
    }

    /**
     * <p>Size with the ratio of the given size, then with the ratio of the fit size,
     * else the closest size</p>
     */
    public static Point findBestSizeForRatio(List<Point> sizes, Point size, float fitWidth, float fitHeight) {
        // size must be non-null because its fields are read before any check; for size 1280x720
        // and fitWidth 1920 the first target is 1920x1080, then the fit size, then the closest
        // size with truncated ints.
        Point best = findSizeWithRatio(sizes, size, fitWidth, size.y * fitWidth / size.x);
        if (best == null) {
            best = findSizeWithRatio(sizes, size, fitWidth, fitHeight);
            if (best == null) {
                // Not found, pick approximate size
                return findClosestPoint(sizes, (int) fitWidth, (int) fitHeight);
            }
        }
        return best;
    }

    // In same ratio
    private static Pair<Point, Point> findSizePair(List<Point> previews, int maxWidth, int maxHeight, List<Point> pictures, int fitWidth, int fitHeight) {
        // findClosestPoint must return a size here since its fields are read next, which needs a
        // non-empty list and positive maxWidth and maxHeight.
        Point preview = findClosestPoint(previews, maxWidth, maxHeight);
        Point picture = findSizeWithRatio(pictures, preview, fitWidth, preview.y * (float) fitWidth / preview.x);
        return new Pair<>(preview, picture);
    }

    /**
     * <p>Note: fuzzy ratio is allowed for preview</p>
     * @param maxWidth max width for a target device screen stream size
     */
    public static Point findBestPreviewSize(List<Point> previewSizes, int maxWidth, int maxHeight, List<Point> pictureSizes, int candidateWidth, int candidateHeight) {
        if (previewSizes == null || pictureSizes == null) {
            return null;
        }

        Point previewClosest = null;
        Pair<Point, Point> pair = findSizePair(previewSizes, maxWidth, maxHeight, pictureSizes, candidateWidth, candidateHeight);
        previewClosest = pair.first;

        // x*9 == y*16 tests for exactly 16:9 without division, e.g. 1920x1080 gives 17280 on both
        // sides, so a preview already at 16:9 skips this retry.
        if (pair.second == null && (previewClosest.x * 9 != previewClosest.y * 16)) {
            // Try fetching 16x9 size
            pair = findSizePair(previewSizes, maxWidth, maxWidth * 9 / 16, pictureSizes, candidateWidth, candidateHeight);
            previewClosest = pair.first;
        }
        // The 4:3 test works the same way, e.g. 1440x1080 gives 4320 on both sides; this retry's
        // preview is returned even if its picture is still null.
        if (pair.second == null && (previewClosest.x * 3 != previewClosest.y * 4)) {
            // Try fetching 4x3 size
            pair = findSizePair(previewSizes, maxWidth, maxWidth * 3 / 4, pictureSizes, candidateWidth, candidateHeight);
        }
        // Only the preview is returned; the matched picture size is dropped.
        return pair.first;
    }

    // Higher cost to decrease either width or height
    private static float calcSizeCost(float w1, float h1, float w2, float h2) {
        // Example for target 1280x720: 1920x1080 is larger, so factor 1.0 and cost 640 + 360 =
        // 1000 with no ratio term; 960x720 costs 320 * 1.2 = 384 plus about 444 for the ratio gap,
        // about 828 in all, so it wins.
        float factor = w2 * h2 > w1 * h1 ? 1.0f : ASPECT_WEIGHT;
        return (Math.abs(w1 - w2) + Math.abs(h1 - h2)) * factor + FOCUS_SCALE * Math.abs(w1/h1 - w2/h2);
    }

    public static int clamp(int value, int min, int max) {
        if (value > max) {
            return  max;
        } else if (value < min) {
            return min;
        }
        return value;
    }
}
