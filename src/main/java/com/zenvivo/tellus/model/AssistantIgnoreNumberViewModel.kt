/*
 * Drives the ignored-number list and the call scene setting. refreshIgnoreContacts requests with
 * no cursor, while loadMoreIgnoreContacts passes the id of the last cached entry as the cursor.
 * Each response replaces ignoreContacts rather than adding to it. Deletion is handed to
 * DeleteIgnoreContactCallback, which only shows a toast, so nothing here removes the entry from
 * ignoreContacts. The call scene is read by getCallScene and written by updateCallScene, and
 * currentCallScene changes only after a successful response.
 */
package com.zenvivo.tellus.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api2.ActionCallback
import app.api2.AssistantApi
import app.api2.JsonCallback
import app.util.AppLog
import app.util.ToastUtils
import com.zenvivo.tellus.bean.mine.CallSceneData
import com.zenvivo.tellus.bean.mine.IgnoreContactBean
import org.json.JSONObject

class AssistantIgnoreNumberViewModel : ViewModel() {

    companion object {
        private const val TAG = "AssistantIgnoreNumberViewModel"
    }

    private val ignoreContactListLiveData = MutableLiveData<List<IgnoreContactBean>>()
    private val callSceneLiveData = MutableLiveData<Int>()
    private val errorCodeLiveData = MutableLiveData<Int>()
    var cacheContactList = ArrayList<IgnoreContactBean>()
        private set

    val ignoreContacts: LiveData<List<IgnoreContactBean>>
        get() {
            return ignoreContactListLiveData
        }

    val currentCallScene: LiveData<Int>
        get() {
            return callSceneLiveData
        }

    /**
     * Sends no request when the cache is empty. If the cached ids end in "b", it asks for up to 10
     * entries with "b" as lastId.
     */
    fun loadMoreIgnoreContacts() {
        if (cacheContactList.isNotEmpty()) {
            val loadMoreSize = cacheContactList[(cacheContactList.size - 1)]
            getIgnoreContactList(loadMoreSize.id)
        }
    }

    /**
     * Called with lastId null by refreshIgnoreContacts and with the last cached id by
     * loadMoreIgnoreContacts. limitSize defaults to 10.
     */
    private fun getIgnoreContactList(lastId: String? = null, limitSize: Int = 10) {
        AssistantApi.getRefuseList(lastId, limitSize, object : JsonCallback<List<IgnoreContactBean>>() {

            override fun onFailure(code: Int, msg: String?) {
                super.onFailure(code, msg)
                AppLog.debug(TAG, "getIgnoreContactList()=> onFailure()=> responseCode: $code " +
                        ",errorMsg: $msg")
                errorCodeLiveData.value = code
            }

            override fun onSuccess(json: JSONObject?, list: List<IgnoreContactBean>?) {
                AppLog.debug(TAG, "getIgnoreContactList()=> data: $list")
                ignoreContactListLiveData.value = list
            }
        })
    }

    fun deleteIgnoreContact(id: String) {
        AssistantApi.deleteRefuseEntry(id, DeleteIgnoreContactCallback(id))
    }

    fun getCallScene() {
        AssistantApi.queryCallScene(object : JsonCallback<CallSceneData>() {

            override fun onSuccess(json: JSONObject?, data: CallSceneData?) {
                // A null body keeps the previous scene in place instead of clearing it.
                if (data != null) {
                    callSceneLiveData.value = data.callScene
                }
            }

            override fun onFailure(code: Int, msg: String?) {
                super.onFailure(code, msg)
                AppLog.debug(TAG, "getCallScene()=> errorMsg : $msg")
            }
        })
    }

    fun refreshIgnoreContacts(){
        getIgnoreContactList()
    }

    fun updateCallScene(callScene: Int) {
        AssistantApi.setCallScene(callScene, object : ActionCallback {
            override fun onStart() {
            }

            override fun onSuccess(msg: String?, json: JSONObject?) {
                // Publishes the requested value only after the server accepts it. On failure the
                // toast shows the server message and the old scene stays.
                callSceneLiveData.value = callScene
            }

            override fun onFailure(code: Int, msg: String?) {
                ToastUtils.showToast(msg)
            }

        })
    }

}
