/*
 * Shows a full-screen success dialog whose two animated images are set to play once, and reports a
 * show event each time its content view is created. Both the close control and the confirm button
 * only dismiss it; createDialog and newInstance return a fresh instance with no arguments.
 */
package com.zenvivo.tellus.view.dialog

import analytics.AnalyticsEvent
import analytics.AnalyticsTracker
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import com.zenvivo.tellus.R
import com.zenvivo.tellus.view.base.BaseDialog
import pl.droidsonroids.gif.GifDrawable
import pl.droidsonroids.gif.GifImageView

class AssistantSetSuccessDialog : BaseDialog() {

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.dialog_assistant_set_success_layout, container, false)
        // Runs on every content-view creation, so a dialog whose view is rebuilt reports another
        // show.
        val trackShow = AnalyticsEvent.showAssistantSetSuccess()
        AnalyticsTracker.trackShow(trackShow)
        rootView?.let { rootViewHolder ->

            val successView = rootViewHolder.findViewById<ImageView>(R.id.successs)
            // The call to setLoopCount(1) is made only when the drawable really is a GifDrawable. Any other
            // drawable is left untouched.
            when (successView?.drawable) {
                is GifDrawable -> {
                    (successView?.drawable as GifDrawable).setLoopCount(1)
                }
            }
            // The resource is set before the type check so that the check sees the new drawable; a
            // drawable that is not a GifDrawable is left as it is.
            val successBgView = rootViewHolder.findViewById<GifImageView>(R.id.successs_bgd)
            successBgView?.setImageResource(R.drawable.success_bg)
            when (successBgView?.drawable) {
                is GifDrawable -> {
                    (successBgView?.drawable as GifDrawable).setLoopCount(1)
                }
            }
            // Close and confirm both dismiss without any further action.
            rootViewHolder.findViewById<View>(R.id.close).setOnClickListener {
                dismissAllowingStateLoss()
            }
            rootViewHolder.findViewById<View>(R.id.yesbutton).setOnClickListener {
                dismissAllowingStateLoss()
            }
        }

        return rootView
    }

    override fun onStart() {
        super.onStart()
        // The window fills both dimensions, unlike the 80%-width dialogs in this package.
        setupWindow(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, Gravity.CENTER, R.style.alert_dialog_animation)
    }


    companion object {

        @JvmStatic
        fun createDialog(): AssistantSetSuccessDialog {
            return newInstance()
        }

        fun newInstance(): AssistantSetSuccessDialog {
            val fragment = AssistantSetSuccessDialog()
            return fragment
        }
    }

}
