package com.zenvivo.accompany.module.mine.login.fragment

import androidx.fragment.app.Fragment

/**
 * 登录页（LoginActivity）的内容：登录方式的选择页（首个登录页）。首份代码中只有它的类名，没有界面与登录请求。
 */
class LoginFragment : Fragment()
