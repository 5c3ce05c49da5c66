package app.result

import android.app.Activity
import android.content.Intent

/**
 * Handles the activity result of one request code (WebActivity keeps one per code and hands each
 * result to the handler registered for it).
 */
interface ResultHandler {
    /**
     * data is null when the finished activity set no result Intent.
     */
    fun handle(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?)
}
