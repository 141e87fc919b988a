/*
 * Sends a Request over HttpURLConnection and repackages the status, body stream and headers as an
 * Apache HttpResponse, so callers can treat it like the client-based stack. Headers are merged
 * first, then the method and body are set, then the reply is read. The body stream is handed over
 * still open for the caller to read.
 */
package com.zennorix.network.volley.http;

import com.zennorix.network.volley.AuthFailureError;
import com.zennorix.network.volley.Request;

import org.apache.http.HttpResponse;
import org.apache.http.ProtocolVersion;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** HttpStack over HttpURLConnection. */
public class HurlStack implements HttpStack {
    /**
     * Indexed by the Request.Method code, so its order must follow the values of those codes.
     */
    private static final String[] METHODS = {"GET", "POST", "PUT", "DELETE", "HEAD", "OPTIONS", "TRACE", "PATCH"};

    @Override
    public HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError {
        // Copies the request headers so that the additional ones override entries of the same name
        // without touching the request's own map.
        Map<String, String> map = new HashMap<String, String>(request.getHeaders());
        map.putAll(additionalHeaders);
        HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        connection.setConnectTimeout(request.getTimeoutMs());
        connection.setReadTimeout(request.getTimeoutMs());
        connection.setUseCaches(false);
        connection.setDoInput(true);
        for (Map.Entry<String, String> header : map.entrySet()) {
            connection.addRequestProperty(header.getKey(), header.getValue());
        }
        byte[] body = request.getBody();
        int method = request.getMethod();
        if (method == Request.Method.DEPRECATED_GET_OR_POST) {
            // Resolved before the array lookup: a body means POST, and no body means GET.
            method = body != null ? Request.Method.POST : Request.Method.GET;
        }
        connection.setRequestMethod(METHODS[method]);
        // Only POST, PUT and PATCH send a body. For any other method the body is not written.
        if (body != null && (method == Request.Method.POST || method == Request.Method.PUT || method == Request.Method.PATCH)) {
            connection.setDoOutput(true);
            connection.addRequestProperty("Content-Type", request.getBodyContentType());
            DataOutputStream out = new DataOutputStream(connection.getOutputStream());
            out.write(body);
            out.close();
        }
        int responseCode = connection.getResponseCode();
        // getResponseCode returns -1 when the reply is not valid HTTP.
        if (responseCode == -1) {
            throw new IOException("Could not retrieve response code from HttpUrlConnection.");
        }
        BasicHttpResponse response = new BasicHttpResponse(new BasicStatusLine(
                new ProtocolVersion("HTTP", 1, 1), responseCode, connection.getResponseMessage()));
        // HEAD, 1xx, 204 and 304 replies carry no body, so no entity is attached and no stream is
        // opened.
        if (method != Request.Method.HEAD && !(100 <= responseCode && responseCode < 200) && responseCode != 204 && responseCode != 304) {
            BasicHttpEntity entity = new BasicHttpEntity();
            InputStream in;
            // getInputStream throws for statuses of 400 and above, and their body is read from the
            // error stream instead.
            try {
                in = connection.getInputStream();
            } catch (IOException e) {
                in = connection.getErrorStream();
            }
            entity.setContent(in);
            entity.setContentLength(connection.getContentLength());
            entity.setContentEncoding(connection.getContentEncoding());
            entity.setContentType(connection.getContentType());
            response.setEntity(entity);
        }
        for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
            // The null key holds the status line. For a repeated header only the first value is
            // kept.
            if (header.getKey() != null) {
                response.addHeader(new BasicHeader(header.getKey(), header.getValue().get(0)));
            }
        }
        return response;
    }
}
