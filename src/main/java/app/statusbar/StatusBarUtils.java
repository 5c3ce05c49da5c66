/*
 * Static helpers that color the status bar, switch its icons between dark and light, make it
 * transparent or hidden, and let content views yield its space. applyDarkIconStyle tries the MIUI
 * reflection hook, then the Meizu one, then the API 23 system flag, stops at the first that works
 * and then makes the content views fit system windows. setDarkIconWithColor pairs that with a
 * status_color background darkened by blendColor. The status bar height is cached in static fields
 * after the first positive lookup.
 */
package app.statusbar;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;

import app.ids.ColorIds;
import app.util.DisplayUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 设置手机状态栏颜色及前景文字颜色，兼容小米，魅族等手机。
 */
public class StatusBarUtils {
    /**
     * Fallback returned until the system dimen resolves to a positive value; a 0 lookup leaves
     * heightResolved false, so later calls retry.
     */
    private static int statusBarHeight = 50;
    private static boolean heightResolved;

    public static int getStatusBarHeight(Context activity) {
        if (!heightResolved) {
            statusBarHeight = getDimenPixelSize(activity, "status_bar_height");
            if (statusBarHeight > 0) {
                heightResolved = true;
            }
        }
        return statusBarHeight;
    }

    /**
     * 设置状态栏背景颜色，颜色按 alpha 加深
     */
    public static boolean setStatusBarColor2(Activity activity,
                                             @ColorInt int color, int alpha) {
        // The window must draw system bar backgrounds and not be translucent for setStatusBarColor
        // to take effect; the method always returns true.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow()
                .clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        activity.getWindow().setStatusBarColor(blendColor(color, alpha));
        return true;
    }

