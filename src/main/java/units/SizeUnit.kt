package units

/**
 * A custom class to represent different size units including Megabytes (MB) and Kilobytes (KB).
 * These units can be used for conversions between different sizes.
 *
 * This class is sealed to restrict the inheritance to specific subclasses.
 * It supports two units: [Megabytes] and [Kilobytes].
 *
 * Each unit has utility functions to convert between different units.
 */
sealed class SizeUnit {

    /**
     * Represents the size unit for Megabytes (MB).
     * Provides a function to convert bytes to megabytes (MB).
     *
     * @see [SizeUnit.Megabytes] for conversion operations.
     */
    object Megabytes: SizeUnit() {
        /**
         * Converts a Long value representing bytes directly into megabytes (MB).
         *
         * @param bytes The size in bytes to be converted.
         * @return The converted size in megabytes (MB).
         *
         * Example:
         * ```
         * val sizeInMb = SizeUnit.Megabytes.bytesToMb(1048576.toLong()) // 1 MB
         * ```
         */
        fun bytesToMb(bytes: Long): Float {
            // Both divisions happen in Float, so no Long integer truncation occurs; 1048576 bytes
            // gives 1048576 / 1024 / 1024 = 1.0. Very large byte counts lose precision because
            // Float keeps about 7 significant digits.
            return bytes / 1024f / 1024f
        }
    }

    /**
     * Represents the size unit for Kilobytes (KB).
     * Provides functions to convert bytes to kilobytes (KB), as well as conversions between MB and KB.
     *
     * @see [SizeUnit.Kilobytes] for conversion operations.
     */
    object Kilobytes: SizeUnit() {

        /**
         * Converts megabytes (MB) to kilobytes (KB).
         *
         * @param mb The size in megabytes (MB) to be converted.
         * @return The converted size in kilobytes (KB).
         *
         * Example:
         * ```
         * val sizeInKb = SizeUnit.Kilobytes.mbToKb(1) // 1024 KB
         * ```
         */
        fun mbToKb(mb: Int): Float {
            // Multiplying by a Float literal promotes the Int, so overflow of Int cannot occur
            // here; 3 MB gives 3072.0. Negative input passes through unchecked.
            return mb * 1024f
        }

        /**
         * Converts kilobytes (KB) to megabytes (MB).
         *
         * @param kb The size in kilobytes (KB) to be converted.
         * @return The converted size in megabytes (MB).
         *
         * Example:
         * ```
         * val sizeInMb = SizeUnit.Kilobytes.kbToMb(2048) // 2 MB
         * ```
         */
        fun kbToMb(kb: Int): Float {
            // Dividing by 1024f keeps the fraction: 1536 KB gives 1.5 rather than the 1 that
            // integer division would return.
            return kb / 1024f
        }

        /**
         * Converts bytes directly into kilobytes (KB).
         *
         * @param bytes The size in bytes to be converted.
         * @return The converted size in kilobytes (KB).
         *
         * Example:
         * ```
         * val sizeInKb = SizeUnit.Kilobytes.bytesToKb(2048L) // 2 KB
         * ```
         */
        fun bytesToKb(bytes: Long): Float {
            // Uses 1024, not 1000, per kilobyte, matching the other conversions here; 2048 bytes
            // gives 2.0.
            return bytes / 1024f
        }
    }
}
