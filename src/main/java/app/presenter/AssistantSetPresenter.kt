/*
 * Outside the test environment, fetches the carrier list and caches the carrier whose name matches
 * the response's mobileCarrier. It then asks the attached settings view to refresh what depends on
 * that carrier.
 */
package app.presenter

import app.api2.AssistantApi
import app.api2.JsonCallback
import app.base.BasePresenter
import cache.CarrierCache
import app.config2.ConfigUtils
import app.util2.AppHelper
import com.zenvivo.tellus.bean.CarrierListData
import com.zenvivo.tellus.view.activity.mine.AssistantSetActivity
import org.json.JSONObject

/**
 * 数字助理设置 Presenter
 */
class AssistantSetPresenter : BasePresenter<AssistantSetActivity>() {

    /**
     * 加载运营商数据
     */
    fun loadCarriers() {
        // In the test environment no request is made, and CarrierCache keeps whatever it already
        // held.
        if(ConfigUtils.isTestEnv()){
            return
        }
        AssistantApi.queryCarriers(object : JsonCallback<CarrierListData?>() {
            override fun onSuccess(jsonObject: JSONObject?, resultData: CarrierListData?) {
                if (isViewAttached) {
                    // Needs both a non-empty support list and a non-empty mobileCarrier; otherwise
                    // nothing is cached or refreshed.
                    if (!AppHelper.isEmptyCollection(resultData?.supportCarriers)
                        && !resultData?.mobileCarrier.isNullOrEmpty()
                    ) {
                        resultData?.supportCarriers?.let{
                            // The loop does not stop at a match. Every carrier whose name equals
                            // mobileCarrier is cached in turn, so the last one stays.
                            for (carrier in it) {
                                if (carrier.name == resultData.mobileCarrier) {
                                    CarrierCache.setCarrier(carrier.copy())
                                    // 刷新页面
                                    view?.refreshCarrierVisibility()
                                }
                            }
                        }

                    }
                }
            }
            override fun onFailure(errorCode: Int, errorMessage: String?) {
                super.onFailure(errorCode, errorMessage)
            }
        }
        )
    }
}
