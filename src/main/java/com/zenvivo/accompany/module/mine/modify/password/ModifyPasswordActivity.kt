/*
 * Supplies a ModifyPasswordFragment titled "修改密码" after reading the "USER_MOB" extra into mobile
 * and setting modifyType to 1 when FileUtil.isMobileNO accepts it, otherwise 2.
 */
package com.zenvivo.accompany.module.mine.modify.password

import androidx.fragment.app.Fragment
import com.evtanix.common.frame.SimpleActivity
import com.evtanix.common.utils.FileUtil

class ModifyPasswordActivity : SimpleActivity(){

    var modifyType = 2
        private set

    var mobile = ""
        private set

    companion object {}

    override fun getPageTitle(): String {
        return "修改密码"
    }

    override fun getContentFragment(): Fragment {
        mobile = intent.getStringExtra("USER_MOB") ?: ""
        modifyType = if (FileUtil.isMobileNO(mobile)) 1 else 2

        return ModifyPasswordFragment()
    }

}
