package com.c.a;

import android.content.Context;

import com.c.a.cache.CacheManager;
import com.c.a.netinfo.NetworkInfoUtil;
import com.c.a.policy.HttpSrvManager;

/**
 * The state the SmartDNS parts share: the app context, the network the device is on now, the host
 * caches per network, the HTTP-DNS servers with their scores, the request statistics and the
 * worker pool that runs the queries.
 */
public class SmartDnsContext {
    private final Context context;
    private final DnsStats stats = new DnsStats();
    private final ThreadPool threadPool = new ThreadPool();
    private volatile SmartDnsConstants.NetworkInfo2 networkInfo;
    /** The ISP the HTTP-DNS server last reported for this device. */
    private volatile String isp;
    private final CacheManager cacheMgr;
    private final HttpSrvManager httpSrvMgr;

    public SmartDnsContext(Context context) {
        this.context = context;
        this.networkInfo = NetworkInfoUtil.getNetworkInfo(context);
        this.cacheMgr = new CacheManager(this);
        this.httpSrvMgr = new HttpSrvManager(this);
    }

    public Context getContext() {
        return context;
    }

    public SmartDnsConstants.NetworkInfo2 curentNetworkInfo() {
        return networkInfo;
    }

    /** Connectivity changed (NetworkMonitor2): the caches and scores of the new network apply from now on. */
    public void onNetStateChanged() {
        networkInfo = NetworkInfoUtil.getNetworkInfo(context);
        cacheMgr.currentCache().onNetStateChanged();
    }

    public void setIsp(String isp) {
        this.isp = isp;
    }

    public CacheManager getCacheMgr() {
        return cacheMgr;
    }

    public HttpSrvManager getHttpSrvMgr() {
        return httpSrvMgr;
    }

    public DnsStats getStats() {
        return stats;
    }

    public ThreadPool getThreadPool() {
        return threadPool;
    }
}
