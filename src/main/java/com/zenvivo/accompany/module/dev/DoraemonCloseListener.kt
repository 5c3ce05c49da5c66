package com.zenvivo.accompany.module.dev

import android.view.View
import com.a.a.a_2

internal object DoraemonCloseListener : View.OnClickListener {
    override fun onClick(v: View) {
        // Hides the tool panel opened by the matching open button.
        a_2.hide()
    }
}
