package com.zennorix.network.volley;

import java.util.Collections;
import java.util.Map;

/** A response cache keyed by Request.getCacheKey(). */
public interface Cache {

    Entry get(String key);

    void put(String key, Entry entry);

    void initialize();

    void remove(String key);

    void clear();

    class Entry {
        public byte[] data;
        public String etag;
        public long serverDate;
        /** Past this time the entry is not used at all. */
        public long ttl;
        /** Past this time the entry is still used, but a refresh goes to the network. */
        public long softTtl;
        public Map<String, String> responseHeaders = Collections.emptyMap();

        public boolean isExpired() {
            return ttl < System.currentTimeMillis();
        }

        public boolean refreshNeeded() {
            return softTtl < System.currentTimeMillis();
        }
    }
}
