/*
 * Builds a query string from key/value pairs, joining them with "&" and URL-encoding values as
 * UTF-8 when asked. Keys are never encoded.
 */
package com.zennorix.network.loopj;

import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;

public class UrlParamBuilder {

    private StringBuilder query ;
    private boolean first = true;

    public UrlParamBuilder(){
        query = new StringBuilder();
    }

    /**
     * Adds "&" before every pair except the first. A null value yields "key=" with nothing after
     * it. For example, append("q", "a&b", true) on a new builder gives "q=a%26b".
     */
    public UrlParamBuilder append(Object key, Object value, boolean encode){
        String entry = null;
        try {
            if (value != null) {
                if (encode) {
                    entry = URLEncoder.encode(value.toString(), "utf-8");
                } else {
                    entry = value.toString();
                }
            }

            if (!first) {
                query.append("&");
            } else {
                first = false;
            }
            query.append(key.toString()).append("=");
            if(value != null){
                query.append(entry);
            }
        } catch (Exception ex) {

        }
        return this;
    }

    /**
     * A null or empty map adds nothing. Pairs otherwise follow the map's iteration order.
     */
    public UrlParamBuilder append(Map<String, Object> params, boolean encode ){
        if(params == null){
            return this;
        }
        Set<Map.Entry<String,Object>> entrys = params.entrySet();
        if(entrys == null || entrys.size() == 0){
            return this;
        }
        for (Map.Entry<String,Object> entry :  params.entrySet()) {
            append(entry.getKey(), entry.getValue(), encode);
        }
        return this;
    }


    @Override
    public String toString() {
        return query.toString();
    }
}
