package com.evtanix.protocol.app.model

/**
 * 要启动的第三方应用，作为事件发给各页面，由 AppService.showApp 处理。
 */
class AppItem
