/*
 * Singleton callback that receives Heytap push SDK results. Every outcome is written to the debug
 * log under one fixed tag, with a status label put in front of the details. A code of 0 counts as
 * success. On successful registration, the registration ID is cached in shared preferences and
 * forwarded to PushManager.
 */
package app.push3

import storage.SpHelper
import app.push.PushManager
import app.util.AppLog
import com.heytap.msp.push.callback.ICallBackResultService

object PushCallback : ICallBackResultService {
    
    /**
     * Tag and message are joined with no separator, so the label runs straight into the details.
     */
    private fun log(tag: String, message: String) {
        AppLog.debug("YQPushManager", "$tag$message")
    }
    
    override fun onError(code: Int, message: String?) {
        log("onError", "onError code : $code   message : $message")
    }
    
    override fun onUnRegister(code: Int) {
        if (code == 0) {
            log("注销成功", "code=$code")
        } else {
            log("注销失败", "code=$code")
        }
    }

  override fun onRegister(code: Int, msg: String?) {
      if (code == 0) {
        val token = SpHelper.getString("hc_sp_info", "oppo_reg_id")
        // The stored ID is only rewritten when it changed, but PushManager receives the ID on
        // every successful registration.
        if (token != msg) {
          SpHelper.putString("hc_sp_info", "oppo_reg_id", msg)
        }
        PushManager.INSTANCE.onTokenResult(msg)
        log("注册成功", "registerId:${msg}")
      } else {
        // Failures are only logged; nothing is stored and PushManager is not told.
        log("注册失败", "code=$code,msg=$msg")
      }
  }
    
    override fun onSetPushTime(code: Int, result: String?) {
        log("SetPushTime", "code=" + code + ",result:" + result);
        
    }
    
    override fun onGetNotificationStatus(code: Int, status: Int) {
        // Both the call code and the returned status must be 0 for the state to be reported as
        // normal.
        if (code == 0 && status == 0) {
            log("通知状态正常", "code=$code,status=$status")
        } else {
            log("通知状态错误", "code=$code,status=$status")
        }
    }
    
    override fun onGetPushStatus(code: Int, status: Int) {
        if (code == 0 && status == 0) {
            log("Push状态正常", "code=$code,status=$status")
        } else {
            log("Push状态错误", "code=$code,status=$status")
        }
    }
    
    
}
