/*
 * Service holding the CommunicationManager and PackageDeliverer, reachable through the static
 * getInstance. When onCreate finds an earlier recorded instance, it takes over that instance's
 * manager and deliverer, so session state and package listeners carry across a re-created service.
 * Otherwise it builds new ones, with a SessionListener bound to this service. onStartCommand picks
 * the restart mode from the target SDK and connects channel 0 when asked. Callers must not use the
 * forwarding methods before onCreate.
 */
package com.zenvivo.recognize.library.session;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import androidx.annotation.Nullable;

import com.zenvivo.recognize.library.util.LogUtil;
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
        LogUtil.debug("onCreate");

        // This check must run before instance is overwritten below. Otherwise the new service
        // would copy its own null fields and lose the earlier manager.
        if (CommunicationService.getInstance() != null) {
            //如果有就直接拿来用
            communicationManager = instance.communicationManager;
            packageDeliverer = instance.packageDeliverer;
            LogUtil.warn("onCreate communicationService != null");
        }

        instance = this;

        LogUtil.warn("communicationManager == null -> " + (communicationManager == null));
        // When the manager is reused, it keeps the SessionListener built with the earlier service
        // object, since none is set here.
        if (communicationManager == null) {
            communicationManager = new CommunicationManager();
            SessionListener sessionListener = new SessionListener(this);
            communicationManager.setSessionListener(sessionListener);
            LogUtil.warn("onCreate communicationManager == null");
        }

        if (packageDeliverer == null) {
            packageDeliverer = new PackageDeliverer();
            LogUtil.warn("onCreate packageDeliverer == null");
        }
        // Runs on both paths: on reuse it reattaches the same deliverer, and on a fresh start it
        // attaches the new one.
        communicationManager.setPackageDeliverer(packageDeliverer);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.debug("onStartCommand");

        int flag;
        // For example, targetSdkVersion 28 yields START_NOT_STICKY and 25 yields START_STICKY,
        // because O is API level 26.
        if (getApplicationInfo().targetSdkVersion >= android.os.Build.VERSION_CODES.O) {
            flag = START_NOT_STICKY;
            LogUtil.debug("onStartCommand START_NOT_STICKY");
        } else {
            flag = START_STICKY;
        }

        // A null intent, which a sticky restart can deliver, skips the connect.
        if (intent != null && "connect_recognize_flag".equals(intent.getStringExtra("connect_recognize_key"))) {
            LogUtil.debug("onStartCommand synthesize");
            initConnect();
        }
        return flag;
    }

    /**
     * Public so a caller holding the instance can connect channel 0 without sending a start
     * intent.
     */
    public void initConnect() {
        LogUtil.debug("initConnect synthesize");
        communicationManager.connect(0);
    }

    public void send(byte[] bytesCmd, byte[] bytesParam, int constant) {
        communicationManager.send(bytesCmd, bytesParam, constant);
    }

    public void close(int channelId) {
        communicationManager.close(channelId);
    }


    public void setOnStatusChangeListener(OnStatusChangeListener listener) {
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
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // instance is not cleared here, so the next onCreate finds this object and reuses its
        // manager and deliverer.
        LogUtil.warn("onDestroy");
    }
}
