package com.zenvivo.tellus.view.activity.dialogue

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.api2.AssistantApi
import app.api2.BaseUrlProvider
import audio.AudioPlayerManager
import app.util2.FeedbackLoader
import com.zenvivo.tellus.R
import com.zenvivo.tellus.view.activity.NativeMainActivity
import com.zenvivo.tellus.view.activity.call.PhoneVerifyStepOneActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import testing.StandInServer
import testing.call
import testing.waitFor
import java.net.URL

/**
 * The call records against the server stand-in: a call the assistant answered shows on the Calls
 * tab, opens its dialogue, and the detail's actions (reply feedback, stop answering, report,
 * delete) reach the server.
 */
@RunWith(RobolectricTestRunner::class)
class CallRecordsTest {

    @get:Rule
    val standIn = StandInServer()

    private lateinit var session: String

    @Before
    fun startServer() {
        standIn.logIn()
        // One answered call from 5559876 to +1 5550123, with four lines in order: assistant
        // greeting, caller, assistant reply, caller goodbye. Its session id is kept for the detail
        // tests.
        session = standIn.server.answerCall("+1", "5550123", "5559876",
            "Hi, this is Mia, the assistant. How can I help?",
            "It's Bob, about the parcel delivery tomorrow.",
            "Thanks, I will pass it on.",
            "Great, bye.")
    }

    @Test
    fun answeredCallOpensItsDialogueTakesACustomReplyAndIsDeleted() {
        val main = Robolectric.buildActivity(NativeMainActivity::class.java).setup().get()
        val list = main.findViewById<RecyclerView>(R.id.rv_list)
        // The list shows the caller as 555-9876, while the detail below shows 5559876 unformatted.
        val row = waitFor { rows(list).firstOrNull { "555-9876" in texts(it) } }
        assertTrue(texts(row).contains("It's Bob, about the parcel delivery tomorrow."))
        // A call not yet opened carries the new flag.
        assertTrue(row.findViewById<View>(R.id.v_flag_new).isShown)

        row.performClick()
        val opened = waitFor { shadowOf(main).nextStartedActivity }
        val detail = Robolectric.buildActivity(DialogueDetailActivity::class.java, opened).setup().get()
        val lines = detail.findViewById<RecyclerView>(R.id.rv_dialogue_detail)
        // The assistant's reply is the third line, which is index 2 on the server below.
        val reply = waitFor { rows(lines).firstOrNull { "Thanks, I will pass it on." in texts(it) } }
        assertTrue(texts(detail.window.decorView).containsAll(listOf("5559876", "Great, bye.")))

        // Not liked: the custom reply editor opens on the line, with the caller's words above it.
        val unlike = reply.findViewById<View>(R.id.iv_unlike_icon)
        assertTrue(unlike.isShown)
        unlike.performClick()
        val editor = waitFor { detail.supportFragmentManager.findFragmentByTag("customReply") as? CustomReplyDialogFragment }
        val editorView = editor.requireDialog().window!!.decorView
        assertTrue(texts(editorView).contains("It's Bob, about the parcel delivery tomorrow."))
        editorView.findViewById<EditText>(R.id.et_custom_reply).setText("Noted, the owner will call back.")
        editorView.findViewById<View>(R.id.tv_custom_reply_submit).performClick()
        waitFor { editor.isAdded.takeIf { !it } }
        // Index 2 is the assistant's "Thanks" line: it is not liked (0) and now holds the custom
        // reply.
        val line = detailOnServer().getJSONArray("dialogueList").getJSONObject(2)
        assertEquals(0, line.getInt("likeFlag"))
        assertEquals("Noted, the owner will call back.", line.getString("customAnswer"))
        // Opening the detail marked the call read (1).
        assertEquals(1, detailOnServer().getInt("readFlag"))

        // Deleting goes through the confirm dialog tagged delete_dialogue.
        chooseInMoreMenu(detail, R.id.delete_dialogue)
        confirm(detail, "delete_dialogue")
        waitFor { detail.isFinishing.takeIf { it } }
        // Nothing is left on the server after the delete.
        assertEquals(0, call { AssistantApi.getRecordList(20, null, it) }.getJSONObject("data").getJSONArray("list").length())

        // The detail's result goes back to the main screen, which must then drop the row.
        shadowOf(main).receiveResult(opened, Activity.RESULT_OK, shadowOf(detail).resultIntent)
        waitFor { rows(list).none { "555-9876" in texts(it) }.takeIf { it } }
    }

