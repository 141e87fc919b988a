/*
 * Resolves a host name through one of two CDN lookup services, chosen by the suffix of its
 * canonical domain, and stores the returned IPs in the current cache of a shared context. process
 * gets the vendor from getCdnVendor, then calls checkTriggerTime so that lookups for one request
 * id are spaced at least a second apart and are skipped once one has succeeded. Only then does it
 * call CncResolver or GlbResolver. Both resolvers return a ResolveResult whose message is a JSON
 * string, and they call setSuccessFlag when the cache accepts at least one IP. The trigger records
 * are static, are guarded by the CdnResolver class lock and are pruned by clear; setSmartDns must
 * be called before any resolver runs.
 */
package com.c.a.dns;

import android.annotation.SuppressLint;
import android.util.Log;

import com.c.a.SmartDnsConstants;
import com.c.a.SmartDnsContext;
import com.c.a.util.HttpUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CdnResolver {

    /**
     * Per-request-id throttle state. The methods here read and write it only while holding the
     * CdnResolver class lock, and clear removes entries once they are older than a minute.
     */
    @SuppressLint("UseSparseArrays")
    public static HashMap<Integer, TriggerRecord> triggerRecords = new HashMap<Integer, TriggerRecord>();
    /**
     * Gate for clear: pruning runs only when this holds a nonzero multiple of 11, and clear then
     * resets it to the number of records left.
     */
    public static AtomicInteger callCounter = new AtomicInteger(0);
    /**
     * Context whose cache receives resolved IPs; both resolvers dereference it, so it must be set
     * before they run.
     */
    private static SmartDnsContext smartDns;

    /**
     * timestamp is the creation time that clear uses for expiry, successFlag is raised by a
     * resolver that cached IPs, and timestamps holds the one-second slots already handed out for
     * this id.
     */
    public static class TriggerRecord {
        public long timestamp = 0;
        public boolean successFlag = false;
        /**
         * Holds the creation time plus one later slot for each caller that arrived inside a
         * window; its maximum is the most recent slot.
         */
        HashSet<Long> timestamps = null;
        TriggerRecord(long t) {
            timestamp = t;
            timestamps = new HashSet<>();
        }
    }

    public static class ResolveResult {
        public ResolveResult(boolean success, String msg) {
            this.success = success;
            message = msg;
            ipCount = 0;
        }

        public boolean success;
        public String message;
        /**
         * Number of IPs the cache insert reported; it stays 0 unless the lookup succeeded.
         */
        public int ipCount;
    }

    public static String getCdnVendor(String domain) {
        String vendor = "unknown";
        // The leading and trailing [\s|\S]{0,} match any text, so this is a substring test on the
        // listed suffixes. "img.cdn20.com.example" matches as well as "cdn20.com". A domain that
        // matches neither pattern gives "unknown".
        if (domain.matches("[\\s|\\S]{0,}(wscdns\\.com|lxdns\\.com|cdn20\\.com|cdn30\\.com|ourplat\\.net|wsdvs\\.com|wsglb0\\.com|wswebcdn\\.com|wswebpic\\.com)[\\s|\\S]{0,}")) {
            vendor = "wangsu";
        }
        else if (domain.matches("[\\s|\\S]{0,}(cloudcdn\\.net)[\\s|\\S]{0,}")) {
            vendor = "kuaiwang";
        }
        return vendor;
    }

    public static void clear() {
        long currtimestamp = System.currentTimeMillis();
        int callCount = callCounter.get();
        // With a count of 22 pruning runs; with 0, 5 or 23 it returns at once without taking the
        // lock.
        if (callCount % 11 != 0 || callCount == 0) {
            return;
        }
        synchronized (CdnResolver.class) {
            Iterator<Map.Entry<Integer, TriggerRecord>> it = CdnResolver.triggerRecords.entrySet().iterator();
            while (it.hasNext()){
                Map.Entry<Integer, TriggerRecord> item = it.next();
                // A record expires 60000 ms after it was created, whether or not later slots were
                // added to it.
                if (currtimestamp-item.getValue().timestamp > 60000) {
                    it.remove();
                    Log.i("smartdns", "SmartdnsCdn clear out of data");
                }
            }
            // Starts the count again from the number of records kept, so the next prune happens
            // after the count reaches the next multiple of 11.
            callCounter.set(CdnResolver.triggerRecords.size());
        }
    }

    // Waits out the rest of the one-second window for a request id; afterwards a query
    // is only needed if no CDN lookup for that id has succeeded meanwhile.
    public static boolean checkTriggerTime(int requestId) {
        long timeInter = 0;
        synchronized (CdnResolver.class) {
            long curtimestamp=System.currentTimeMillis();
            TriggerRecord record = triggerRecords.get(requestId);
            if (record == null) {
                record = new TriggerRecord(curtimestamp);
                record.timestamps.add(curtimestamp);
                CdnResolver.triggerRecords.put(requestId, record);
                // A first caller for an id gets 1000, which is not below the threshold, so it
                // neither sleeps nor checks success and always queries.
                timeInter = 1000;
            } else {
                // Example: the latest slot is T and now is T+300, so timeInter is 300. Slot T+1000
                // is added and this caller sleeps 700 ms. A caller at T+500 then sees max T+1000
                // and timeInter -500, adds nothing and sleeps 1500 ms, waking near T+2000.
                long lastResolveTs = Collections.max(record.timestamps);
                timeInter = curtimestamp - lastResolveTs;
                // A gap of 0 or less, meaning a slot already reserved in the future, adds no new
                // slot; the caller just sleeps past the latest one.
                if(timeInter < 1000 && timeInter>0) {
                    record.timestamps.add(lastResolveTs + 1000);
                }
            }
        }
        boolean needQuery = true;
        if (timeInter < 1000)
        {
            try {
                Thread.sleep(1000 - timeInter);
            } catch(InterruptedException e) {
                Log.i("smartdns","SmartdnsCdn sleep exception:" + e.toString());
                e.printStackTrace();
                // Restores the interrupt status, then still falls through to the success check, so
                // an interrupted wait can end early.
                Thread.currentThread().interrupt();
            }
            // Queries only if no resolver for this id has succeeded during the wait.
            needQuery = !isSuccess(requestId);
        }
        return needQuery;
    }
    public static void setSuccessFlag(int requestId) {
        synchronized (CdnResolver.class) {
            TriggerRecord record = triggerRecords.get(requestId);
            if (record != null) {
                record.successFlag = true;
            }
        }
    }
    public static boolean isSuccess(int requestId) {
        synchronized (CdnResolver.class) {
            TriggerRecord record = triggerRecords.get(requestId);
            if (record != null) {
                return record.successFlag;
            }
        }
        // A missing record counts as success, so a record removed by clear during the sleep makes
        // checkTriggerTime skip the query.
        return true;
    }
    public static ResolveResult process(int requestId, String domain, String hostName) {
        // Starts as a failure with message "unknown", which is returned as is for an unrecognised
        // vendor.
        ResolveResult rr = null;
        Log.i(SmartDnsConstants.TAG, "CDN process, domain=" + domain + " host =" + hostName);
        rr = new ResolveResult(false, "unknown");
        String cdnVendor = CdnResolver.getCdnVendor(domain);
        // Identity comparison matches here because getCdnVendor returns only these three string
        // literals, and equal literals are the same interned object.
        if (cdnVendor == "unknown") {
            Log.i(SmartDnsConstants.TAG, "CDN process, unknow CDN Vendor=" + domain + " host=" + hostName);
        } else if (cdnVendor == "wangsu") {
            if(checkTriggerTime(requestId)) {
                rr = CncResolver.resolveDomain(requestId, hostName);
            }
            else {
                // A skipped lookup is reported as success with message {"msg":"CSO"}, so callers
                // can tell it apart from a real resolution, whose msg is the IP count.
                rr.success = true;
                try {
                    JSONObject json = new JSONObject();
                    json.put("msg", "CSO");
                    rr.message = json.toString();
                }catch(JSONException e){
                    e.printStackTrace();
                }
                Log.i("smartdns","already query ip info of host(" + hostName + ") from cdn for request id(" + requestId + "), " +
                        "so do nothing now");
            }
        } else if (cdnVendor == "kuaiwang") {
            if (checkTriggerTime(requestId)){
                rr = GlbResolver.resolveDomain(requestId, hostName);
            }
            else {
                rr.success = true;
                try {
                    JSONObject json = new JSONObject();
                    json.put("msg", "CSO");
                    rr.message = json.toString();
                }catch(JSONException e){
                    e.printStackTrace();
                }
                Log.i("smartdns","already query ip info of host(" + hostName + ") from cdn for request id(" + requestId + "), " +
                        "so do nothing now");
            }
        }
        return rr;
    }
    @SuppressLint("NewApi")
    public static class CncResolver {


        public static String getRequestUrl(String hostName)
        {
            return "http://58.215.139.22?ws_domain=" + hostName + "&ws_cli_IP=192.168.0.1";
        }
        public static ResolveResult resolveDomain(int requestId, String hostName)
        {
            Log.i(SmartDnsConstants.TAG, "CDN process, CNC reslove start");
            ResolveResult rr = new ResolveResult(false, "unknown");
            JSONObject json = new JSONObject();
            long startTs = System.currentTimeMillis();
            HashMap<String, String> header = new HashMap<String, String>();
            // The fixed service address is queried with the target host carried in the Host header
            // as well as in the query string.
            header.put("Host", hostName);
            String result = HttpUtil.getHttpURLConnectionResult(getRequestUrl(hostName), "", header);
            try {
                // A null body from HttpUtil is reported as a timeout. success stays false and no
                // success flag is set.
                if (result == null) {
                    json.put("httpRes", "unres_timeout");
                    json.put("cdnType", "CNC");
                    Log.i(SmartDnsConstants.TAG, "CDN process, CNC timeout");
                    rr.message = json.toString();
                } else {
                    Log.i(SmartDnsConstants.TAG, "CDN process for rid "+ requestId + " CNC res=" + result);
                    long endTs = System.currentTimeMillis();
                    json.put("cdnType", "CNC");
                    json.put("httpCost", endTs - startTs);
                    String[] ips = result.trim().split("\n");
                    HashMap<String, Integer> adds = new HashMap<String, Integer>();
                    for (String ip : ips) {
                        String[] ipinfo = ip.split(" ");
                        ArrayList<String> infoList = new ArrayList<String>();
                        for (String ii : ipinfo) {
                            if (!ii.isEmpty()) {
                                infoList.add(ii);
                            }
                        }
                        if (infoList.size() >=2 ) {
                            // A ttl that is not an integer throws NumberFormatException. The outer
                            // catch turns that into res_fail for the whole response, including
                            // lines that were already parsed.
                            if(Integer.valueOf(infoList.get(1)) == 0) {
                                continue;
                            }
                            // A repeated IP keeps the ttl of its last line.
                            adds.put(infoList.get(0) , Integer.valueOf(infoList.get(1)));
                        }
                    }
                    // An empty map still reaches the cache, and the count it returns decides
                    // success.
                    int LocalC =  CdnResolver.getSmartDns().getCacheMgr().currentCache().InsertIPs(hostName,adds, 8);
                    if (LocalC > 0) {
                        json.put("httpRes", "res_success");
                        json.put("msg", LocalC);
                        rr.success = true;
                        rr.message = json.toString();
                        rr.ipCount = LocalC;
                        // Marks the id as succeeded, so callers sleeping in checkTriggerTime for
                        // it return false and skip their own lookup.
                        setSuccessFlag(requestId);
                    } else {
                        json.put("httpRes", "res_fail");
                        json.put("msg", "no valid ip");
                        rr.success = false;
                        rr.message = json.toString();
                    }
                }
            } catch (Exception e) {
                try {
                    e.printStackTrace();
                    json.put("httpRes","res_fail");
                    json.put("msg", "exception:" + e.toString());
                    rr.success = false;
                    rr.message = json.toString();
                } catch(JSONException ex) {
                    rr.success = false;
                }
            }
            Log.i(SmartDnsConstants.TAG, "CDN process, CNC reslove end");
            return rr;
        }
    }
    @SuppressLint("NewApi")
    public static class GlbResolver {
        /**
         * TTL given to every IP from this service, because its response carries only addresses.
         */
        static final Integer defaultTtl = 89;
        /**
         * Selects which of the two service addresses getRequestUrl uses; it is shared by all
         * threads and flips after a timeout.
         */
        static AtomicBoolean useFirstServer = new AtomicBoolean(true);
        public static String getRequestUrl(String hostName) {
            String url = "";
            if (useFirstServer.get()) {
                url = "http://111.1.38.138/httpdns?dn=";
            } else {
                url = "http://112.25.11.133/httpdns?dn=";

            }
            return (url + hostName);
        }

        public static ResolveResult resolveDomain(int requestId, String hostName) {
            Log.i(SmartDnsConstants.TAG, "CDN process, GLB reslove start");
            ResolveResult rr = new ResolveResult(false, "unknown");
            JSONObject json = new JSONObject();
            long startTs = System.currentTimeMillis();
            // Remembers which server this request targets, so that the flip after a timeout is
            // tied to this request's server.
            boolean usedFirstServer = useFirstServer.get();
            String requestUrl = getRequestUrl(hostName);
            HashMap<String, String> header = new HashMap<String, String>();
            header.put("ContentType", "text/html;charset=utf-8");
            Log.i(SmartDnsConstants.TAG, "CDN process, GLB reslove url" + requestUrl);
            String result = HttpUtil.getHttpURLConnectionResult(requestUrl, "", header);
            try {
                if (result == null) {
                    json.put("httpRes", "unres_timeout");
                    json.put("cdnType", "CNC");
                    Log.i(SmartDnsConstants.TAG, "CDN process, GLB timeout");
                    rr.message = json.toString();
                    // Flips the server only if no other thread has flipped it since this request
                    // read it, so concurrent timeouts on one server cause one switch, not two.
                    useFirstServer.compareAndSet(usedFirstServer, !usedFirstServer);
                } else {
                    Log.i(SmartDnsConstants.TAG, "CDN process, GLB res=" + result);
                    long endTs = System.currentTimeMillis();
                    json.put("cdnType", "GLB");
                    json.put("httpCost", endTs - startTs);
                    // The body must be a JSON array whose first element has a string "address". An
                    // empty array, a missing key or text that is not JSON throws and ends as
                    // res_fail.
                    JSONArray respDatas = new JSONArray(result);
                    String address = respDatas.getJSONObject(0).getString("address").trim();

                    HashMap<String, Integer> adds = null;
                    if (address != null) {
                        // The literal "NULL" means the service does not handle this host. It is
                        // reported as res_fail, while success stays false and nothing is cached.
                        if (address.equals("NULL")) {
                            json.put("httpRes", "res_fail");
                            json.put("msg", "host is not GLB host");
                            rr.message = json.toString();

                        } else {
                            // Comma-separated addresses; empty pieces are skipped, so "a,,b"
                            // yields two entries. Pieces are not trimmed, so a space after a comma
                            // stays in the key.
                            String[] ipinfos = address.split(",");
                            adds = new HashMap<String, Integer>();
                            for (String ipinfo : ipinfos) {
                                if (!ipinfo.isEmpty()) {
                                    adds.put(ipinfo, defaultTtl);
                                }
                            }
                            int LocalC = 0;
                            LocalC = CdnResolver.getSmartDns().getCacheMgr().currentCache().InsertIPs(hostName, adds, 4);
                            if (LocalC > 0) {
                                json.put("httpRes", "res_success");
                                json.put("msg", LocalC);
                                rr.success = true;
                                rr.message = json.toString();
                                rr.ipCount = LocalC;
                                setSuccessFlag(requestId);
                            } else {
                                json.put("httpRes", "res_fail");
                                json.put("msg", "no valid ip");
                                rr.success = false;
                                rr.message = json.toString();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                try {
                    e.printStackTrace();
                    json.put("httpRes","res_fail");
                    json.put("msg", "exception:" + e.toString());

                    rr.success = false;
                    rr.message = json.toString();
                } catch(JSONException ex) {
                    rr.success = false;
                }
            }
            Log.i(SmartDnsConstants.TAG, "CDN process, GLB reslove end");
            return rr;
        }
    }
    /**
     * Shared context set through setSmartDns; it is null until that is called.
     */
    static public SmartDnsContext getSmartDns() {
        return smartDns;
    }
    static public void setSmartDns(SmartDnsContext smartDns) {
        CdnResolver.smartDns = smartDns;
    }
}
