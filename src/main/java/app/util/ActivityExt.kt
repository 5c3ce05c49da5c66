package app.util

import android.app.Activity
import android.app.Application

/**
 * 页面已结束或已销毁，不能再显示弹窗或更新界面。
 */
fun isActivityInvalid(activity: Activity?): Boolean = DisplayUtils.isActivityDestroyed(activity)

/**
 * 全局 Application（HCApplication 启动时由 DisplayUtils.init 设置）。
 */
fun application(): Application = DisplayUtils.application
