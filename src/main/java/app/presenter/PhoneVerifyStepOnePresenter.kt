/*
 * Loads carrier data for the first phone-verification step and fills the view from it. The
 * callback hooks drive the screen: onStart shows loading and onFinish hides it. onSuccess caches
 * the matching carrier, shows its allOpen text and the service number. Failures and unusable data
 * switch the view to a scene instead.
 */
package app.presenter

import app.api2.AssistantApi
import app.api2.JsonCallback
import app.base.BasePresenter
import cache.CarrierCache
import app.util2.AppHelper
import com.zenvivo.tellus.bean.CarrierListData
import com.zenvivo.tellus.view.activity.call.PhoneVerifyStepOneActivity
import org.json.JSONObject

class PhoneVerifyStepOnePresenter : BasePresenter<PhoneVerifyStepOneActivity>() {

    /**
     * 加载运营商数据
     */
    fun loadCarrierData() {
        AssistantApi.queryCarriers(object : JsonCallback<CarrierListData?>() {
            override fun onSuccess(jsonObject: JSONObject?, resultData: CarrierListData?) {
                if (isViewAttached) {
                    // Usable data needs both a non-empty support list and a non-empty
                    // mobileCarrier; anything else goes to showScene(1).
                    if (!AppHelper.isEmptyCollection(resultData?.supportCarriers)
                        && !resultData?.mobileCarrier.isNullOrEmpty()
                    ) {
                        resultData?.supportCarriers?.let {
                            for (carrier in it) {
                                // Each matching carrier is cached as a copy and passed to
                                // setCallDesc, so when names repeat, the last match wins.
                                if (carrier.name == resultData.mobileCarrier) {
                                    CarrierCache.setCarrier(carrier.copy())
                                    //设置运营商特殊内容
                                    view.setCallDesc(carrier.allOpen)
                                }
                            }
                        }
                        //设置分配的服务号，所有运营商都适用
                        view.setServiceNumber(resultData?.notes);
                    } else {
                        // 获取失败
                        view.showScene(1)
                    }
                }
            }

            override fun onStart() {
                super.onStart()
                if (isViewAttached) {
                    view.showLoading(true)
                }
            }

            // Here the error code itself picks the scene, unlike the fixed value used for unusable
            // data.
            override fun onFailure(errorCode: Int, errorMessage: String?) {
                super.onFailure(errorCode, errorMessage)
                if (isViewAttached) {
                    view.showScene(errorCode)
                }
            }

            override fun onFinish() {
                super.onFinish()
                if (isViewAttached) {
                    view.showLoading(false)
                }
            }
        }
        )
    }
}
