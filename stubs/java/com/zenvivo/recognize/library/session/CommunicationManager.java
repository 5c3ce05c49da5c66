// Stand-in for the speech recognition SDK (com.zenvivo.recognize, its engine and server connection are not in
// the first commit and cannot be had): the connection to the recognition server. There is no server here:
// connect leaves every channel disconnected (status 0), nothing is sent, and no package or status change is
// ever delivered; what the service registers is kept.
package com.zenvivo.recognize.library.session;

import com.zenvivo.recognize.library.session.deliver.PackageDeliverer;
import com.zenvivo.recognize.library.session.listener.OnStatusChangeListener;
import com.zenvivo.recognize.library.session.listener.SessionListener;

import java.util.HashMap;
import java.util.Map;

public class CommunicationManager {

    public static final int STATUS_DISCONNECTED = 0;

    private SessionListener sessionListener;
    private PackageDeliverer packageDeliverer;
    private final Map<Integer, OnStatusChangeListener> statusListeners = new HashMap<>();

    public void setSessionListener(SessionListener sessionListener) {
        this.sessionListener = sessionListener;
    }

    public void setPackageDeliverer(PackageDeliverer packageDeliverer) {
        this.packageDeliverer = packageDeliverer;
    }

    public void setOnStatusChangeListener(int channelId, OnStatusChangeListener listener) {
        statusListeners.put(channelId, listener);
    }

    public void connect(int channelId) {
    }

    public void send(byte[] bytesCmd, byte[] bytesParam, int constant) {
    }

    public void close(int channelId) {
    }

    public int getStatus(int channelId) {
        return STATUS_DISCONNECTED;
    }
}
