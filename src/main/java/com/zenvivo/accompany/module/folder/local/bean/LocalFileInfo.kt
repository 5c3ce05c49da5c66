package com.zenvivo.accompany.module.folder.local.bean

/**
 * 本地文件列表的一行。modifiedTime 以秒计；fileType 见 FileTypes。
 */
data class LocalFileInfo(val fileName: String?, val fileType: Int, val size: Long, val modifiedTime: Long)
