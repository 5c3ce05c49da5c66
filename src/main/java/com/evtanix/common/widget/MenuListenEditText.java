/*
 * An AppCompatEditText that passes each chosen context-menu item id, such as paste, to an optional
 * listener before the normal handling runs, so callers can tell a paste from typed input.
 */
package com.evtanix.common.widget;

import android.content.Context;
import androidx.appcompat.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * 可处理上下文菜单点击事件的Edittext，支持处理长按编辑框拖出"粘贴"菜单的事件
 */

public class MenuListenEditText extends AppCompatEditText {

    public OnTextContextMenuItemListener textContextMenuItemListener;

    public MenuListenEditText(Context context) {
        super(context);
    }

    public MenuListenEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MenuListenEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnTextContextMenuItemListener(OnTextContextMenuItemListener listener){
        this.textContextMenuItemListener = listener;
    }

    /**
     * The listener is told first and the super call still runs afterwards, so the text change
     * caused by the menu action comes after the callback, and the return value stays the
     * platform's.
     */
    @Override
    public boolean onTextContextMenuItem(int id) {
        if (textContextMenuItemListener != null) {
            textContextMenuItemListener.onMenuItemSelected(id);
        }
        return super.onTextContextMenuItem(id);
    }

    public interface OnTextContextMenuItemListener {
        void onMenuItemSelected(int itemId);
    }

}
