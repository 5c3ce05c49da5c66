/*
 * Drives the verification-code step of login: the split input box hands each entered code to the
 * presenter, and the retry label doubles as a 60-second resend countdown. initView wires the
 * listeners and initData starts the first countdown. onDestroy disposes the countdown so it stops
 * touching views after teardown. The retry click goes to the presenter's resendCode, not straight
 * to this class's method.
 */
package com.zenvivo.tellus.view.activity.login

import cache.AppContext
import analytics.AnalyticsEvent
import analytics.AnalyticsTracker
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.zenvivo.tellus.R
import com.zenvivo.tellus.view.base.BaseMvpActivity
import com.zenvivo.tellus.widget.verify.SplitEditTextView
import app.config2.ConfigUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import listener.OnInputListener
import presenter.LoginInputCodePresenter
import statusbar.StatusBarHelper
import app.util.ToastUtils
import app.util2.AppRouter
import app.util2.ResourceUtils
import app.util2.requestFocusShowKeyboard

/**
 * 输入验证码页面
 */
class HcLoginInputCodeActivity : BaseMvpActivity<HcLoginInputCodeActivity, LoginInputCodePresenter>() {

    private var retryView: AppCompatTextView? = null
    private var codeInputView: SplitEditTextView? = null

    /**
     * Holds the running countdown; it is replaced on each resend and disposed in onDestroy.
     */
    private var countdownDisposable: Disposable? = null
    override fun getLayoutId() = R.layout.activity_login_inputcode
    override fun createPresenter() = LoginInputCodePresenter()

    companion object {
        fun start(context: Context) {
            val starter = Intent(context, HcLoginInputCodeActivity::class.java)
            context.startActivity(starter)
        }
    }

    override fun initView() {
        super.initView()
        StatusBarHelper.setLightStatusBar(this, true)
        StatusBarHelper.setStatusBarTransparent(this, false)
        StatusBarHelper.setStatusBarColor(this, R.color.main_front_color_ffffff)

        retryView = findViewById(R.id.retry)
        codeInputView = findViewById(R.id.input_code)

        // Taps do nothing while the countdown runs, because the countdown keeps this view disabled
        // until it completes or fails.
        retryView?.setOnClickListener {
            AnalyticsTracker.trackClick(AnalyticsEvent.retryClick())
            presenter?.resendCode()
        }
        codeInputView?.setOnInputListener(object : OnInputListener {
            override fun onInput(input: String) {
                // Receives the entered code from the widget; the presenter checks it and handles
                // the outcome.
                presenter?.verifyCode(input)
            }
        })
    }

    override fun initData() {
        resendCode()
        ConfigUtils.fetchExpStatus("shiyan01")
    }

    //验证码输入框内输入验证码过程中获得焦点
    override fun onResume() {
        super.onResume()
        // Refocuses the code box on every resume, so the keyboard comes back after returning to
        // the screen.
        codeInputView?.let { it.requestFocusShowKeyboard() }
    }

    override fun onDestroy() {
        countdownDisposable?.dispose()
        super.onDestroy()
    }

    fun onLoginSuccess(isNewUser: Boolean) {
        // Starts the next flow first, then closes the login screens, this one included.
        AppRouter.startCallFlow(this@HcLoginInputCodeActivity, isNewUser)
        AppRouter.finishLoginActivities()
    }

    /**
     * 清空验证码输入框
     */
    fun clearCodeInput() {
        codeInputView?.text = null
    }

    fun resendCode() {
        //埋点，显示是否是新用户
        AnalyticsTracker.trackShow(
            AnalyticsEvent.resendCodeShow(),
            mapOf("type" to (AppContext.user?.newUser == true))
        )
        codeInputView?.text = null
        ToastUtils.show(R.string.login_verify_code_resent)
        // Stops a countdown that is still running, so two timers never write to the retry label at
        // once.
        if (countdownDisposable?.isDisposed == false) {
            countdownDisposable?.dispose()
        }
        val time = 60L
        // interval emits 0, 1, 2 and so on. take(61) keeps 0 to 60, and map turns these into 60
        // down to 0, so the label counts from 60 to 0 over 60 seconds and then completes.
        countdownDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
            .take(time + 1)
            // 剩余秒数
            .map { time - it }
            .doOnSubscribe {
                // Runs on the main thread because the subscribeOn just below it, the one nearest
                // the source, decides where subscription happens.
                retryView?.isEnabled = false
                retryView?.setTextColor(ResourceUtils.getColor(R.color.text_four_color_25000000))
            }
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Formats the remaining seconds into the label, for example 60 and then 59.
                retryView?.text = getString(R.string.login_resend_time, it)
            }, {
                retryView?.isEnabled = true
                retryView?.text = getString(R.string.login_resend_str)
                retryView?.setTextColor(ResourceUtils.getColor(R.color.color_1B7CFC))
            }, {
                // Completion and error both re-enable retry and restore its label.
                retryView?.isEnabled = true
                retryView?.text = getString(R.string.login_resend_str)
                retryView?.setTextColor(ResourceUtils.getColor(R.color.color_1B7CFC))
            })
    }

}
