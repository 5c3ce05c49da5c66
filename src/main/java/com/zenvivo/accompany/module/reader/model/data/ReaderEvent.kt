package com.zenvivo.accompany.module.reader.model.data

/**
 * 文件页（ReaderShelfActivity）的事件：3 切换右上角的“上传/取消”，4 取消上传选择。
 */
class ReaderEvent(val action: Int)
