/*
 * Bottom sheet of fixed height that shows HTML text and a close button. The secondary constructor
 * stores the text in the arguments. onViewCreated reads it back through the htmlContent property,
 * turns escaped newlines into line breaks and parses the result as HTML. When there is no content,
 * only the close button is wired.
 */
package com.zenvivo.tellus.view.dialog

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Html
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.zenvivo.tellus.R
import com.zenvivo.tellus.view.activity.dialogue.BaseBottomSheetDialog
import com.zenvivo.tellus.widget.HCTextView

class ServiceDialog() : BaseBottomSheetDialog() {

    // Kept in the arguments, so the dialog that the system re-creates shows it again.
    constructor(htmlContent: String?) : this() {
        // Uses a Bundle key that the htmlContent getter reads back under the same name.
        arguments = Bundle().apply { putString("htmlContent", htmlContent) }
    }

    /**
     * Read on every access. It is null whenever no arguments were set, for example when only the
     * no-argument constructor was used.
     */
    private val htmlContent: String?
        get() = arguments?.getString("htmlContent")


    companion object {
        private fun onCloseClick(dialog: ServiceDialog, view: View) {
            dialog.dismiss()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val view: View = LayoutInflater.from(
            context
        ).inflate(R.layout.service_dialog_layout, container, false)
        return view
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    override fun customizeLayoutParams(
        layoutParams: CoordinatorLayout.LayoutParams
    ) {
        super.customizeLayoutParams(layoutParams)
        // Height comes from a fixed dimension resource, not from the content.
        layoutParams.height = (resources.getDimensionPixelOffset(R.dimen.dp_288))
        layoutParams.width = ConstraintLayout.LayoutParams.MATCH_PARENT
        layoutParams.gravity = Gravity.NO_GRAVITY
        view?.let {
            // Rounded top background, set only if the view already exists when this runs.
            it.background = resources.getDrawable(R.drawable.service_dialog_top_round_white)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Null content leaves the text view with whatever its layout sets.
        htmlContent?.let {
            // Replaces the two characters backslash and n, not real newline characters. For
            // example, text that reads a\nb becomes a<br/>b, which the HTML parser turns into a
            // line break.
            var desc = it.replace("\\n", "<br/>")
            val textView = view.findViewById<HCTextView>(R.id.service_dialog_desc)
            // Single-argument fromHtml turns the <br/> tags and any other markup into styled text.
            val parseAsHtml = Html.fromHtml(desc)
            textView.text = parseAsHtml
        }
        view.findViewById<ImageView>(R.id.service_dialog_close).setOnClickListener { v ->
            onCloseClick(this, v)
        }
    }
}
