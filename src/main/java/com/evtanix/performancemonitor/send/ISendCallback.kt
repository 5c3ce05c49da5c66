package com.evtanix.performancemonitor.send

/**
 * Told by each upload thread how its file went; onSendFinished comes once a file, last.
 */
internal interface ISendCallback {

    fun onSendSuccess(filePath: String)

    /**
     * Carries only a message; the file's path comes with onSendFinished.
     */
    fun onSendFail(message: String)

    fun onSendFinished(filePath: String)
}
