// Stand-in for the YY cloud SDK's HttpDns: there is no HTTP DNS server here, so a lookup asks the
// system's resolver (InetAddress) and gives its addresses as URL hosts (IPv6 in brackets).
package com.privonix.dns;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.UnknownHostException;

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
        try {
            InetAddress[] addresses = InetAddress.getAllByName(host);
            result.ips = new String[addresses.length];
            for (int i = 0; i < addresses.length; i++) {
                String ip = addresses[i].getHostAddress();
                result.ips[i] = addresses[i] instanceof Inet6Address ? "[" + ip + "]" : ip;
            }
            result.success = true;
        } catch (UnknownHostException e) {
            result.error = e.toString();
        }
        return result;
    }
}
