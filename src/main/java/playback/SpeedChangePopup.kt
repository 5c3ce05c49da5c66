/*
 * Shows a popup with minus and plus buttons that step audio playback speed by 0.1 between 1.0x and
 * 2.0x. Each accepted step refreshes the label and button states, sends the one-decimal speed to
 * AudioPlayerManager, stores the speed under "audio_speed" and notifies a listener. show must run
 * before any step reaches a listener, since it installs both the listener and the click handlers.
 * dismiss closes the window. The two repeating tasks post themselves again every 300 ms on the
 * main thread for as long as running stays true.
 */
package playback

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.PopupWindow
import app.util2.ResourceUtils
import audio.AudioPlayerManager
import com.zenvivo.tellus.R
import com.zenvivo.tellus.widget.HCTextView
import storage.SpHelper
import java.util.Locale

/**
 * speed holds the starting multiplier, and every step changes it in place.
 */
class SpeedChangePopup(private val context: Context, private var speed: Float) {
    private val contentView =
        LayoutInflater.from(context).inflate(R.layout.speed_change_layout, null, false)
    private var popupWindow: PopupWindow = PopupWindow(
        contentView,
        context.resources.getDimensionPixelOffset(R.dimen.dp_239),
        context.resources.getDimensionPixelOffset(R.dimen.dp_76)
    )

    private val handler = Handler(Looper.getMainLooper())
    /**
     * Both tasks check this flag on each run; once it is false, the next run neither steps nor
     * posts again.
     */
    private var running: Boolean = false
    private val decreaseTask = object : Runnable {
        override fun run() {
            if (running) {
                decreaseSpeed()
                handler.postDelayed(this, 300L)
            }

        }
    }
    private val increaseTask = object : Runnable {
        override fun run() {
            if (running) {
                increaseSpeed()
                handler.postDelayed(this, 300L)
            }

        }
    }

    private var speedChangeListener: ((Float) -> Unit)? = null

    @SuppressLint("SetTextI18n")
    private fun updateButtons() {
        contentView.findViewById<HCTextView>(R.id.speed_text).text = "${formatSpeed(speed)}x"
        // Repeated 0.1f steps build up float error, so the code compares speed*10 rounded to an
        // int. For example, 1.0 plus ten steps rounds to 20, whatever tiny error is left.
        if (Math.round(speed * 10) >= 20) {
            contentView.findViewById<View>(R.id.speed_change_plus).apply {
                isClickable = false
                alpha = 0.25f
            }
        }
        if (Math.round(speed * 10) <= 10) {
            contentView.findViewById<View>(R.id.speed_change_minus).apply {
                isClickable = false
                alpha = 0.25f
            }
        }

        // Only 1.1 to 1.9 turns both buttons back on. At a limit, the button for that direction
        // stays unclickable at 25% alpha.
        if (Math.round(speed * 10) in 11..19) {
            contentView.findViewById<View>(R.id.speed_change_minus).apply {
                isClickable = true
                alpha = 1f
            }
            contentView.findViewById<View>(R.id.speed_change_plus).apply {
                isClickable = true
                alpha = 1f
            }
        }
    }

    private fun decreaseSpeed() {
        speed -= 0.1f
        // Going below 1.0 snaps speed back and returns before anything is applied, stored or
        // reported. For example, 1.0 - 0.1 = 0.9 rounds to 9, which is below 10.
        if (Math.round(speed * 10) < 10) {
            speed = 1f
            return
        }
        updateButtons()
        // The player gets the speed rounded by formatSpeed, while the listener and the stored
        // value get the raw float.
        AudioPlayerManager.instance.setSpeed(formatSpeed(speed).toFloat())
        speedChangeListener?.invoke(speed)
        SpHelper.putFloat("hc_sp_info", "audio_speed", speed)
    }

    private fun increaseSpeed() {
        speed += 0.1f
        // Going past 2.0 (rounded tenths above 20) clamps speed to 2.0 and returns without
        // applying it.
        if (Math.round(speed * 10) > 20) {
            speed = 2.0f
            return
        }
        updateButtons()
        AudioPlayerManager.instance.setSpeed(formatSpeed(speed).toFloat())
        SpHelper.putFloat("hc_sp_info", "audio_speed", speed)
        speedChangeListener?.invoke(speed)
    }

    @SuppressLint(
        "UseCompatLoadingForDrawables",
        "SetTextI18n",
        "ClickableViewAccessibility"
    )
    fun show(view: ImageView, speedChange: (Float) -> Unit) {
        speedChangeListener = speedChange
        updateButtons()
        // These handlers repeat the step logic inline and call the speedChange passed to this show
        // call. They are attached again on every show.
        contentView.findViewById<View>(R.id.speed_change_minus).setOnClickListener {
            speed -= 0.1f
            if (Math.round(speed * 10) < 10) {
                speed = 1f
                return@setOnClickListener
            }
            updateButtons()
            AudioPlayerManager.instance.setSpeed(formatSpeed(speed).toFloat())
            speedChange(speed)
            SpHelper.putFloat("hc_sp_info", "audio_speed", speed)
        }

        contentView.findViewById<View>(R.id.speed_change_plus).setOnClickListener {
            speed += 0.1f
            if (Math.round(speed * 10) > 20) {
                speed = 2.0f
                return@setOnClickListener
            }
            updateButtons()
            AudioPlayerManager.instance.setSpeed(formatSpeed(speed).toFloat())
            SpHelper.putFloat("hc_sp_info", "audio_speed", speed)
            speedChange(speed)
        }

        // The negative offsets move the popup left by dp_20 and up by dp_145 from the anchor's
        // bottom edge.
        popupWindow.showAsDropDown(
            view,
            -context.resources.getDimensionPixelOffset(R.dimen.dp_20),
            -context.resources.getDimensionPixelOffset(R.dimen.dp_145),
            Gravity.TOP or Gravity.CENTER_HORIZONTAL
        )
    }

    fun dismiss() {
        popupWindow.dismiss()
    }

    init {
        popupWindow.setBackgroundDrawable(
            ResourceUtils.getDrawable(
                R.color.transparent
            )
        )
        popupWindow.isOutsideTouchable = true
        // With a background set, focusable and outside-touchable, a touch outside the window
        // dismisses it.
        popupWindow.isFocusable = true
        // With clipping off, the negative offsets can place the window past the screen edge.
        popupWindow.isClippingEnabled = false
    }

    fun formatSpeed(value: Float): String {
        // Locale.US forces a dot as the decimal separator, so toFloat can parse the result; for
        // example, 1.3000001f gives "1.3".
        val format = "%.1f".format(Locale.US, value)
        return format
    }

}
