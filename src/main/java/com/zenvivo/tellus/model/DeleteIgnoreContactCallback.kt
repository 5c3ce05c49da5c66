/*
 * Handles the delete-ignore-contact response by logging under the ViewModel's tag and showing a
 * localized success or failure toast. The id appears only in the success log. The server's failure
 * message is logged but not shown to the user.
 */
package com.zenvivo.tellus.model

import app.api2.JsonCallback
import app.util.AppLog
import app.util.ToastUtils
import app.util2.ResourceUtils
import com.zenvivo.tellus.R
import org.json.JSONObject

class DeleteIgnoreContactCallback(private val id: String) : JsonCallback<Any>() {

    override fun onFailure(code: Int, msg: String?) {
        super.onFailure(code, msg)
        AppLog.debug("AssistantIgnoreNumberViewModel", "deleteIgnoreContact()=> errorMsg : $msg")
        ToastUtils.showToast(ResourceUtils.getString(R.string.mine_assistant_delete_fail))
    }

    override fun onSuccess(json: JSONObject?, data: Any?) {
        AppLog.debug("AssistantIgnoreNumberViewModel", "deleteIgnoreContact()=> data : $id")
        ToastUtils.showToast(ResourceUtils.getString(R.string.mine_assistant_delete_success))
    }

}
