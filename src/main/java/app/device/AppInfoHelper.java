package app.device;

/**
 * 应用信息的辅助对象，由 AppInfoProvider 持有。
 */
public class AppInfoHelper {
}
