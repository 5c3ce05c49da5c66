/*
 * A text-view button that requests a verification code and then shows a countdown before another
 * request is allowed. A click goes to requestVerifyCode, which picks one of three
 * VerifyCodeRequest calls by the configured mode. On success, startCountdown starts the timer, and
 * the timer reports back through onCountdownTick, which restyles the text until the count reaches
 * zero and then re-arms the click. The sendable flag is shared by all of these and blocks repeat
 * requests while one is in flight or counting down.
 */
package com.zenvivo.accompany.module.mine.modify.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.TextView
import com.evtanix.common.AppHolder
import com.evtanix.common.utils.CountdownTimer
import com.evtanix.common.utils.LogUtil
import com.zenvivo.accompany.module.mine.login.request.VerifyCodeRequest
import com.zenvivo.fininfo.R as FininfoR
import com.zenvivo.tellus.R

class VerifyCode @JvmOverloads constructor(context: Context?, set: AttributeSet? = null, i: Int = 0) : TextView(context, set, i), CountdownTimer.CountdownListener {

  private val timer = CountdownTimer()

  private var mobProvider: (() -> String)? = null

  private var sendable: Boolean = true

  /**
   * The default mode comes from resources, and the XML attribute or setSignCodeGetMode can replace
   * it; the value is read again on every click.
   */
  private var signCodeGetMode = AppHolder.getApplication().resources.getInteger(R.integer.verify_code_mode_common)

  init {
    context?.obtainStyledAttributes(set, FininfoR.styleable.VerifyCode)?.let {
      // 第一个属性为获取验证码的方式
      signCodeGetMode = it.getInteger(0,
        AppHolder.getApplication().resources.getInteger(R.integer.verify_code_mode_common))
      it.recycle()
    }
    init()
  }


  override fun onCountdownTick(itr: Int) {
    // Zero marks the end of the count: the view becomes sendable again, and setOnClickListener
    // also makes it clickable after startCountdown turned that off.
    if (itr == 0) {
      sendable = true
      timer.cancel()
      updateButton(sendable, "重新发送")
      setOnClickListener { requestVerifyCode() }
    } else {
      // sendable is false here, so the grey 10sp style is used; for example, a tick of 42 shows
      // "42秒后重新发送".
      updateButton(sendable, "${itr}秒后重新发送")
      isClickable = false
    }
  }

  private fun updateButton(sendable: Boolean, text: String) {
    setText(text)
    if (sendable) {
      setBackgroundResource(R.drawable.shape_rect_cor_16_4775f4)
      setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
    } else {
      setBackgroundResource(R.drawable.shape_rect_cor_16_cccccc)
      setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
    }
  }

  fun setSignCodeGetMode(model: Int) {
    this.signCodeGetMode = model
  }

  /**
   * 设置用何手机号获取验证码
   */
  fun setOnGetMobListener(listener: () -> String) {
    this.mobProvider = listener
  }

  private fun init() {
    timer.setListener(this)
    setOnClickListener { requestVerifyCode() }
  }

  private fun requestVerifyCode() {
    if (!sendable) {
      return
    }
    // Cleared before the asynchronous call so taps during the request are ignored; every failure
    // callback sets it back to true.
    this.sendable = false
    LogUtil.i("xx", "VerifyCode--init: signCodeGetMode = $signCodeGetMode, viewHash = ${hashCode()}")
    // Branches compare against resource values at run time, so the first branch whose resource
    // matches wins.
    when (signCodeGetMode) {
      AppHolder.getApplication().resources.getInteger(R.integer.verify_code_mode_common) -> {
        // A missing provider sends an empty number.
        val mob = mobProvider?.invoke() ?: ""
        VerifyCodeRequest.requestVerifyCode(mob, { startCountdown() }, { sendable = true })
      }
      AppHolder.getApplication().resources.getInteger(R.integer.verify_code_mode_by_user_id) -> {
        VerifyCodeRequest.getSignCode {
          when (it) {
            // Only a result of 1 counts as success; any other value just allows a new request.
            1 -> startCountdown()
            else -> sendable = true
          }
        }
      }
      AppHolder.getApplication().resources.getInteger(R.integer.verify_code_mode_new_mob) -> {
        val mob = this.mobProvider?.invoke() ?: ""
        VerifyCodeRequest.modifyMob(mob, { startCountdown() }, { sendable = true })
      }
    }
  }

  private fun startCountdown() {
    isClickable = false
    timer.start(1000L, 60)
  }

  fun stopCountdown() {
    timer.cancel()
  }

  override fun onDetachedFromWindow() {
    // Cancelling first keeps the timer from calling back into a view that has left the window.
    stopCountdown()
    super.onDetachedFromWindow()
  }
}
