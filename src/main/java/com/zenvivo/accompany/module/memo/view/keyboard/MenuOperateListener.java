package com.zenvivo.accompany.module.memo.view.keyboard;

/**
 * Receives the keys of XXKeyBoardWidget.
 */
public interface MenuOperateListener {
    /**
     * Gets the operation for the key that was pressed.
     */
    void onMenuOperate(XXKeyboardMenuOperate operate);
}
