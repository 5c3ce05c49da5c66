/*
 * Serializable, mutable item record: picture resource, title, description, type; all nullable.
 */
package com.zenvivo.accompany.module.main.bean

import java.io.Serializable

data class MainItemResp(var picRes: Int?, var title: String?, var desc: String?, var type: Int?) : Serializable {
}
