/*
 * Android service that owns a CommunicationManager and PackageDeliverer and exposes them through a
 * static instance. onCreate records itself, creates the manager and wires a new deliverer and a
 * SessionListener into it. The forwarding methods read those fields, so they only work after
 * onCreate, and getInstance returns null until then. onStartCommand connects channel 0 only when
 * the start intent carries connect_recognize_flag under connect_recognize_key and
 * SpeechConfig.connectDisabled is false.
 */
package com.zenvivo.recognize.library.longSpeech.session;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import androidx.annotation.Nullable;

import com.zenvivo.recognize.library.longSpeech.config.SpeechConfig;
import com.zenvivo.recognize.library.util.LogUtil;
import com.zenvivo.recognize.library.session.CommunicationManager;
import com.zenvivo.recognize.library.session.deliver.PackageDeliverer;
import com.zenvivo.recognize.library.session.listener.SessionListener;
import com.zenvivo.recognize.library.session.listener.OnStatusChangeListener;

public class CommunicationService extends Service {

    private static CommunicationService instance;

    public static CommunicationService getInstance() {
        return instance;
    }

    private CommunicationManager communicationManager;
    private PackageDeliverer packageDeliverer;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        // The field starts null on each new service object, so this branch runs on every onCreate.
        if (communicationManager == null) {
            communicationManager = new CommunicationManager();
        }

        // A new deliverer replaces any earlier one, so package listeners added before this
        // onCreate are not carried over.
        packageDeliverer = new PackageDeliverer();
        communicationManager.setPackageDeliverer(packageDeliverer);
        SessionListener sessionListener = new SessionListener(this);
        communicationManager.setSessionListener(sessionListener);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        LogUtil.debug("onStartCommand");
        // START_STICKY lets the system restart the service with a null intent; in that case
        // nothing is connected.
        if (intent == null) {
            LogUtil.debug("onStartCommand return");
            return START_STICKY;
        }

        if ("connect_recognize_flag".equals(intent.getStringExtra("connect_recognize_key")) && !SpeechConfig.connectDisabled) {
            LogUtil.debug("onStartCommand recognize");
            communicationManager.connect(0);
        }
        return START_STICKY;
    }

    public void send(byte[] bytesCmd, byte[] bytesParam, int constant) {
        communicationManager.send(bytesCmd, bytesParam, constant);
    }

    public void close(int channelId) {
        communicationManager.close(channelId);
    }

    public int getStatus(int channelId) {
        return communicationManager.getStatus(channelId);
    }

    public void setOnStatusChangeListener(OnStatusChangeListener listener) {
        // The listener is registered for channel 0, the same channel that onStartCommand connects.
        communicationManager.setOnStatusChangeListener(0, listener);
    }

    public void addPackageListener(com.zenvivo.recognize.library.listener.PackageListener listener) {
        packageDeliverer.addPackageListener(listener);
    }

    public void addPackageCallback(com.zenvivo.recognize.library.listener.PackageCallback listener) {
        packageDeliverer.addPackageCallback(listener);
    }


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; clients reach the service through getInstance after starting
        // it.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
