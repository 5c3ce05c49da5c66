/*
 * Three-valued install state of an app: enabled, disabled or not installed.
 */
package app.status;

/**
 * 应用的安装状态
 */
public enum InstallState {

    ENABLED, DISABLED, NOT_INSTALLED

}
