/*
 * Static helpers for Android views, plus two pieces of static state: a lazily cached density value
 * and a settable toast interceptor. They cover sp/dp/px conversion, screen and status-bar
 * measurement, layout-size and margin updates that honor the KEEP_SIZE sentinel, visibility, text,
 * background and click helpers, coordinate mapping between views, and text ellipsizing into a
 * reusable EllipsizeResult. Every toast entry point funnels into showToastInternal, choosing the
 * duration, style and gravity on the way. Many helpers return early on a null view or context
 * instead of throwing.
 */
package video.wrapper_vesdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

public class ViewUtils {

    /**
     * Single-character horizontal ellipsis that ellipsizeText appends after the prefix it keeps.
     */
    public static final char ELLIPSIS_CHAR = '\u2026';

    /**
     * Layout 和 Margin 参数：保持不变
     */
    public static final int KEEP_SIZE = -3;

    /**
     * True on SDK level 20 and above; computed once in the static initializer.
     */
    public static final boolean SUPPORTS_API_20;

    /**
     * -1 means not yet read; getDensityDpi sets it once from a non-null context and never
     * recomputes it after that.
     */
    private static int cachedDensityDpi = -1;

    private static ToastInterceptor toastInterceptor;
    /**
     * ellipsizeText overwrites both fields of the result it is given, so a caller reusing this
     * shared instance must copy text and width before the next call.
     */
    public static EllipsizeResult sharedEllipsizeResult = new EllipsizeResult();

    static {
        SUPPORTS_API_20 = Build.VERSION.SDK_INT > 19;
    }

    public static void setToastInterceptor(ToastInterceptor interceptor) {
        toastInterceptor = interceptor;
    }

    /**
     * Short duration with centered gravity, by way of showCenteredToast.
     */
    public static void showToast(Context context, String text) {
        showCenteredToast(context, Toast.LENGTH_SHORT, text);
    }

    public static void showToastRes(Context context, int resId) {
        showToast(context, context.getString(resId));
    }

    public static void showToastResWithType(Context context, int duration, int resId) {
        showCenteredToast(context, duration, context.getString(resId));
    }

    public static void showToastWithType(Context context, int duration, String text) {
        showCenteredToast(context, duration, text);
    }

    public static void showToastResWithDuration(Context context, int resId, int gravity) {
        showToastWithDuration(context, context.getString(resId), gravity);
    }

    /**
     * The int argument is used as gravity; the duration and the style are both fixed at
     * Toast.LENGTH_SHORT.
     */
    public static void showToastWithDuration(Context context, String text, int gravity) {
        showToastInternal(context, Toast.LENGTH_SHORT, text, Toast.LENGTH_SHORT, gravity);
    }

    public static void showCenteredToast(Context context, int duration, String text) {
        showToastInternal(context, duration, text, Toast.LENGTH_SHORT, Gravity.CENTER);
    }

    private static void showToastInternal(Context context, int duration, String text,
                                          int style, int gravity) {
        // 空实现
    }

    /**
     * Returns without showing anything when the context is null or the resource string is empty;
     * otherwise it follows the centered path with Toast.LENGTH_LONG as the style.
     */
    public static void showWarningToast(Context context, int duration, int resId) {
        if (context == null) {
            return;
        }
        String text = context.getString(resId);
        if (text.isEmpty()) {
            return;
        }
        String cutWarning = text;
        showToastInternal(context, duration, cutWarning, Toast.LENGTH_LONG, Gravity.CENTER);
    }

