/*
 * Screen whose fragment is chosen from the HAS_MADE intent extra and whose title is fixed.
 */
package com.zenvivo.accompany.module.voice.collection.get

import androidx.fragment.app.Fragment
import com.evtanix.common.frame.SimpleActivity

class GetPartnerActivity : SimpleActivity() {
    override fun contentFragment(): Fragment =
        FragmentFactory.create(intent.getIntExtra("HAS_MADE",0)) as Fragment

    override fun title(): String = "领取AI伴侣"

    companion object
}
