/*
 * Click listener that shows the DoraemonKit tool by calling DoraemonKit.show; it keeps no state.
 */
package com.zenvivo.accompany.module.dev

import android.view.View
import com.didichuxing.doraemonkit.DoraemonKit

internal object DoraemonOpenListener : View.OnClickListener {
    override fun onClick(v: View) {
        DoraemonKit.show()
    }
}
