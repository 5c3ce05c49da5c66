/*
 * Checks and opens the system notification settings. It turns incoming push messages into local
 * notifications that reopen SplashActivity with the message attached, and it routes opened
 * messages or intent URIs to scheme pages. initPush installs the event callback, or clears it when
 * unbinding, and then posts bindAliasOrRetry. When binding, that resets PushService and one second
 * later calls bindAlias, which asks the server whether notices are enabled. If they are,
 * PushService.bind yields a channel token that syncPushChannel reports to AssistantApi; if not,
 * unbindAlias unbinds and reports that. Both the posted notification and a notification click
 * store the message under "HC_PUSH_INFO_MODEL", and handlePushExtras reads it back from there.
 */
package app.push4

import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import analytics.AnalyticsEvent
import analytics.AnalyticsTracker
import app.api2.AssistantApi
import app.api2.JsonCallback
import app.config2.ConfigUtils
import app.util.AppLog
import app.util.DelayedTask
import app.util.DisplayUtils
import app.util2.AppRouter
import cache.AppContext
import com.zenvivo.tellus.HCApplication
import com.zenvivo.tellus.R
import com.zenvivo.tellus.bean.mine.NotificationSwitchBean
import com.zenvivo.tellus.view.activity.splash.SplashActivity
import com.zenvivo.voicebox.pushlibrary.push.dto.PushMessage
import push.PushService
import app.push.model.DeviceBrand
import pushapi.PushCallback
import pushapi.PushEventCallback
import org.json.JSONObject

object NotificationPermissionUtil {
    /**
     * Alternating wait and vibrate durations in milliseconds, starting with a wait, as setVibrate
     * expects.
     */
    private val VIBRATE_PATTERN = longArrayOf(50, 100, 50, 20, 200, 100, 50, 20)

    @JvmStatic
    fun isNotificationEnabled(context: Context?): Boolean {
        // A null context counts as notifications being disabled.
        if (context == null)
            return false

        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // On O and later this asks NotificationManager directly; older releases go through
        // NotificationManagerCompat.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return notificationManager.areNotificationsEnabled()
        }

