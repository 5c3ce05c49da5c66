/*
 * Builds an agent list whose first entry is the currently working agent, followed by paged
 * results. searchOnlineAgent fetches that agent, resets the cache to hold only it, then loads page
 * 1, and loadAgents adds later pages to the same cache. Every successful page request republishes
 * the whole cache. Empty pages and a missing agent are signalled by re-emitting refreshLiveData or
 * errorCodeLiveData with their current values.
 */
package com.zenvivo.tellus.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api2.AssistantApi
import app.api2.JsonCallback
import app.util.AppLog
import com.zenvivo.tellus.bean.assistant.AgentBean
import com.zenvivo.tellus.bean.assistant.AgentListResponse
import org.json.JSONObject

class AssistantListViewModel : ViewModel() {

    companion object {
        private const val TAG = "AssistantListViewModel"
    }

    private val agentListLiveData = MutableLiveData<List<AgentBean>>()
    val refreshLiveData = MutableLiveData<Any>()
    val errorCodeLiveData = MutableLiveData<Any>()
    /**
     * Shared by both requests; agentList always emits this same mutable list instance.
     */
    private val cachedAgents = ArrayList<AgentBean>()

    val agentList: LiveData<List<AgentBean>>
        get() {
            return agentListLiveData
        }

    private fun searchAgents(page: Int, pageSize: Int = 10) {
        AssistantApi.getVirtualAssistantPage(page, pageSize, true,
            object : JsonCallback<AgentListResponse>() {

                override fun onFailure(code: Int, msg: String?) {
                    super.onFailure(code, msg)
                    AppLog.debug(TAG, "searchAgentList()=>errorMsg: $msg")
                    errorCodeLiveData.value = code
                }

                override fun onSuccess(json: JSONObject?, response: AgentListResponse?) {
                    AppLog.debug(TAG, "searchAgentList()=>data: $response")
                    if (response?.agentList != null && response.agentList.isNotEmpty()) {
                        cachedAgents.addAll(response.agentList)
                    } else {
                        // Reassigning the current value makes observers fire again without new
                        // data.
                        refreshLiveData.value = refreshLiveData.value
                    }
                    // Example: working agent A, page 1 gives [B, C], page 2 gives [D]. The
                    // emissions are [A, B, C] and then [A, B, C, D], and an empty page 3 re-emits
                    // [A, B, C, D].
                    agentListLiveData.value = cachedAgents
                }
            })
    }

    private fun requestOnlineAgent() {
        AssistantApi.getWorkingAssistant(object : JsonCallback<AgentBean>() {

            override fun onFailure(code: Int, msg: String?) {
                super.onFailure(code, msg)
                AppLog.debug(TAG, "SearchOnlineAgent()=>onFailure: $msg")
                errorCodeLiveData.value = code

            }

            override fun onSuccess(json: JSONObject?, bean: AgentBean?) {
                AppLog.debug(TAG, "searchOnlineAgent()=>data: $bean")
                if (bean == null) {
                    errorCodeLiveData.value = errorCodeLiveData.value
                } else {
                    // Clearing before searchAgents(1) keeps a repeated call from piling older
                    // pages behind the new agent.
                    cachedAgents.clear()
                    cachedAgents.add(bean)
                    searchAgents(1)
                }
            }
        })
    }

    fun loadAgents(page: Int) {
        searchAgents(page)
    }

    fun searchOnlineAgent() {
        requestOnlineAgent()
    }

}
