package model

/**
 * 应用可选的一种界面语言：name 为该语言自己的写法，code 为 LanguageInfo 使用的语言代码。
 */
data class AppLanguage(val name: String, val code: String)
