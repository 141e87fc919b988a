/*
 * Static helpers that return device, system and network facts as byte arrays and carry out small
 * platform tasks. Byte values are cached in a SharedPreferences store named from a prefix plus the
 * current app id, Base64-encoded because preferences hold only strings. Fire-and-forget HTTP GETs
 * run on TaskExecutor. DNS results from HttpDns come back as a "success|" or "fail|" text line.
 * The cache and device-id helpers need the Context held by PlatformInfo; without it they log and
 * return early.
 */
package com.privonix.platform;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;

import java.net.HttpURLConnection;
import java.net.URL;

public class Common {
  private static final String TAG = "hjc_platform";
  private static final String SPPrefix = "hjc";

  @TargetApi(9)
  public static void cacheData(String key, byte[] data)
  {
	  Log.i(TAG, "cache Data begin");
	  
	  String AppId = PlatformInfo.getAppId();
	  // Each app id gets its own preferences file, e.g. app id "42" gives "hjc42", so a read finds
	  // a value only under the same app id that wrote it.
	  String SPName = SPPrefix + AppId;
	  Context context = PlatformInfo.getContext();
	  // No Context means the platform was never initialised, so the write is dropped with only a
	  // log line.
	  if(context == null)
	  {
		  Log.i(TAG, "cache Data fail: platform is not Init");
		  return;
	  }

	  SharedPreferences sp = context.getSharedPreferences(SPName, Context.MODE_PRIVATE);
	  String base64Data = Base64.encodeToString(data, Base64.DEFAULT);
	  
	  // apply() writes to disk in the background and exists from API 9; older releases fall back
	  // to the blocking commit().
	  if (Build.VERSION.SDK_INT >= 9) {
	  	 Log.i(TAG, "build version " + Build.VERSION.SDK_INT + " apply");
	  	 sp.edit().putString(key, base64Data).apply();
	  }
	  else {
	  	 Log.i(TAG, "build version " + Build.VERSION.SDK_INT  + " commit");
	  	 sp.edit().putString(key, base64Data).commit();
	  }
  }
  
  public static byte[] getDataFromCache(String key)
  {
	  Log.i(TAG, "getDataFromCache begin");
	  
	  String AppId = PlatformInfo.getAppId();
	  String SPName = SPPrefix + AppId;
	  Context context = PlatformInfo.getContext();
	  if(context == null)
	  {
		  Log.i(TAG, "cache Data fail: platform is not Init");
		  return null;
	  }
	  
	  SharedPreferences sp = context.getSharedPreferences(SPName, Context.MODE_PRIVATE);
	  // A missing key takes the empty-string default instead of null, so decode always gets a
	  // string; the null return above covers only the missing-Context case.
	  String base64Data = sp.getString(key, "");
	  byte[] data = Base64.decode(base64Data, Base64.DEFAULT);
	  
	  Log.i(TAG, "getDataFromCache appId=" + AppId +" key=" + key + " datasize=" +data.length );
	  
	  return data;
  }

  public static void httpGet(final String url, final byte[] params)
  {
	  // The request is queued on TaskExecutor and the method returns at once; the caller gets no
	  // response or status, and failures are only printed.
	  TaskExecutor.getInstance().addTask(new Runnable()
	  {
		  public void run()
		  {
			  HttpURLConnection conn = null;
			  try {
				  // params is turned into text with the default charset and placed after '?', so
				  // it must already be a formatted query, e.g. url "u" and params "a=1" give
				  // "u?a=1".
				  URL reqUrl = new URL(url + "?" + new String(params));    
				  conn = (HttpURLConnection) reqUrl.openConnection();    
				  conn.setConnectTimeout(5000);    
				  conn.setReadTimeout(5000);    
				  // Opening the input stream sends the request; the body is never read.
				  conn.getInputStream();
			  } catch (Exception e) {
				  e.printStackTrace();
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			 }
		}
	});
  }

  @SuppressWarnings("deprecation")
@TargetApi(9) public static byte[] getDeviceID()
  {
	  Log.i(TAG, "getDeviceID");
	  
	  Context context = PlatformInfo.getContext();
	  if(context == null)
	  {
		  Log.i(TAG, "cache Data fail: platform is not Init");
		  return null;
	  }
	  
	  TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
	  String imeid = tm.getDeviceId();
	  // A one-letter prefix records the source: "I" for the telephony device id, "S" for the build
	  // serial, e.g. id "123" gives the bytes of "I123".
	  if(imeid != null)
	  {
	      return ("I" + imeid).getBytes();
	  }
	  
	  if (Build.VERSION.SDK_INT >= 9) {
		  String ism = Build.SERIAL;
		  if(ism != null)
		  {
			  return ("S" + ism).getBytes();
		  }
	  }
	  
	  return null;
  }
  
  public static byte[] getDeviceModel()
  {
	  Log.i(TAG, "getDeviceModel");
	  
	  String brand = Build.MANUFACTURER;
	  String model = Build.MODEL;
	  // This keeps the brand from appearing twice: manufacturer "Acme" with model "Acme X1" gives
	  // "Acme X1", and with model "X1" gives "Acme X1" too; the match is case-sensitive.
	  if(model.startsWith(brand))
	  {
	      return model.getBytes();
	  }
	  else
	  {
	      return (brand + " " + model).getBytes();
	  }
  }

  public static byte[] getSystemName()
  {
	 return "Android".getBytes();
  }

  public static byte[] getSystemVersion()
  {
	 return Build.VERSION.RELEASE.getBytes();
  }
  
  public static void setHttpDnsDefaultSrv(boolean	needSdn)
  {
	  com.privonix.dns.HttpDns.setDefaultHttpDnsAddr(needSdn);
  }
  
  
  public static byte[] getHostByName(String host, int needCName, int needSdn)
  {
	  String ret = new String();
	  com.privonix.dns.HttpDns.DnsResult dnsRet = com.privonix.dns.HttpDns.getByName(host, needCName, needSdn);
	  if(dnsRet.success == true)
	  {
		  ret += "success|";
		  for(String ip : dnsRet.ips)
		  {
			  ret += (ip + ",");
		  }
	  }
	  else
	  {
		  ret = "fail|" + dnsRet.error;
	  }
	  Log.i("smartdns", "getHostByname ret =" + ret);
	  return ret.getBytes();
  }
  
  public static byte[] base64Encode(byte[] raw_data)
  {
	  return Base64.encode(raw_data, Base64.DEFAULT);
  }
  
  public static byte[] base64Decode(byte[] raw_data)
  {
	  return Base64.decode(raw_data, Base64.DEFAULT);
  }
  
  public static int getISPType()
  {
	  return SysStatusManager.getISPType();
  }

}
