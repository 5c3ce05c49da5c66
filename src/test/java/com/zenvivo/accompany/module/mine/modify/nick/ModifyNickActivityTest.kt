package com.zenvivo.accompany.module.mine.modify.nick

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ModifyNickActivityTest {

    @Test
    fun nicknameKeepsLettersDigitsChineseUnderscoreHyphenAndInnerBlanks() {
        val activity = Robolectric.buildActivity(ModifyNickActivity::class.java).setup().get()

        assertEquals("张三 a_b-1", activity.filterNickname("  张三 a_b-1*@!  "))
        assertEquals("", activity.filterNickname("#$%"))
    }
}
