/*
 * Lists the operations the keyboard bar reports to its MenuOperateListener; each constant stores
 * its own name as a string.
 */
package com.zenvivo.accompany.module.memo.view.keyboard;

/**
 * @Des 键盘的操作
 */
public enum XXKeyboardMenuOperate {
    KEYBOARD("KEYBOARD"),
    COMMA("COMMA"),
    STOP("STOP"),
    COLON("COLON"),
    SPACE("SPACE"),
    DELETE("DELETE"),
    ENTER("ENTER"),
    VOICE("VOICE");

    private final String mOperate;

    XXKeyboardMenuOperate(String operate) {
        mOperate = operate;
    }
}
