/*
 * Click listener that stores "release" as the saved environment and sets UrlConfig to it in the
 * current process.
 */
package com.zenvivo.accompany.module.dev

import android.view.View
import com.evtanix.common.url.UrlConfig
import storage.SpHelper as SpUtils

internal object ReleaseEnvListener : View.OnClickListener {
    override fun onClick(v: View) {
        SpUtils.putString("SP_NAME_CONFIG", "SP_KEY_ENVIRONMENT", "release")
        UrlConfig.getInstance().setEnvironment("release")
    }
}
