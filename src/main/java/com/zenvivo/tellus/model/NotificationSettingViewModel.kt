/*
 * Holds the notification settings screen state in two LiveData streams: the user's switch bean and
 * the list of notification intents. searchNotificationSwitch2 fills both from two separate API
 * calls. The set*Enabled methods send one switch to the server and, only on success, write the new
 * value into the shared bean and repost it so observers redraw. The three type dialogs read both
 * streams, so they only have data once the query has returned. Each dismissal re-runs the query to
 * reload state and order.
 */
package com.zenvivo.tellus.model

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api2.AssistantApi
import app.api2.JsonCallback
import cache.AppContext
import app.dialog.EmailInputDialog
import app.dialog.ContactListener as InputConfirmListener
import app.push4.NotificationPermissionUtil
import app.util.AppLog
import com.zenvivo.tellus.R
import com.zenvivo.tellus.bean.mine.NotificationSwitchBean
import com.zenvivo.tellus.view.dialog.TypesSelectDialog
import org.json.JSONObject

class NotificationSettingViewModel : ViewModel() {

    companion object {
        private const val TAG = "NotificationSettingViewModel"
    }

    //此数据包括所有信息和用户的设置
    private val switchData = MutableLiveData<NotificationSwitchBean>()

    /**
     * Intents sorted by intentType in descending order, filled only from non-empty query results.
     */
    private val intentsData = MutableLiveData<List<IntentBean>>()

    val switch: LiveData<NotificationSwitchBean>
        get() = switchData

    val intents: LiveData<List<IntentBean>>
        get() = intentsData

    fun showEmailDialog(context: Context) {
        // An empty string prefills the dialog when no bean has loaded yet.
        val email = switch.value?.email ?: ""
        // The listener edits the current bean in place and reposts the same object so observers
        // see the change; if no bean has loaded yet, the edit is skipped and null is posted.
        val confirmListener = InputConfirmListener { input ->
            switchData.value?.email = input
            switchData.postValue(switchData.value)
        }
        val dialog = EmailInputDialog(context, R.style.InputDialogTheme, email, confirmListener)
        dialog.setCanceledOnTouchOutside(true)
        dialog.show()
    }

    /**
     * 查询通知开关状态
     */
    fun searchNotificationSwitch2() {
        // The two requests run independently, so switch data and intents may arrive in either
        // order, and one can update while the other fails.
        AssistantApi.getNoticeInfo(object : JsonCallback<NotificationSwitchBean>() {
            override fun onSuccess(json: JSONObject?, data: NotificationSwitchBean?) {
                AppLog.debug(TAG, "searchNotificationSwitch()=>data: $data")
                // A null payload leaves the previously loaded bean in place.
                data ?: return
                switchData.value = data
                switchData.postValue(switchData.value)
            }
        })

        AssistantApi.queryAllIntents(object : JsonCallback<List<IntentBean>>() {
            override fun onSuccess(json: JSONObject?, data: List<IntentBean>?) {
                AppLog.debug(TAG, "searchNotificationSwitch()=>data: $data")
                // Null or empty results are ignored, so the previous intents list is kept.
                if (data.isNullOrEmpty()) return
                intentsData.value = data.sortedWith(IntentTypeComparator())
            }

            override fun onFailure(code: Int, errorMsg: String?) {
                super.onFailure(code, errorMsg)
            }
        })
    }

    // 按 intentType 降序排列
    private class IntentTypeComparator : Comparator<IntentBean> {
        /**
         * Arguments are swapped to get descending order: intent types 0, 2, 1 come out as 2, 1, 0.
         */
        override fun compare(o1: IntentBean, o2: IntentBean): Int {
            return compareValues(o2.intentType, o1.intentType)
        }
    }

