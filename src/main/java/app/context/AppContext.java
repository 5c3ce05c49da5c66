/*
 * Holds process-wide static state (the Application, set by setApplication and read by
 * getApplication, plus an optional text supplier) and forwards debug, WebView DevTools and
 * foreground queries to AppConfig, WebView and ActivityHelper.
 */
package app.context;

import android.app.Application;
import android.webkit.WebView;

import app.context2.AppConfig;
import app.util2.ActivityHelper;

public class AppContext {

    /**
     * Application 成员变量
     */
    private static Application application;

    /**
     * Source for getProviderValue; may be null.
     */
    private static TextSupplier nameProvider;

    public static String getProviderValue() {
        // Gives an empty string instead of null when no supplier is set.
        return nameProvider == null ? "" : nameProvider.get();
    }

    public interface TextSupplier {
        String get();
    }

    /**
     * 获取 Application 成员变量
     */
    public static Application getApplication() {
        // Null until setApplication has been called.
        return application;
    }

    /**
     * 是否以调试模式运行（AppConfig 的调试开关）
     */
    public static boolean isDebugBuild() {
        return AppConfig.isDebug();
    }

    /**
     * 打开调试工具：允许用 Chrome DevTools 调试应用内的 WebView
     */
    public static void enableDebugTools() {
        // Applies process-wide to every WebView.
        WebView.setWebContentsDebuggingEnabled(true);
    }

    /**
     * 应用是否在前台（有已启动的页面）
     */
    public static boolean isActive() {
        return ActivityHelper.isStarted();
    }

    /**
     * 请求设置 Application 成员变量
     */
    public static void setApplication(Application app) {
        application = app;
    }
}
