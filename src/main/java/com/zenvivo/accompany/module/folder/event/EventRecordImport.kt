package com.zenvivo.accompany.module.folder.event

/**
 * 点了“导入录音”的占位行；收到的页面打开本地文件选择。
 */
class EventRecordImport
