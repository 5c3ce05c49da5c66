/*
 * Contract for uploading the files in a directory, with an optional type.
 */
package com.evtanix.performancemonitor.send

interface ISubmitHistoryManager {

    fun submitStackTraces(dirPath: String, type: String? = null)
}
