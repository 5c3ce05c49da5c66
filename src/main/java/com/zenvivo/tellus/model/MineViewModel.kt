/*
 * Fetches call record statistics through AssistantApi and publishes them on callRecordsAmount.
 * Only onSuccess is overridden, so a failed request leaves the last published value unchanged.
 */
package com.zenvivo.tellus.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api2.AssistantApi
import app.api2.JsonCallback
import app.util.AppLog
import com.zenvivo.tellus.bean.mine.CallRecordsAmountBean
import org.json.JSONObject

class MineViewModel : ViewModel() {

    companion object {
        private const val TAG = "MineViewModel"
    }

    private val callRecordsAmountLiveData = MutableLiveData<CallRecordsAmountBean>()

    val callRecordsAmount: LiveData<CallRecordsAmountBean>
        get() {
            return callRecordsAmountLiveData
        }

    fun fetchCallRecordsAccount() {
        AssistantApi.getRecordStatistics(object : JsonCallback<CallRecordsAmountBean>() {

            override fun onSuccess(json: JSONObject?, bean: CallRecordsAmountBean?) {
                AppLog.debug(TAG, "getCallRecordsAccount()=>data: $bean")
                // Assigned directly rather than posted, so observers are notified at once. A null
                // bean is published as null.
                callRecordsAmountLiveData.value = bean
            }
        })
    }
}
