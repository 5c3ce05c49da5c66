package core.main.app.module.webview

import android.view.View
import app.util.JsonUtils
import com.zenvivo.tellus.module.webview.CommonWebViewActivity
import com.zenvivo.tellus.share.ShareAllInfo
import core.main.app.bridge.channel.FlutterChannelHolder
import share.ShareHelper

/** The bar's back icon: the page's web history first, then the page closes. */
class BackClickListener(private val activity: CommonWebViewActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        CommonWebViewActivity.`access$handleBackNavigation`(activity)
    }
}

/** The bar's share icon: shares the page's address with the shareTitle and shareDec it was opened with. */
class ShareClickListener(private val activity: CommonWebViewActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        val param = activity.getParam()
        ShareHelper.share(
            activity,
            ShareAllInfo(url = activity.getUrl(), title = param?.get("shareTitle")?.toString(), content = param?.get("shareDec")?.toString())
        )
    }
}

/**
 * The bar's right text, which the Flutter page that opened this one set: the tap is reported to
 * that side as "webViewRightTextClick", with the url and fromTag the page reports on closing.
 */
class RightTextClickListener(private val activity: CommonWebViewActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        // A missing url becomes "" and a missing fromTag becomes -1, so both keys are always
        // present.
        val event = mapOf("url" to activity.getUrl().orEmpty(), "fromTag" to (activity.getFromTag() ?: -1))
        // The event is sent as a JSON string, not as a map.
        FlutterChannelHolder.getInstance().sendEvent("webViewRightTextClick", JsonUtils.toJson(event))
    }
}
