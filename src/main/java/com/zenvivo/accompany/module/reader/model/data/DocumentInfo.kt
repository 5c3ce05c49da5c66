package com.zenvivo.accompany.module.reader.model.data

import java.io.Serializable

/**
 * 上传到伴读服务的一份文档。type 1 为最近阅读的文档；fileType 为 "pdf"、"doc"、"excel"；
 * createTime、lastReadTime 为毫秒；currentReadId 是读到的段落。
 */
class DocumentInfo : Serializable {
    /**
     * Compared with the id given to ReaderPlaybackHolder.isPlaying.
     */
    var id: Int = 0
    var type: Int = 0
    var fileName: String? = null
    var fileType: String? = null
    var createTime: Long = 0
    var lastReadTime: Long = 0
    var currentReadId: Int = 0
}
