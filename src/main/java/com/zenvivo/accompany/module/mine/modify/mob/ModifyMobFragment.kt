package com.zenvivo.accompany.module.mine.modify.mob

import androidx.fragment.app.Fragment

/**
 * 更换手机号页（ModifyMobActivity）的内容。首份代码中只有它的类名，没有界面与请求。
 */
class ModifyMobFragment : Fragment()
