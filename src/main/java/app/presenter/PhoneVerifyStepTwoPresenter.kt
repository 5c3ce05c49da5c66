/*
 * Asks the server whether call forwarding is in place and reports a verified or failed result to
 * the attached step-two view. Loading is shown for the length of the request.
 */
package app.presenter

import app.api2.AssistantApi
import app.api2.JsonCallback
import app.base.BasePresenter
import com.zenvivo.tellus.bean.CallSetResult
import com.zenvivo.tellus.view.activity.call.PhoneVerifyStepTwoActivity
import org.json.JSONObject

/**
 * 电话绑定第2步Presenter
 */
class PhoneVerifyStepTwoPresenter : BasePresenter<PhoneVerifyStepTwoActivity>() {

    /**
     * 验证绑定是否有效
     */
    fun checkCallForward() {
        AssistantApi.getCallForwardState(object : JsonCallback<CallSetResult?>() {
            override fun onSuccess(jsonObject: JSONObject?, resultData: CallSetResult?) {
                if (isViewAttached) {
                    // Only the exact state "CALLFORWARD_SUCCESS" counts as verified. A null result
                    // or any other state gives the failed value.
                    view.handleVerifyResult(
                        if (resultData?.state == "CALLFORWARD_SUCCESS") {
                            1 // 验证成功
                        } else {
                            2 // 验证失败
                        }
                    )
                }
            }

            override fun onStart() {
                super.onStart()
                if (isViewAttached) {
                    view.showLoading(true)
                }
            }

            // A request failure reports the same failed value as an unmatched state, so the view
            // cannot tell the two apart.
            override fun onFailure(errorCode: Int, errorMessage: String?) {
                if (isViewAttached) {
                    view.handleVerifyResult(2) // 验证失败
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
