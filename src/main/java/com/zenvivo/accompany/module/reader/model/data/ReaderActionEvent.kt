package com.zenvivo.accompany.module.reader.model.data

/**
 * 阅读页的操作事件，例如 16：点了阅读页上的悬浮朗读图标。
 */
class ReaderActionEvent(val action: Int)
