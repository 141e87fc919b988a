/*
 * Keeps one HostCache per network, keyed by the context's current network info and created on
 * first use. It also holds the process-wide expiry limits that HostCache.getIPInfo reads: a
 * default plus per-host overrides. Clear calls reach the cache of every network seen so far, not
 * only the current one.
 */
package com.c.a.cache;

import com.c.a.SmartDnsConstants;
import com.c.a.SmartDnsContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class CacheManager {
    /**
     * 180000 ms, or three minutes, used when a host has no override and its entry has no TTL.
     */
    public static AtomicLong defaultExpireMs = new AtomicLong(60000 * 3);
    /**
     * Guarded by the class lock that the synchronized static methods take.
     */
    public static HashMap<String, Long> expireMsByHost = new HashMap<>();
    public SmartDnsContext context;
    public HashMap<SmartDnsConstants.NetworkInfo2, HostCache> cacheByNetwork = new HashMap<>();

    public CacheManager(SmartDnsContext context)
    {
        this.context = context;
    }

    public HostCache currentCache()
    {
        HostCache hostCache = null;
        SmartDnsConstants.NetworkInfo2 networkInfo = context.curentNetworkInfo();
        // Lookup and insert share one lock, so two threads on the same network cannot create two
        // caches; the network info itself is read before locking.
        synchronized (this) {
            hostCache = cacheByNetwork.get(networkInfo);
            if (hostCache == null)
            {
                hostCache = new HostCache(networkInfo);
                cacheByNetwork.put(networkInfo, hostCache);
            }
        }

        return hostCache;
    }

    /**
     * Null when the current network has no live entry for the host, since HostCache.getIPInfo
     * returns null rather than an empty list.
     */
    public ArrayList<CacheEntry> getIPInfo(String host) {
        ArrayList<CacheEntry> ipInfo = null;
        HostCache cache = currentCache();
        if (cache != null)
        {
            ipInfo = cache.getIPInfo(host);
        }

        return ipInfo;
    }

    public synchronized void clearCache(String host) {
        Iterator<Map.Entry<SmartDnsConstants.NetworkInfo2, HostCache>> iterator = cacheByNetwork.entrySet().iterator();
        while (iterator.hasNext())
        {
            Map.Entry<SmartDnsConstants.NetworkInfo2, HostCache> next = iterator.next();
            HostCache networkCache = next.getValue();
            networkCache.clearCache(host);
        }
    }

    public synchronized void clearAllCache() {
        Iterator<Map.Entry<SmartDnsConstants.NetworkInfo2, HostCache>> iterator = cacheByNetwork.entrySet().iterator();
        while (iterator.hasNext())
        {
            Map.Entry<SmartDnsConstants.NetworkInfo2, HostCache> next = iterator.next();
            HostCache networkCache = next.getValue();
            networkCache.clearAllCache();
        }
    }

    public static void setDnsCacheExpireTimeMs(long timeMs) {
        defaultExpireMs.set(timeMs);
    }
    /**
     * Both branches store timeMs, replacing any earlier override for the host.
     */
    public static synchronized void setDnsCacheExpireTimeMs(String host, long timeMs)
    {
        Long hostExpireMs = expireMsByHost.get(host);
        if (hostExpireMs == null)
        {
            expireMsByHost.put(host, new Long(timeMs));
        } else {
            expireMsByHost.put(host, Long.valueOf(timeMs));
        }
    }

    /**
     * A per-host override wins: with the default at 180000 and an override of 30000 for a host,
     * that host gets 30000.
     */
    public static synchronized long getCacheExpireTimeMs(String host)
    {
        long expiremsdns = defaultExpireMs.get();

        Long hostExpireMs = expireMsByHost.get(host);
        if (hostExpireMs != null)
        {
            expiremsdns = hostExpireMs;
        }

        return expiremsdns;
    }
}
