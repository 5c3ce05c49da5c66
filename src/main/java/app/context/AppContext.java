package app.context;

import android.app.Application;

/**
 * Static holder with no instances; getApplication returns null until setApplication has run.
 */
public class AppContext {

    /**
     * Application 成员变量
     */
    private static Application application;

    private static TextSupplier nameProvider;

    public static String getProviderValue() {
        // Never returns null; gives an empty string while no supplier is set.
        return nameProvider == null ? "" : nameProvider.get();
    }

    public interface TextSupplier {
        String get();
    }

    /**
     * 获取 Application 成员变量
     */
    public static Application getApplication() {
        return application;
    }

    /**
     * 请求设置 Application 成员变量
     */
    public static void setApplication(Application app) {
        application = app;
    }
}
