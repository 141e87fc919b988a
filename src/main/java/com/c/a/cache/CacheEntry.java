/*
 * Holds one cached address for a host together with its source label, flag bits, refresh time, TTL
 * and weight. HostCache creates and refreshes these entries. The flag bits decide both the label
 * that getResPath returns and the rank that compareTo sorts by, and hasExpired decides when
 * HostCache evicts an entry.
 */
package com.c.a.cache;

import com.c.a.util.Flags;

public class CacheEntry implements Comparable<CacheEntry> {
    public String host;
    /**
     * Bit 1 is the one setHttpFlag switches and testHttpFlag reads; testGetAPIFlag reads bit 2.
     */
    public int flags;
    public long updatedAt;
    public String source;
    /**
     * -1 means there is no per-record TTL, so hasExpired falls back to the expiry limit the caller
     * passes.
     */
    public long ttlSeconds;
    public int weight;


    public CacheEntry(String ip, long updatedAt, boolean httpFlag, String source)
    {
        this.host = new String(ip);
        this.updatedAt = updatedAt;
        this.setHttpFlag(httpFlag);
        this.source = new String(source);
        this.ttlSeconds = -1;
        this.weight = 0;
    }

    public CacheEntry(String ip, long updatedAt)
    {
        this.host = new String(ip);
        this.updatedAt = updatedAt;
        this.source = "ISP_UNKNWON";
        this.flags = 0;
        this.ttlSeconds = -1;
        this.weight = 0;
    }

    public CacheEntry(CacheEntry cacheEntry)
    {
        this.host = new String(cacheEntry.host);
        this.flags = cacheEntry.flags;
        this.updatedAt = cacheEntry.updatedAt;
        this.source = new String(cacheEntry.source);
        this.ttlSeconds = cacheEntry.ttlSeconds;
        this.weight = cacheEntry.weight;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
        {
            return true;
        }

        // Compares all six fields. hashCode uses only host, flags, source and weight, so entries
        // that are equal here hash alike.
        CacheEntry ent = (CacheEntry)obj;

        do
        {
            if (!this.host.equals(ent.host))
            {
                break;
            }

            if (this.flags != ent.flags)
            {
                break;
            }

            if (this.updatedAt != ent.updatedAt)
            {
                break;
            }

            if (!this.source.equals(ent.source))
            {
                break;
            }

            if (this.ttlSeconds != ent.ttlSeconds)
            {
                break;
            }

            if (this.weight != ent.weight)
            {
                break;
            }

            return true;

        } while (false);

        return false;
    }

    @Override
    public int hashCode() {

        return (host == null ? 10 : host.hashCode()) + flags +
                (source == null ? 0 : source.hashCode()) + weight;
    }

    public void setHttpFlag(boolean httpFlag) {
        if (httpFlag)
        {
            flags = Flags.setFlag(flags, 1);
        }
        else
        {
            flags = Flags.unsetFlag(flags, 1);
        }
    }

    public boolean testHttpFlag() {
        return (flags & 1) != 0;
    }

    public boolean testGetAPIFlag() {
        return (flags & 2) != 0;
    }

    // bits 4 and 8 mark the two CDN sources
    public boolean testCdnFlag() {
        return (flags & 0xc) != 0;
    }

    /**
     * Bits are checked in a fixed order, so an entry with both a CDN bit and bit 1 reports the CDN
     * path.
     */
    public String getResPath() {
        String path = "resp_unkown";
        if (Flags.testFlag(flags, 4)) {
            path = "res_cdn_kw";
        } else if (Flags.testFlag(flags, 8)) {
            path = "res_cdn_ws";
        } else if (Flags.testFlag(flags, 1)) {
            path = "res_http";
        } else if (Flags.testFlag(flags, 2)) {
            path = "res_getApi";
        }

        return path;
    }

    /**
     * Times are in milliseconds. With ttlSeconds -1 and expireMs 180000, an entry updated 180000
     * ms ago is still live and one updated 180001 ms ago has expired. With ttlSeconds 60 the limit
     * is 60000 ms and expireMs is ignored.
     */
    public boolean hasExpired(long now, long expireMs)
    {
        boolean res = false;

        if ( ttlSeconds == -1 && now - updatedAt > expireMs) {
            res = true;
        }
        else if (ttlSeconds != -1 && (now - updatedAt) > (ttlSeconds*1000)) {
            res = true;
        }

        return res;
    }

    /**
     * A lower value means the entry is preferred: CDN 100, bit 1 150, bit 2 190, none 200. The
     * checks run in that order, so the first match decides.
     */
    private int priority() {
        if (testCdnFlag())
        {
            return 100;
        }

        if (testHttpFlag()) {
            return 150;
        }

        if (testGetAPIFlag())
        {
            return 190;
        }

        return 200;
    }

    @Override
    public int compareTo(CacheEntry o) {
        // An ascending sort puts CDN entries first. Values lie in 100..200, so the subtraction
        // cannot overflow. Entries of equal rank compare as 0 even when equals is false.
        return priority() - o.priority();
    }
}
