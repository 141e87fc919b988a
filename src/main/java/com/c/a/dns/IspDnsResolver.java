/*
 * Resolves hosts through the system resolver, InetAddress.getAllByName, as a fallback path.
 * queryOrSchedule counts calls per request id and starts a lookup only on the second one. A lookup
 * stores its addresses in the current network's HostCache, records stats through the context and,
 * on success, calls notifyAll on the request's extra object. onDelayTimer prunes old counters, so
 * a request id can trigger again later.
 */
package com.c.a.dns;

import android.util.Log;

import com.c.a.DnsStats;
import com.c.a.SmartDnsConstants;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.RejectedExecutionException;

public class IspDnsResolver {
    private DnsScheduler owner  = null;

    public static class ErrorCounter {
        public int errorCount;
        public long createdAt;

        public ErrorCounter()
        {
            errorCount = 0;
            createdAt = System.currentTimeMillis();
        }

        /**
         * Exactly 2, not at least 2: the third and later calls for the same counter return false,
         * so one counter triggers one lookup.
         */
        public boolean checkSwitchISPDns()
        {
            return (errorCount == 2);
        }


        /**
         * True when more than 30000 ms have passed since creation.
         */
        public boolean isExpired(long timeMs)
        {
            if (timeMs - createdAt > 30000)
            {
                return true;
            }

            return false;
        }
    }

    /**
     * Guarded by synchronizing on the map itself.
     */
    public HashMap<Integer, ErrorCounter> errorCountsByRid = new HashMap<Integer, ErrorCounter>();

    public IspDnsResolver(DnsScheduler dnsScheduler) {
        owner = dnsScheduler;
    }

    /**
     * On success, all returned addresses go into the current HostCache with bit 1 clear, source
     * "ISP_UNKOWN" and TTL -1, so CacheManager's expiry limit governs them; rr.detail holds the
     * stored count. An UnknownHostException sets detail to "exception" and falls through to the
     * failure result.
     */
    private boolean resolveHost(String host, DnsStats.RequestRecord rr)
    {
        InetAddress[] inetAddrs = null;
        long beginTimeMs = System.currentTimeMillis();
        try {
            inetAddrs = InetAddress.getAllByName(host);
            if (inetAddrs.length > 0)
            {
                ArrayList<String> ips = new ArrayList<String>();
                for (InetAddress it : inetAddrs)
                {
                    ips.add(it.getHostAddress());
                }

                rr.result = "res_success";

                Integer count = owner.context.getCacheMgr().currentCache().InsertIPs(host, ips, false, "ISP_UNKOWN");
                rr.detail = "" + count;
                rr.elapsedMs = System.currentTimeMillis() - beginTimeMs;

                return true;
            }

        } catch (UnknownHostException e) {
            Log.i(SmartDnsConstants.TAG, "InetAddress.getByName exception, name=" + host);
            e.printStackTrace();
            rr.detail = "exception";
        }

        rr.result = "res_fail";
        rr.elapsedMs = System.currentTimeMillis() - beginTimeMs;

        return false;
    }


    /**
     * Overall request stats are set only on success with a nonzero elapsed time, and notifyAll
     * runs only on success; the per-source detail record is stored either way.
     */
    void runIspQuery(final String host, final int requestId, final Integer extra) {
        boolean res = false;
        DnsStats.RequestRecord rrd = new DnsStats.RequestRecord();
        rrd.source = "ispdns";
        long startTime = System.currentTimeMillis();
        res = resolveHost(host, rrd);
        if (res)
        {
            if (rrd.elapsedMs != 0) {
                // 设置请求的总时间和结果
                owner.context.getStats().setRequestInfo(requestId, "ispdns", rrd.elapsedMs, "ispdns", 3);
            }
            synchronized (extra) {
                Log.i(SmartDnsConstants.TAG, "ISPDnsRequest.run notify , time=" + System.currentTimeMillis());
                extra.notifyAll();
            }
        }

        owner.context.getStats().setRequestDetai(requestId, rrd);

    }

    /**
     * With a zero delay the lookup runs on the context's thread pool. A rejected task is only
     * logged, so its notifyAll never happens.
     */
    void scheduleQueryByName(String host, int requestId, Integer extra, long sendIntervalMs) {

        if (sendIntervalMs == 0) {
            try {
                owner.context.getThreadPool().addTask(new Runnable() {
                    @Override
                    public void run() {
                        Log.i("smartdns", "ISPDns scheudleQueryByName, delay ==0");
                        runIspQuery(host, requestId, extra);
                    }
                });
            } catch (RejectedExecutionException e) {
                e.printStackTrace();
                Log.i(SmartDnsConstants.TAG, "scheudleQueryByName, thread pool reject, " + owner.context.getThreadPool().dump());
            }
        }
    }

    /**
     * The counter is bumped under the map lock and the lookup happens outside it. The first call
     * for an id sets count 1 and does nothing, the second reaches 2 and looks up, and the third
     * reaches 3 and does nothing. With sync true the lookup goes to the thread pool; with false it
     * runs on the calling thread.
     */
    void queryOrSchedule(String host, int requestId, Integer extra, boolean sync) {
        boolean checkSwitch = false;
        synchronized (errorCountsByRid)
        {
            ErrorCounter counter = errorCountsByRid.get(requestId);
            if (counter == null)
            {
                counter = new ErrorCounter();
                errorCountsByRid.put(requestId, counter);
            }
            counter.errorCount += 1;

            checkSwitch = counter.checkSwitchISPDns();
        }

        Log.i("smartdns", "ISPDns checkSwitchISPDns, begin");
        if (checkSwitch)
        {
            if (sync) {
                Log.i("smartdns", "ISPDns checkSwitchISPDns, schdeuleQueryByName");
                scheduleQueryByName(host, requestId, extra, 0);
            } else {
                Log.i("smartdns", "ISPDns checkSwitchISPDns, queryByName");
                runIspQuery(host, requestId, extra);
            }
        }
    }

    /**
     * Removes counters older than 30 s so the map does not keep one per request id. Counters
     * still live are skipped.
     */
    public void onDelayTimer()
    {
        long currTimeMs = System.currentTimeMillis();
        synchronized (errorCountsByRid)
        {
            Iterator<Map.Entry<Integer, ErrorCounter>> iterator = errorCountsByRid.entrySet().iterator();
            while (iterator.hasNext())
            {
                Map.Entry<Integer, ErrorCounter> ent = iterator.next();
                ErrorCounter errorCounter = ent.getValue();
                if (!errorCounter.isExpired(currTimeMs))
                {
                    continue;
                }

                Log.i("smartdns", "ISPDns clear the rid2ResError, rid=" + ent.getKey());
                // Once the counter is removed, a later call with the same id starts a fresh
                // counter at 1, so the call after that can trigger another lookup.
                iterator.remove();
            }
        }
    }

}
