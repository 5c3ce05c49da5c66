package com.zenvivo.accompany.module.folder.local

import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.zenvivo.accompany.module.reader.ReaderShelfActivity
import com.zenvivo.tellus.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class LocalFileActivityTest {

    @Test
    fun uploadListsTheDocumentsOnStorageAndBrowsesItsFolders() {
        val root = Environment.getExternalStorageDirectory()
        File(root, "Books").mkdirs()
        File(root, "Books/plan.pdf").writeText("pdf")
        File(root, "Books/notes.txt").writeText("not a document type")
        File(root, "sheet.xlsx").writeText("xlsx")

        // The file page's "upload" action opens the local file list for documents.
        val shelf = Robolectric.buildActivity(ReaderShelfActivity::class.java).setup().get()
        shelf.findViewById<View>(R.id.actionBarRightOneText).performClick()
        val next = shadowOf(shelf).nextStartedActivity
        assertEquals(LocalFileActivity::class.java.name, next.component?.className)

        val controller = Robolectric.buildActivity(LocalFileActivity::class.java, next).setup()
        val files = controller.get()
        idle()
        // At first: every document on storage, whatever folder it is in.
        assertTrue(texts(files).containsAll(listOf("plan.pdf", "sheet.xlsx")))
        assertFalse(texts(files).contains("notes.txt"))

        // "All files" shows the storage root: its folders and its documents.
        files.findViewById<View>(R.id.actionBarRightOneText).performClick()
        idle()
        assertTrue(texts(files).containsAll(listOf("Books", "sheet.xlsx")))
        assertFalse(texts(files).contains("plan.pdf"))

        // A folder opens; back returns to its parent.
        row(files, "Books").performClick()
        idle()
        assertTrue(texts(files).contains("plan.pdf"))
        assertFalse(texts(files).contains("sheet.xlsx"))
        files.onBackPressed()
        idle()
        assertTrue(texts(files).contains("Books"))
    }

    @Test
    fun theSearchKeepsItsFileTypesWhenTheScreenIsRecreated() {
        val root = Environment.getExternalStorageDirectory()
        File(root, "report.pdf").writeText("pdf")
        val intent = Intent(RuntimeEnvironment.getApplication(), LocalFileActivity::class.java)
            .putExtra("FILE_TYPE", 2)
        val controller = Robolectric.buildActivity(LocalFileActivity::class.java, intent).setup()
        controller.get().findViewById<View>(R.id.actionBarRightTwoImg).performClick()
        idle()

        // Rotation: the file list and the search dialog are made again by the framework.
        controller.recreate()
        idle()
        val dialog = controller.get().supportFragmentManager.fragments.filterIsInstance<DialogFragment>().single()
        (dialog.requireView() as ViewGroup).getChildAt(0).let { (it as EditText).setText("report") }
        idle()
        assertTrue(texts(dialog.requireView()).contains("report.pdf"))
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun row(activity: LocalFileActivity, text: String): View {
        var view: View = findText(activity.window.decorView, text)!!
        while (view.parent !is androidx.recyclerview.widget.RecyclerView) view = view.parent as View
        return view
    }

    private fun findText(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { findText(view.getChildAt(it), text) }.firstOrNull()
        else -> null
    }

    private fun texts(activity: LocalFileActivity): List<String> = texts(activity.window.decorView)

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
