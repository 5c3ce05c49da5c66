package com.evtanix.common.url

/**
 * 各环境（release / debug）的服务地址，按名称取用。debug 环境是本机的开发服务器
 * （系统属性 tellus.devServer，默认 http://localhost:8080）；release 环境的主机是占位地址。
 */
class UrlConfig private constructor() {

    private var environment = "release"

    /**
     * Only "debug" selects the dev server; any other value uses RELEASE_HOST.
     */
    fun setEnvironment(environment: String) {
        this.environment = environment
    }

    /**
     * 当前环境没有这个名称时为 null。地址以 "/" 结尾，调用方直接拼接路径。
     */
    fun getUrl(name: String): String? {
        val host = if (environment == "debug") {
            // Trailing slashes are trimmed and exactly one is added, so the property gives the
            // same host with or without a final "/".
            System.getProperty("tellus.devServer", "http://localhost:8080").trimEnd('/') + "/"
        } else {
            RELEASE_HOST
        }
        // For example, in release SERVER_URL is RELEASE_HOST followed by "api/".
        return when (name) {
            "CALL_ASSISTANT_URL" -> host
            "SERVER_URL" -> host + "api/"
            else -> null
        }
    }

    companion object {
        private const val RELEASE_HOST = "https://assistant.example/"

        private val instance = UrlConfig()

        fun getInstance() = instance
    }
}
