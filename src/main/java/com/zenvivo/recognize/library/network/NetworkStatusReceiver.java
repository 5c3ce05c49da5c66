/*
 * Singleton receiver that forwards connectivity-change broadcasts to NetworkStatusListener
 * instances. After register hooks the shared instance to CONNECTIVITY_CHANGE, it skips the first
 * broadcast. It then reports each later one as connected or disconnected according to
 * NetworkUtil.isConnected. Listeners can only be added here, so each stays referenced by the
 * static singleton for the life of the process.
 */
package com.zenvivo.recognize.library.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.zenvivo.recognize.library.util.LogUtil;
import com.zenvivo.recognize.library.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe: 网络状态监听
 */
public class NetworkStatusReceiver extends BroadcastReceiver {

    private static NetworkStatusReceiver instance;
    private List<NetworkStatusListener> listeners = new ArrayList<>();
    /**
     * Cleared by the first broadcast and never reset, so a later register call does not skip
     * again.
     */
    private boolean ignoreFirst = true;

    private NetworkStatusReceiver() {
    }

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
            // Disconnection is logged at warning level, while reconnection is logged as info.
            LogUtil.warn("\u7f51\u7edc\u5df2\u65ad\u5f00");
            notifyDisconnected();
        }
    }

    public void register(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        context.registerReceiver(getInstance(), intentFilter);
    }

    /**
     * Equal listeners are kept once, so repeated adds do not cause duplicate callbacks.
     */
    public synchronized void addListener(NetworkStatusListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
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
