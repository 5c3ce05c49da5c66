/*
 * Shows a screen for turning call forwarding to the assistant on and off for the signed-in phone
 * number, using carrier codes read from CarrierCache. initView masks the number for display and
 * wires five click handlers. Each handler logs an analytics click, then either shows a code
 * dialog, opens phone verification, or launches SelectCarrierActivity with request code 100. It
 * launches carrier selection when, in the test environment, the cached carrier lacks the codes it
 * needs. A RESULT_OK for that request makes refreshCarrierVisibility hide the rows whose codes are
 * still missing.
 */
package com.zenvivo.tellus.view.activity.mine

import analytics.AnalyticsEvent
import analytics.AnalyticsTracker
import android.content.Intent
import android.view.View
import com.zenvivo.tellus.R
import com.zenvivo.tellus.view.activity.call.PhoneVerifyStepOneActivity
import com.zenvivo.tellus.view.activity.call.SelectCarrierActivity
import com.zenvivo.tellus.view.base.BaseMvpActivity
import com.zenvivo.tellus.widget.HCTextView
import app.config2.ConfigUtils
import app.util2.AppHelper
import app.util2.DialogHelper
import app.presenter.AssistantSetPresenter
import cache.AppContext
import cache.CarrierCache
import app.util.ToastUtils

class AssistantSetActivity : BaseMvpActivity<AssistantSetActivity, AssistantSetPresenter>() {
    companion object {
    }

    override fun createPresenter(): AssistantSetPresenter {
        return AssistantSetPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_assitant_set
    }

    override fun initView() {
        super.initView()
        setTitleRes(R.string.mine_enable_disable_assistant)
        // A null phone stays null and is passed as null into the assistant_service string.
        val phoneNumber = AppContext.phone
            ?.let { if (ConfigUtils.isNotTestEnv()) {
                if (it.isNotEmpty() && it.length == 11)
                    // Outside the test environment, only an 11-character number is masked, keeping
                    // its first three and last four digits: 13812345678 becomes 138****5678. Any
                    // other length, or a string the digit pattern cannot match, is shown
                    // unchanged.
                    it.replace(Regex("(\\d{3})\\d{4}(\\d{4})"), "$1****$2")
                else it
            } else {
                if(it.isNotEmpty() && it.length >= 4) {
                    var phoneNumberStr = ""
                    // Writes one star for each character before the last four. For 555123456
                    // (length 9), the range 0..4 gives five stars, so the result is *****3456. A
                    // 4-character number gets no stars, and a shorter one is shown as is.
                    for (i in 0..it.length - 5) phoneNumberStr += "*"
                    phoneNumberStr += it.substring(it.length - 4)
                    phoneNumberStr
                } else it
            }
            }
        findViewById<HCTextView>(R.id.phonenum)?.text = getString(R.string.assistant_service,phoneNumber)

        //遇忙转听，遇忙语音信箱
        findViewById<View>(R.id.setting1)?.setOnClickListener { onBusyCallForwardingClick(it) }

        //无应答呼转,无应答语音信箱
        findViewById<View>(R.id.setting2)?.setOnClickListener { onNoAnswerForwardingClick(it) }

        //无法接听呼转,不可及语音信箱
        findViewById<View>(R.id.setting3)?.setOnClickListener { onUnreachableForwardingClick(it) }

        //开通
        findViewById<View>(R.id.positiveButton)?.setOnClickListener { onAllOpenClick(it) }

        //关闭
        findViewById<View>(R.id.negativeButton)?.setOnClickListener { onAllCloseClick(it) }


    }

    override fun loadData() {
        presenter?.loadCarriers()
    }

    //遇忙转听，遇忙语音信箱
    private fun onBusyCallForwardingClick(view: View) {
        AnalyticsTracker.trackClick(AnalyticsEvent.busyForwardingClick())
        // In the test environment, a carrier missing either the busy open code or the busy close
        // code sends the user to pick a carrier instead. Outside it, the dialog opens even when
        // those codes are null.
        if (ConfigUtils.isTestEnv()) {
            if (CarrierCache.getCarrier()?.refuseOpen.isNullOrEmpty()) {
                startSelectCarrier(false, false)
                return
            }
            if (CarrierCache.getCarrier()?.refuseClose.isNullOrEmpty()) {
                startSelectCarrier(false, false)
                return
            }
        }
        // The trailing index is 0 here; the no-answer and unreachable handlers pass 1 and 2 with
        // their own code pairs.
        DialogHelper.showAssistantSetDialog(
            this, getString(R.string.mine_busy_call_forwarding),
            getString(R.string.mine_tips_1),
            CarrierCache.getCarrier()?.refuseOpen, CarrierCache.getCarrier()?.refuseClose, 0
        )
    }


