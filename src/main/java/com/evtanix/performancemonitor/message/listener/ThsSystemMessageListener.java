package com.evtanix.performancemonitor.message.listener;

import com.evtanix.performancemonitor.message.bean.ThsServerMessage;

/**
 * Receives the service messages read off the system handler.
 */
public interface ThsSystemMessageListener {

    /**
     * Called once for each service message read.
     */
    void transData(ThsServerMessage msg);
}
