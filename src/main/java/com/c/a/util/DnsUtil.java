/*
 * Helpers for the DNS SDK. cacheData packs an MD5 digest with the data, Base64-encodes the result
 * and saves it in app-private shared preferences under a key. getDataFromCache reverses this and
 * returns the data only when its digest still matches. The other helpers build and fill DnsRes
 * results, turn cache entries into sorted IP lists, merge and trim those lists, and clamp
 * timeouts.
 */
package com.c.a.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Base64;
import android.util.Log;

import com.smartdns.sdk.DnsResponses;
import com.c.a.cache.CacheEntry;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

public class DnsUtil {
	@TargetApi(9)
	public static void cacheData(String key, byte[] data, Context context) {
		long startTime = System.currentTimeMillis();
		Log.i("smartdns", "cache Data begin ");
		String value = null;
		if (context == null || data == null || key == null) {
			Log.i("smartdns", "cache Data fail: context is null");
			return;
		}
		
		try {
			// The digest is pushed before the data, and getDataFromCache pops them in that same
			// order.
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] md5 = md.digest(data);
	        BinaryPacker packer = new BinaryPacker(true);
	        packer.pushBytes(md5);
	        packer.pushBytes(data);
	        value =  Base64.encodeToString(packer.marshall(), Base64.DEFAULT);
	        
	        SharedPreferences sp = context.getSharedPreferences("hjc_smartdns", Context.MODE_PRIVATE);
	        Log.i("smartdns", "cache Data len=" + data.length);
	        // apply writes in the background and exists from API 9, so older systems use the
	        // blocking commit.
	        if (Build.VERSION.SDK_INT >= 9) {
	        	Log.i("smartdns", "build version " + Build.VERSION.SDK_INT + " apply");
	        	sp.edit().putString(key, value).apply();
	        }
	        else {
	        	Log.i("smartdns", "build version " + Build.VERSION.SDK_INT + " commit");
	        	sp.edit().putString(key, value).commit();	
	        }
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		long endTime = System.currentTimeMillis();
		Log.i("smartdns", "cache Data end cost=" + (endTime - startTime));
	}
	
	public static byte[] getDataFromCache(String key, Context context) {
		long startTime = System.currentTimeMillis();
		Log.i("smartdns", "getDataFromCache begin");
		if (context == null) {
			Log.i("smartdns", "cache Data fail: context is null");
			return null;
		}
		String value = context.getSharedPreferences("hjc_smartdns", Context.MODE_PRIVATE).getString(key, "");
		byte[] decodeData = Base64.decode(value, Base64.DEFAULT);
		if (decodeData == null) {
			return null;
		}
		byte[] data = null; 
		try {
			BinaryPacker packer = new BinaryPacker(false);
			packer.unmarshall(decodeData);
			byte[] md5 = packer.popBytes();
			byte[] cached = packer.popBytes();
			byte[] md5gett = MessageDigest.getInstance("MD5").digest(cached);
			// If the digest does not match, or any exception is thrown while unpacking, data stays
			// null, so damaged entries are never returned.
			if (Arrays.equals(md5,md5gett)) {
				data = cached;
			}
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		long endTime = System.currentTimeMillis();
		Log.i("smartdns", "getDataFromCache key=" + key + " datasize=" + decodeData.length + " cost=" + (endTime - startTime));
		return data;
	}
	

	public static String toString(DnsResponses.DnsRes result) {
		String ret = "{DNS_RES: success=" + result.success; 
		if (result.iplist != null) {
			ret += " iplist.size=" + result.iplist.size();
		}
		if (result.errmsg != null) {
			ret += " errmsg=" + result.errmsg;
		}
		ret += "}";
		return ret;
	}

	public static DnsResponses.DnsRes newDnsRes(boolean success, ArrayList<String> iplist, String errmsg, int flags) {
		DnsResponses.DnsRes dnsRes = new DnsResponses.DnsRes();
		dnsRes.success = success;
		dnsRes.iplist = iplist;
		dnsRes.errmsg = errmsg;
		dnsRes.flags = flags;
		return dnsRes;
	}
	
	public static void setDnsRes(DnsResponses.DnsRes res, boolean bSuccess, int err) {
		res.success = bSuccess;
		// errmsg is set only on failure, so a successful result keeps its earlier message.
		if (!bSuccess) {
			res.errmsg = DnsErrors.toString(err);
		}
	}
	
	public static void setDnsResProtoFlag(DnsResponses.DnsRes res, int proto) {
		// Protocol 1 sets flag bit 8, protocol 2 sets 4, and protocol 3 sets 16. Any other value
		// leaves the flags unchanged.
		if (proto == 1) {
			res.flags = Flags.setFlag(res.flags, 8);
		}
		else if (proto == 2) {
			res.flags = Flags.setFlag(res.flags, 4);
		}	
		else if (proto == 3) {
			res.flags = Flags.setFlag(res.flags, 16);
		}	
	}
	
	public static void setDnsRes(DnsResponses.DnsRes res, boolean bSuccess, int err, ArrayList<String> iplist, int flags) {
		res.iplist = iplist;
		res.success = bSuccess;
		// Unlike the three-argument form, this one always sets errmsg, so err 0 yields "success".
		// The flags are ORed into the existing ones rather than replacing them.
		res.errmsg = DnsErrors.toString(err);
		res.flags= Flags.setFlag(res.flags, flags);
	}
	
	public static ArrayList<String> toIPArray(ArrayList<CacheEntry> cacheEntryList) {
		ArrayList<String> iparray = null;
		if (cacheEntryList == null) return null;
		// Sorts the caller's list in place by CacheEntry's natural order, so the IP strings come
		// out in that order.
		Collections.sort(cacheEntryList);
		if (cacheEntryList != null) {
			iparray = new ArrayList<String>();
			for (CacheEntry ce : cacheEntryList) {
				iparray.add(new String(ce.host));
			}
		}	
		return iparray;
	}
	
	public static String getResPath(ArrayList<CacheEntry> cacheEntryList) {
		// An empty list gives the fallback "resp_unkown".
		return cacheEntryList.size() > 0 ? cacheEntryList.get(0).getResPath() : "resp_unkown";
	}
	
	public static void mergeList(ArrayList<String> iparray, ArrayList<String> ipList, boolean dup) {
		if (iparray == null || ipList == null) return;
		// If duplicates are allowed or the target is empty, everything is appended. Otherwise only
		// IPs not already in ipList are added. The set is not updated while adding, so repeats
		// inside iparray itself still pass through.
		if (dup || ipList.size() <= 0) {
			ipList.addAll(iparray);
		}
		else {
			HashSet<String> set = new HashSet<String>(ipList);
			for (String ip : iparray) {
				if (!set.contains(ip)) {
					ipList.add(ip);
				}
			}
		}
	}
	
	//如果超过了上限,则截取
	public static ArrayList<String> cutoffList(ArrayList<String> ipList, int limit) {
		// A limit of zero or less means no limit. Five IPs with limit 3 return a new list of the
		// first three, while lists within the limit come back as the same object.
		if (ipList != null && ipList.size() > limit && limit > 0) {
			//splice超过上限的
			return new ArrayList<String>(ipList.subList(0, limit));
		}
		return ipList;
	}
	
	public static long fixTimeout(long timeout) {
		// Clamps the timeout to the range 2000..5000, so 1500 becomes 2000 and 8000 becomes 5000.
		if (timeout < 2000L) timeout = 2000L;
		else if (timeout > 5000L) timeout = 5000L;
		return timeout;
	}
}
