package share

import androidx.fragment.app.FragmentActivity
import app.config2.ConfigUtils
import com.zenvivo.tellus.share.OverseaShareDialog
import com.zenvivo.tellus.share.ShareAllInfo
import com.zenvivo.tellus.share.ShareDialog

/**
 * Opens the share sheet for what a web page asks to share (JS bridge "shareObject"): the
 * ShareDialog in the domestic build, the OverseaShareDialog elsewhere, as the app's other share
 * entries choose. Nothing opens without share info.
 */
object ShareHelper {
    fun share(activity: FragmentActivity, info: ShareAllInfo?) {
        // No share info: returns with no dialog shown.
        if (info == null) return
        if (ConfigUtils.isNotTestEnv()) {
            // Each dialog has its own tag, so findFragmentByTag tells which one is showing.
            ShareDialog(info.url, null, null, info).show(activity.supportFragmentManager, "ShareDialog")
        } else {
            OverseaShareDialog(info.url, null, null, info)
                .show(activity.supportFragmentManager, "OverSeaShareDialog")
        }
    }
}
