/*
 * Turns on an answer scenario through AssistantApi, then moves the attached view on to phone
 * verification.
 */
package app.presenter

import app.api2.ActionCallback
import app.api2.AssistantApi
import app.base.BasePresenter
import com.zenvivo.tellus.view.activity.call.AnswerScenarioActivity
import org.json.JSONObject

/**
 * 应答场景页Presenter
 */
class AnswerScenarioPresenter: BasePresenter<AnswerScenarioActivity>() {
    companion object {
        private const val TAG = "SelectAssistantPresenter"
        private const val LIMIT = 10
    }

    /**
     * 开启应答场景
     */
    fun applyScenario(scenario: Int) {
        AssistantApi.setCallScene(scenario,object : ActionCallback{
            override fun onStart() {
            }

            // Success and failure both open phone verification, so the scenario result never
            // blocks the next step. Each path first checks that the view is still attached.
            override fun onSuccess(successMessage: String?, responseJson: JSONObject?) {
                if (isViewAttached) {
                    view.openPhoneVerify()
                }
            }
            override fun onFailure(errorCode: Int, errorMessage: String?){
                if (isViewAttached) {
                    view.openPhoneVerify()
                }
            }

        })
    }
}
