/*
 * Reads the device's connection state through Android system services and reduces it to simple
 * values: an ISP label from the SIM operator code, a numeric network type, and the Wi‑Fi SSID.
 * getNetworkInfo combines the three into one NetworkInfo2 record and asks for the SSID only when
 * the type is Wi‑Fi. Each helper catches and logs its own exceptions, so callers get a default
 * value instead of an exception.
 */
package com.c.a.netinfo;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.c.a.SmartDnsConstants;

public class NetworkInfoUtil {
	
	/**
	 * Returns "ISP_UNKNWON" for a null context, a null or unmatched operator code, or any
	 * exception. Otherwise it returns the label of the group whose codes contain the exact
	 * operator string.
	 */
	public static String getISP(Context c) {
		String isp = "ISP_UNKNWON";
		try {
			if (c != null) {
				TelephonyManager telephonyManager = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
				String operator = telephonyManager.getSimOperator();
				if (operator != null) {
					if (operator.equals("46000") || operator.equals("46002") || operator.equals("46007") || operator.equals("46020")) {
						isp = "ISP_YiDong";
					} else if (operator.equals("46001") || operator.equals("46006")) {
						isp = "ISP_LianTong";
					} else if (operator.equals("46003") || operator.equals("46005")) {
						isp = "ISP_DianXin";
					}
				}
			}
		} catch (Exception e) {
			Log.e("smartdns", "getISP() exception:" + e.getMessage());
		}
		return isp;
	}

	// Returns 0 for no network, 1 for unknown, 2 for wifi, 3 for 2G, 4 for 3G, 5 for 4G.
	public static int getNetworkType(Context c) {
		// Starts at 1, so a null context, or an exception thrown before any branch assigns, yields
		// unknown.
		int type = 1;
		try {
			if (c != null) {
				ConnectivityManager connectivityManager = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
				if (connectivityManager == null) {
					return 1;
				}
				NetworkInfo ni = connectivityManager.getActiveNetworkInfo();
				// No active network at all counts as no network (0), not as unknown.
				if (ni == null) {
					return 0;
				}
				if (ni.isAvailable() && ni.isConnected()) {
					if (ni.getType() == ConnectivityManager.TYPE_WIFI) {
						return 2;
					}
					// A connected network that is neither Wi‑Fi nor mobile, such as Ethernet,
					// falls back to unknown.
					if (ni.getType() != ConnectivityManager.TYPE_MOBILE) {
						return 1;
					}
					// Mobile subtypes are grouped by generation. Any subtype not listed here,
					// including newer ones, becomes 1.
					switch (ni.getSubtype()) {
					case android.telephony.TelephonyManager.NETWORK_TYPE_1xRTT:
					case android.telephony.TelephonyManager.NETWORK_TYPE_CDMA:
					case android.telephony.TelephonyManager.NETWORK_TYPE_EDGE:
					case android.telephony.TelephonyManager.NETWORK_TYPE_IDEN:
					case android.telephony.TelephonyManager.NETWORK_TYPE_GPRS:
						type = 3;
						break;
					case android.telephony.TelephonyManager.NETWORK_TYPE_HSPA:
					case android.telephony.TelephonyManager.NETWORK_TYPE_HSDPA:
					case android.telephony.TelephonyManager.NETWORK_TYPE_HSUPA:
					case android.telephony.TelephonyManager.NETWORK_TYPE_EVDO_0:
					case android.telephony.TelephonyManager.NETWORK_TYPE_EVDO_A:
					case android.telephony.TelephonyManager.NETWORK_TYPE_UMTS:
					case android.telephony.TelephonyManager.NETWORK_TYPE_HSPAP:
						type = 4;
						break;
					case android.telephony.TelephonyManager.NETWORK_TYPE_LTE:
						type = 5;
						break;
					default:
						type = 1;
					}
				} else {
					type = 0;
				}
			}
		} catch (Exception e) {
			Log.e("smartdns", "getNetworkType() exception:" + e.getMessage());
		}
		return type;
	}
	
	/**
	 * Returns null for a null context (the exception is caught), a missing WifiManager, or missing
	 * connection info.
	 */
	public static String getWiFiSsid(Context c) {
        try {
        	 WifiManager wifiManager = (WifiManager) c.getSystemService(Context.WIFI_SERVICE);
        	 if (wifiManager != null && wifiManager.getConnectionInfo() != null) {
            	 return wifiManager.getConnectionInfo().getSSID();
        	 }
        } catch (Exception e) {
            Log.i("DemoSDK", "getWiFiSsid exception, message=" + e.toString());
        }
        return null;
    }
	
	public static SmartDnsConstants.NetworkInfo2 getNetworkInfo(Context c) {
		long now = System.currentTimeMillis();
		// The defaults are overwritten right away, except ssid, which is only set on Wi‑Fi.
		SmartDnsConstants.NetworkInfo2 ni = new SmartDnsConstants.NetworkInfo2("unknown", 1, "ISP_UNKNWON");
		ni.netType = getNetworkType(c);
		ni.isp = getISP(c);
		if (ni.netType == 2) {
			ni.ssid = getWiFiSsid(c);
		}
		long cost = System.currentTimeMillis() - now;
		// This is only a warning: the result is returned however long the lookups took.
		if (cost > 8) {
			Log.i("smartdns", "getNetworkInfo cost bigger than 8!!!!!!!!!, cost="+cost);
		}
		return ni;
		
	}
	
	
}
