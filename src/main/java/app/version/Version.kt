/*
 * Version made of integer segments. isAtLeastCurrent compares against CURRENT, which is 1.0.4.
 * readVersion rebuilds a version from a stream.
 */
package app.version

import java.io.DataInputStream
import java.io.InputStream
import versioning.AbstractVersion

class Version(vararg numbers: Int) : AbstractVersion(*numbers) {

    /**
     * 与当前版本 [Version.CURRENT] 比较。
     */
    override fun isAtLeastCurrent() = isAtLeast(CURRENT)

    companion object VersionReader {

        /** 当前版本 */
        @JvmField
        val CURRENT = Version(1, 0, 4)

        /** 空版本 */
        @JvmField
        val EMPTY = Version()

        // 先读出个数，再依次读出各段版本号
        fun readVersion(stream: InputStream) =
            DataInputStream(stream).run {
                // The count and segments are big-endian ints, so 3, 1, 0, 4 gives Version(1, 0,
                // 4). A count of zero or less gives a version with no segments.
                val size = readInt()
                val array = (1..size).map { readInt() }.toIntArray()
                Version(*array)
            }
    }
}
