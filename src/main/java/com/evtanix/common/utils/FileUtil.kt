package com.evtanix.common.utils

import com.evtanix.protocol.filetype.FileTypes
import com.zenvivo.accompany.module.folder.local.bean.LocalFileInfo
import java.io.File
import java.util.Locale

/**
 * 文件与字符串的判断、格式化。
 */
object FileUtil {

    @JvmStatic
    fun isEmpty(text: String?): Boolean = text == null || text.isEmpty()

    @JvmStatic
    fun isNotEmpty(text: String?): Boolean = !isEmpty(text)

    /**
     * 中国大陆手机号：1 开头的 11 位数字。
     */
    @JvmStatic
    fun isMobileNO(text: String?): Boolean = text != null && text.matches(Regex("1\\d{10}"))

    @JvmStatic
    fun isFileExist(path: String?): Boolean = path != null && File(path).exists()

    @JvmStatic
    fun isValidUrl(url: String?): Boolean =
        url != null && (url.startsWith("http://") || url.startsWith("https://"))

    /**
     * 例如 1536 -> "1.5KB"，3145728 -> "3.0MB"。
     */
    @JvmStatic
    fun formatFileSize(size: Long): String = when {
        // Negative sizes also land here, e.g. -5 -> "-5B".
        size < 1024 -> "${size}B"
        // Locale.US keeps the decimal separator a dot whatever the device locale.
        size < 1024 * 1024 -> String.format(Locale.US, "%.1fKB", size / 1024f)
        size < 1024 * 1024 * 1024 -> String.format(Locale.US, "%.1fMB", size / 1024f / 1024f)
        else -> String.format(Locale.US, "%.1fGB", size / 1024f / 1024f / 1024f)
    }

    /**
     * 列出目录内容：子目录（File，按名称）在前，之后是 fileTypes 认得的文件（LocalFileInfo，按名称）；
     * 隐藏文件不列出。目录不可读时为空。
     */
    @JvmStatic
    fun listFiles(dir: File?, fileTypes: FileTypes): List<Any> {
        // Names sort case-insensitively, e.g. "a.txt" before "B.txt". A null dir or a failed
        // listing gives an empty list.
        val children = dir?.listFiles()?.filter { !it.isHidden }?.sortedBy { it.name.lowercase() } ?: return emptyList()
        val result = ArrayList<Any>()
        children.filter { it.isDirectory }.forEach { result.add(it) }
        // Files that fileTypes cannot type are dropped. Modification time is stored in seconds,
        // e.g. 12345678 ms -> 12345.
        children.filter { it.isFile }.forEach { file ->
            fileTypes.typeOf(file)?.let { type ->
                result.add(LocalFileInfo(file.name, type, file.length(), file.lastModified() / 1000))
            }
        }
        return result
    }

    /**
     * dir 之下（含各级子目录）fileTypes 认得、名称含 name 的文件，新修改的在前；隐藏的文件和目录不找。
     */
    @JvmStatic
    fun findFiles(dir: File, fileTypes: FileTypes, name: String = ""): List<LocalFileInfo> {
        val found = ArrayList<Pair<File, Int>>()
        // The starting dir is entered even if it is hidden. A hidden subdirectory is skipped
        // together with everything inside it.
        dir.walkTopDown()
            .onEnter { it == dir || !it.isHidden }
            .filter { it.isFile && !it.isHidden && it.name.contains(name, ignoreCase = true) }
            .forEach { file -> fileTypes.typeOf(file)?.let { found.add(file to it) } }
        // Newest first. The time is truncated to seconds, as in listFiles.
        return found.sortedByDescending { it.first.lastModified() }
            .map { (file, type) -> LocalFileInfo(file.name, type, file.length(), file.lastModified() / 1000) }
    }
}
