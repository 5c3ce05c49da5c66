package com.zenvivo.accompany.module.reader.fragment

import androidx.fragment.app.Fragment

/**
 * 文件页（ReaderShelfActivity）的内容：上传的文档列表。首份代码中只有它的类名，没有界面。
 */
class ReaderShelfFragment : Fragment()
