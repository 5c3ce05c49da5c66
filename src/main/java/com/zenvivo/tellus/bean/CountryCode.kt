/*
 * Holds one country entry and orders entries by pinyin name, putting names that start with a
 * letter first, in plain string order.
 */
package com.zenvivo.tellus.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class CountryCode(val name: String,
                       val code: String,
                       var image: String,
                       val abbreviation: String,
                       var nameInPinyin: String) : Comparable<CountryCode>, Serializable {
    override fun compareTo(other: CountryCode): Int {
        // Reads the first character of both pinyin names, so an empty nameInPinyin throws.
        return if (Character.isLetter(nameInPinyin[0]) && Character.isLetter(other.nameInPinyin[0])) {
            nameInPinyin.compareTo(other.nameInPinyin)
        } else if (Character.isLetter(nameInPinyin[0])) {
            -1
        } else if (Character.isLetter(other.nameInPinyin[0])) {
            1
        } else {
            // Two names that both start with non-letters compare equal.
            0
        }
    }
}
