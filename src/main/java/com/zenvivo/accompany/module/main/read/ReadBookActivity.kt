/*
 * Screen that reads READ_TYPE from its launch intent, defaulting to 0. It shows
 * ReadBookFragment(1) titled 备忘录 when the value is 0, and ReadBookFragment(2) titled 我的书架 for any
 * other value.
 */
package com.zenvivo.accompany.module.main.read

import androidx.fragment.app.Fragment
import com.evtanix.common.frame.SimpleActivity

class ReadBookActivity : SimpleActivity() {

    /**
     * readType==0 备忘录
     * */
    private var readType = 0

    override fun init() {
        super.init()
        readType = intent.getIntExtra("READ_TYPE", 0)
    }

    override fun getContentFragment(): Fragment {
        return if (readType == 0) ReadBookFragment(1) else ReadBookFragment(2)
    }

    override fun getPageTitle(): String {
        return if (readType == 0) "备忘录" else "我的书架"
    }

    companion object {

    }
}
