/*
 * Static helpers colour the status bar, switch its icons between dark and light, and shift views
 * so content drawn under the bar is not covered. applyColorToWindow first checks isMeizuFlyme and
 * isMiui and sets vendor dark-icon flags by reflection; otherwise API 23+ sets
 * SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, and then a bar colour is applied. Because that colouring also
 * extends the layout under the bar, screens follow with one of the padding, height or margin
 * helpers, each sized by getStatusBarHeight. The shared statusBarColor and statusBarAlpha fields
 * feed the default-colour methods, so set them before those calls. Most methods swallow
 * exceptions, leaving the window as far as it got.
 */
package app.util2;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.FloatRange;
import androidx.annotation.RequiresApi;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.regex.Pattern;

/**
 *  状态栏沉浸的相关工具类
 *
 */
public class StatusBarUtils {
    /**
     * Defaults read by setDefaultStatusBar and the other default methods; TRANSPARENT (0) with
     * alpha 0 goes through applyAlphaToColor as 0, a fully transparent bar.
     */
    public static float statusBarAlpha = 0.0f;
    public static int statusBarColor = Color.TRANSPARENT;

    /**
     * 设置activity状态栏颜色
     */
    public static void setActivityStatusBarColor(Activity activity, int color, @FloatRange(from = 0.0, to = 1.0) float alpha) {
        applyColorToWindow(activity.getWindow(), color, alpha);
    }

    /**
     * 设置activity状态栏默认的颜色
     *
     * @param activity
     */
    public static void setDefaultStatusBar(Activity activity) {
        applyColorToWindow(activity.getWindow(), statusBarColor, statusBarAlpha);
    }

