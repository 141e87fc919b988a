/*
 * Sends HTTP requests with HttpURLConnection. getHttpURLConnectionResult does a GET with extra
 * request headers and returns the body text, or null on an I/O failure. The other two send a GET
 * with a query string or a POST with a body and only log the outcome. Each one disconnects its
 * connection in a finally block.
 */
package com.c.a.util;

import android.annotation.SuppressLint;
import android.util.Log;

import com.c.a.SmartDnsConstants;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Set;

public class HttpUtil {
	@SuppressLint("NewApi")
	public static String getHttpURLConnectionResult(String serveraddr,String path,HashMap<String, String> params) {
		HttpURLConnection urlConn = null;
		try {
			URL url = new URL(serveraddr+path);
			urlConn = (HttpURLConnection) url.openConnection();
			urlConn.setDoInput(true);
			urlConn.setRequestMethod("GET");
			urlConn.setUseCaches(false);
			urlConn.setConnectTimeout(2000);
			urlConn.setReadTimeout(1500);
			// Each params entry becomes a request header, not a query parameter.
			if (params != null) {
				Set<String> keys = params.keySet();
				if (keys != null) {
					for (String key : keys) {
						urlConn.addRequestProperty(key, params.get(key));
					}
				}
			}
			urlConn.connect();

			BufferedReader reader = new BufferedReader(new InputStreamReader(
					urlConn.getInputStream(), "utf-8"));
			StringBuffer bufferRes = new StringBuffer();
			// A newline is appended after each line read, so a body "a\nb" comes back as "a\nb\n",
			// and an empty body comes back as an empty string.
			while (true) {
				String inputLine = reader.readLine();
				if (inputLine == null) {
					break;
				} else {
					bufferRes.append(inputLine);
					bufferRes.append("\n");
				}
			}
			reader.close();
			String result = bufferRes.toString();

			return result;
		} catch (IOException e) {
			Log.i(SmartDnsConstants.TAG, "getHttpURLConnectionResult exception, time=" + System.currentTimeMillis() + " exception=" + e.toString());
			e.printStackTrace();
		} finally {                                                                 
			if (urlConn != null) {
				urlConn.disconnect();
			}
		}
		return null;
	}
	
	
	
	public static void getHttpURLConnectionXXX(String serveraddr, String valueString) {
		HttpURLConnection urlConn = null;
		try {
			// valueString is appended after a "?" exactly as given, with no encoding.
			URL url =new URL(new String(serveraddr) + "?" + (new String(valueString)));
            urlConn = (HttpURLConnection) url.openConnection();
            if(null == urlConn) {
            	Log.i(SmartDnsConstants.TAG, "fail to url.openConnection");            	
            	return ;
            }
            urlConn.setConnectTimeout(5000);
            urlConn.setReadTimeout(5000);

			// Opening the input stream is what sends the request; the response body is never read.
			urlConn.getInputStream();//接受服务器返回报文，继而完成发送http
		} catch (Exception e) { 
			e.printStackTrace(); 
			Log.i("smartdns", "getHttpURLConnectionXXX exception, errmsg:" + e.toString());
		}
		finally 
		{
			if (urlConn != null)
			{
				urlConn.disconnect(); 
			}
		}
	}
	
	
	
	public static void postHttpURLConnectionXXX(String serveraddr, String bodyvalue) {
		HttpURLConnection urlConn = null;
		try {
        	URL url =new URL(new String(serveraddr));
        	urlConn = (HttpURLConnection) url.openConnection();// 使用 URL 连接进行输出
            if(null == urlConn) {
            	Log.i(SmartDnsConstants.TAG, "fail to url.openConnection");            	
            	return ;
            }
        	urlConn.setRequestMethod("POST"); 
        	urlConn.setConnectTimeout(5000);
        	urlConn.setDoOutput(true);
        	// setDoOutput must come before getOutputStream, and the body is written before
        	// getResponseCode so that it goes out with the request.
        	urlConn.getOutputStream().write(bodyvalue.getBytes());
        	urlConn.getOutputStream().flush();
  
        	// Only status 200 counts as success; any other code is just logged.
        	int iResCode = urlConn.getResponseCode(); 
        	if (iResCode != 200)
        	{
        		Log.i("smartdns", "fail to post http data, rescode=" + iResCode);
        	}
        	else
        	{
        		Log.i("smartdns", "post http data success");
        	}
		} catch (Exception e) { 
			//failures not handle temporarily, just log
			e.printStackTrace(); 
			Log.i("smartdns", "postHttpURLConnectionXXX exception, errmsg:" + e.toString());
		}
		finally 
		{
			if (urlConn != null)
			{
				urlConn.disconnect(); 
			}
		}
	}

}
