package com.zenvivo.accompany.module.reader.model.data

/**
 * 打开阅读页的参数（以 JSON 放在 "key_jump_info" 中）：文档、从哪一段开始、是否来自详情页、是否自动朗读。
 */
class JumpInfo(val documentInfo: DocumentInfo?, val readId: Int, val fromDetail: Boolean, val autoPlay: Boolean)
