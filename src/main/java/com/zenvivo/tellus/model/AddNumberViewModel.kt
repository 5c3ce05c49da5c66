/*
 * Submits a number and name to the refuse list through AssistantApi. The outcome comes back
 * through one LiveData that carries either the server's result string or its error message.
 */
package com.zenvivo.tellus.model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api2.AssistantApi
import app.api2.JsonCallback
import app.util.AppLog
import org.json.JSONObject

class AddNumberViewModel : ViewModel() {

    companion object {
        private const val TAG = "AddNumberViewModel"
    }

    private val resultLiveData = MutableLiveData<String>()

    val result: MutableLiveData<String>
        get() {
            return resultLiveData
        }

    /**
     * type defaults to 1 when callers pass only num and name.
     */
    fun addContact(type: Int = 1, num: String, name: String) {
        AssistantApi.addRefuseEntry(type, num, name, object : JsonCallback<String>() {

            override fun onFailure(code: Int, msg: String?) {
                super.onFailure(code, msg)
                AppLog.debug(TAG, "addContact()=>responseCode:$code  errorMsg: $msg")
                // postValue may be called from any thread. Failure and success share this channel,
                // so observers get a string either way, or null when none was given.
                resultLiveData.postValue(msg)
            }

            override fun onSuccess(json: JSONObject?, data: String?) {
                AppLog.debug(TAG, "addContact()=>data: $data")
                resultLiveData.postValue(data)
            }

        })
    }

}