    //无应答呼转,无应答语音信箱
    private fun onNoAnswerForwardingClick(view: View) {
        AnalyticsTracker.trackClick(AnalyticsEvent.noAnswerForwardingClick())
        // Same redirect rule as the busy handler, applied to the no-answer code pair.
        if (ConfigUtils.isTestEnv()) {
            if (CarrierCache.getCarrier()?.noAnswerOpen.isNullOrEmpty()) {
                startSelectCarrier(false, false)
                return
            }
            if (CarrierCache.getCarrier()?.noAnswerClose.isNullOrEmpty()) {
                startSelectCarrier(false, false)
                return
            }
        }
        DialogHelper.showAssistantSetDialog(
            this, getString(R.string.mine_no_answer_call_forwarding),
            getString(R.string.mine_tips_2),
            CarrierCache.getCarrier()?.noAnswerOpen, CarrierCache.getCarrier()?.noAnswerClose, 1
        )
    }

    //无法接听呼转,不可及语音信箱
    private fun onUnreachableForwardingClick(view: View) {
        AnalyticsTracker.trackClick(AnalyticsEvent.unreachableForwardingClick())
        // Same redirect rule again, applied to the shutdown code pair.
        if (ConfigUtils.isTestEnv()) {
            if (CarrierCache.getCarrier()?.shutdownOpen.isNullOrEmpty()) {
                startSelectCarrier(false, false)
                return
            }
            if (CarrierCache.getCarrier()?.shutdownClose.isNullOrEmpty()) {
                startSelectCarrier(false, false)
                return
            }
        }
        DialogHelper.showAssistantSetDialog(
            this, getString(R.string.mine_unreachable_call_forwarding),
            getString(R.string.mine_tips_3),
            CarrierCache.getCarrier()?.shutdownOpen, CarrierCache.getCarrier()?.shutdownClose, 2
        )
    }

    //开通
    private fun onAllOpenClick(view: View) {
        AnalyticsTracker.trackClick(AnalyticsEvent.allOpenClick())
        // Only here is carrier selection started with isNext true. Outside the test environment,
        // an empty allOpen code makes the click do nothing beyond tracking.
        if (ConfigUtils.isTestEnv() && CarrierCache.getCarrier()?.allOpen.isNullOrEmpty()) {
            startSelectCarrier(true, false)
            return
        }
        if(!CarrierCache.getCarrier()?.allOpen.isNullOrEmpty()){
            PhoneVerifyStepOneActivity.start(this, isForbidBack = false, experimentDisabled = true)
        }

    }


    //关闭
    private fun onAllCloseClick(view: View) {
        AnalyticsTracker.trackClick(AnalyticsEvent.allCloseClick())
        // With no allClose code in the test environment, carrier selection opens only if a carrier
        // id is cached. The method returns either way, so no dialog is shown.
        if (ConfigUtils.isTestEnv() && CarrierCache.getCarrier()?.allClose.isNullOrEmpty()) {
            if(!CarrierCache.getCarrier()?.id.isNullOrEmpty()) startSelectCarrier(false, false)
            return
        }
        // A non-empty close code is shown in a confirm dialog, copied to the clipboard and
        // announced by a toast. A null or empty code does nothing.
        CarrierCache.getCarrier()?.allClose?.takeIf { it.isNotEmpty() }?.let {
            val content=getString(R.string.all_close_desc, it)
            DialogHelper.showConfirmDialDialog(this, content, it)
            AppHelper.copyToClipboard(it)
            ToastUtils.show(R.string.code_copy_success)
        }
    }

    /**
     * Uses request code 100, the value onActivityResult checks. isBackMain is always false from
     * this screen.
     */
    private fun startSelectCarrier(isNext: Boolean, isForbidBack: Boolean) {
        val intent = Intent(this, SelectCarrierActivity::class.java)
        intent.putExtra("isNext",isNext)
        intent.putExtra("isForbidBack",isForbidBack)
        intent.putExtra("isBackMain",false)
        startActivityForResult(intent, 100, null)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 100 && resultCode == RESULT_OK) {
            refreshCarrierVisibility()
        }
    }

    /**
     * Only ever hides rows: a row whose open or close code is missing is set to GONE. A hidden row
     * is never made visible again here, even if a later carrier has both codes.
     */
    fun refreshCarrierVisibility() {
        //遇忙转听，遇忙语音信箱
        findViewById<View>(R.id.setting1)?.run {
            if (CarrierCache.getCarrier()?.refuseOpen.isNullOrEmpty() ||
                CarrierCache.getCarrier()?.refuseClose.isNullOrEmpty()
            ) {
                visibility = View.GONE
            }
        }


        //无应答呼转,无应答语音信箱
        findViewById<View>(R.id.setting2)?.run {
            if (CarrierCache.getCarrier()?.noAnswerOpen.isNullOrEmpty() ||
                CarrierCache.getCarrier()?.noAnswerClose.isNullOrEmpty()
            ) {
                visibility = View.GONE
            }
        }

        //无法接听呼转,不可及语音信箱
        findViewById<View>(R.id.setting3)?.run {
            if (CarrierCache.getCarrier()?.shutdownOpen.isNullOrEmpty() ||
                CarrierCache.getCarrier()?.shutdownClose.isNullOrEmpty()
            ) {
                visibility = View.GONE
            }
        }
    }
}
