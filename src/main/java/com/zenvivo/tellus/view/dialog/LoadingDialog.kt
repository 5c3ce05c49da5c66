/*
 * Blocking loading indicator the user cannot dismiss. Outside touches, cancel and the back key are
 * all refused, so the code that shows it must also dismiss it.
 */
package com.zenvivo.tellus.view.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zenvivo.tellus.R
import com.zenvivo.tellus.view.base.BaseDialog

class LoadingDialog : BaseDialog() {
    
    companion object {

        fun newInstance(): LoadingDialog {
            return LoadingDialog()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set here because the style must be in place before onCreateDialog builds the dialog.
        setStyle(STYLE_NO_TITLE, R.style.loading_dialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        // Consumes back key events so no other handler receives them.
        dialog.setOnKeyListener(this::isBackKey)
        return dialog
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_loading, container, false)
        return view
    }

    /**
     * Returns true, which consumes the event, for both press and release of the back key, because
     * the action is not checked. Other keys return false and pass through.
     */
    private fun isBackKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return false
    }
}
