package com.c.a;

import com.c.a.util.BinaryPacker;

import java.nio.charset.Charset;

public class SmartDnsConstants {
    public static final String TAG = "smartdns";

    /**
     * The network a device is on (NetworkInfoUtil: type 0 none, 1 unknown, 2 wifi, 3-5 2G-4G; the
     * SIM's ISP; the wifi SSID). Host caches and server scores are kept per network, so two infos
     * with the same fields are equal.
     */
    public static class NetworkInfo2 {
        private static final Charset UTF8 = Charset.forName("UTF-8");
        public String ssid;
        public int netType;
        public String isp;

        public NetworkInfo2(String ssid, int netType, String isp) {
            this.ssid = ssid;
            this.netType = netType;
            this.isp = isp;
        }

        /** Reads the form getBytes writes. */
        public NetworkInfo2(byte[] data) {
            BinaryPacker packer = new BinaryPacker(false);
            packer.unmarshall(data);
            ssid = text(packer.popBytes());
            netType = packer.popInt();
            isp = text(packer.popBytes());
        }

        public byte[] getBytes() {
            BinaryPacker packer = new BinaryPacker(true);
            packer.pushBytes(ssid == null ? null : ssid.getBytes(UTF8));
            packer.pushInt(netType);
            packer.pushBytes(isp == null ? null : isp.getBytes(UTF8));
            return packer.marshall();
        }

        private static String text(byte[] bytes) {
            return bytes.length == 0 ? null : new String(bytes, UTF8);
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof NetworkInfo2)) {
                return false;
            }
            NetworkInfo2 other = (NetworkInfo2) o;
            return netType == other.netType && same(ssid, other.ssid) && same(isp, other.isp);
        }

        private static boolean same(String a, String b) {
            return a == null ? b == null : a.equals(b);
        }

        @Override
        public int hashCode() {
            return (netType * 31 + (ssid == null ? 0 : ssid.hashCode())) * 31 + (isp == null ? 0 : isp.hashCode());
        }

        @Override
        public String toString() {
            return "{netType=" + netType + " isp=" + isp + " ssid=" + ssid + "}";
        }
    }

    /** One round-trip time measured to an HTTP-DNS server, in ms. */
    public static class RttSample {
        public long rtt;

        public RttSample(long rtt) {
            this.rtt = rtt;
        }
    }
}
