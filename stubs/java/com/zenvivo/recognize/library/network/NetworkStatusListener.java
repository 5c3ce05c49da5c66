// Stand-in for the speech recognition SDK (com.zenvivo.recognize, its engine and server connection are not in
// the first commit and cannot be had): told by NetworkStatusReceiver when the network comes and goes.
package com.zenvivo.recognize.library.network;

public interface NetworkStatusListener {
    void onConnected();

    void onDisconnected();
}
