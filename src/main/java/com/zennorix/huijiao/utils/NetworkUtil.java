/*
 * Posts form-encoded requests over one shared HttpClient and returns the body as text, and reports
 * on the device's connection through ConnectivityManager. getResponseString gets its client from
 * getNewHttpClient, which builds it once and fixes its timeouts from isWifiDataEnable at that
 * moment. It then unwraps gzip or deflate bodies and hands the stream to readStream. Failures
 * while sending, checking the status or reading end as a null return. checkShowNetworkTips
 * combines isNetworkOn and isWifiDataEnable, both of which go through BLHJApplication.instance.
 */
package com.zennorix.huijiao.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.activity.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

public class NetworkUtil {
	/**
	 * Built lazily under the class lock by getNewHttpClient and then shared by every request; it
	 * stays null when construction fails, so the next call tries again.
	 */
	private static DefaultHttpClient httpClient = null;

	/**
	 * Returns the response text, or null on any send, status or read failure. params alternate
	 * name and value, so ("uid", "42", "page", "1") becomes the body uid=42&page=1; an odd count
	 * throws ArrayIndexOutOfBoundsException because the last name has no value.
	 */
	public static String getResponseString(Object url, String... params)
			throws IOException {
		DefaultHttpClient client = NetworkUtil.getNewHttpClient();
		HttpPost post = new HttpPost(url.toString());
		// Timeouts for this request alone: 5000 ms to connect and 8000 ms to wait for data.
		BasicHttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, 5000);
		HttpConnectionParams.setSoTimeout(httpParams, 8000);
		post.setParams(httpParams);
		// The server may answer compressed. The stream is unwrapped below when
		// Content-Encoding says gzip or deflate.
		post.setHeader("Accept-Encoding", "gzip, deflate");
		post.setHeader("Content-Type",
				"application/x-www-form-urlencoded;charset=UTF-8");

