package com.zenvivo.accompany.module.dev

import android.view.View
import com.a.a.a_2

internal object DoraemonOpenListener : View.OnClickListener {
    override fun onClick(v: View) {
        // Shows the tool panel opened by this button.
        a_2.show()
    }
}
