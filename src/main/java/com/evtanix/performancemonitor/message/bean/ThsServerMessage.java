package com.evtanix.performancemonitor.message.bean;

/**
 * A service lifecycle message seen on the main thread's system handler.
 */
public class ThsServerMessage {

    public String service_name;

    public int service_what;

    public long service_time;

    public String service_thread;

    public String service_token;

    /**
     * The thread is the one handling the message, i.e. the caller's.
     */
    public ThsServerMessage(String serviceName, int what, long time, String token) {
        this.service_name = serviceName;
        this.service_what = what;
        this.service_time = time;
        // Read at construction, so the message must be built on the thread that handles it.
        this.service_thread = Thread.currentThread().getName();
        this.service_token = token;
    }
}
