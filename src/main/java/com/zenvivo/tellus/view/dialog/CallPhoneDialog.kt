/*
 * Bottom-anchored dialog asking whether to call the number passed as the "phoneNum" argument.
 * onCreate copies that argument into phoneNumber, and createContentView relies on it to format the
 * prompt and to dial on confirm. Confirm and cancel each report their own click event before
 * dismissing.
 */
package com.zenvivo.tellus.view.dialog

import analytics.AnalyticsEvent
import analytics.AnalyticsTracker
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import com.zenvivo.tellus.R
import com.zenvivo.tellus.view.base.BaseDialog
import app.util2.DeviceUtils

/**
 * 询问是否拨打的Dialog
 */
class CallPhoneDialog : BaseDialog() {

    /**
     * Optional extra action run after dialing and before dismissal; when null, nothing extra
     * happens.
     */
    private var confirmListener: View.OnClickListener? = null
    /**
     * Null when arguments are missing or lack "phoneNum"; it is then passed as null to getString
     * and dialPhone.
     */
    private var phoneNumber: String? = null

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView: View? = inflater.inflate(R.layout.dialog_call_phone, container, false)

        rootView?.let { rootViewHolder ->
            val mDialogTitleView = rootViewHolder.findViewById<AppCompatTextView>(R.id.tvSecond_tx)
            mDialogTitleView.text = getString(R.string.assistant_verify_call_phone_num,phoneNumber)
            val llConfirm = rootViewHolder.findViewById<LinearLayout>(R.id.call_layout)
            llConfirm.setOnClickListener {
                AnalyticsTracker.trackClick(
                    AnalyticsEvent.clickCallPhoneConfirm())
                // Order on confirm: track the click, dial, run the optional listener, then
                // dismiss.
                DeviceUtils.dialPhone(getHostContext(), phoneNumber)
                confirmListener?.onClick(it)
                dismissAllowingStateLoss()
            }
            val cancel = rootViewHolder.findViewById<LinearLayout>(R.id.cancel)
            cancel.setOnClickListener {
                AnalyticsTracker.trackClick(
                    AnalyticsEvent.clickCallPhoneCancel())
                dismissAllowingStateLoss()
            }
        }

        return rootView
    }

    /**
     * createContentView reads phoneNumber, so the field is filled here from the arguments first.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
             phoneNumber = getString("phoneNum")
        }
    }

    override fun onStart() {
        super.onStart()
        // Full width, wrapped height, pinned to the bottom, with the share-dialog animation style.
        setupWindow(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            Gravity.BOTTOM,
            R.style.share_dialog_animation
        )
    }

    companion object{

    }
}
