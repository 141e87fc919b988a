/*
 * Models the JSON exchanged with an HTTP DNS service. A request serialises a sequence id and a
 * list of names, and a response is parsed top-down into a map of result sets, each holding named
 * lists of records. HttpDnsResponse.parse is the single entry point for incoming text. The nested
 * parse methods throw JSONException upward to it, and it converts any failure into a false return.
 */
package com.c.a.dns;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpDnsModels {

    public static class HttpDnsResponse {

        /**
         * Stays -1 if parsing fails before "seq_id" is read.
         */
        public long seqId = -1;
        public int status;
        public String userIp = null;
        public String userIsp = null;
        public HashMap<String, HttpDnsResultSet> resultSet = new HashMap<String, HttpDnsResultSet>();

        public HttpDnsResponse()
        {
        }

        /**
         * Expects
         * {"seq_id","status","user_ip","user_isp","result_set":{name:{"status","data":{key:[{"rtype","data","ttl","weight"}]}}}}.
         * Every key is required, because the getters throw when one is missing. Fields and result
         * sets read before a failure stay set even though false is returned.
         */
        public boolean parse(String content)
        {
            try{
                JSONObject reader = new JSONObject(content);
                seqId = reader.getLong("seq_id");
                status = reader.getInt("status");
                userIp = reader.getString("user_ip");
                userIsp = reader.getString("user_isp");
                JSONObject resultSetReader = reader.getJSONObject("result_set");
                for (Iterator<String> rtit = resultSetReader.keys(); rtit.hasNext();)
                {
                    String rtKey = rtit.next();
                    JSONObject rtReader = resultSetReader.getJSONObject(rtKey);
                    HttpDnsResultSet rtSet = new HttpDnsResultSet();
                    rtSet.parse(rtReader);
                    // Entries are added to the existing map, so parsing twice into one object
                    // merges the results and repeated keys take the later value.
                    resultSet.put(rtKey, rtSet);
                }
                return true;
            }catch(JSONException e) {
                Log.i("smartdns","YYDnsResponse parse error!!, json exception=" + e.toString());
                e.printStackTrace();
                return false;
            }catch(Exception e) {
                Log.i("smartdns","YYDnsResponse parse error!!, exception=" + e.toString());
                e.printStackTrace();
                return false;
            }
        }
    }

    public static class HttpDnsResultSet {

        public int status = 0;
        public HashMap<String, HttpDnsRecordList> dataMap = new HashMap<String, HttpDnsRecordList>();

        public HttpDnsResultSet() {
        }

        /**
         * Fills dataMap from the "data" object. Each of its values must be an array of records, or
         * JSONException propagates to HttpDnsResponse.parse.
         */
        public void parse(JSONObject reader) throws JSONException {
            status = reader.getInt("status");
            JSONObject dataReader = reader.getJSONObject("data");
            for (Iterator<String> dataIt = dataReader.keys(); dataIt.hasNext();) {
                String dataKey = dataIt.next();
                JSONArray rlReader = dataReader.getJSONArray(dataKey);
                HttpDnsRecordList recordList = new HttpDnsRecordList();
                recordList.parse(rlReader);
                dataMap.put(dataKey, recordList);
            }
        }
    }

    public static class HttpDnsRecordList {
        public ArrayList<HttpDnsRecord> records = new ArrayList<HttpDnsRecord>();
        public HttpDnsRecordList() {
        }

        /**
         * Keeps records in array order; an empty array leaves the list empty.
         */
        public void parse(JSONArray reader) throws JSONException {
            for (int i = 0; i < reader.length(); i++) {
                HttpDnsRecord record = new HttpDnsRecord();
                record.parse(reader.getJSONObject(i));
                records.add(record);
            }
        }
    }

    public static class HttpDnsRecord {

        public int rtype = 0;
        public String data = null;
        public long ttl = 0;
        public int weight = 0;

        /**
         * All four keys must be present. getLong and getInt also accept numeric strings and throw
         * on anything else.
         */
        public void parse(JSONObject reader) throws JSONException {
            rtype = reader.getInt("rtype");
            data = reader.getString("data");
            ttl = reader.getLong("ttl");
            weight = reader.getInt("weight");
        }
    }

    public static class HttpDnsRequest {

        public long seqId;
        public ArrayList<String> dnsNames = new ArrayList<String>();

        public HttpDnsRequest(long seq, ArrayList<String> names) {
            seqId = seq;
            dnsNames = names;
        }

        /**
         * Produces {"seq_id":n,"dns_name":[...]}. The dns_name key is left out when the list is
         * empty. The bytes use the platform default charset.
         */
        public byte[] Serialize() {
            JSONObject json = new JSONObject();
            try {
                json.put("seq_id", seqId);
                if (dnsNames.size() > 0) {
                    JSONArray dnsNameArray = new JSONArray();
                    for (String dnsName : dnsNames) {
                        dnsNameArray.put(dnsName);
                    }
                    json.put("dns_name", dnsNameArray);
                }
                return json.toString().getBytes();
            } catch (JSONException e) {
                e.printStackTrace();
                // null is the failure signal; callers must check it before sending.
                return null;
            }
        }
    }
}
