package random

import java.io.Serializable
import platform.RandomProvider

/**
 * 它的目的是提供通用功能，来产生随机数。此抽象类使开发人员可以提供不同的随机数生成实现，
 * 并同时确保正确使用的通用方法集
 */
abstract class Random2 {

    /**
     * 获取Int随机数
     * Gets next random Int from the random generator.
     */
    abstract fun nextInt(): Int

    /**
     * 获取一个以 [until] 为上限的Int随机数
     * Gets next random Int bounded by [until] from the random generator.
     */
    abstract fun nextIntBounded(until: Int): Int

    /**
     * 默认的Random实现，委托给平台提供的随机数生成器。
     */
    companion object Default : Random2(), Serializable {

        /**
         * 平台提供的Random实现。
         */
        private val defaultImpl: Random2 = RandomProvider.defaultRandom()

        /**
         * All calls forward to the platform instance fetched once when the companion is
         * initialised.
         */
        override fun nextInt(): Int {
            return defaultImpl.nextInt()
        }

        override fun nextIntBounded(until: Int): Int {
            return defaultImpl.nextIntBounded(until)
        }

        /**
         * Serialization writes the Serialized marker instead of this object, so the platform
         * instance inside is never written.
         */
        private fun writeReplace(): Any {
            return Serialized
        }

        /**
         * The placeholder used in the serialized form.
         */
        private object Serialized : java.io.Serializable {
            private const val serialVersionUID: Long = 0L

            /**
             * 返回默认实例 [Default]。
             */
            private fun readResolve(): Any {
                // Deserializing always yields the existing Default singleton, keeping one instance
                // per process.
                return Default
            }
        }
    }
}
