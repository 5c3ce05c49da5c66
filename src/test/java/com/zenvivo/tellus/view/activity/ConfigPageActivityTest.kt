package com.zenvivo.tellus.view.activity

import android.view.View
import android.widget.EditText
import com.zenvivo.tellus.R
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ConfigPageActivityTest {

    @Test
    fun aContactAddedWithoutACallRecordClosesTheDialog() {
        val page = Robolectric.buildActivity(ConfigPageActivity::class.java).setup().get()
        page.findViewById<View>(R.id.add_contact).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.name_edit).setText("Ann")
        dialog.findViewById<View>(R.id.contact_submit).performClick()
        assertFalse(dialog.isShowing)
    }
}
