/*
 * Interface that a WebView implements to record whether a pop layer is currently showing and which
 * Pop belongs to the current page; the two values are set and read separately.
 */
package com.global.oem.biz_advertisement_poplayer;

import com.global.oem.biz_advertisement_poplayer.model.pop.Pop;

public interface PopLayerWebView {

    /**
     * 设置当前是否已经在显示的popLayer.
     *
     * @param isShowing 是否已经显示，true已经显示
     */
    void setShowing(boolean isShowing);

    /**
     * 获取当前是否有popLayer正在显示.
     */
    boolean getShowing();

    /**
     * 获取当前页面的弹窗（是否显示由{@link PopLayerWebView#getShowing()}方法决定）.
     */
    com.global.oem.biz_advertisement_poplayer.model.pop.Pop getCurrentPop();

    /**
     * 设置当前弹窗.
     */
    void setCurrentPop(Pop pop);

}