    @Test
    fun aNewUsersCallsTabShowsTheForwardingGuideUntilItIsClosed() {
        // A second number with no answered call gets the forwarding guide row instead of calls.
        standIn.logIn("5550188") // no call answered yet
        val main = Robolectric.buildActivity(NativeMainActivity::class.java).setup().get()
        val list = main.findViewById<RecyclerView>(R.id.rv_list)
        val guide = waitFor { rows(list).firstOrNull { it.findViewById<View>(R.id.tv_dialogue_call_forwarding_guidance_enable) != null } }
        // The list stays shown while the guide is in it.
        assertEquals(View.VISIBLE, list.visibility)

        guide.findViewById<View>(R.id.tv_dialogue_call_forwarding_guidance_enable).performClick()
        assertEquals(PhoneVerifyStepOneActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)
        guide.findViewById<View>(R.id.iv_dialogue_call_forwarding_guidance_close).performClick()
        // Closing the guide hides the list altogether, since it holds no call.
        assertEquals(View.GONE, list.visibility)
    }

    @Test
    fun moreMenuStopsAnsweringTheCallerAndOpensTheReportForm() {
        val detail = Robolectric.buildActivity(
            DialogueDetailActivity::class.java,
            DialogueDetailActivity.newIntent(RuntimeEnvironment.getApplication(), session)
        ).setup().get()
        waitFor { rows(detail.findViewById(R.id.rv_dialogue_detail)).firstOrNull { "Great, bye." in texts(it) } }

        chooseInMoreMenu(detail, R.id.set_assistant)
        // Confirmed in the dialog tagged assistant_refuse, which puts the number on the refuse
        // list.
        confirm(detail, "assistant_refuse")
        val ignored = waitFor {
            // Polled until the refuse list has at least one entry.
            call { AssistantApi.getRefuseList(null, 10, it) }.getJSONArray("data").takeIf { it.length() > 0 }
        }
        assertEquals("5559876", ignored.getJSONObject(0).getString("num"))
        val menu = openMoreMenu(detail)
        // The same menu then offers to let the assistant answer the number again.
        assertTrue(texts(menu).contains("Let the assistant answer this number again"))

        // The report form can open only once the forms fetched at login include "Report".
        waitFor { FeedbackLoader.findFeedbackByName("Report") } // the forms the app fetched at login
        menu.findViewById<View>(R.id.report_function).performClick()
        val report = waitFor { detail.supportFragmentManager.findFragmentByTag("report") as? DialogFragment }
        assertTrue(texts(waitFor { report.dialog?.window?.decorView }).contains("How did the assistant do?"))
    }

    @Test
    fun playingTheCallHandsItsKeptRecordingToThePlayer() {
        val detail = Robolectric.buildActivity(
            DialogueDetailActivity::class.java,
            DialogueDetailActivity.newIntent(RuntimeEnvironment.getApplication(), session)
        ).setup().get()
        waitFor { rows(detail.findViewById(R.id.rv_dialogue_detail)).firstOrNull { "Great, bye." in texts(it) } }
        val recording = BaseUrlProvider.getBaseUrl() + detailOnServer().getString("dialogueVoice")
        // The server keeps a WAV file, so its first four bytes read RIFF.
        assertEquals("RIFF", String(URL(recording).readBytes(), 0, 4))

        // Robolectric's player decodes nothing: the host is told what the recording holds.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(recording), ShadowMediaPlayer.MediaInfo(12000, 0))
        detail.findViewById<View>(R.id.gridlayout_more_btn).findViewById<View>(R.id.iv_dialogue_detail_play).performClick()
        // Waits until the player's state reaches 0 after play is tapped.
        waitFor { AudioPlayerManager.state.takeIf { it == 0 } }
    }

    private fun detailOnServer(): JSONObject =
        call { AssistantApi.getRecordDetail(session, it) }.getJSONObject("data")

    private fun openMoreMenu(detail: FragmentActivity): View {
        // The delete-icon view opens the more menu, not a delete.
        detail.findViewById<View>(R.id.iv_dialogue_detail_delete).performClick()
        return waitFor {
            (detail.supportFragmentManager.findFragmentByTag("MoreFunctionDialog") as? MoreFunctionDialog)?.dialog?.window?.decorView
        }
    }

    private fun chooseInMoreMenu(detail: FragmentActivity, row: Int) {
        openMoreMenu(detail).findViewById<View>(row).performClick()
        // Idles so the chosen row can post its dialog before confirm looks for it.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun confirm(detail: FragmentActivity, tag: String) {
        val dialog = waitFor { (detail.supportFragmentManager.findFragmentByTag(tag) as? DialogFragment)?.dialog }
        dialog.findViewById<View>(R.id.common_positiveButton).performClick()
    }

    /** The list's rows, laid out on a tall screen so that every row is bound. */
    private fun rows(list: RecyclerView): List<View> {
        // Measured at 1080 by 5000 pixels, tall enough that every row is laid out and bound.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 5000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun texts(view: View): List<String> = when {
        // Views that are not VISIBLE are skipped, together with everything inside them.
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}

