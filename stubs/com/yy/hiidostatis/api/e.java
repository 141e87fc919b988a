// Stand-in for the Hiido statistics SDK's content record (kept under the name the app imports):
// ordered key/value pairs for one statistic report.
package com.yy.hiidostatis.api;

import java.util.LinkedHashMap;
import java.util.Map;

public class e {
    private final Map<String, String> values = new LinkedHashMap<>();

    public void put(String key, String value) {
        values.put(key, value);
    }

    public void put(String key, int value) {
        values.put(key, String.valueOf(value));
    }

    public void put(String key, long value) {
        values.put(key, String.valueOf(value));
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return sb.toString();
    }
}
