/*
 * Serializable holder for document reading details; every field starts as an empty string or zero,
 * never null.
 */
package com.zenvivo.accompany.module.reader.model.data

import java.io.Serializable

class DocumentDetail : Serializable {
    var catalogueJSON: String = ""
    var currentReadId: Int = 0
    var docTotalId: Int = 0
    var pdfHtml: String = ""
    var fileType: String = ""
}
