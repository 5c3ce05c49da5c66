package com.zenvivo.accompany.module.mine.login.fragment

import androidx.fragment.app.Fragment

/**
 * 登录页（LoginActivity）的内容：用短信验证码登录。首份代码中只有它的类名，没有界面与登录请求。
 */
class CodeLoginFragment : Fragment()
