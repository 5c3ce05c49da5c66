package com.evtanix.performancemonitor.send

/**
 * JSON body of one uploaded record file.
 */
internal class ExceptionSendBean {
    var appId: String? = null
    var userId: String? = null
    var content: String? = null
}
