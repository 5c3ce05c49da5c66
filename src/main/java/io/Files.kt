/*
 * Reads and writes whole files as text or bytes, with the charset defaulting to UTF-8. Line
 * reading closes the stream after the last line, and writing text encodes it before it replaces
 * the file's bytes.
 */
package io

import java.io.BufferedReader
import java.io.File
import java.io.IOException
import java.io.InputStreamReader
import java.nio.charset.Charset

fun File.readLines(charset: Charset = Charsets.UTF_8): List<String> {
    val result = ArrayList<String>()
    // Lines come in file order without their terminators, so an empty file gives an empty list.
    forEachLine(charset) { result.add(it) }
    return result
}

public fun File.forEachLine(charset: Charset = Charsets.UTF_8, action: (line: String) -> Unit): Unit =
    BufferedReader(InputStreamReader(this.inputStream(), charset)).forEachLine(action)

public fun File.readText(charset: Charset = Charsets.UTF_8): String = reader(charset).use { it.readText() }

/**
 * Writes the given [array] to this file, replacing its previous content.
 */
@Throws(IOException::class)
public fun File.writeBytes(array: ByteArray): Unit = outputStream().use { it.write(array) }

@Throws(IOException::class)
public fun File.writeText(text: String, charset: Charset = Charsets.UTF_8): Unit = writeBytes(text.toByteArray(charset))
