/*
 * Requests update information from AssistantApi and stores the result in two places: an observable
 * stream and a plain field that can be read at once. Only onSuccess is overridden, so neither
 * holder changes when a request fails.
 */
package com.zenvivo.tellus.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api2.AssistantApi
import app.api2.JsonCallback
import app.util.AppLog
import com.zenvivo.tellus.bean.UpdateCheckData
import org.json.JSONObject

class AboutUsViewModel : ViewModel() {

    companion object {
        private const val TAG = "AboutUsViewModel"
    }

    private val versionInfoLiveData = MutableLiveData<UpdateCheckData>()
    var currentVersionInfo: UpdateCheckData? = null

    val versionInfo: LiveData<UpdateCheckData>
        get() {
            return versionInfoLiveData
        }

    fun fetchVersionInfo() {
        AssistantApi.getUpdateInfo(object : JsonCallback<UpdateCheckData>() {
            override fun onSuccess(json: JSONObject?, data: UpdateCheckData?) {
                AppLog.debug(TAG, "getVersionInfo()=>data: $data")
                // Direct assignment notifies observers immediately. A null result is published as
                // null and also clears currentVersionInfo.
                versionInfoLiveData.value = data
                currentVersionInfo = data
            }
        })
    }
}
