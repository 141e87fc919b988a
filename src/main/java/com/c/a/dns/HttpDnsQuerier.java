/*
 * Runs HTTP DNS lookups on the context's thread pool. queryByName wraps a host in an HttpDnsTask
 * and submits it. The task fetches the answer from the given server, parses it with HttpDnsModels,
 * stores the records and user data in the context, and records stats and the server's round-trip
 * time. On success it wakes threads waiting on the caller's lock object. On a bad answer it hands
 * the host to the scheduler's ISP DNS resolver instead, and after every run it calls
 * CdnResolver.clear.
 */
package com.c.a.dns;

import android.util.Log;

import com.c.a.DnsStats;
import com.c.a.SmartDnsConstants;
import com.c.a.SmartDnsContext;
import com.c.a.util.HttpUtil;

import java.util.concurrent.RejectedExecutionException;

public class HttpDnsQuerier {
    /**
     * Scheduler that supplies both the shared context and the ISP DNS fallback used by failed
     * tasks.
     */
    public DnsScheduler resolver;

    public HttpDnsQuerier(DnsScheduler scheduler)
    {
        this.resolver = scheduler;
    }

    /**
     * Returns only whether the task was queued; the lookup result arrives later through the cache
     * and a notifyAll on lock.
     */
    public boolean queryByName(final String host,  int rid,  final String httpDnsServer,  final Integer lock)
    {
        final HttpDnsTask task = new HttpDnsTask(host, httpDnsServer, rid, lock, this);
        try {
            resolver.context.getThreadPool().addTask(new Runnable(){
                @Override
                public void run() {
                    task.queryByHttpDns();
                }
            });
        }catch(RejectedExecutionException e) {
            e.printStackTrace();
            Log.i(SmartDnsConstants.TAG,"onSendTimer, thread pool reject, poolSize=" +
                    resolver.context.getThreadPool().getPoolSize() + " activeCount=" + resolver.context.getThreadPool()
                    .getActiveCount() + " ts=" + System.currentTimeMillis());
            // A rejected submission leaves the query undone, and the caller must handle the false
            // return.
            return false;
        }
        return true;
    }

    public static class HttpDnsTask {
        private String host;
        private String httpDnsServer;
        /**
         * Object that callers wait on. Waiters wake only after a successful lookup, or later
         * through the ISP resolver that receives this same lock after a failure.
         */
        private Integer lock;
        private int rid;
        /**
         * Filled in during the run and stored in the stats under rid at the end, for both
         * successful and failed lookups.
         */
        DnsStats.RequestRecord requestRecord = null;
        private HttpDnsQuerier owner;

        public HttpDnsTask( String host, String httpDnsServer,  int rid,  Integer lock, HttpDnsQuerier owner)
        {
            this.host = host;
            this.requestRecord = new DnsStats.RequestRecord();
            setRid(rid);
            this.httpDnsServer = httpDnsServer;
            this.lock = lock;
            this.owner = owner;
        }

        public void queryByHttpDns() {
            long beginTs = System.currentTimeMillis();
            SmartDnsContext smartDns = owner.getSmartDns();
            requestRecord.type = "yyhttp";
            requestRecord.server = httpDnsServer;
            Log.i(SmartDnsConstants.TAG, "queryByHttpDns.run begin, time=" + System.currentTimeMillis() + " tid=" + Thread.currentThread()
                    .getId() + " rid =" + getRid() + " httpDns=" + httpDnsServer);
            // Registers the request in the stats before the network call, so the later
            // setRequestInfo and setRequestDetai calls refer to an existing entry.
            smartDns.getStats().insertRequestInfo(rid);
            String url = "http://" + httpDnsServer + ":15189/dns_query";
            String content = "?dns=" + host;
            String resp = HttpUtil.getHttpURLConnectionResult(url, content,  null);
            // No response means a timeout. It records detail "0" and skips the fallback, the
            // notify and the RTT update, so waiters on lock are not woken by this task.
            if (resp == null) {
                requestRecord.status = "unres_timeout";
                requestRecord.detail = "0";
            } else {
                Log.i(SmartDnsConstants.TAG,"HttpDnsRequest res: " + resp + " host=" + host + " httpdns=" + httpDnsServer + " rid=" + getRid());
                long costMs = System.currentTimeMillis() - beginTs;
                HttpDnsModels.HttpDnsResponse response = new HttpDnsModels.HttpDnsResponse();
                boolean success = true;
                if (!response.parse(resp)) {
                    requestRecord.detail = "EParse";
                    success = false;
                } else {
                    // A nonzero top-level status is recorded as "EParse" followed by the status,
                    // for example "EParse2".
                    if (response.status != 0) {
                        requestRecord.detail = "EParse" + response.status;
                        success = false;
                    } else {
                        int LocalC = owner.getSmartDns().getCacheMgr().currentCache().insertYYResult(response);
                        // Zero records inserted still counts as success; only a negative count is
                        // treated as a failure ("EIPS").
                        if(LocalC >= 0) {
                            requestRecord.detail = "" + LocalC;
                        }
                        else {
                            success = false;
                            requestRecord.detail = "EIPS";
                        }
                    }
                }
                if (success) {
                    owner.getSmartDns().setIsp(response.userIsp);
                    owner.getSmartDns().getCacheMgr().currentCache().setUserWanIP(response.userIp);
                    requestRecord.status = "res_sucess";
                    if (costMs != -1)
                        smartDns.getStats().setRequestInfo(rid, httpDnsServer, costMs, "yyhttp", 1);

                    // Waiters must synchronize on the same lock object for this notifyAll to reach
                    // them.
                    synchronized(lock) {
                        Log.i(SmartDnsConstants.TAG, "queryByHttpDns.run notify , time=" + System.currentTimeMillis());
                        lock.notifyAll();
                    }
                } else {
                    requestRecord.status = "res_fail";
                    // The failed host is passed to the ISP DNS resolver with the same rid and
                    // lock, so that resolver becomes responsible for waking waiters.
                    owner.resolver.ispDnsResolver.queryOrSchedule(host, rid, lock, false);
                }
                requestRecord.costMs = costMs;
                SmartDnsContext context = owner.resolver.context;
                // Half the full request time is stored as the server's RTT for the current
                // network, on success and on a failed parse alike.
                context.getHttpSrvMgr().setRtt(context.curentNetworkInfo(), httpDnsServer, costMs/2);
            }
            smartDns.getStats().setRequestDetai(getRid(), requestRecord);
            // Called after each run so that CdnResolver can prune expired trigger records when its
            // call count allows.
            CdnResolver.clear();
        }

        public int getRid() {
            return rid;
        }

        public void setRid(int rid) {
            this.rid = rid;
        }
    }

    SmartDnsContext getSmartDns() {
        return resolver.context;
    }
}
