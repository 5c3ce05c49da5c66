/*
 * Base DialogFragment that gives every dialog a no-title style, dismissal on outside touch and a
 * window animation. Its content comes from the createContentView hook through createView, after
 * which initView receives the view, possibly null. show and dismiss both allow state loss, so they
 * can be called after the host has saved its state. setDialogLayout and its two aliases resize and
 * position the window once the dialog exists.
 */
package com.zenvivo.tellus.view.base

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.zenvivo.tellus.R

abstract class BaseDialog : DialogFragment() {

    /**
     * Set to the host activity in onCreate and null before then; isDialogHidden and getHostContext
     * read it.
     */
    private var context: Context? = null

    open fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        createContentView(inflater, container, savedInstanceState)

    /** The dialog's content; a dialog without content view returns null, as a DialogFragment may. */
    open fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = null

    open fun initView(view: View?) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        context = activity
        // Runs in onCreate because the style must be set before onCreateDialog builds the dialog.
        setStyle(STYLE_NO_TITLE, R.style.alert_dialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setCanceledOnTouchOutside(true)
        if (dialog.window != null) {
            dialog.window?.setWindowAnimations(R.style.alert_dialog_animation)
        }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = createView(inflater, container, savedInstanceState)
        // initView receives null when a subclass supplies no content view.
        initView(view)
        return view
    }

    override fun show(fm: FragmentManager, tag: String?) {
        val t = fm.beginTransaction()
        t.add(this, tag)
        // The commit is asynchronous, so the dialog and its isShowing state exist only after the
        // transaction has run.
        t.commitAllowingStateLoss()
    }

    /**
     * Width and height are always applied, e.g. ViewGroup.LayoutParams.MATCH_PARENT (-1); a
     * gravity or animation of 0 keeps the current value. Before the dialog or its window exists,
     * the call does nothing, so it belongs after onCreateDialog.
     */
    open fun setDialogLayout(width: Int, height: Int, gravity: Int, animationRes: Int) {
        val dialog = dialog ?: return
        val window = dialog.window ?: return
        val lp = window.attributes
        lp.width = width
        lp.height = height
        if (gravity > 0) {
            lp.gravity = gravity
        }
        window.attributes = lp
        if (animationRes > 0) {
            window.setWindowAnimations(animationRes)
        }
    }

    fun setupWindow(width: Int, height: Int, gravity: Int, animationRes: Int) =
        setDialogLayout(width, height, gravity, animationRes)

    fun setWindowParams(width: Int, height: Int, gravity: Int, animationRes: Int) =
        setDialogLayout(width, height, gravity, animationRes)

    /**
     * Every dismiss, including one from code, allows state loss.
     */
    override fun dismiss() {
        super.dismissAllowingStateLoss()
    }

    fun getHostContext(): Context? = context

    open fun isDialogHidden(): Boolean {
        // True when the fragment has not been created, the dialog has not been built, or it is not
        // showing; false only for a visible dialog.
        return context == null || dialog == null || dialog?.isShowing != true
    }
}
