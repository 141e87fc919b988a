/*
 * Long-link endpoint constants: the host is chosen by DebugConfig.productUri, and the port list
 * and backup IPs are passed to Mars stn during its setup.
 */
package com.zennorix.network.signal;

import com.zennorix.huijiao.utils.config.DebugConfig;

public class ServerConfig {
    public final static String longLinkHost =
        DebugConfig.productUri ? "longlink.example" : "203.0.113.10";
    public static final int[] longLinkPorts = DebugConfig.productUri ? new int[] {8080}

    : new int[] {8080};

    public static final String[] backupIps = {"203.0.113.11", "203.0.113.12", "203.0.113.13"};

}
