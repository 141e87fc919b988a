// Stand-in for the SmartDNS SDK's DnsResponses: the result of one host lookup.
package com.smartdns.sdk;

import java.util.ArrayList;

public class DnsResponses {

    public static class DnsRes {
        public boolean success;
        public ArrayList<String> iplist;
        public String errmsg;
        public int flags;
    }
}
