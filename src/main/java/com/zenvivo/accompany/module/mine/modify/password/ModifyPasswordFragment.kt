package com.zenvivo.accompany.module.mine.modify.password

import androidx.fragment.app.Fragment

/**
 * 修改密码页（ModifyPasswordActivity）的内容。首份代码中只有它的类名，没有界面与请求。
 */
class ModifyPasswordFragment : Fragment()
