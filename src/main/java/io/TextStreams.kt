/*
 * Character versions of the stream helpers: they copy a Reader into a Writer in buffered chunks,
 * read a whole Reader into a String, and walk its lines, closing the reader afterwards.
 */
package io

import java.io.BufferedReader
import java.io.Reader
import java.io.StringWriter
import java.io.Writer

public fun Reader.copyTo(out: Writer, bufferSize: Int = DEFAULT_BUFFER_SIZE): Long {
    var charsCopied: Long = 0
    val buffer = CharArray(bufferSize)
    var chars = read(buffer)
    while (chars >= 0) {
        out.write(buffer, 0, chars)
        charsCopied += chars
        chars = read(buffer)
    }
    return charsCopied
}

public fun Reader.forEachLine(action: (line: String) -> Unit): Unit =
    buffered().use { it.lineSequence().forEach(action) }

/**
 * constrainOnce makes a second iteration throw, because the reader can be consumed only once.
 */
public fun BufferedReader.lineSequence(): Sequence<String> = LineSequence(this).constrainOnce()

public fun Reader.readText(): String {
    val sb = StringWriter()
    copyTo(sb)
    return sb.toString()
}
