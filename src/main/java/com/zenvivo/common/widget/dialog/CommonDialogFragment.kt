/*
 * Shows a confirm/cancel dialog whose text and cancel-button visibility come from a serializable
 * builder. The builder is filled through chained setters, and build() stores it in the fragment's
 * arguments. onCreate reads it back and initViews applies it to the views, so initViews relies on
 * onCreate having run first.
 */
package com.zenvivo.common.widget.dialog

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.evtanix.personal.common.R
import kotlinx.android.synthetic.main.fragment_common_dialog.*
import lib.common.base.widget.dialog.BaseDialogFragment
import lib.common.base.widget.dialog.CancelClickListener
import lib.common.base.widget.dialog.ConfirmClickListener
import java.io.Serializable

class CommonDialogFragment : BaseDialogFragment() {
    /**
     * Set only in onCreate from the arguments; because it is lateinit, reading it earlier throws.
     */
    private lateinit var mDialogBuilder: DialogBuilder

    override fun getLayoutId() = R.layout.fragment_common_dialog

    override fun initViews() {
        // An empty string leaves the text defined in the layout, so the defaults only replace that
        // text when they are non-empty.
        setTextIfNotEmpty(
            tvDialogContent,
            mDialogBuilder.content
        )
        setTextIfNotEmpty(
            btnCancel,
            mDialogBuilder.leftBtnContent
        )
        setTextIfNotEmpty(
            btnConfirm,
            mDialogBuilder.rightBtnContent
        )
        // GONE, unlike INVISIBLE, removes the cancel button from the layout so it takes no space.
        btnCancel.visibility =
            if (mDialogBuilder.isHideCancelBtn) View.GONE else View.VISIBLE
        btnCancel
            .setOnClickListener(CancelClickListener(this))
        btnConfirm
            .setOnClickListener(ConfirmClickListener(this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The non-null cast throws if the fragment was created without this argument, so instances
        // need to come from DialogBuilder.build().
        mDialogBuilder = arguments?.getSerializable("COMMON_DIALOG_FRAGMENT_BUILDER") as DialogBuilder
    }

    /**
     * Serializable so it can be stored in the fragment's arguments Bundle and come back with them
     * when the fragment is recreated.
     */
    class DialogBuilder : Serializable {
        var fromType = ""
        var content = ""
        var leftBtnContent = "取消"
        var isHideCancelBtn: Boolean = false
        var rightBtnContent = "确定"

        fun addFromType(fromType: String): DialogBuilder {
            this.fromType = fromType
            return this
        }

        fun addContent(content: String): DialogBuilder {
            this.content = content
            return this
        }

        fun changeLeftBtnContent(leftBtnContent: String): DialogBuilder {
            this.leftBtnContent = leftBtnContent
            return this
        }

        /**
         * apply returns this, so these setters chain the same way as the explicit-return setters
         * above.
         */
        fun changeRightBtnContent(rightBtnContent: String) = apply {
            this.rightBtnContent = rightBtnContent
        }

        fun changeIsHideCancelBtn(isHideCancelBtn: Boolean) = apply {
            this.isHideCancelBtn = isHideCancelBtn
        }

        fun build(): CommonDialogFragment {
            return createFragment(this)
        }
    }

    fun setTextIfNotEmpty(textView: TextView, content: String) {
        if (!(TextUtils.isEmpty(content))) {
            textView.text = content
        }
    }

    companion object {
        /**
         * This key must match the one read in onCreate, or the builder is not found.
         */
        private fun createFragment(builder: DialogBuilder): CommonDialogFragment {
            val bundle = Bundle().apply {
                putSerializable("COMMON_DIALOG_FRAGMENT_BUILDER", builder)
            }
            return CommonDialogFragment().apply {
                arguments = bundle
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
