/*
 * Page kinds, each carrying a fixed string code: Native is 1, Web 2, Unknown 3.
 */
package com.global.oem.biz_advertisement_poplayer.model.page;

/**
 * @Description: 页面类型
 */

public enum PageType {

    // 1: 原生页 2: Web 页 3: 未知
    Native("1"),
    Web("2"),
    Unknown("3"),
    ;

    PageType(String value) {
        this.value = value;
    }

    private final String value;

    public final String getValue() {
        return value;
    }
}