    fun showEmailTypesDialog(appCompatActivity: AppCompatActivity) {
        // Keeps the intents for the email channel (noticeType 2) plus every intent whose
        // intentType is 0, which all three dialogs include; with no intents loaded the dialog gets
        // an empty list.
        val beans = intents.value?.filter {
            it.noticeType == 2 || it.intentType == 0
        }?.toMutableList() ?: mutableListOf()
        val emailTypes = switch.value?.emailIntent ?: ""
        val selectAll = switch.value?.emailNoticeAllFlag ?: 0

        // The 2 passed here is the same channel code used in the filter above; the SMS dialog uses
        // 1 and the app dialog uses 0.
        val dialog = TypesSelectDialog(beans, emailTypes, 2, selectAll)
        dialog.setDismissListener {
            //刷新数据，刷新后更新顺序
            searchNotificationSwitch2()
        }
        dialog.show(appCompatActivity.supportFragmentManager, "TypesSelectDialog")
    }

    fun showSmsTypesDialog(appCompatActivity: AppCompatActivity) {
        val beans = intents.value?.filter {
            it.noticeType == 1 || it.intentType == 0
        }?.toMutableList() ?: mutableListOf()
        val allTypes = switch.value?.smsIntent ?: ""
        val selectAll = switch.value?.smsNoticeAllFlag ?: 0

        val dialog =
            TypesSelectDialog(beans, allTypes, 1, selectAll)
        dialog.setDismissListener { searchNotificationSwitch2() }
        dialog.show(appCompatActivity.supportFragmentManager, "TypesSelectDialog")
    }

    fun showAppTypesDialog(appCompatActivity: AppCompatActivity) {
        val beans = intents.value?.filter {
            it.noticeType == 0 || it.intentType == 0
        }?.toMutableList() ?: mutableListOf()
        val allTypes = switch.value?.appIntent ?: ""
        val selectAll = switch.value?.appNoticeAllFlag ?: 0

        val dialog = TypesSelectDialog(beans, allTypes, 0, selectAll)
        dialog.setDismissListener {
            searchNotificationSwitch2()
        }
        dialog.show(appCompatActivity.supportFragmentManager, "TypesSelectDialog")
    }

    /**
     * 设置邮件开关
     */
    fun setEmailEnabled(enable: Int) {
        AssistantApi.setEmailNoticeEnabled(enable, object : JsonCallback<Any>() {
            override fun onSuccess(json: JSONObject?, data: Any?) {
                // The bean is only changed after the server accepts the request, so a failed call
                // leaves the shown switch as it was.
                switchData.value?.emailEnable = enable
                switchData.postValue(switchData.value)
                AppLog.debug(TAG, "setNotificationSwitch()=> data: $data")
            }

            override fun onFailure(code: Int, errorMsg: String?) {
                super.onFailure(code, errorMsg)
            }
        })
    }

    /**
     * 设置状态栏开关
     */
    fun setEnabled(enable: Int) {
        AssistantApi.setNoticeEnabled(enable, object : JsonCallback<Any>() {
            override fun onSuccess(json: JSONObject?, data: Any?) {
                switchData.value?.enable = enable
                switchData.postValue(switchData.value)
                AppLog.debug(TAG, "setNotificationSwitch()=> data: $data")
                // initPush gets false as its second argument only when enable is 1; every other
                // value, 0 included, passes true.
                if (enable == 1) {
                    NotificationPermissionUtil.initPush(AppContext.getThsId(), false)
                } else {
                    NotificationPermissionUtil.initPush(AppContext.getThsId(), true)
                }
            }
        })
    }

    /**
     * 设置短信开关
     */
    fun setSmsEnabled(enable: Int) {
        AssistantApi.setSmsNoticeEnabled(enable, object : JsonCallback<Any>() {
            override fun onSuccess(json: JSONObject?, data: Any?) {
                switchData.value?.smsEnable = enable
                switchData.postValue(switchData.value)
                AppLog.debug(TAG, "setNotificationSwitch()=> data: $data")
            }

            override fun onFailure(code: Int, errorMsg: String?) {
                super.onFailure(code, errorMsg)
            }
        })
    }

}
