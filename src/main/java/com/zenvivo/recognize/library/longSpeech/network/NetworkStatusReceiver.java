/*
 * Process-wide singleton broadcast receiver that turns connectivity-change broadcasts into
 * onConnected or onDisconnected calls on its listeners. register subscribes the shared instance to
 * CONNECTIVITY_CHANGE. The first broadcast after that is dropped, and each later one is checked
 * with NetworkUtil.isConnected and fanned out to every listener. Adding, removing and dispatching
 * all lock the same instance, so a list change from another thread waits for a dispatch in
 * progress.
 */
package com.zenvivo.recognize.library.longSpeech.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.zenvivo.recognize.library.util.LogUtil;
import com.zenvivo.recognize.library.util.NetworkUtil;
import com.zenvivo.recognize.library.network.NetworkStatusListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe: 网络状态监听
 */
public class NetworkStatusReceiver extends BroadcastReceiver {

    private static NetworkStatusReceiver instance;
    private List<NetworkStatusListener> listeners = new ArrayList<>();
    /**
     * Set to false on the first broadcast and never set back, so only the first broadcast this
     * singleton ever receives is skipped; registering again does not skip another one.
     */
    private boolean ignoreFirst = true;

    private NetworkStatusReceiver() {
    }

    /**
     * Created lazily under the class lock, so concurrent first calls still yield one shared
     * receiver.
     */
    public synchronized static NetworkStatusReceiver getInstance() {
        if (instance == null) {
            instance = new NetworkStatusReceiver();
        }
        return instance;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        //注册后收到的第一次广播不处理
        if (ignoreFirst) {
            ignoreFirst = false;
            return;
        }

        if (NetworkUtil.isConnected(context)) {
            LogUtil.info("\u7f51\u7edc\u5df2\u8fde\u63a5");
            notifyConnected();
        } else {
            LogUtil.info("\u7f51\u7edc\u5df2\u65ad\u5f00");
            notifyDisconnected();
        }
    }

    public void register(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        context.registerReceiver(getInstance(), intentFilter);
    }

    public synchronized void addListener(NetworkStatusListener listener) {
        // A listener already in the list, compared with equals, is not added twice, so it is
        // notified once per broadcast.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeListener(NetworkStatusListener listener) {
        listeners.remove(listener);
    }

    private synchronized void notifyConnected() {
        for (NetworkStatusListener listener : listeners) {
            listener.onConnected();
        }
    }

    private synchronized void notifyDisconnected() {
        for (NetworkStatusListener listener : listeners) {
            listener.onDisconnected();
        }
    }
}
