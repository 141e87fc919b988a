/*
 * Stores resolved addresses for one network as host, then IP string, then CacheEntry. The insert
 * methods take HTTP DNS responses, ISP lookups and other callers' lists, and merge by IP, so a
 * repeated address refreshes its existing entry instead of adding another. getIPInfo evicts
 * expired entries lazily on read and hands out copies. Every map access happens inside a
 * synchronized method of the instance, and a WAN IP string is kept alongside.
 */
package com.c.a.cache;

import android.util.Log;

import com.c.a.SmartDnsConstants;
import com.c.a.dns.HttpDnsModels.HttpDnsRecord;
import com.c.a.dns.HttpDnsModels.HttpDnsRecordList;
import com.c.a.dns.HttpDnsModels.HttpDnsResponse;
import com.c.a.dns.HttpDnsModels.HttpDnsResultSet;
import com.c.a.util.IpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

public class HostCache {
    public HashMap<String, HashMap<String, CacheEntry>> cacheByHost;
    public SmartDnsConstants.NetworkInfo2 config = null;
    public AtomicReference<String> wanIp = new AtomicReference<String>(null);

    public HostCache(SmartDnsConstants.NetworkInfo2 networkInfo2)
    {
        if (networkInfo2 != null)
        {
            // Builds its own NetworkInfo2 from the argument's fields; a null argument leaves
            // config null.
            config = new SmartDnsConstants.NetworkInfo2(networkInfo2.ssid, networkInfo2.netType, networkInfo2.isp);
        }

        cacheByHost = new HashMap<String, HashMap<String, CacheEntry>>();
    }

    public void setUserWanIP(String userWanIP) {
        // An invalid address is ignored and the previous value stays.
        if (IpUtils.isValidIP(userWanIP)) {
            wanIp.set(userWanIP);
        }
    }

    public String getUserWanIP() {
        return wanIp.get();
    }

    public void onNetStateChanged()
    {
        Log.i(SmartDnsConstants.TAG, "smartDataBase  onNetStateChanged!!!");
    }

    public synchronized void clearCache(String host)
    {
        if (host == null)
        {
            return;
        }

        cacheByHost.remove(host);
    }

    public synchronized void clearAllCache()
    {
        cacheByHost.clear();
    }

    /**
     * With create false the result may be null. Callers must hold this instance's lock; only
     * synchronized methods call it.
     */
    private HashMap<String, CacheEntry> getOrCreateHostMap(String host, boolean create)
    {
        HashMap<String, CacheEntry> hostMap = cacheByHost.get(host);
        if (create && hostMap == null)
        {
            hostMap = new HashMap<String, CacheEntry>();
            cacheByHost.put(host, hostMap);
        }

        return hostMap;
    }

    public synchronized ArrayList<CacheEntry> getIPInfo(String host) {
        HashMap<String, CacheEntry> hostMap = getOrCreateHostMap(host, false);
        if (hostMap == null)
        {
            return null;
        }

        ArrayList<CacheEntry> result = new ArrayList<CacheEntry>();
        long now = System.currentTimeMillis();
        // The limit comes from CacheManager, so a per-host override applies here; entries with
        // their own TTL ignore it.
        long maxExpireMS = CacheManager.getCacheExpireTimeMs(host);
        // Removing through the iterator keeps the walk valid while expired entries are dropped.
        Iterator<Map.Entry<String, CacheEntry>> iterator = hostMap.entrySet().iterator();
        while (iterator.hasNext())
        {
            Map.Entry<String, CacheEntry> ent = iterator.next();
            CacheEntry cacheEntry = ent.getValue();
            if (cacheEntry.hasExpired(now, maxExpireMS))
            {
                iterator.remove(); // remove the expired cache entry
                continue;
            }
            // Copies are returned, so callers cannot alter cached entries.
            result.add(new CacheEntry(cacheEntry));
        }
        // A host whose entries have all expired is dropped, so the next call returns null at the
        // map lookup.
        if (hostMap.isEmpty())
        {
            cacheByHost.remove(host);
        }

        // Callers see null, never an empty list.
        if (result.size() == 0)
        {
            result = null;
        }

        return result;
    }

