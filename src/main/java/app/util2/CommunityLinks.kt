/*
 * Holds QQ and Discord community details in two memory fields filled by network fetches, and
 * copies them into the hc_sp_info preferences. The fetch callbacks fill memory through the setters
 * and write SP. The getters then read memory first and SP second, so values from an earlier launch
 * stay readable before any fetch succeeds. joinGroup builds its link from qqGroupKey, so it works
 * from either source.
 */
package app.util2

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.api2.AssistantApi
import app.api2.JsonCallback
import storage.SpHelper
import app.util.AppLog
import app.util.ToastUtils
import com.zenvivo.tellus.R
import com.zenvivo.tellus.bean.mine.CommunityInfoBean
import org.json.JSONObject

/**
 * 社群链接配置。
 *
 * QQ/Discord 群组信息的拉取与缓存（内存 + SP），以及 key/number 的读取：
 * 优先取内存中的信息，缺失时回退到 SP。
 */
object CommunityLinks {
    /**
     * Null until a fetch succeeds or a setter runs, and lost with the process, which is why every
     * getter falls back to SP.
     */
    private var qqInfo: CommunityInfoBean? = null
    private var discordInfo: CommunityInfoBean? = null

    /**
     * 按 QQ 群 key 拼接链接并跳转，失败时提示。
     */
    @SuppressLint("IntentWithNullActionLaunch")
    fun joinGroup(context: Context) {
        // The intent carries only data and no action. When qqGroupKey is null it carries nothing,
        // cannot resolve, and the launch ends in the catch below.
        val intent = Intent()
        qqGroupKey?.let { key ->
            intent.data = Uri.parse(AssistantApi.getQqBotQrUrl() + key)
        }
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            ToastUtils.showError(ResourceUtils.getString(R.string.mine_discord_tips))
        }
    }

    @JvmStatic
    val qqGroupKey: String? get() {
        // The fallback is per field. If memory holds an info whose key is null, the SP value from
        // the last successful fetch is returned instead.
        val info = qqInfo
        return if (info != null && info.key != null) {
            info.key
        } else {
            SpHelper.getString("hc_sp_info", "qq_group_key")
        }
    }

    @JvmStatic
    val qqGroupNumber: String? get() {
        val info = qqInfo
        return if (info != null && info.number != null) {
            info.number
        } else {
            SpHelper.getString("hc_sp_info", "qq_group_number")
        }
    }

    val discordKey: String? get() {
        val info = discordInfo
        return if (info != null && info.key != null) {
            info.key
        } else {
            SpHelper.getString("hc_sp_info", "discord_key")
        }
    }

    /**
     * 拉取 QQ 群信息，缓存到内存并写入 SP。
     */
    fun fetchQqGroupConfig() {
        AssistantApi.getGroupInfo("QQ", object : JsonCallback<CommunityInfoBean>() {
            override fun onSuccess(json: JSONObject?, data: CommunityInfoBean?) {
                // Only success is handled. On failure nothing changes, and the earlier memory and
                // SP values remain in use.
                AppLog.debug("ConfigUtils", data.toString())
                if (data != null) {
                    setQqInfo(data)
                    SpHelper.putString("hc_sp_info", "qq_group_key", data.key)
                    SpHelper.putString("hc_sp_info", "qq_group_number", data.number)
                }
            }
        })
    }

    /**
     * 拉取 Discord 信息，缓存到内存并写入 SP（number 存为 discord_link）。
     */
    fun fetchDiscordConfig() {
        AssistantApi.getGroupInfo("DISCORD", object : JsonCallback<CommunityInfoBean>() {
            override fun onSuccess(json: JSONObject?, data: CommunityInfoBean?) {
                AppLog.debug("ConfigUtils", data.toString())
                if (data != null) {
                    setDiscordInfo(data)
                    SpHelper.putString("hc_sp_info", "discord_key", data.key)
                    // The Discord number is stored under discord_link, which discordKey never
                    // reads.
                    SpHelper.putString("hc_sp_info", "discord_link", data.number)
                }
            }
        })
    }

    /**
     * Passing null clears the memory copy, after which the getters read SP.
     */
    fun setQqInfo(info: CommunityInfoBean?) {
        qqInfo = info
    }

    fun setDiscordInfo(info: CommunityInfoBean?) {
        discordInfo = info
    }
}