    private static int getDimenPixelSize(Context context, String name) {
        Resources resources = context.getResources();
        // Looks up the platform dimen by name; getIdentifier returns 0 when it is absent, and so
        // does this method.
        int resourceId = resources.getIdentifier(name,
                "dimen", "android");
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    // 设置状态栏字体图标深浅，全面屏时不处理
    public static void setDarkStatusBarIcons(Activity activity, boolean light) {
        if (activity != null && !DisplayUtils.isFullScreen(activity)) {
            // true sets SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, which gives dark icons; both branches
            // replace all system UI flags rather than adding to them.
            if (light) {
                activity.getWindow().getDecorView()
                        .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            } else {
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }
    }

    /**
     * 让应用的主题内容占用系统状态栏的空间
     */
    @TargetApi(19)
    public static void setTransparentStatusBar(Activity activity) {
        Window window = activity.getWindow();
        // Clearing the translucent flag and drawing bar backgrounds lets the transparent color
        // apply, LAYOUT_STABLE with LAYOUT_FULLSCREEN lets content draw beneath the bar, and the
        // light flag gives dark icons.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * 修改小米手机状态栏文字颜色，非小米手机返回 false。
     */
    public static boolean setMiuiDarkIcon(Window window, boolean darkIcon) {
        // Returns true only if the MIUI class, field and setExtraFlags method exist and the call
        // succeeds; any reflection failure is swallowed and gives false.
        if (window != null) {
            Class clazz = window.getClass();
            try {
                int darkModeFlag = 0;
                Class layoutParams = Class
                        .forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams
                        .getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                darkModeFlag = field.getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags",
                        int.class, int.class);
                // Passing the flag as both arguments turns dark mode on; passing 0 with the flag
                // as second argument turns it off.
                if (darkIcon) {
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);// 状态栏透明且黑色字体
                } else {
                    extraFlagField.invoke(window, 0, darkModeFlag);// 清除黑色字体
                }

                // On Xiaomi devices at API 23 or higher, the standard flags are also replaced with
                // light status bar plus layout fullscreen.
                if (android.os.Build.VERSION.SDK_INT >= 23) {
                    String manufacturer = android.os.Build.MANUFACTURER;
                    if (manufacturer.equalsIgnoreCase("Xiaomi")) {
                        View decor = window.getDecorView();
                        decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                    }
                }

                return true;
            } catch (Exception e) {

            }
        }
        return false;
    }

    /**
     * 设置魅族手机状态栏字体图标为深色
     */
    public static boolean setMeizuDarkIcon(Window window, boolean dark) {
        if (window != null) {
            try {
                // Reads the Meizu-only static bit and instance field by reflection, sets or clears
                // that bit in the window attributes, and reapplies them with setAttributes so the
                // change takes effect; a missing field throws, is swallowed and returns false.
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class
                        .getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (dark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                window.setAttributes(lp);
                return true;
            } catch (Exception e) {
            }
        }
        return false;
    }

    /**
     * 将状态栏设置成深色文字
     *
     * @param activity
     * @param dark     是否设为深色字体（true：深色， false：浅色）
     * @return 0:默认处理（不是这个三个rom的手机就用这个，可能导致状态栏字体看不清） 1：MIUI 2：Flyme 3：android6.0
     */
    public static int applyDarkIconStyle(Activity activity, boolean dark) {
        // Order matters: the first hook that succeeds wins, and below API 23 with neither ROM the
        // result stays 0, nothing changes and content views are left alone.
        int result = 0;
        int ver = android.os.Build.VERSION.SDK_INT;
        if (setMiuiDarkIcon(activity.getWindow(), dark)) {
            result = 1;
        } else if (setMeizuDarkIcon(activity.getWindow(), dark)) {
            result = 2;
        } else if (ver >= 23) {
            //6.0的方法
            if (dark) {
                activity.getWindow()
                        .getDecorView()
                        .setSystemUiVisibility(
                                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);//改为true字体变为深色
            } else {
                activity.getWindow()
                        .getDecorView()
                        .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
            result = 3;
        }
        if (result > 0) {
            //根布局适配状态栏
            adjustContentViews(activity);
        }
        return result;
    }

    /**
     * 内容根布局的子 View 让出状态栏的高度
     */
    public static void fitStatusBar(Activity activity) {
        adjustContentViews(activity);
    }

    /**
     * 隐藏状态栏，页面全屏显示
     */
    public static void setFullScreen(Activity activity) {
        // ORs into the existing flags so earlier system UI settings are kept, and also sets the
        // window fullscreen flag.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.getWindow().getDecorView().setSystemUiVisibility(
                activity.getWindow().getDecorView().getSystemUiVisibility()
                        | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    /**
     * 让内容根布局的子 View 适配系统窗口
     */
    private static void adjustContentViews(Activity activity) {
        // Only direct ViewGroup children of the content frame get fitsSystemWindows and
        // clip-to-padding, so they take the system window insets as padding; plain View children
        // and deeper descendants are untouched.
        ViewGroup rootLinearLayout = activity.findViewById(android.R.id.content);

        ViewGroup parent = rootLinearLayout;
        final int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            if (child instanceof ViewGroup) {
                child.setFitsSystemWindows(true);
                ((ViewGroup) child).setClipToPadding(true);
            }
        }

    }

    public static int setDarkIconWithColor(Activity activity, boolean dark) {
        // Returns the mode from applyDarkIconStyle; the background is status_color with alpha 0,
        // so its RGB is kept unchanged but made fully opaque.
        int statusMode = applyDarkIconStyle(activity, dark);
        int statusColor = ContextCompat.getColor(activity, ColorIds.status_color);

        setStatusBarColor2(activity, statusColor, 0);
        return statusMode;
    }

    /**
     * 按 alpha 将颜色加深，返回不透明的颜色
     */
    private static int blendColor(@ColorInt int color, int alpha) {
        // Scales each RGB channel by 1 - alpha/255 with rounding and forces full opacity, dropping
        // the input's alpha. E.g. 0x80C0FF with alpha 51 gives factor 0.8 and 0xFF669ACC, as 128
        // becomes 102, 192 becomes 154 and 255 becomes 204.
        float a = 1 - alpha / 255f;
        int r = color >> 16 & 0xff;
        int g = color >> 8 & 0xff;
        int b = color & 0xff;
        r = (int) (r * a + 0.5);
        g = (int) (g * a + 0.5);
        b = (int) (b * a + 0.5);

        return 0xff << 24 | r << 16 | g << 8 | b;
    }
}
