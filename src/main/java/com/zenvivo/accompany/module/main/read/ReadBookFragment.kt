package com.zenvivo.accompany.module.main.read

import androidx.fragment.app.Fragment

/**
 * ReadBookActivity 的内容：type 1 为备忘录，2 为书架。首份代码中只有它的类名和参数，没有界面。
 */
class ReadBookFragment(private val type: Int) : Fragment()