    /**
     * Walks host, then ISP name, then records. A valid IP already cached gets a fresh time, the
     * record's TTL and weight, the ISP name as source, and bit 1 set. The count includes every
     * valid record, so one IP listed under two ISP names counts twice, and its source ends as
     * whichever ISP the HashMap iteration visits last. A host map is created even if no record is
     * valid; getIPInfo drops it once it finds it empty.
     */
    public synchronized int insertYYResult(HttpDnsResponse yyDnsResponse) {
        int count  = 0;
        Iterator<Map.Entry<String, HttpDnsResultSet>> resultIt = yyDnsResponse.resultSet.entrySet().iterator();
        while (resultIt.hasNext())
        {
            Map.Entry<String, HttpDnsResultSet> resultEnt = resultIt.next();
            String host = resultEnt.getKey();
            HttpDnsResultSet resultset = resultEnt.getValue();
            HashMap<String, CacheEntry> hostMap = getOrCreateHostMap(host, true);
            Iterator<Map.Entry<String, HttpDnsRecordList>> entryIter = resultset.dataMap.entrySet().iterator();
            while (entryIter.hasNext())
            {
                Map.Entry<String, HttpDnsRecordList> ent = entryIter.next();
                String ispName = ent.getKey();
                for (HttpDnsRecord yyDnsRecord : ent.getValue().records) {
                    if (IpUtils.isValidIP(yyDnsRecord.data))
                    {
                        CacheEntry entry = hostMap.get(yyDnsRecord.data);

                        if (entry != null)
                        {
                            entry.updatedAt = System.currentTimeMillis();
                            entry.ttlSeconds = yyDnsRecord.ttl;
                            entry.weight = yyDnsRecord.weight;
                            entry.source = ispName;
                            entry.setHttpFlag(true);
                        }
                        else
                        {
                            // The constructor leaves TTL at -1 and weight at 0; the next lines
                            // overwrite both from the record.
                            entry = new CacheEntry(yyDnsRecord.data, System.currentTimeMillis(), true, ispName);
                            hostMap.put(yyDnsRecord.data, entry);
                            entry.weight = yyDnsRecord.weight;
                            entry.ttlSeconds = yyDnsRecord.ttl;
                        }

                        ++count;
                    }
                }
            }
        }

        return count; // return the ips count in yydns result
    }


    /**
     * A refresh changes only the time and bit 1, keeping source, TTL and weight. New entries get
     * TTL -1, so CacheManager's expiry limit governs them. A duplicate IP in the list is counted
     * each time.
     */
    public synchronized  int InsertIPs(String host, ArrayList<String> ips, boolean isHttpDNS, String isp_method_res)
    {
        int count = 0;
        HashMap<String, CacheEntry> hostMap = getOrCreateHostMap(host, true);
        for (String ip : ips)
        {
            if (!IpUtils.isValidIP(ip))
            {
                continue;
            }

            CacheEntry entry = hostMap.get(ip);
            if (entry != null)
            {
                entry.updatedAt = System.currentTimeMillis();
                entry.setHttpFlag(isHttpDNS);
            }
            else
            {
                entry = new CacheEntry(ip, System.currentTimeMillis(), isHttpDNS, isp_method_res);
                hostMap.put(ip, entry);
            }

            ++count;
        }

        return count;
    }

    /**
     * Unlike the other variants, this replaces the whole flag word rather than just bit 1. It
     * takes each entry's TTL in seconds from the map value, and new entries get the two-argument
     * constructor's source label.
     */
    public synchronized int InsertIPs(String host, HashMap<String, Integer> ips, int flags) {
        int count = 0;
        HashMap<String, CacheEntry> hostMap = getOrCreateHostMap(host, true);
        Iterator<Map.Entry<String, Integer>> iterator = ips.entrySet().iterator();
        while (iterator.hasNext())
        {
            Map.Entry<String, Integer> next = iterator.next();
            String ip = next.getKey();
            Integer ttlSecond = next.getValue();
            if (!IpUtils.isValidIP(ip))
            {
                continue;
            }

            CacheEntry entry = hostMap.get(ip);
            if (entry != null)
            {
                entry.updatedAt = System.currentTimeMillis();
                entry.flags = flags;
                entry.ttlSeconds = ttlSecond;
            }
            else
            {
                entry = new CacheEntry(ip, System.currentTimeMillis());
                entry.ttlSeconds = ttlSecond;
                entry.flags = flags;

                hostMap.put(ip, entry);
            }

            ++count;
        }

        return count;

    }

    /**
     * Returns 0 for an invalid IP and 1 otherwise. A refresh sets bit 1 from resetFlag and
     * replaces the source with ip_desc; TTL and weight are kept.
     */
    public synchronized int InsertIPs(String host, String ip, boolean resetFlag, String ip_desc, String res)
    {
        if (!IpUtils.isValidIP(ip))
        {
            return 0;
        }

        HashMap<String, CacheEntry> hostMap = getOrCreateHostMap(host, true);
        CacheEntry entry = hostMap.get(ip);
        if (entry != null)
        {
            entry.updatedAt = System.currentTimeMillis();
            entry.setHttpFlag(resetFlag);
            entry.source = new String(ip_desc);
        }
        else
        {
            entry = new CacheEntry(ip, System.currentTimeMillis(), resetFlag, ip_desc);
            hostMap.put(ip, entry);
        }

        return 1;
    }
}
