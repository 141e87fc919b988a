/*
 * Sends one HTTP GET or POST request on a new background thread and passes the response body to a
 * callback as a string. openUrl stores the request in fields and starts a thread that runs
 * doRequest. doRequest builds a client with getNewHttpClient and puts the parameters either into
 * the query string, through encodeUrl, or into a form body. It then reads the body with
 * readResponse. A non-null callback gets the body whatever the status code, or an empty string
 * when an exception is caught.
 */
package com.yy.android.sharesdk.net;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.wifi.WifiManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.json.JSONException;
import org.json.JSONObject;

import com.yy.android.sharesdk.log.Logger2;
import com.yy.android.sharesdk.user.ResultCallback;

public class HttpRequest {

    private static final String TAG = "HttpRequest";
    private static final String GET = "GET";
    private static final String POST = "POST";
    private static final String UTF_8 = "UTF-8";
    private static final String HTTP = "http";
    private static final String HTTPS = "https";
    private static final int HTTP_PORT = 80;
    private static final int HTTPS_PORT = 443;
    /**
     * Connect timeout of 40 seconds and socket read timeout of 200 seconds, in milliseconds,
     * applied by getNewHttpClient.
     */
    private static final int CONNECTION_TIME_OUT_MILLES = 40000;
    private static final int SO_TIME_OUT_MILLES = 200000;

    /**
     * Request state written by openUrl and read by doRequest on the worker thread; a later openUrl
     * call on the same instance replaces these fields even while an earlier request is still
     * running.
     */
    private String url;
    private ParamBundle params;
    private String method;
    private Context context;
    private ResultCallback callback;

    /**
     * The same task is shared by every openUrl call; each call wraps it in a new Thread.
     */
    private Runnable requestTask = new Runnable() {
        public void run() {
            doRequest();
        }
    };

    /**
     * Returns at once after storing the request; the callback later runs on the worker thread, not
     * on the caller's thread.
     */
    public void openUrl(Context context, String url, String method, ParamBundle params, String ak, String sk, Bitmap zif,
            ResultCallback callback) {
        this.context = context;
        this.url = url;
        this.method = method;
        this.params = params;
        this.callback = callback;
        new Thread(requestTask).start();
    }

    /**
     * json stays empty unless a body is read, so any failure reaches the callback as an empty
     * string instead of an exception.
     */
    private void doRequest() {
        String json = "";
        HttpClient client = null;
        Logger2.e(TAG, " HttpRequest" + " , openUrl = %s = " + url);
        try {
            client = getNewHttpClient(context);
            HttpRequestBase hrb = null;
            // The method is compared exactly, so it must be upper case GET or POST; any other
            // value leaves hrb null and the execute call fails into the generic catch, as does a
            // null method.
            if (method.equals(GET)) {
                // The query is written back into the url field, e.g. url u with a=1 and b="x y"
                // becomes u?a=1&b=x+y; an empty bundle still adds a trailing question mark.
                url = url + "?" + encodeUrl(params);
                Logger2.e(" HttpRequest url = %s", url);
                hrb = new HttpGet(url);
            } else if (method.equals(POST)) {
                HttpPost httpPost = new HttpPost(url);
                httpPost.setHeader("Referer", "http://openmobile.qq.com/oauth2.0/m_jump?page=qzshare.html");
                httpPost.addHeader("Content-Type", "application/x-www-form-urlencoded");
                List<BasicNameValuePair> values = new ArrayList<BasicNameValuePair>();
                // Parameters are sent in insertion order; a null bundle throws and ends in an
                // empty result, and keys holding null or byte-array values are skipped because
                // getString returns null for them.
                for (String key : params.keySet()) {
                    String value = params.getString(key);
                    if (value == null) {
                        Logger2.e("dev value is null for key %s", key);
                        continue;
                    }
                    Logger2.i("key = %s ", key);
                    values.add(new BasicNameValuePair(key, value));
                }
                Logger2.e(TAG, "size = %s ", values.size());
                // The form entity URL-encodes each value, as UTF-8.
                httpPost.setEntity(new UrlEncodedFormEntity(values, UTF_8));
                hrb = httpPost;
            }

            // Blocks the worker thread until a response arrives or a timeout set in
            // getNewHttpClient expires.
            HttpResponse response = client.execute(hrb);
            int statusCode = response.getStatusLine().getStatusCode();
            Logger2.w(TAG, "HttpRequest" + " send status code : %d ", statusCode);
            // Both branches read the body, so the callback receives the server's text for error
            // statuses too and cannot tell them apart from the status code.
            if (statusCode == HttpStatus.SC_OK) {
                json = readResponse(response);
            } else {
                json = readResponse(response);
                try {
                    JSONObject o = new JSONObject(json);
                    String error = o.getString("error");
                    int errorCode = o.getInt("error_code");
                } catch (JSONException e) {
                    Logger2.e(TAG, "HttpRequest" + " JSONException");
                    e.printStackTrace();
                }
            }
        } catch (IOException e) {
            Logger2.d(TAG, "HttpRequest" + " IOException ");
        } catch (Exception e) {
            Logger2.e("HttpRequest Exception  e = %s ", e.toString());
        } finally {
            if (client != null) {
                // Each request builds its own client, so shutting down its connection manager here
                // releases all of its connections and nothing is shared between calls.
                client.getConnectionManager().shutdown();
            }
        }
        // Runs once per request, after the client is shut down, including when the request failed.
        if (callback != null)
            callback.onResult(json);
    }

