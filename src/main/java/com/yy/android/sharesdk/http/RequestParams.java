/*
 * Collects request parameters as string name/value pairs plus an optional bitmap, and renders the
 * pairs as a query-style string. toString sorts the names, drops pairs whose value is null or
 * empty, joins the rest as name=value each followed by "&", and strips carriage returns and line
 * feeds from the result.
 */
package com.yy.android.sharesdk.http;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RequestParams {

	private static final String TAG = RequestParams.class.getClass().getSimpleName();
	
	private Map<String, String> params = new HashMap<String, String>();
	
	public Bitmap bitmap = null;
	
	public void setBitmap(Bitmap bm) {
		bitmap = bm;
	}

	public Map<String, String> getParams() {
		return params;
	}

	public void setParams(Map<String, String> params) {
		this.params = params;
	}

	public void addParam(String name, String value) {
		params.put(name, value);
		
	}

	public void addParam(String name, Object value) {
		// value must not be null, since its toString text is what gets stored.
		params.put(name, value.toString());
	}

	@Override
    public String toString() {
        List<String> keys = new ArrayList<String>();
        {
            Iterator<String> it = params.keySet().iterator();
            while(it.hasNext())
                keys.add(it.next());
        }

        if(keys.size() == 0)
            return "";

        Collections.sort(keys, new Comparator<String>() {
            @Override
            public int compare(String lhs, String rhs) {
                // Maps compareTo to -1, 0 or 1, which gives the same order as natural String
                // ordering.
                return lhs.compareTo(rhs) > 0 ? 1 : lhs.compareTo(rhs) < 0 ? -1 : 0;
            }
        });

        StringBuffer sb = new StringBuffer();
        for(String key : keys) {
            String value = params.get(key);
            // Example: {b=2, a=1, c=""} gives "a=1&b=2&", with a trailing "&" after the last pair.
            if(!TextUtils.isEmpty(value)) {
                sb.append(key);
                sb.append("=");
                sb.append(value);
                sb.append("&");
            }
        }
        // Line breaks are removed after joining, from names and values alike, so a value "x\ny"
        // becomes "xy".
        return sb.toString().replaceAll("\n", "").replaceAll("\r", "");
    }
}
