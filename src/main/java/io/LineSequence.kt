package io

import java.io.BufferedReader
import java.util.NoSuchElementException

/**
 * A sequence which returns the lines from this [BufferedReader], where a line is considered to be terminated by
 * a line feed (`'\n'`), carriage return (`'\r'`), or carriage return followed by line feed (`"\r\n"`).
 */
internal class LineSequence(private val reader: BufferedReader) : Sequence<String> {
    /**
     * One line is buffered ahead. Repeated hasNext calls read at most once per line, so none is
     * skipped.
     */
    override fun iterator(): Iterator<String> = object : Iterator<String> {
        private var nextValue: String? = null
        private var done = false

        override fun next(): String {
            if (!hasNext()) {
                throw NoSuchElementException()
            }
            val answer = nextValue
            // Cleared so the next hasNext reads a fresh line.
            nextValue = null
            return answer!!
        }

        override fun hasNext(): Boolean {
            if (nextValue == null && !done) {
                nextValue = reader.readLine()
                // After readLine returns null the reader is never read again.
                if (nextValue == null) done = true
            }
            return nextValue != null
        }
    }
}
