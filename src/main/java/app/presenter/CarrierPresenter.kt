/*
 * Queries the carrier list through AssistantApi and drives the attached SelectCarrierActivity.
 * Loading is shown at start and hidden at finish. A failure passes its code to showScene. Every
 * callback checks isViewAttached first, because the view may have detached before the response
 * arrives.
 */
package app.presenter

import app.api2.AssistantApi
import app.api2.JsonCallback
import app.util2.AppHelper
import app.base.BasePresenter
import com.zenvivo.tellus.bean.CarrierListData
import com.zenvivo.tellus.view.activity.call.SelectCarrierActivity
import org.json.JSONObject

class CarrierPresenter : BasePresenter<SelectCarrierActivity>() {

    fun loadCarriers() {
        AssistantApi.queryCarriers(object : JsonCallback<CarrierListData>() {
            override fun onSuccess(jsonObject: JSONObject?, data: CarrierListData?) {
                if (isViewAttached) {
                    // A null or empty list shows scene 1. Otherwise a mutable copy of the list
                    // goes to showCarriers.
                    if (AppHelper.isEmptyCollection(data?.supportCarriers)) {
                        view.showScene(1)
                    } else {
                        view.showCarriers(data?.supportCarriers?.toMutableList())
                    }
                }
            }

            override fun onStart() {
                super.onStart()
                if (isViewAttached) view.showLoading(true)
            }

            override fun onFinish() {
                super.onFinish()
                if (isViewAttached) view.showLoading(false)
            }

            override fun onFailure(code: Int, message: String?) {
                super.onFailure(code, message)
                if (isViewAttached) view.showScene(code)
            }
        })
    }

}