    /**
     * Joins key=value pairs with & in bundle order, URL-encoding values as UTF-8 but leaving keys
     * as given. A null bundle gives an empty string. Null or byte-array values are skipped, e.g.
     * a=1, b=null, c="x&y" gives a=1&c=x%26y.
     */
    public static String encodeUrl(ParamBundle parameters) {
        if (parameters == null || parameters.keySet() == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        for (String key : parameters.keySet()) {
            String value = parameters.getString(key);
            if (value == null) {
                Logger2.i("HttpRequest value is null for key %s", key);
                continue;
            }
            // The separator goes before every written pair but the first, so skipped values never
            // leave a leading or doubled ampersand.
            if (first) {
                first = false;
            } else {
                sb.append("&");
            }
            try {
                value = URLEncoder.encode(value, UTF_8);
            } catch (UnsupportedEncodingException e) {
                value = null;
                e.printStackTrace();
            }
            sb.append(key + "=" + value);
        }
        return sb.toString();
    }

    /**
     * Reads the whole entity into memory and returns it as a string; an IllegalStateException or
     * IOException while reading gives an empty string.
     */
    private static String readResponse(HttpResponse response) {
        String serverResponse = "";
        HttpEntity httpEntity = null;
        InputStream inputStream = null;
        ByteArrayOutputStream content = null;
        try {
            httpEntity = response.getEntity();
            inputStream = httpEntity.getContent();
            content = new ByteArrayOutputStream();
            Header header = response.getFirstHeader("Content-Encoding");
            // A case-insensitive substring match, so any Content-Encoding value containing gzip
            // switches to a GZIPInputStream.
            if (header != null && header.getValue().toLowerCase().indexOf("gzip") > -1) {
                inputStream = new GZIPInputStream(inputStream);
            }
            int readBytes = 0;
            // Copies the stream in 512-byte chunks until read returns -1 at end of stream.
            byte[] sBuffer = new byte[512];
            while ((readBytes = inputStream.read(sBuffer)) != -1) {
                content.write(sBuffer, 0, readBytes);
            }
            // The bytes are decoded with the platform default charset, not with any charset named
            // in the response headers.
            serverResponse = new String(content.toByteArray());
            inputStream.close();
        } catch (IllegalStateException ex) {
        } catch (IOException e) {
        } finally {
            // The finally block also closes the stream on the paths where the read loop throws
            // before the close above.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
        }
        return serverResponse;
    }

    public static class TrustAllSocketFactory extends SSLSocketFactory {
        SSLContext sslContext = SSLContext.getInstance("TLS");

        public TrustAllSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException,
                KeyStoreException, UnrecoverableKeyException {
            super(truststore);

            TrustManager tm = new X509TrustManager() {

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return null;
                }

                @Override
                public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                }

                @Override
                public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                }
            };

            sslContext.init(null, new TrustManager[] {tm}, null);
        }

        @Override
        public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException,
                UnknownHostException {
            return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
        }

        @Override
        public Socket createSocket() throws IOException {
            return sslContext.getSocketFactory().createSocket();
        }
    }

    /**
     * Builds a new client on each call with the timeouts, HTTP/1.1, a UTF-8 content charset and a
     * thread-safe connection manager that sends http to port 80 and https to port 443 through the
     * default SSL socket factory. Any exception while building falls back to a plain
     * DefaultHttpClient without these settings or a proxy, for example a null context or a failed
     * APN query.
     */
    public static HttpClient getNewHttpClient(Context context) {
        try {
            SSLSocketFactory socketFactory = SSLSocketFactory.getSocketFactory();

            HttpParams params = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(params, CONNECTION_TIME_OUT_MILLES);
            HttpConnectionParams.setSoTimeout(params, SO_TIME_OUT_MILLES);

            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, UTF_8);

            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme(HTTP, PlainSocketFactory.getSocketFactory(), HTTP_PORT));
            registry.register(new Scheme(HTTPS, socketFactory, HTTPS_PORT));

            ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, registry);
            HttpConnectionParams.setConnectionTimeout(params, CONNECTION_TIME_OUT_MILLES);
            HttpConnectionParams.setSoTimeout(params, SO_TIME_OUT_MILLES);
            HttpClient httpClient = new DefaultHttpClient(ccm, params);

            // Without Wi-Fi, use the proxy of the preferred APN, if any
            WifiManager wifiMger = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

            // The test is whether Wi-Fi is switched on, not whether it is connected, so with Wi-Fi
            // enabled the APN proxy is never looked up.
            if (!wifiMger.isWifiEnabled()) {
                Uri preferApnUri = Uri.parse("content://telephony/carriers/preferapn");
                // The query may return null or an empty cursor; both leave the client without a
                // proxy.
                Cursor apnCursor = context.getContentResolver().query(preferApnUri, null, null, null, null);

                try {
                    if (apnCursor != null && apnCursor.moveToFirst()) {
                        String proxyStr = apnCursor.getString(apnCursor.getColumnIndex("proxy"));

                        if (proxyStr != null && proxyStr.trim().length() > 0) {
                            // apn proxy exist
                            HttpHost httpHost = new HttpHost(proxyStr, HTTP_PORT);
                            httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, httpHost);
                        }
                    }
                } finally {
                    // Closed in finally so the cursor is released even when reading the proxy
                    // column throws.
                    if (apnCursor != null) {
                        apnCursor.close();
                    }
                }
            }
            return httpClient;
        } catch (Exception e) {
            return new DefaultHttpClient();
        }
    }
}