    /**
     * 对Window设置statusBar颜色
     */
    public static void applyColorToWindow(Window window, int color, @FloatRange(from = 0.0, to = 1.0) float alpha) {
        // The vendor branches and the API 23+ branch always request dark icons (true), so this
        // method suits light bar colours; setActivityDarkMode switches them back.
        if (isMeizuFlyme()) {
            setMeizuDarkIcon(window, true);
            setWindowStatusBarAlpha(window, color, alpha);
        } else if (isMiui()) {
            setMiuiDarkIcon(window, true);
            setWindowStatusBarAlpha(window, color, alpha);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                setLightStatusBarM(window, true);
                setWindowStatusBarAlpha(window, color, alpha);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                setStatusBarViewColor((ViewGroup) window.getDecorView(), color, alpha);
            } else {
                setWindowStatusBarAlpha(window, color, alpha);
            }
        }
    }


    /**
     * 设置window的状态栏颜色与透明度
     *
     * @param window 对应的window
     * @param color  状态栏颜色
     * @param alpha  状态栏透明度
     */
    public static void setWindowStatusBarAlpha(Window window, int color, @FloatRange(from = 0.0, to = 1.0) float alpha) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // FLAG_TRANSLUCENT_STATUS must be cleared and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
                // set, or setStatusBarColor has no visible effect.
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                //设置状态栏
                window.setStatusBarColor(applyAlphaToColor(color, alpha));
                //让内容延伸到状态栏下
                int visibility = window.getDecorView().getSystemUiVisibility();
                // LAYOUT_FULLSCREEN places content under the bar and LAYOUT_STABLE keeps insets
                // fixed as bars show or hide; OR-ing keeps existing bits such as the
                // light-status-bar flag.
                visibility |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                visibility |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                window.getDecorView().setSystemUiVisibility(visibility);
                return;
            }
            // KitKat has no bar colour API, so it uses the same overlay view as
            // applyColorToWindow.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                setStatusBarViewColor((ViewGroup) window.getDecorView(), color, alpha);
                return;
            }
            // API 17 and 18 only extend the layout under the bar; no colour is applied.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                //让内容延伸到状态栏下
                int visibility = window.getDecorView().getSystemUiVisibility();
                visibility |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                visibility |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                window.getDecorView().setSystemUiVisibility(visibility);
            }
        } catch (Exception e) {

        }

    }

    /**
     * 按比例计算颜色的透明度，颜色本身无透明度时按不透明计算
     */
    public static int applyAlphaToColor(int startColor, float alpha) {
        // The unsigned shift reads the top byte as 0 to 255. A zero alpha byte counts as opaque,
        // so alpha scales 0xFF: 0x00FF0000 at 0.5 gives 0x7FFF0000, while 0x80FF0000 at 0.5 gives
        // 0x40FF0000.
        int alpha_start = startColor >>> 24;
        if ((startColor & 0xFF000000) == 0) {
            alpha_start = 0xFF;
        }
        return ((int) (alpha_start * alpha) << 24) | (startColor & 0x00FFFFFF);
    }

    /**
     * Equals API level 17, the lowest level at which the layout helpers below change anything.
     */
    public static final int minApiJellyBeanMr1 = Build.VERSION_CODES.JELLY_BEAN_MR1;

    /**
     * 设置activity状态栏为不透明的颜色
     */
    public static void setActivityStatusBarOpaque(Activity activity, int statusBarColor) {
        // Alpha 1 keeps the colour's own alpha byte, or makes the colour fully opaque when that
        // byte is zero.
        setWindowStatusBarAlpha(activity.getWindow(), statusBarColor, 1);
    }

    /**
     * 设置activity状态栏默认的颜色与透明度
     *
     * @param activity
     */
    public static void setActivityDefaultStatusBarAlpha(Activity activity) {
        setActivityStatusBarAlpha(activity, statusBarColor, statusBarAlpha);
    }

    /**
     * 设置activity状态栏颜色与透明度
     */
    public static void setActivityStatusBarAlpha(Activity activity, int color, @FloatRange(from = 0.0, to = 1.0) float alpha) {
        setWindowStatusBarAlpha(activity.getWindow(), color, alpha);
    }

    /**
     * 设置window状态栏默认的颜色与透明度
     */
    public static void setWindowDefaultStatusBarAlpha(Window window) {
        setWindowStatusBarAlpha(window, statusBarColor, statusBarAlpha);
    }

    /**
     * 设置window状态栏为不透明的颜色
     */
    public static void setWindowStatusBarOpaque(Window window, int statusBarColor) {
        setWindowStatusBarAlpha(window, statusBarColor, 1);
    }

    /**
     * 设置状态栏深色浅色切换
     *
     * @param activity
     * @param dark     深色：true,浅色：false
     */
    public static void setActivityDarkMode(Activity activity, boolean dark) {
        // Before API 23 on other systems nothing happens, since those versions have no
        // light-status-bar flag.
        if (isMeizuFlyme()) {
            setMeizuDarkIcon(activity.getWindow(), dark);
        } else if (isMiui()) {
            setMiuiDarkIcon(activity.getWindow(), dark);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                setLightStatusBarM(activity.getWindow(), dark);
            }
        }
    }

    /**
     * 修改魅族状态栏图标的深浅色
     *
     * @param window
     * @param dark
     * @return 是否成功
     */
    public static boolean setMeizuDarkIcon(Window window, boolean dark) {
        boolean result = false;
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                // Both fields exist only on some vendor builds; if either is missing,
                // getDeclaredField throws, the window is left as it was and false is returned.
                Field darkFlag = WindowManager.LayoutParams.class
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class
                        .getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // The flag bit is a static constant, read with a null receiver; the flags word
                // belongs to this window's attributes.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (dark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                // setAttributes must get the modified params back for the window to apply the new
                // bit.
                window.setAttributes(lp);
                result = true;
            } catch (Exception e) {
                Log.e("StatusBar", "darkIcon: failed");
            }
        }
        return result;
    }


    /**
     * 设置状态栏深色图标（浅色状态栏模式）
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public static void setLightStatusBarM(Window window, boolean dark) {
        try {
            int oldVis = window.getDecorView().getSystemUiVisibility();
            int newVis = oldVis;
            if (dark) {
                newVis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                newVis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            window.getDecorView().setSystemUiVisibility(newVis);
        } catch (Exception e) {

        }
    }

    /**
     * 修改MIUI状态栏图标的深浅色
     *
     * @param window
     * @param dark
     * @return 始终为true
     */
    public static boolean setMiuiDarkIcon(Window window, boolean dark) {
        try {
            Class<? extends Window> clazz = window.getClass();
            // The vendor class is looked up by name; where it is absent this throws and is
            // printed, and the method still goes on to the API 23+ flag below.
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            int darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            // setExtraFlags takes a value and a mask: the mask is always the dark-mode bit, and
            // the value sets it (dark) or clears it (0) without touching other extra flags.
            extraFlagField.invoke(window, dark ? darkModeFlag : 0, darkModeFlag);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            setLightStatusBarM(window, dark);
        }
        // Returns true even when the reflection step failed.
        return true;
    }

    /**
     * 仅做填充作用，不支持margin方式
     *
     * @param context
     * @param appBarLayout
     * @return 状态栏高度
     */
    public static int applyStatusBarHeight(Context context, View appBarLayout) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                ViewGroup.LayoutParams params = appBarLayout.getLayoutParams();
                int statusBarHeight = getStatusBarHeight(context);
                // Only a fixed height grows; MATCH_PARENT (-1) and WRAP_CONTENT (-2) keep their
                // size while the padding still pushes content down. Each call adds one bar height
                // again, so two calls on one view double the shift.
                if (params != null && params.height > 0) {
                    params.height += statusBarHeight;
                }
                appBarLayout.setPadding(appBarLayout.getPaddingLeft(), appBarLayout.getPaddingTop() + statusBarHeight, appBarLayout.getPaddingRight(), appBarLayout.getPaddingBottom());
                return statusBarHeight;
            }
        } catch (Exception e) {

        }
        return 0;
    }

    /**
     * 获取状态栏高度.
     *
     * @return
     */
    public static int getStatusBarHeight(Context context) {
        // This 24 is in raw pixels and survives only if an exception occurs before the assignment;
        // the usual fallback is 24dp converted with system metrics, e.g. 72 px at density 3.
        int result = 24;

        try {
            // Looks up the framework's status_bar_height dimension; an id of 0 means it was not
            // found.
            int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            result = resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId)
                    : (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, Resources.getSystem().getDisplayMetrics());
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * 将FrameLayout中view的上边距设为状态栏高度
     *
     * @param context
     * @param view
     * @return 状态栏高度
     */
    public static int setStatusBarMarginTop(Context context, View view) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                int statusBarHeight = getStatusBarHeight(context);
                if (statusBarHeight > 0) {
                    // The cast needs FrameLayout params; any other type throws ClassCastException,
                    // which is swallowed, and 0 is returned. The margin is set rather than added,
                    // so repeated calls give the same result.
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
                    params.topMargin = statusBarHeight;
                    view.setLayoutParams(params);
                    return statusBarHeight;
                }
            }
        } catch (Exception e) {

        }
        return 0;
    }

    /**
     * 增加状态栏高度
     *
     * @param context
     * @param view
     */
    public static void increaseHeightByStatusBar(Context context, View view) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // Only a fixed height grows; match_parent and wrap_content (-1, -2) are kept. Null
                // layout params throw and are swallowed, and the padding is left unchanged.
                if (view.getLayoutParams().height > 0)
                    view.getLayoutParams().height += getStatusBarHeight(context);
                view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + getStatusBarHeight(context), view.getPaddingRight(), view.getPaddingBottom());
            }
        } catch (Exception e) {

        }
    }

    /**
     * 增量设置 上 边距高度
     *
     * @param context
     * @param view
     */
    public static void addStatusBarMarginTop(Context context, View view) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                ViewGroup.LayoutParams params = view.getLayoutParams();
                // Non-margin params are left as they are but still reapplied by setLayoutParams,
                // which requests a new layout; each call adds another bar height to the margin.
                if (params instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) params).topMargin += getStatusBarHeight(context);
                }
                view.setLayoutParams(params);
            }
        } catch (Exception e) {

        }
    }

    /**
     * 增量设置内容边距高度
     *
     * @param context
     * @param view
     */
    public static void addStatusBarPaddingTop(Context context, View view) {
        try {
            // Adds to the existing top padding on every call; removeStatusBarPadding subtracts the
            // same amount.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + getStatusBarHeight(context), view.getPaddingRight(), view.getPaddingBottom());
        } catch (Exception e) {

        }
    }

    /**
     * 仅做填充作用，不支持全屏方式
     * 设置statusbar的高度 与padding
     *
     * @param context
     * @param view
     */
    public static void addStatusBarPaddingAndHeight(Context context, View view) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                ViewGroup.LayoutParams params = view.getLayoutParams();
                if (params != null && params.height > 0) {
                    params.height += getStatusBarHeight(context);
                }
                view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + getStatusBarHeight(context), view.getPaddingRight(), view.getPaddingBottom());
            }
        } catch (Exception e) {

        }
    }

    /**
     * 根据状态栏的高度来移除多余的padding
     *
     * @param context
     * @param view
     */
    public static void removeStatusBarPadding(Context context, View view) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                int pt = view.getPaddingTop();
                int sh = getStatusBarHeight(context);
                // Padding is removed only when it is at least one bar height, so it never goes
                // negative; height added by the height-growing helpers is not taken back.
                if (pt >= sh)
                    view.setPadding(view.getPaddingLeft(), pt - sh, view.getPaddingRight(), view.getPaddingBottom());
            }
        } catch (Exception e) {

        }
    }

    /**
     * 设置状态栏的偏移量.
     * 将view顶部偏移状态栏高度
     */
    public static int applyStatusBarOffset(Context context, View navigation) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                ViewGroup.LayoutParams lps1 = navigation.getLayoutParams();
                int statusBarHeight1 = getStatusBarHeight(context);
                // As in applyStatusBarHeight, only a positive fixed height grows, and the added
                // padding moves the view's content below the bar.
                if (lps1 != null && lps1.height > 0) {
                    lps1.height += statusBarHeight1;
                }
                navigation.setPadding(navigation.getPaddingLeft(),
                        navigation.getPaddingTop() + statusBarHeight1,
                        navigation.getPaddingRight(),
                        navigation.getPaddingBottom());
                return statusBarHeight1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }


    /**
     * 设置状态栏颜色
     */
    public static void setStatusBarViewColor(ViewGroup decorView, int color, @FloatRange(from = 0.0, to = 1.0) float alpha) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                color = applyAlphaToColor(color, alpha);
                // The overlay is found again by android.R.id.custom, so later calls recolour the
                // same view rather than adding another.
                View statusBarView = decorView.findViewById(android.R.id.custom);
                if (statusBarView == null) {
                    // A fully transparent colour never creates the overlay; if one already exists,
                    // it is set to transparent instead.
                    if (color != Color.TRANSPARENT) {
                        statusBarView = new View(decorView.getContext());
                        statusBarView.setId(android.R.id.custom);
                        // The overlay spans the full width and is one status bar height tall, as
                        // returned by getStatusBarHeight.
                        decorView.addView(statusBarView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(decorView.getContext())));
                    }
                }

                if (statusBarView != null)
                    statusBarView.setBackgroundColor(color);
            }
        } catch (Exception e) {

        }
    }

    /**
     * 判断是否魅族Flyme 4/5系统
     *
     * @return
     */
    public static boolean isMeizuFlyme() {
        try {
            // A match in the build fingerprint, in the incremental version string, or in a
            // case-insensitive search of the display id counts as detected; any exception reports
            // false.
            boolean isMeizuFlyme4 = Build.FINGERPRINT.contains("Flyme_OS_4")
                    || Build.VERSION.INCREMENTAL.contains("Flyme_OS_4")
                    || Pattern.compile("Flyme OS [4|5]",
                    Pattern.CASE_INSENSITIVE).matcher(Build.DISPLAY)
                    .find();
            return isMeizuFlyme4;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 判断MIUI6以上版本
     *
     * @return
     */
    public static boolean isMiui() {
        try {
            // Reads a system property through SystemProperties.get by reflection; a missing or
            // non-numeric value makes the call or parseInt throw, which gives false.
            String version = (String) Class.forName("android.os.SystemProperties")
                    .getMethod("get", String.class)
                    .invoke(null, "ro.miui.ui.version.name");
            // Strips v or V so a value such as V12 parses as 12, which passes the check against 6.
            version = version.replaceAll("[vV]", "");
            if (Integer.parseInt(version) >= 6) {
                return true;
            }
        } catch (Exception e) {

        }
        return false;
    }
}
