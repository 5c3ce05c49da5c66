package com.evtanix.protocol.filetype

import java.io.File
import java.io.Serializable
import java.util.Locale

/**
 * 本地文件列表认得的文件：扩展名 -> 类型（1 PDF，2 表格，3 文档，4 音频，即列表行的图标）。
 */
class FileTypes private constructor(private val types: Map<String, Int>) : Serializable {

    /**
     * 认不得的文件为 null。
     */
    fun typeOf(file: File): Int? = types[file.extension.lowercase(Locale.ROOT)]

    companion object {
        /**
         * 音频文件（导入录音）。
         */
        fun defaultFileTypes() = FileTypes(mapOf("mp3" to 4, "wav" to 4, "m4a" to 4, "aac" to 4, "amr" to 4))

        /**
         * 文档（上传阅读）。
         */
        fun alternateFileTypes() = FileTypes(
            mapOf("pdf" to 1, "xls" to 2, "xlsx" to 2, "doc" to 3, "docx" to 3)
        )
    }
}
