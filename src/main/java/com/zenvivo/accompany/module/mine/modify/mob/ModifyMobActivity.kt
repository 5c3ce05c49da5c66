/*
 * Supplies a ModifyMobFragment as content after reading the "USER_MOB" extra into mobile and
 * setting modifyType to 1 when FileUtil.isMobileNO accepts it, otherwise 2.
 */
package com.zenvivo.accompany.module.mine.modify.mob

import androidx.fragment.app.Fragment
import com.evtanix.common.frame.SimpleActivity
import com.evtanix.common.utils.FileUtil

class ModifyMobActivity : SimpleActivity() {

    var modifyType = 2
        private set

    var mobile = ""
        private set

    override fun getPageTitle(): String {
        return "验证当前手机"
    }

    override fun getContentFragment(): Fragment {
        mobile = intent.getStringExtra("USER_MOB") ?: ""
        modifyType = if (FileUtil.isMobileNO(mobile)) 1 else 2

        return ModifyMobFragment()
    }

    companion object
}
