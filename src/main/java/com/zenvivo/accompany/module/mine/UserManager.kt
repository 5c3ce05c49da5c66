package com.zenvivo.accompany.module.mine

import storage.SpHelper

/**
 * 当前登录的用户。userId 保存在 "USER_INFO" 偏好中，未登录时为 "-1"。
 */
class UserManager private constructor() {

    /**
     * Read from preferences on every access, so a new login shows at once.
     */
    val userId: String
        get() = SpHelper.getString("USER_INFO", "USER_ID") ?: "-1"

    companion object {
        private val instance = UserManager()

        fun getInstance() = instance
    }
}
