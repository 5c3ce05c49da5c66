/*
 * Click listener that hides the DoraemonKit tool by calling DoraemonKit.hide; it keeps no state.
 */
package com.zenvivo.accompany.module.dev

import android.view.View
import com.didichuxing.doraemonkit.DoraemonKit

internal object DoraemonCloseListener : View.OnClickListener {
    override fun onClick(v: View) {
        DoraemonKit.hide()
    }
}