		List<NameValuePair> params_ = new ArrayList<NameValuePair>();
		// A null array, as from passing null explicitly, sends an empty form.
		if (params != null) {
			int length = params.length;
			for (int i = 0; i < length; i += 2) {
				params_.add(new BasicNameValuePair(params[i], params[i + 1]));
			}
		}
		post.setEntity(new UrlEncodedFormEntity(params_, HTTP.UTF_8));
		InputStream in = null;
		HttpResponse response = null;
		try {
			// If getNewHttpClient returned null, the call throws NullPointerException here, and
			// the second catch turns it into a null result.
			response = client.execute(post);
		} catch (IllegalStateException e1) {
			return null;
		} catch (Exception e1) {
			return null;
		}
		try {
			// Any status other than 200, including other 2xx codes, aborts the request, releasing
			// its connection, and returns null.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				in = response.getEntity().getContent();
				Header contentEncoding = response
						.getFirstHeader("Content-Encoding");
				// The header value is matched without regard to case, and any other or missing
				// encoding leaves the stream unchanged. GZIPInputStream reads the gzip header in
				// its constructor, so a body that is not really gzip fails here and lands in the
				// catch.
				if (contentEncoding != null
						&& contentEncoding.getValue()
								.equalsIgnoreCase("gzip")) {
					in = new GZIPInputStream(in);
				} else if (contentEncoding != null
						&& contentEncoding.getValue()
								.equalsIgnoreCase("deflate")) {
					in = new InflaterInputStream(in);
				}
			} else {
				post.abort();
				return null;
			}
		} catch (Exception e) {
			post.abort();
			return null;
		}
		// readStream wraps read errors in RuntimeException, which this catch turns into null.
		try {
			return readStream(in);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Decodes with the platform default charset. On a read error it throws an unchecked
	 * exception. The reader is always closed.
	 */
	private static String readStream(InputStream is) {
		BufferedReader reader = null;
		StringBuffer htmlContent = new StringBuffer();
		try {
			reader = new BufferedReader(new InputStreamReader(is));
			String buffer = "";
			// readLine strips line terminators, so a multi-line body comes back as one string with
			// nothing between the lines.
			while ((buffer = reader.readLine()) != null) {
				htmlContent.append(buffer);
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		} catch (Error e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return htmlContent.toString();
	}

	/**
	 * Returns the same instance after the first call, and synchronized keeps two threads from each
	 * building one. Its settings are fixed at that first call: the connect and read timeouts are
	 * 10000 ms if Wi-Fi was up then, otherwise 15000 ms, whatever the network does later.
	 */
	public static synchronized DefaultHttpClient getNewHttpClient() {
		if (httpClient == null) {
			HttpParams params = new BasicHttpParams();

			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);

			HttpProtocolParams.setUseExpectContinue(params, true);
			HttpProtocolParams.setUserAgent(params,
					System.getProperty("http.agent", "HttpComponentw/1.1"));

			HttpConnectionParams.setStaleCheckingEnabled(params, false);
			HttpConnectionParams.setSocketBufferSize(params, 40960);

			// Up to 20000 ms to wait for a free connection from the pool.
			ConnManagerParams.setTimeout(params, 20000);

			int connectionTimeout = 10000; // 连接超时
			if (!isWifiDataEnable()) {
				connectionTimeout = 15000;
			}

			HttpConnectionParams.setConnectionTimeout(params,
					connectionTimeout);

			HttpConnectionParams.setSoTimeout(params, connectionTimeout);

			// Only http on port 80 is registered, so a request to another scheme fails in execute,
			// and getResponseString reports that as null.
			SchemeRegistry schemeRegistry = new SchemeRegistry();
			schemeRegistry.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));

			try {
				ThreadSafeClientConnManager tm = new ThreadSafeClientConnManager(
						params, schemeRegistry);
				httpClient = new DefaultHttpClient(tm, params);
			} catch (Exception e) {
				AppLogUtil.e("NetUtil", e);
			}
		}

		return httpClient;
	}

	/**
	 * 判断网络是否是无线网络(WIFI)
	 */
	public static boolean isWifiDataEnable() {
		// Wi-Fi that is still connecting already counts as true; with no manager the answer is
		// false.
		ConnectivityManager connectivityManager = (ConnectivityManager) BLHJApplication.instance
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager != null) {
			NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(
					ConnectivityManager.TYPE_WIFI);
			return wifiInfo != null && wifiInfo.isConnectedOrConnecting();
		} else {
			return false;
		}
	}

	/**
	 * 判断网络是否可用
	 */
	public static boolean isNetworkOn() {
		ConnectivityManager connectivityManager = (ConnectivityManager) BLHJApplication.instance
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager == null) {
			return false;
		}
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();

		// isAvailable rather than isConnected, so an active network counts as on before it has
		// finished connecting.
		return (activeNetInfo != null && activeNetInfo.isAvailable());
	}

	public static void checkShowNetworkTips() {
		// A Wi-Fi link that is still being set up counts as Wi-Fi, so it gives no warning.
		if (isNetworkOn() && !isWifiDataEnable()) {
			Toast.makeText(BLHJApplication.instance,
					R.string.live_guest_not_wifi_warning, Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * 对外链接的有效性校验，只接受http和https地址
	 */
	public static boolean urlValidCheck(String url) {
		if (url != null) {
			if (url.startsWith("http://") || url.startsWith("https://"))
				return true;
			else
				return false;
		}
		return false;
	}

	/**
	 * Returns null when there is no manager, no active network, or the lookup throws; the
	 * exception is logged, not rethrown.
	 */
	public static NetworkInfo getActiveNetwork(Context context) {
		final ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo info = null;
		if (cm != null) {
			try {
				info = cm.getActiveNetworkInfo();
			} catch (Exception e) {
				AppLogUtil.e("NetworkUtils", "error on getActiveNetworkInfo "
						+ e.toString());
			}
		}
		return info;
	}

	/**
	 * @return 0 =unknown, network not alive, 1=2g, 2=3g及以上, 3=wifi
	 */
	public static int getNetworkType(Context context) {
		NetworkInfo networkInfo = getActiveNetwork(context);
		if (networkInfo == null)
			return 0;

		// WiMAX is counted as 3 along with Wi-Fi, and other types such as Ethernet fall to the
		// final 0. So 0 means either no network or an unrecognised one.
		int type = networkInfo.getType();

		if (type == ConnectivityManager.TYPE_WIFI
				|| type == ConnectivityManager.TYPE_WIMAX)
			return 3;

		if (type == ConnectivityManager.TYPE_MOBILE) {
			// Only the listed subtypes are placed, and LTE is grouped as 2; any other mobile
			// subtype, including unknown, returns 0.
			switch (networkInfo.getSubtype()) {
			case TelephonyManager.NETWORK_TYPE_1xRTT:
			case TelephonyManager.NETWORK_TYPE_UMTS:
			case TelephonyManager.NETWORK_TYPE_EHRPD:
			case TelephonyManager.NETWORK_TYPE_EVDO_0:
			case TelephonyManager.NETWORK_TYPE_EVDO_A:
			case TelephonyManager.NETWORK_TYPE_EVDO_B:
			case TelephonyManager.NETWORK_TYPE_HSDPA:
			case TelephonyManager.NETWORK_TYPE_HSPA:
			case TelephonyManager.NETWORK_TYPE_HSPAP:
			case TelephonyManager.NETWORK_TYPE_HSUPA:
			case TelephonyManager.NETWORK_TYPE_LTE:
				return 2;

			case TelephonyManager.NETWORK_TYPE_GPRS:
			case TelephonyManager.NETWORK_TYPE_CDMA:
			case TelephonyManager.NETWORK_TYPE_EDGE:
			case TelephonyManager.NETWORK_TYPE_IDEN:
				return 1;

			default:
				return 0;
			}
		}
		return 0;
	}
}
