package com.zenvivo.accompany.module.mine.personal

import androidx.fragment.app.Fragment

/**
 * 个人资料页（PersonalDataActivity）的内容。首份代码中只有它的类名，没有界面。
 */
class PersonalDataFragment : Fragment()
