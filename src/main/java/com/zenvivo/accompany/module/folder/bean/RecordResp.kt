/*
 * Serializable, mutable fields for one record, all of them nullable.
 */
package com.zenvivo.accompany.module.folder.bean

import java.io.Serializable

data class RecordResp(
    var audioDuration: String?,
    var fileName: String?,
    var filePath: String?,
    var id: String?,
    var createTime: String?
) : Serializable
