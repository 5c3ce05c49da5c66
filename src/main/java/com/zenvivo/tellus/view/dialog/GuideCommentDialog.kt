/*
 * Centered prompt asking the user to review the app in the store. The close and "not now" buttons
 * only dismiss. The positive button records a click event, opens the store through the host
 * activity when one is attached, and then dismisses. All three buttons use
 * setDebouncedClickListener.
 */
package com.zenvivo.tellus.view.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zenvivo.tellus.R
import com.zenvivo.tellus.view.base.BaseDialog
import analytics.AnalyticsEvent
import analytics.AnalyticsTracker
import app.util.DisplayUtils
import app.util2.AppRouter
import app.util2.setDebouncedClickListener

class GuideCommentDialog : BaseDialog() {

    companion object {}

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.guide_comment_layout, container, false)

        // 关闭按钮
        view.findViewById<View>(R.id.guide_close).setDebouncedClickListener {
                dismissAllowingStateLoss()
            }

        // 前往商店评论按钮
        view.findViewById<View>(R.id.positiveButton).setDebouncedClickListener {
                AnalyticsTracker.trackClick(AnalyticsEvent.guideCommentClick())

                // Skipped when the fragment has no activity, but the dialog still dismisses.
                activity?.let { AppRouter.openAppStore(it) }

                dismissAllowingStateLoss()
            }

        // 暂不评论按钮
        view.findViewById<View>(R.id.negativeButton).setDebouncedClickListener {
                dismissAllowingStateLoss()
            }

        return view
    }


    override fun onStart() {
        super.onStart()
        val dm: IntArray = DisplayUtils.getScreenSize(context)
        // Width is 80% of the first value from getScreenSize, so 1080 gives 864. toInt drops any
        // fraction.
        val width = (dm[0] * 0.8).toInt()
        setWindowParams(
            width,
            -2,
            Gravity.CENTER,
            R.style.alert_dialog_animation
        )
    }
}
