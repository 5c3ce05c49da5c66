/*
 * Holds the share title and description, starting from built-in defaults and replaced only when
 * the share-info request delivers a non-null ShareInfo.
 */
package app.util2

import app.api2.AssistantApi
import app.api2.JsonCallback
import com.zenvivo.tellus.bean.share.ShareInfo
import org.json.JSONObject

object CallShareConfig {
    val instance: CallShareConfig get() = this

    var shareTitle = "机器人帮我接电话，对方没听出来，哈哈！"
    var shareDesc = "您能听出来是机器人接的吗？磨耳朵>>"


    @JvmStatic
    fun registerShareCallback() {
        // Until this callback runs with data, readers of shareTitle and shareDesc see the
        // defaults; a null payload leaves both unchanged.
        AssistantApi.getShareTitle(object : JsonCallback<ShareInfo>() {
            override fun onSuccess(jsonObject: JSONObject?, shareInfo: ShareInfo?) {
                shareInfo?.let {
                    shareTitle = it.callShareTitle
                    shareDesc = it.callShareDesc
                }
            }

        })
    }
}
