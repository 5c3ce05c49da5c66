package com.zenvivo.accompany.module.main.bean

/**
 * 首页的事件，例如 MainEvent(2, 5)：点了类型为 5 的首页入口。
 */
class MainEvent(val action: Int, val type: Int)
