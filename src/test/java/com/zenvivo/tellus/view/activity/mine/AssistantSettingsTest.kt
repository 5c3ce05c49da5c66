package com.zenvivo.tellus.view.activity.mine

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.api2.AssistantApi
import com.zenvivo.tellus.R
import com.zenvivo.tellus.view.activity.NativeMainActivity
import com.zenvivo.tellus.view.activity.call.AnswerScenarioActivity
import com.zenvivo.tellus.view.activity.call.PhoneVerifyStepOneActivity
import com.zenvivo.tellus.view.activity.call.SelectAssistantActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import testing.StandInServer
import testing.call
import testing.texts
import testing.waitFor

/**
 * The assistant set-up against the server stand-in: a logged-in user chooses an assistant and the
 * calls it answers, sees them on the Assistants and Me tabs, and adds and removes an ignored number.
 */
@RunWith(RobolectricTestRunner::class)
class AssistantSettingsTest {

    @get:Rule
    val standIn = StandInServer()

    @Test
    fun chosenAssistantScenarioAndIgnoredNumberAreKept() {
        standIn.logIn()

        val select = Robolectric.buildActivity(SelectAssistantActivity::class.java).setup().get()
        val agents = select.findViewById<RecyclerView>(R.id.select_assistant_list)
        // Position 1, the second assistant, is chosen. waitFor polls until the list has bound that
        // row.
        waitFor { agents.findViewHolderForAdapterPosition(1) }.itemView.performClick()
        select.findViewById<View>(R.id.select_assistant_next).performClick()
        val scenarioPage = waitFor { shadowOf(select).nextStartedActivity }
        assertEquals(AnswerScenarioActivity::class.java.name, scenarioPage.component?.className)
        val scenario = Robolectric.buildActivity(AnswerScenarioActivity::class.java, scenarioPage).setup().get()
        // This card sets the scenario that is read back later as "Answer strangers only".
        scenario.findViewById<View>(R.id.answer_stranger_card).performClick()
        val verify = waitFor { shadowOf(scenario).nextStartedActivity }
        assertEquals(PhoneVerifyStepOneActivity::class.java.name, verify.component?.className)

        // The Assistants tab puts the working assistant first; the Me tab leads to the settings.
        val main = Robolectric.buildActivity(NativeMainActivity::class.java).setup().get()
        val pager = main.findViewById<ViewPager>(R.id.vp_main)
        pager.currentItem = 1
        waitFor { texts(main.window.decorView).takeIf { "Leo" in it } }
        // Of the two names, the first one drawn must be Leo, the assistant chosen above. A new
        // user sees Mia first.
        assertEquals("Leo", texts(main.window.decorView).first { it == "Leo" || it == "Mia" })
        pager.currentItem = 2
        main.findViewById<View>(R.id.cl_assistant_setting).performClick()
        val setPage = waitFor { shadowOf(main).nextStartedActivity }
        val set = Robolectric.buildActivity(AssistantSetActivity::class.java, setPage).setup().get()
        assertTrue("Assistant service number: 5550123" in texts(set.window.decorView))
        Thread.sleep(600) // one click each half second
        // The row is clicked on main, which still holds the Me tab while the settings screen is
        // open.
        main.findViewById<View>(R.id.cl_assistant_no_answer).performClick()
        val ignorePage = waitFor { shadowOf(main).nextStartedActivity }

        val ignore = Robolectric.buildActivity(AssistantIgnoreNumberActivity::class.java, ignorePage).setup()
        // The scenario shown is the one the server kept.
        waitFor { texts(ignore.get().window.decorView).takeIf { "Answer strangers only" in it } }
        ignore.get().findViewById<View>(R.id.ll_add_view).performClick()
        val addPage = waitFor { shadowOf(ignore.get()).nextStartedActivity }
        // Paused while the add screen is in front and resumed after the save, so the list is
        // expected to reload on resume.
        ignore.pause()
        val add = Robolectric.buildActivity(AddNumberActivity::class.java, addPage).setup().get()
        add.findViewById<EditText>(R.id.et_number).setText("5559876")
        add.findViewById<EditText>(R.id.et_name).setText("Sales line")
        add.findViewById<View>(R.id.tv_save).performClick()
        // The add screen finishes only once the save has been answered.
        waitFor { add.isFinishing.takeIf { it } }
        ignore.resume()
        val rows = ignore.get().findViewById<RecyclerView>(R.id.recycleView)
        waitFor { rows.findViewHolderForAdapterPosition(0) }
        assertTrue(texts(rows).containsAll(listOf("5559876", "Sales line")))

        rows.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.iv_delete).performClick()
        // Lets the confirm dialog's fragment be added before it is looked up by tag.
        shadowOf(Looper.getMainLooper()).idle()
        val confirm = ignore.get().supportFragmentManager.findFragmentByTag("ConfirmOpenNotificationDialog") as DialogFragment
        confirm.dialog!!.findViewById<View>(R.id.common_positiveButton).performClick()
        // The row is gone right after the confirm, before the success toast arrives.
        assertEquals(0, rows.adapter!!.itemCount)
        val deleted = ignore.get().getString(R.string.mine_assistant_delete_success)
        waitFor { ShadowToast.getTextOfLatestToast().takeIf { it == deleted } }

        // The server no longer lists the number.
        assertEquals(0, call { AssistantApi.getRefuseList(null, 10, it) }.getJSONArray("data").length())
    }

    @Test
    fun aNewUsersAssistantsTabListsTheDefaultAssistantFirst() {
        standIn.logIn()
        val main = Robolectric.buildActivity(NativeMainActivity::class.java).setup().get()
        main.findViewById<ViewPager>(R.id.vp_main).currentItem = 1
        val shown = waitFor { texts(main.window.decorView).takeIf { "Leo" in it } }
        // Without a choice the order is Mia, then Leo. In the chosen-assistant test Leo leads
        // instead.
        assertEquals(listOf("Mia", "Leo"), shown.filter { it == "Mia" || it == "Leo" })
    }

    @Test
    fun theAssistantsTabShowsTheCoversTheServerServes() {
        standIn.logIn()
        val main = Robolectric.buildActivity(NativeMainActivity::class.java).setup().get()
        main.findViewById<ViewPager>(R.id.vp_main).currentItem = 1
        // Both waits end only once the header background and the item image have been set.
        waitFor { main.findViewById<View>(R.id.cl_header_agent)?.background }
        waitFor { main.findViewById<ImageView>(R.id.iv_item_image)?.drawable }
    }

    @Test
    fun anEmptyNumberIsRefusedOnTheScreen() {
        // No login is needed: the empty number is refused on screen and the form stays open.
        val add = Robolectric.buildActivity(AddNumberActivity::class.java).setup().get()
        add.findViewById<View>(R.id.tv_save).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Please enter a phone number", ShadowToast.getTextOfLatestToast())
        assertFalse(add.isFinishing)
    }
}
