/*
 * Click listener that stores "debug" as the saved environment and sets UrlConfig to it in the
 * current process.
 */
package com.zenvivo.accompany.module.dev

import android.view.View
import com.evtanix.common.url.UrlConfig
import storage.SpHelper as SpUtils

internal object DebugEnvListener : View.OnClickListener {
    override fun onClick(v: View) {
        SpUtils.putString("SP_NAME_CONFIG", "SP_KEY_ENVIRONMENT", "debug")
        UrlConfig.getInstance().setEnvironment("debug")

    }
}
