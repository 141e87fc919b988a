/*
 * One pending timed query. DnsScheduler stores it under host and name and runs it once the current
 * time passes createdAt plus intervalMs.
 */
package com.c.a.dns;

public class DnsTask {
    public long intervalMs;
    public long createdAt;
    String host;
    String name;
    int type;
    Integer extra;
    int requestId;


    /**
     * The second argument becomes host and the fifth becomes name. createdAt is fixed here, so
     * setInterval moves the deadline relative to construction.
     */
    public DnsTask(long sendInterval, String domain, int type, Integer extra, String hostname, int requestId) {
        this.intervalMs = sendInterval;
        this.host = new String(domain);
        this.name = new String(hostname);
        this.type = type;
        this.extra = extra;
        this.requestId = requestId;

        this.createdAt = System.currentTimeMillis();
    }

    public void setInterval(long intervalMs) {
        this.intervalMs = intervalMs;
    }
}
