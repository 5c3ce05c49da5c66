package presenter

import app.api2.ActionCallback
import app.api2.AssistantApi
import app.api2.JsonCallback
import app.base.BasePresenter
import app.util.ToastUtils
import cache.AppContext
import com.zenvivo.tellus.bean.LoginUser
import com.zenvivo.tellus.view.activity.login.HcLoginInputCodeActivity
import org.json.JSONObject

/**
 * 输入验证码页Presenter: sends a new code to the phone the login page stored, and logs in with
 * the code the user typed.
 */
class LoginInputCodePresenter : BasePresenter<HcLoginInputCodeActivity>() {

    fun resendCode() {
        AssistantApi.sendSmsCaptcha(object : ActionCallback {
            override fun onStart() {
            }

            override fun onSuccess(message: String?, data: JSONObject?) {
                // A reply may come after the page closed, so view is touched only while attached.
                if (isViewAttached) {
                    view.resendCode()
                }
            }

            override fun onFailure(code: Int, message: String?) {
                // Shown without checking isViewAttached.
                ToastUtils.showText(message)
            }
        })
    }

    /**
     * A refused code clears the input; a login stores the user, runs the callback kept by
     * AppContext.startLoginActivity and lets the page go on.
     */
    fun verifyCode(code: String) {
        AssistantApi.loginWithSmsCaptcha(code, object : JsonCallback<LoginUser>() {
            override fun onStart() {
                super.onStart()
                if (isViewAttached) {
                    view.showLoading(true)
                }
            }

            override fun onSuccess(json: JSONObject?, data: LoginUser?) {
                // A success without a user stores nothing and does not move the page on.
                data ?: return
                // The user is stored before loginCallback runs, so the callback already sees the
                // login.
                AppContext.onLoginSuccess(data)
                AppContext.loginCallback?.invoke()
                if (isViewAttached) {
                    // newUser null counts as false.
                    view.onLoginSuccess(data.newUser == true)
                }
            }

            override fun onFailure(code: Int, message: String?) {
                super.onFailure(code, message)
                if (isViewAttached) {
                    // Runs after super.onFailure; the typed code is emptied for a new try.
                    view.clearCodeInput()
                }
            }

            override fun onFinish() {
                super.onFinish()
                if (isViewAttached) {
                    view.showLoading(false)
                }
            }
        })
    }
}