    /**
     * scale independent pixel
     *
     * @param context 安卓context
     * @param sp   sp值
     * @return 返回sp值所对应的Dimension。
     */
    public static float spToPx(Context context, float sp) {
        // applyDimension multiplies by the scaled density, which includes the user's font scale,
        // and does no rounding; for example, 14sp at a scaled density of 3.0 gives 42.0.
        Resources r = context.getResources();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, r.getDisplayMetrics());
    }

    /**
     * 将dp值转换为px值
     *
     * @param context 安卓context
     * @param dp   dp值
     * @return px值
     */
    public static float dpToPx(Context context, float dp) {
        Resources r = context.getResources();
        // The +0.5 makes a later (int) cast round to the nearest pixel: 10dp at density 2.75 gives
        // 27.5 + 0.5 = 28.0, which casts to 28.
        return dp * r.getDisplayMetrics().density + 0.5f;
    }

    /**
     * 获取px的dp大小
     *
     * @param context 安卓context
     * @param px   px值
     * @return dp大小。
     */
    public static int pxToDp(Context context, float px) {
        Resources r = context.getResources();
        // Rounds to the nearest dp, so 100px at density 3.0 gives 33.33 + 0.5, truncated to 33.
        return (int) (px / r.getDisplayMetrics().density + 0.5f);
    }

    /**
     * 按给定偏移调整TouchDelegate的区域
     */
    public static void expandTouchArea(final View view, final int left, final int top, final int right,
                                       final int bottom) {
        // Posted so that the hit rect is read after the view has been laid out; reading it earlier
        // could give an empty rect.
        view.post(new Runnable() {
            @Override
            public void run() {
                Rect bounds = new Rect();
                view.getHitRect(bounds);

                // Each offset is added to its edge, so growing the area needs negative left/top
                // and positive right/bottom values: a hit rect (10,10,50,50) with -8,-8,8,8
                // becomes (2,2,58,58).
                bounds.top += top;
                bounds.bottom += bottom;
                bounds.left += left;
                bounds.right += right;

                TouchDelegate touchDelegate = new TouchDelegate(bounds, view);

                // The delegate is installed only when the parent is a View, and it replaces any
                // delegate the parent already had; otherwise it is dropped.
                if (View.class.isInstance(view.getParent())) {
                    ((View) view.getParent()).setTouchDelegate(touchDelegate);
                }
            }
        });
    }

    /**
     * 设置View背景保持padding不变
     */
    public static void setBackgroundResourceKeepPadding(View view, int resid) {
        if (view == null) {
            return;
        }
        // Padding is saved first because setting a background drawable can apply that drawable's
        // own padding; restoring it afterwards keeps the layout unchanged.
        int left = view.getPaddingLeft();
        int right = view.getPaddingRight();
        int top = view.getPaddingTop();
        int bottom = view.getPaddingBottom();
        view.setBackgroundResource(resid);
        view.setPadding(left, top, right, bottom);
    }

    public static void setBackgroundColorKeepPadding(View view, Resources resources, int colorRes) {
        if (view == null) {
            return;
        }
        int left = view.getPaddingLeft();
        int right = view.getPaddingRight();
        int top = view.getPaddingTop();
        int bottom = view.getPaddingBottom();
        view.setBackgroundColor(resources.getColor(colorRes));
        view.setPadding(left, top, right, bottom);
    }

    public static void setBackgroundDrawableKeepPadding(View view, Drawable drawable) {
        if (view == null) {
            return;
        }
        int left = view.getPaddingLeft();
        int right = view.getPaddingRight();
        int top = view.getPaddingTop();
        int bottom = view.getPaddingBottom();
        view.setBackgroundDrawable(drawable);
        view.setPadding(left, top, right, bottom);
    }

    // 格式化个数显示。
    public static final String formatCount(int count) {
        // Counts above 10000 are shown in units of 万 with one decimal; exactly 10000 stays
        // "10000". For 12345 the scaled value 1.2345 formats as "1.2" and becomes "1.2万".
        if (count > 10000) {
            String strCount = String.format("%.1f", ((double) (count)) * 1.0 / 10000.0);
            // A trailing zero drops two characters, the separator and the zero: 20000 gives "2.0",
            // which becomes "2万", and 19999 rounds to "2.0" and also becomes "2万".
            if ('0' == strCount.charAt(strCount.length() - 1)) {
                strCount = strCount.substring(0, strCount.length() - 2);
                strCount = strCount + "万";
            } else {
                strCount = strCount + "万";
            }
            return strCount;
        } else {
            return String.valueOf(count);
        }
    }

    // 获取手机屏幕宽度。
    public static final int getScreenWidth(Context context) {
        // A null context or null metrics gives 0 rather than throwing.
        if (context == null) {
            return 0;
        }
        int screenWidth = 0;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        if (metrics != null) {
            screenWidth = metrics.widthPixels;
        }
        return screenWidth;
    }

    /**
     * 获取占屏幕宽度百分比的宽度
     *
     * @param context     上下文
     * @param widthPercent 宽度百分比
     * @return 实际宽度
     */
    public static final int getPercentWidth(Context context, float widthPercent) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        if (metrics == null) {
            return 0;
        } else {
            // The product is truncated toward zero: 1080 × 0.333 = 359.64, which becomes 359.
            return (int) (metrics.widthPixels * widthPercent);
        }
    }

    public static boolean isMainThread() {
        // A thread without a Looper gets null here, so it counts as not main.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void assertMainThread() {
        boolean mainThread = Looper.myLooper() == Looper.getMainLooper();
    }

    // 获取手机屏幕高度。
    public static final int getScreenHeight(Context context) {
        if (context == null) {
            return 0;
        }
        int screenHeight = 0;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        if (metrics != null) {
            screenHeight = metrics.heightPixels;
        }
        return screenHeight;
    }

    public static int getDensityDpi(Context context) {
        // Only a call with a non-null context fills the cache; a call with a null context before
        // that returns -1.
        if (cachedDensityDpi == -1) {
            if (context != null) {
                // Reads through the application context, so the cached value does not depend on
                // which Activity asked first.
                Context appContext = context.getApplicationContext();
                DisplayMetrics metrics = appContext.getResources().getDisplayMetrics();
                cachedDensityDpi = metrics.densityDpi;
            }
        }
        return cachedDensityDpi;
    }

    /**
     * 屏幕宽度的13.75%再加上20dp
     *
     * @param context 上下文
     * @return 计算后的宽度
     */
    public static int getScaledScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Integer multiply before divide keeps precision: width 1080 gives 1485000 / 10000 = 148,
        // and 20dp at density 3.0 gives 60.5, cast to 60, for a total of 208.
        return metrics.widthPixels * 1375 / 10000 + (int) dpToPx(context, 20.0f);
    }

    // 获取手机状态栏高度。
    public static final int getStatusBarHeight(Context context) {
        if (context == null) {
            return 0;
        }
        int result = 0;
        // Looks up the framework dimen by name; getIdentifier returns 0 when it is not found,
        // which leaves the result at 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    // 设置VISIBLE等状态
    public static final void setVisibilitySafe(View view, int visibility) {
        if (view == null) {
            return;
        }
        // Only VISIBLE, INVISIBLE and GONE are applied; any other value is silently ignored, and
        // an unchanged value skips the setter.
        if (view.getVisibility() != visibility && isVisibilityValid(visibility) ) {
            view.setVisibility(visibility);
        }
    }

    public static final boolean isVisible(View view) {
        if (view == null) {
            return false;
        }
        // Checks only this view's own flag, not whether its ancestors are shown.
        return view.getVisibility() == View.VISIBLE;
    }

    private static boolean isVisibilityValid(int visibility) {
        return (visibility == View.VISIBLE || visibility == View.GONE || visibility == View.INVISIBLE);
    }


    /**
     * 获取anchor的相对父容器parent的X，Y坐标，均为控件的左上角坐标。
     *
     * @param parent       父容器
     * @param anchor       锚点
     * @param outLoc       返回坐标
     * @param center       是否改为中间位置的坐标
     */
    public static void getRelativeLocation(View parent, View anchor, int[] outLoc, boolean center) {
        if (parent == null || anchor == null || outLoc == null || outLoc.length < 2) {
            return;
        }
        // outLoc is also used as scratch space: both positions are in window coordinates, so their
        // difference is the offset, e.g. parent (0,200) and anchor (30,260) give (30,60).
        parent.getLocationInWindow(outLoc); //get main location
        int mainLocationX = outLoc[0];
        int mainLocationY = outLoc[1];
        anchor.getLocationInWindow(outLoc); //get location in window
        outLoc[0] = outLoc[0] - mainLocationX;
        outLoc[1] = outLoc[1] - mainLocationY;
        if (center) {
            int targetWidth = anchor.getWidth();
            int targetHeight = anchor.getHeight();
            // Half sizes use integer division, so an anchor 41px wide shifts right by 20.
            outLoc[0] += targetWidth / 2;
            outLoc[1] += targetHeight / 2;
        }
    }

    public static void setLayoutSize(View view, int width, int height) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            // KEEP_SIZE (-3) leaves that dimension untouched; setLayoutParams runs only when a
            // value actually differs, which avoids a needless relayout request.
            if (params.width != width || params.height != height) {
                if (width != KEEP_SIZE) {
                    params.width = width;
                }
                if (height != KEEP_SIZE) {
                    params.height = height;
                }
                view.setLayoutParams(params);
            }
        }
    }

    public static void setMargins(View view, int left, int top, int right, int bottom) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            return;
        }
        // Views whose params are not MarginLayoutParams are left unchanged.
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) params;
            applyMargins(view, marginParams, left, top, right, bottom);
        }
    }

    private static void applyMargins(View view, ViewGroup.MarginLayoutParams lp, int left, int top, int right,
            int bottom) {
        if (view == null || lp == null) {
            return;
        }
        // Same rule as setLayoutSize: KEEP_SIZE leaves a margin alone, and setLayoutParams is
        // called only when at least one requested value differs.
        if (lp.leftMargin != left || lp.topMargin != top || lp.rightMargin != right
                || lp.bottomMargin != bottom) {
            if (left != KEEP_SIZE) {
                lp.leftMargin = left;
            }
            if (top != KEEP_SIZE) {
                lp.topMargin = top;
            }

            if (right != KEEP_SIZE) {
                lp.rightMargin = right;
            }
            if (bottom != KEEP_SIZE) {
                lp.bottomMargin = bottom;
            }

            view.setLayoutParams(lp);
        }
    }

    public static void setLeftMarginDp(View view, float value) {
        if (view == null) {
            return;
        }
        // Truncates rather than rounds, so 10dp at density 2.75 gives 27.5 and then 27, while
        // dpToPx would give 28.
        int valueInPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                view.getContext().getResources().getDisplayMetrics());
        setMargins(view, valueInPx, KEEP_SIZE, KEEP_SIZE, KEEP_SIZE);
    }

    public static void setLayoutSizeRaw(View view, int width, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            // Integer.MIN_VALUE, not KEEP_SIZE, is the keep sentinel here, and setLayoutParams is
            // not called, so no layout is requested by this method.
            if (width != Integer.MIN_VALUE) {
                params.width = width;
            }
            if (height != Integer.MIN_VALUE) {
                params.height = height;
            }
        }
    }

    public static void setTextOrHide(TextView view, CharSequence text) {
        if (view == null) {
            return;
        }
        // Null or empty text hides the view with GONE; otherwise the view is made visible before
        // its text is set.
        if (TextUtils.isEmpty(text)) {
            setVisibilitySafe(view, View.GONE);
        } else {
            setVisibilitySafe(view, View.VISIBLE);
            view.setText(text);
        }
    }

    public static void setTextSafe(TextView view, CharSequence text) {
        if (view == null) {
            return;
        }
        // Null or empty text leaves the previous text in place.
        if (TextUtils.isEmpty(text)) {
            return;
        }
     view.setText(text);
    }

    public static void removeFromParent(View view) {
        if (view == null || view.getParent() == null) {
            return;
        }
        ViewParent parent = view.getParent();
        if (!(parent instanceof ViewGroup)) {
            return;
        }
        // Any exception from removeView is caught and ignored.
        try {
            ((ViewGroup) parent).removeView(view);
        } catch (Exception e) {
        }

    }

    @SuppressLint("NewApi")
    public static void setMinimumHeightCompat(View view, int minHeight) {
        if (view == null) {
            return;
        }
        // getMinimumHeight exists only from API 16, so on older versions the equality shortcut is
        // skipped and the setter always runs.
        if (Build.VERSION.SDK_INT >= 16 && view.getMinimumHeight() == minHeight) {
            return;
        }
        view.setMinimumHeight(minHeight);
    }

    @SuppressLint("NewApi")
    public static void setMaxLinesCompat(TextView textView, int maxLines) {
        // A non-positive maxLines is ignored.
        if (textView == null || maxLines <= 0) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 16 && textView.getMaxLines() == maxLines) {
            return;
        }
        // setSingleLine changes the line limits itself, so setMaxLines must run after it to have
        // the last word.
        textView.setSingleLine(maxLines == 1);
        textView.setMaxLines(maxLines);
    }

    /**
     * 返回child相对于parent的view坐标对
     * @param child  子view
     * @param parent 向上遍历查找的parent
     * @return child相对于parent的坐标
     */
    public static int[] getLocationRelativeTo(View child, View parent) {
        if (child == null || parent == null) {
            return null;
        } else {
            int[] location = new int[2];
            float[] points = {0, 0};

            // Starts from the child's left/top in its direct parent, then for each ancestor below
            // the target subtracts that ancestor's scroll and adds its left/top; a child at top
            // 300 inside a container scrolled by 100 at top 50 gives y = 250.
            points[0] += child.getLeft();
            points[1] += child.getTop();
            ViewParent viewParent = child.getParent();

            // Iterate up the view tree until: We reach the target viewGroup (success),
            // or a parent that is not a view (fail)
            boolean targetViewGroupFound = false;
            // Only left, top and scroll are used, so translations and scaling are not reflected;
            // reaching a non-View parent before the target ends the walk with null.
            while (viewParent instanceof View) {
                View vpView = (View) viewParent;
                if (viewParent == parent) {
                    targetViewGroupFound = true;
                    break;
                } else {
                    // Move coordinates
                    points[0] -= vpView.getScrollX();
                    points[1] -= vpView.getScrollY();
                    points[0] += vpView.getLeft();
                    points[1] += vpView.getTop();
                    viewParent = vpView.getParent();
                }
            }

            if (!targetViewGroupFound) {
                return null;
            } else {
                // The +0.5 rounds to the nearest pixel before the int cast.
                location[0] = (int) (points[0] + 0.5f);
                location[1] = (int) (points[1] + 0.5f);
                return location;
            }
        }
    }

    /**
     * Output of ellipsizeText: the text to draw and the pixel width to reserve for it.
     */
    public static class EllipsizeResult {
        public String text;
        public int width;
    }

    /**
     * 根据限定的只可能放在右侧的值，对Text做省略
     */
    public static void ellipsizeText(String tag, int maxTextWidth, Paint paint, int maxPostfixWidth,
                                     EllipsizeResult toReturn) {
        // The postfix width is reserved on the right. If maxTextWidth is not larger than it, or
        // the tag is empty, or not even one character fits, the result is "" with width 0.
        if (maxTextWidth > maxPostfixWidth) {
            if (!tag.isEmpty()) {
                int oriTagWidth = ViewUtils.ceilToInt(paint.measureText(tag));
                // A tag that fits whole is returned unchanged with its measured width, rounded up
                // by ceilToInt.
                if (oriTagWidth <= maxTextWidth) {
                    toReturn.text = tag;
                    toReturn.width = oriTagWidth;
                    return;
                } else {
                    StringBuilder builder = new StringBuilder();
                    // Fits as many leading characters as the space left after the postfix allows:
                    // with maxTextWidth 100 and postfix 20, characters are measured against 80px.
                    // The reported width is then the full maxTextWidth, not a measured one.
                    int ellipsizeIdx = paint.breakText(tag, 0, tag.length(), true,
                            maxTextWidth - maxPostfixWidth, null);
                    if (ellipsizeIdx >= 1) {
                        builder.append(tag.substring(0, ellipsizeIdx));
                        builder.append(ELLIPSIS_CHAR);
                        toReturn.text = builder.toString();
                        toReturn.width = maxTextWidth;
                        return;
                    }
                }
            }
        }
        toReturn.text = "";
        toReturn.width = 0;
    }

    public static void setLandscapeFullscreen(final Activity activity, boolean fs) {
        // A null or finishing activity is ignored; true selects landscape with FLAG_FULLSCREEN,
        // and false selects portrait and clears that flag.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.setRequestedOrientation(fs ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (fs) {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public static int getChildIndex(View childView) {
        // -1 when there is no parent or the parent is not a ViewGroup; indexOfChild also yields -1
        // if the child is not found.
        if (childView == null || childView.getParent() == null) {
            return -1;
        }
        ViewParent parent = childView.getParent();
        if (parent instanceof ViewGroup) {
            return ((ViewGroup) parent).indexOfChild(childView);
        }
        return -1;
    }

    public static boolean clearAnimationIfRunning(View view) {
        // Any attached Animation counts, whether or not it is still running; the return value
        // tells whether clearAnimation was called.
        if (view == null || view.getAnimation() == null) {
            return false;
        }

        view.clearAnimation();
        return true;
    }

    /**
     * 设置Listener和 Clickable True / False
     */
    public static void setClickListenerEnabled(boolean enabled, View view,
                                               View.OnClickListener listener) {
        if (view == null) {
            return;
        }
        // setOnClickListener makes the view clickable even when given null, so on the disable path
        // setClickable(false) must come after clearing the listener.
        if (enabled) {
            view.setOnClickListener(listener);
            view.setClickable(true);
        } else {
            view.setOnClickListener(null);
            view.setClickable(false);
        }
    }

    /**
     * 向上取整，小于0.001的小数部分会被舍去
     */
    public static int ceilToInt(float floatValue) {
        // Adding 0.999 and truncating gives 12.3 → 13 and 12.0 → 12, while 12.0005 → 12, dropping
        // fractions below 0.001; negative inputs truncate toward zero, e.g. -1.5 → 0.
        return (int) (floatValue + 0.999f);
    }

    /**
     * 将alpha限制在0~255后设置到颜色的高8位
     */
    public static int withAlpha(int color, int alphaValue) {
        // The alpha is clamped to 0..255 first so that the shift below cannot spill into bits
        // beyond the top byte.
        if (alphaValue > 255) {
            alphaValue = 255;
        } else if (alphaValue < 0) {
            alphaValue = 0;
        }

        // The shift puts alpha in the top byte, and the mask keeps only RGB: color 0xFF336699 with
        // alpha 128 becomes 0x80336699.
        final int alpha = alphaValue << 24;
        return alpha | (color & 0x00ffffff);
    }

    public interface ToastInterceptor {
        boolean onToast(Context context, int length, CharSequence text, long duration,
                        int gravity);
    }
}
