// Stand-in for the speech recognition SDK (com.zenvivo.recognize, its engine and server connection are not in
// the first commit and cannot be had): hands the server's packages to the registered listeners. No package
// arrives here (no server), so it only keeps them.
package com.zenvivo.recognize.library.session.deliver;

import com.zenvivo.recognize.library.listener.PackageCallback;
import com.zenvivo.recognize.library.listener.PackageListener;

import java.util.ArrayList;
import java.util.List;

public class PackageDeliverer {
    private final List<PackageListener> listeners = new ArrayList<>();
    private final List<PackageCallback> callbacks = new ArrayList<>();

    public void addPackageListener(PackageListener listener) {
        listeners.add(listener);
    }

    public void addPackageCallback(PackageCallback callback) {
        callbacks.add(callback);
    }
}
