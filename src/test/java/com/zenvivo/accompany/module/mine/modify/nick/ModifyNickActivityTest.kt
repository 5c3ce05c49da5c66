package com.zenvivo.accompany.module.mine.modify.nick

import android.view.View
import android.widget.EditText
import com.zenvivo.accompany.module.dev.DevToolsActivity
import com.zenvivo.tellus.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testing.StandInServer
import testing.tap
import testing.waitFor

@RunWith(RobolectricTestRunner::class)
class ModifyNickActivityTest {

    @get:Rule
    val standIn = StandInServer()

    @Test
    fun nicknameKeepsLettersDigitsChineseUnderscoreHyphenAndInnerBlanks() {
        val activity = Robolectric.buildActivity(ModifyNickActivity::class.java).setup().get()

        // Outer blanks and symbols are dropped; the inner blank, underscore, hyphen, letters,
        // digits and Chinese stay.
        assertEquals("张三 a_b-1", activity.filterNickname("  张三 a_b-1*@!  "))
        // Symbols alone filter down to an empty name.
        assertEquals("", activity.filterNickname("#$%"))
    }

    @Test
    fun confirmedNicknameReachesTheServerOfTheTestEnvironment() {
        // The dev tools' test button switches the app to the test environment before the nickname
        // page opens.
        Robolectric.buildActivity(DevToolsActivity::class.java).setup().get().findViewById<View>(R.id.btnTest).performClick()
        val screen = Robolectric.buildActivity(ModifyNickActivity::class.java).setup().get()
        screen.findViewById<EditText>(R.id.et_nick_input).setText("Bob_1")
        tap(screen.window.decorView, screen.getString(R.string.app_confirm))
        // The page finishes only after the confirm has gone through.
        waitFor { screen.isFinishing.takeIf { it } }
        assertEquals("Bob_1", standIn.server.companionNickname())
    }
}
