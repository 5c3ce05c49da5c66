package com.zenvivo.accompany.module.reader.fragment

import androidx.fragment.app.Fragment
import com.zenvivo.accompany.module.reader.model.data.JumpInfo

/**
 * 阅读页（ReaderActivity）的内容，按 jumpInfo 打开文档。首份代码中只有它的类名和参数，没有界面与朗读。
 */
class ReaderFragment(private val jumpInfo: JumpInfo) : Fragment()
