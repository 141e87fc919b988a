package com.melvirex.duowan.mobile.utils;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class IpUtils {

    /** The text form of a raw IPv4 or IPv6 address, e.g. {10, 0, 0, 1} gives "10.0.0.1". */
    public static String getIpString(byte[] addr) {
        try {
            return InetAddress.getByAddress(addr).getHostAddress();
        } catch (UnknownHostException e) {
            return null;
        }
    }
}
