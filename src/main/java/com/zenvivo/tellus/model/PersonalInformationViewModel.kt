/*
 * Sends an account deletion request and reports the outcome through a Boolean LiveData: true when
 * the callback succeeds and false when it fails. Nothing is emitted until a response arrives, so
 * observers see no value before then.
 */
package com.zenvivo.tellus.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api2.AssistantApi
import app.api2.JsonCallback
import app.util.AppLog
import org.json.JSONObject

class PersonalInformationViewModel:ViewModel() {

    companion object {
        private const val TAG = "PersonalInformationViewModel"
    }

    private val deleteResult = MutableLiveData<Boolean>()

    fun getDeleteResult(): LiveData<Boolean> {
        return deleteResult
    }

    /**
     * 注销账号
     */
    fun deleteAccount() {
        AssistantApi.deleteCompanyUser(object : JsonCallback<Boolean>() {
            override fun onSuccess(json: JSONObject?, data: Boolean?) {
                AppLog.debug(TAG, "deleteAccount()=>data: $data")
                // Success is reported as true whatever the returned data is, even false or null.
                deleteResult.value = true
            }

            override fun onFailure(code: Int, errorMsg: String?) {
                super.onFailure(code, errorMsg)
                AppLog.debug(TAG, "deleteAccount()=>errorMsg: $errorMsg")
                deleteResult.value = false
            }
        })
    }
}
