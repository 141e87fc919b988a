// Stand-in for the YY cloud SDK's HttpDns: there is no HTTP DNS server here, so a lookup fails
// and callers fall back to the system's DNS.
package com.privonix.dns;

public class HttpDns {

    public static class DnsResult {
        public boolean success;
        public String[] ips = new String[0];
        public String error;
    }

    public static void setDefaultHttpDnsAddr(boolean needSdn) {
    }

    public static DnsResult getByName(String host, int needCName, int needSdn) {
        DnsResult result = new DnsResult();
        result.error = "no HttpDns server for " + host;
        return result;
    }
}
