// Stand-in for the speech recognition SDK (com.zenvivo.recognize, its engine and server connection are not in
// the first commit and cannot be had): the connection's session events for the service that owns it.
package com.zenvivo.recognize.library.session.listener;

import android.app.Service;

public class SessionListener {
    private final Service service;

    public SessionListener(Service service) {
        this.service = service;
    }
}
