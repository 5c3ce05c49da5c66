/*
 * Declares a routable provider contract that shows an app item for a user, optionally replacing,
 * and attaches by user id, with or without a view.
 */
package com.evtanix.protocol.app;

import android.view.View;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.evtanix.protocol.app.model.AppItem;

public interface AppService extends IProvider {

    /*
     * 启动第三方应用
     * */
    void showApp(AppItem item, long userId, View view, boolean replace);

    /*
     * 绑定第三方应用
     * */
    void attachApp(long userId);

    /**
     * 绑定第三方应用，并且绑定视图
     */
    void attachView(long userId, View view);
}
