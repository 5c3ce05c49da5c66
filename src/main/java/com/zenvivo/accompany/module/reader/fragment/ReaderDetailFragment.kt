package com.zenvivo.accompany.module.reader.fragment

import androidx.fragment.app.Fragment
import com.zenvivo.accompany.module.reader.model.data.DocumentInfo

/**
 * 文档详情页（ReaderDetailActivity）的内容。首份代码中只有它的类名和参数，没有界面。
 */
class ReaderDetailFragment(private val documentInfo: DocumentInfo) : Fragment()
