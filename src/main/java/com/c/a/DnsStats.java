package com.c.a;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Statistics of the lookups, by request id: the first server that answered, with its channel and
 * cost, and the record of every query sent for the request.
 */
public class DnsStats {

    /** One query: where it went, over which channel, how it ended and what it cost. */
    public static class RequestRecord {
        public String type;
        public String channel;
        public String source;
        public String server;
        public String serverAddr;
        public String status;
        public String result;
        public String error;
        public String detail;
        public long costMs;
        public long elapsedMs;
    }

    public static class RequestInfo {
        public String server;
        public String channel;
        public int proto;
        public long costMs;
        public final List<RequestRecord> records = new ArrayList<RequestRecord>();
    }

    private final ConcurrentHashMap<Integer, RequestInfo> infos = new ConcurrentHashMap<Integer, RequestInfo>();

    public void insertRequestInfo(int requestId) {
        infos.putIfAbsent(requestId, new RequestInfo());
    }

    /** Keeps the first answer of a request; later answers don't replace it. */
    public void setRequestInfo(int requestId, String server, long costMs, String channel, int proto) {
        RequestInfo info = info(requestId);
        synchronized (info) {
            if (info.server == null) {
                info.server = server;
                info.costMs = costMs;
                info.channel = channel;
                info.proto = proto;
            }
        }
    }

    public void setRequestDetai(int requestId, RequestRecord record) {
        RequestInfo info = info(requestId);
        synchronized (info) {
            info.records.add(record);
        }
    }

    private RequestInfo info(int requestId) {
        insertRequestInfo(requestId);
        return infos.get(requestId);
    }
}