        return NotificationManagerCompat.from(context).areNotificationsEnabled()
    }

    /*
     * 非解绑时先重置推送服务，延迟 1 秒后再绑定
     */
    private fun bindAliasOrRetry(isUnbind: Boolean, token: String?) {
        // For binding, the service is reset and the bind waits 1000 ms, and a null or empty token
        // is then dropped. The unbind path calls bindAlias at once, even with no token.
        if (!isUnbind) {
            PushService.reset()
            DelayedTask.postDelayed({ bindAliasIfNotEmpty(token, isUnbind) }, 1000)
        } else {
            bindAlias(token, isUnbind)
        }
    }

    @JvmStatic
    fun openNotificationSettings(context: Context?) {
        if (context == null)
            return
        val storeIntent = Intent()
        try {
            // NEW_TASK lets this start from a non-Activity context.
            storeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // On O and later this opens the app's notification page by package; earlier releases
            // open the app details page with extra package and uid values.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                storeIntent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                storeIntent.putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
            } else {
                storeIntent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                storeIntent.data = Uri.fromParts("package", context.packageName, null)
                storeIntent.putExtra("app_package", context.packageName)
                storeIntent.putExtra("app_uid", context.applicationInfo.uid)
            }

            // Any exception while starting, such as no activity matching the intent, is ignored.
            context.startActivity(storeIntent)
        } catch (ignored: Exception) {
        }

    }


    /*
     * token 不为空时才绑定
     */
    private fun bindAliasIfNotEmpty(
        token: String?,
        isUnbind: Boolean
    ) {
        // A null or empty token ends the call without binding.
        if (!token.isNullOrEmpty()) {
            bindAlias(token, isUnbind)
        }
    }


    @JvmStatic
    fun jumpToPage(activity: Activity?, uri: String?) {
        AppLog.debug("push", "jumpToPage 1 ->$uri")
        // A null or empty uri returns at once; a null activity only logs.
        if (TextUtils.isEmpty(uri)) {
            return
        }
        if (activity != null) {
            // Login activities are finished before the scheme page opens.
            AppRouter.finishLoginActivities()
            AppLog.debug("push", "jumpToPage 2 ->$uri")
            AppRouter.startSchemePage(activity, uri)
        }
    }

    @JvmStatic
    fun handlePushExtras(intent: Intent, activity: Activity?) {
        val extras = intent.extras
        if (extras == null || extras.isEmpty) {
            return
        }
        // The as? cast yields null for a missing value or one of another type, so nothing is
        // routed then.
        val pushInfo = extras.getSerializable("HC_PUSH_INFO_MODEL") as? PushMessage
        if (pushInfo != null) {
            jumpToPage(activity, pushInfo.route)
        }
    }

    @JvmStatic
    fun handleUriIntent(intent: Intent, activity: Activity?) {
        // Only intents that carry a data URI are routed.
        val uri = intent.data
        if (uri != null) {
            AppLog.debug("push", "processIntent 2 -> $uri")
            jumpToPage(activity, uri.toString())
        }
    }

    /*
     * 向服务同步推送通道信息
     */
    private fun syncPushChannel(
        isUnBind: Boolean,
        token: String?,
        pushChannelToken: String?
    ) {
        //绑定小米等推送的通道,向服务同步信息
        if (isUnBind) {
            // Unbinding clears the backend binding; binding sends the token, which bindAlias may
            // already have replaced with the getThsId value.
            AssistantApi.unbindPush()
        } else {
            AssistantApi.bindPush(token, PushService.brand, null)
        }
        // registerPush is sent only for Xiaomi, Huawei and Oppo. It sends the device id when
        // unbinding and the getThsId value otherwise, along with the raw channel token.
        val brand = PushService.brand
        if (brand == DeviceBrand.Xiaomi || brand == DeviceBrand.Huawei || brand == DeviceBrand.Oppo) {
            AssistantApi.registerPush(
                if (isUnBind) DisplayUtils.getDeviceId(DisplayUtils.application) else AppContext.getThsId(),
                pushChannelToken, brand
            )
        }
    }

    @JvmStatic
    fun showNotification(pushInfo: PushMessage?) {
        AppLog.debug("push", " showNotification ")
        // A null message shows nothing.
        if (pushInfo == null) {
            return
        }
        val application = HCApplication.getApplication()
        // Nothing is posted when the application is null or notifications are disabled.
        if (application != null &&
            isNotificationEnabled(application)
        ) {
            // The same value serves as both the PendingIntent request code and the notification
            // id: the low bits of the time, so each message gets its own.
            val time = System.currentTimeMillis().toInt()
            val nm = application.getSystemService(Context.NOTIFICATION_SERVICE)
            // If the service is not a NotificationManager, this is null and the notify call below
            // is skipped.
            val notificationManager = if (nm is NotificationManager) nm else null
            // Posted on the "push" channel; auto cancel removes it once tapped, with default sound
            // and lights plus the vibrate pattern.
            val builder = NotificationCompat.Builder(application, "push")
                .setSmallIcon(R.mipmap.logo)
                .setContentTitle(application.getString(R.string.app_name_jc))
                .setContentText(pushInfo.content)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_SOUND or Notification.DEFAULT_LIGHTS)
                .setVibrate(VIBRATE_PATTERN)
            val intent = Intent(application, SplashActivity::class.java)
            val extras = Bundle()
            // These extras match onNotifyClick's, so SplashActivity gets the same ACCESS marker
            // and message from either path.
            extras.putString("ACCESS", "PUSH")
            extras.putSerializable("HC_PUSH_INFO_MODEL", pushInfo)
            intent.putExtras(extras)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            // FLAG_IMMUTABLE is required for PendingIntents on recent Android targets.
            // UPDATE_CURRENT refreshes the extras if the same request code comes back.
            val pendingIntent =
                PendingIntent.getActivity(
                    application,
                    time,
                    intent,
                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                )
            // The notification is posted only when a PendingIntent was obtained.
            if (pendingIntent != null) {
                builder.setContentIntent(pendingIntent)
                notificationManager?.notify(time, builder.build())
            }
        }
    }

    fun initPush(token: String?, isUnbind: Boolean) {
        AppLog.info("ChinaPushHelper", "ThridLibrariesInitHelper--initPush")
        // Debug mode follows the internal-mode config.
        PushService.setDebugMode(ConfigUtils.isInternalMode())
        // Clearing the callback stops click and message handling after an unbind.
        if (isUnbind) {
            PushService.setEventCallback(null)
        } else {
            PushService.setEventCallback(object : PushEventCallback {
                override fun onNotificationClick(
                    context: Context?,
                    pushInfo: PushMessage?,
                    type: String
                ) {
                    AppLog.info(
                        "push",
                        "MainActivity--onNotificationClick: pushMsgInfo = $pushInfo"
                    )
                    onNotifyClick(context, pushInfo, type)
                }

                // Each received message becomes a local notification.
                override fun onMessage(pushInfo: PushMessage?) {
                    showNotification(pushInfo)
                }
            })
        }

        // The try covers only the posting of the task; an exception thrown inside bindAliasOrRetry
        // later is not caught here.
        try {
            DelayedTask.post {
                bindAliasOrRetry(isUnbind, token)
            }
        } catch (e: Exception) {
            AppLog.info("push", "AssistantApplication--initPush: e = $e")
        }
    }

    fun onNotifyClick(context: Context?, pushMessage: PushMessage?, type: String) {
        AppLog.info("push", "onNotifyClick: pushMessage = $pushMessage")
        // The click is tracked even when the message or context is null; a missing message gives
        // an empty push id.
        val pushId = pushMessage?.id ?: ""
        val map: Map<String, String> = mapOf(
            "logType" to "PC",
            "pushid" to pushId,
            "appChannel" to type,
            "showType" to "3"
        )
        AnalyticsTracker.trackClick(AnalyticsEvent.pushClickEvent(), map)
        // SplashActivity starts only when both the message and the context are present, and
        // NEW_TASK allows a non-Activity context.
        if (pushMessage != null && context != null) {
            val intent = Intent(context, SplashActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            val extras = Bundle()
            extras.putString("ACCESS", "PUSH")
            extras.putSerializable("HC_PUSH_INFO_MODEL", pushMessage)
            intent.putExtras(extras)
            context.startActivity(intent)
        }
    }

    fun bindAlias(token: String?, isUnbind: Boolean) {
        AssistantApi.getNoticeInfo(
            object : JsonCallback<NotificationSwitchBean>() {
                override fun onSuccess(jsonObject: JSONObject?, data: NotificationSwitchBean?) {
                    // Only enable == 1 binds; null data or any other value unbinds. Only onSuccess
                    // is overridden here.
                    if (data != null && data.enable == 1) {
                        PushService.bind(token, isUnbind, object : PushCallback {
                            override fun onResult(pushChannelToken: String?) {
                                var token = pushChannelToken
                                // Outside the test environment, and for any brand other than
                                // Jiguang, the backend gets the getThsId value instead of the
                                // channel token. registerPush still gets the raw channel token.
                                if (ConfigUtils.isNotTestEnv() && PushService.brand != DeviceBrand.Jiguang) {
                                    token = AppContext.getThsId()
                                }
                                syncPushChannel(isUnbind, token, pushChannelToken)
                            }
                        })
                    } else {
                        // When the server reports notices as disabled, this unbinds with the same
                        // token.
                        unbindAlias(token)
                    }

                }

            }
        )

    }

    fun unbindAlias(token: String?) {
        // This always binds with the unbind flag true, whatever the caller passed elsewhere.
        PushService.bind(token, true, object : PushCallback {
            override fun onResult(pushChannelToken: String?) {
                var token = pushChannelToken
                if (ConfigUtils.isNotTestEnv() && PushService.brand != DeviceBrand.Jiguang) {
                    token = AppContext.getThsId()
                }
                syncPushChannel(true, token, pushChannelToken)
            }
        })
    }
}
