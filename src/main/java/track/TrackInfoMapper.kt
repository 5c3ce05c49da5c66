/*
 * Turns request parameter objects into request body models. buildRequest first looks up the
 * processor config for the request's type and refreshes the shared device id. It then picks a
 * builder by the runtime class of the parameters. Track requests copy client, device, OS and app
 * version details and may prefix some identifiers with the client's oid prefix. Dawn requests copy
 * only their last request and response.
 */
package track

import android.os.Build
import app.device.AppInfoProvider
import cbas.data.CbasManager
import app.client.ClientConfig
import com.zenvivo.hxcbas.net.model.req.DawnInfoDetailModel
import com.zenvivo.hxcbas.net.model.req.TrackInfoDetailModel
import app.config.SdkConfig
import app.util.AppVersion

object TrackInfoMapper {
    // 设备信息
    private var udid: String = ""
    /**
     * Read once when this object is first initialised and reused for every request.
     */
    private val osVersion: String = Build.VERSION.RELEASE

    fun buildRequest(paramModel: RequestParams, cache: ClientConfig): Any {
        val config = CbasManager.getProcessorConfig(paramModel.type)
        udid = AppInfoProvider.getInstance().getUniqueId(config.application)
        // Any parameter type other than these two, ErrorEvent included, ends in an
        // IllegalArgumentException.
        return when (paramModel) {
            is TrackModel -> buildTrackInfo(paramModel, cache, config)
            is DawnParamModel -> buildDawnInfo(paramModel)
            else -> throw IllegalArgumentException("Invalid paramModel type")
        }
    }

    private fun withCachePrefix(data: String, cache: ClientConfig, isOid: Boolean): String {
        // Example: data "abc", flag set and prefix "p" give "p_abc"; with the flag clear the
        // result is "abc". Empty data always stays empty, so no bare prefix is ever produced.
        return if (data != "") if (isOid) "${cache.oidPrefix}_$data" else data else ""
    }

    /**
     * The same prefix flag decides the prefixing of oid, appChannel and appId together.
     */
    private fun buildTrackInfo(model: TrackModel, cache: ClientConfig, config: SdkConfig): TrackInfoDetailModel {
        return TrackInfoDetailModel(
            cache.clientId,
            model.timestamp,
            withCachePrefix(model.oid, cache, model.isPrefixed()),
            model.action.code,
            AppVersion.getVersionName(config.application),
            udid,
            "android",
            osVersion,
            "1.0.7",
            model.logMap.toMutableMap(),
            withCachePrefix(model.appChannel, cache, model.isPrefixed()),
            withCachePrefix(model.appId, cache, model.isPrefixed())
        )
    }

    private fun buildDawnInfo(model: DawnParamModel): DawnInfoDetailModel {
        return DawnInfoDetailModel(
            model.lastReq,
            model.lastResp,
        )
    }
}
