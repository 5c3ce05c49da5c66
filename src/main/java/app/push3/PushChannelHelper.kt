/*
 * Creates the Android notification channel used for push notifications. createDefaultChannel
 * passes a fixed ID, name and description to createChannel. createChannel adds high importance and
 * hands off to createChannelWithImportance, which builds the channel and registers it with
 * NotificationManager.
 */
package app.push3

import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Build
import androidx.annotation.RequiresApi
import app.util.DisplayUtils

object PushChannelHelper {
    
    /**
     * The whole chain needs API 26, so callers must check the SDK version first, as
     * OppoPushWorker.init does.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    private fun createChannelWithImportance(
        channelId: String,
        channelName: String,
        channelDesc: String,
        importance: Int
    ) {
        
        val channel = NotificationChannel(
            channelId,
            channelName, importance
        )
        channel.description = channelDesc
        val notificationManager = DisplayUtils.application().getSystemService(NotificationManager::class.java)
        // Creating a channel whose ID already exists does not fail; Android updates its name and
        // description instead.
        notificationManager.createNotificationChannel(channel)
    }
    
    @RequiresApi(Build.VERSION_CODES.O)
    private fun createChannel(channelId: String, channelName: String, channelDesc: String) {
        createChannelWithImportance(
            channelId,
            channelName,
            channelDesc,
            NotificationManager.IMPORTANCE_HIGH
        )
    }
    
    @JvmStatic
    @RequiresApi(Build.VERSION_CODES.O)
    fun createDefaultChannel() {
        createChannel("jtbpush01", "电话代接通知", "电话代接通知")
    }
}
