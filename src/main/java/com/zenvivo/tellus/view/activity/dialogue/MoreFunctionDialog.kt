/*
 * A bottom sheet of actions for one dialogue: share, delete, stop or resume assistant answering,
 * report and cancel. Each action row runs the callback passed to the constructor and then
 * dismisses the sheet. shareEnabled chooses which rows are shown, either the share row or the
 * delete and assistant rows. The report row is hidden in the test environment.
 */
package com.zenvivo.tellus.view.activity.dialogue

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.config2.ConfigUtils
import app.share.ShareParams
import app.util2.setDebouncedClickListener
import com.zenvivo.tellus.R
import com.zenvivo.tellus.widget.HCTextView

class MoreFunctionDialog(
    private val shareEnabled: Boolean,
    private val toggleAssistantRefuse: () -> Unit,
    private val deleteDialogue: () -> Unit,
    private val reportDialog: () -> Unit,
    private val share: () -> Unit,
    private val assistantRefused: Boolean,
) : BaseBottomSheetDialog() {

    private val helper = ShareParams()

    @SuppressLint("UseCompatLoadingForDrawables")
    override fun customizeLayoutParams(lp: CoordinatorLayout.LayoutParams) {
        super.customizeLayoutParams(lp)
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.gravity = Gravity.NO_GRAVITY
        view?.background = this@MoreFunctionDialog.resources.getDrawable(R.drawable.service_dialog_top_round_white)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = LayoutInflater.from(context).inflate(R.layout.more_function_layout, container, false)
        return view
    }

    @SuppressLint("CutPasteId")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.more_cancel).setOnClickListener { dismiss() }
        if (ConfigUtils.isTestEnv()) {
            view.findViewById<View>(R.id.report_function).visibility = View.GONE
            view.findViewById<View>(R.id.report_function_divider).visibility = View.GONE
        }
        // When shareEnabled is true, only the share row and its divider are shown. When it is
        // false, the delete and assistant rows and their dividers are shown. The report row does
        // not depend on this flag.
        view.findViewById<View>(R.id.more_share).visibility = if (shareEnabled) View.VISIBLE else View.GONE
        view.findViewById<View>(R.id.more_share_divider).visibility = if (shareEnabled) View.VISIBLE else View.GONE
        view.findViewById<View>(R.id.delete_dialogue).visibility = if (!shareEnabled) View.VISIBLE else View.GONE
        view.findViewById<View>(R.id.more_large_divider).visibility = if (!shareEnabled) View.VISIBLE else View.GONE
        view.findViewById<View>(R.id.set_assistant).visibility = if (!shareEnabled) View.VISIBLE else View.GONE
        view.findViewById<View>(R.id.more_divider).visibility = if (!shareEnabled) View.VISIBLE else View.GONE
        view.findViewById<View>(R.id.report_function).setOnClickListener {
            reportDialog.invoke()
            dismiss()
        }
        // Only share uses a debounced listener, so quick repeated taps run the share callback
        // once. The other rows use plain listeners.
        view.findViewById<View>(R.id.more_share).setDebouncedClickListener {
            share.invoke()
            dismiss()
        }
        view.findViewById<View>(R.id.delete_dialogue).setOnClickListener {
            deleteDialogue.invoke()
            dismiss()
        }
        // The label offers the opposite of the current state: "continue" when the assistant is
        // refused, otherwise "stop". The sheet does not track the new state after toggling, so the
        // caller passes it in again next time.
        view.findViewById<HCTextView>(R.id.set_assistant).text = getString(
            if (assistantRefused) {
                R.string.call_detail_assistant_continue_answering
            } else {
                R.string.call_detail_assistant_stop_answering
            }
        )
        view.findViewById<View>(R.id.set_assistant).setOnClickListener {
            toggleAssistantRefuse.invoke()
            dismiss()
        }
    }
}
