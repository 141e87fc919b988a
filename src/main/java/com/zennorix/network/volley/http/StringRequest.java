package com.zennorix.network.volley.http;

import com.zennorix.network.volley.NetworkResponse;
import com.zennorix.network.volley.Request;
import com.zennorix.network.volley.Response2;

import java.io.UnsupportedEncodingException;

/**
 * A canned request for retrieving the response body at a given URL as a String.
 */
public class StringRequest extends Request {
    /**
     * Creates a new request with the given method.
     * @param method the request method to use
     * @param url URL to fetch the string at
     * @param listener Listener to receive the String response
     * @param errorListener Error listener
     */
    public StringRequest(int method, String url, Response2.Listener<String> listener,
                         Response2.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    /**
     * Creates a new GET request.
     *
     * @param url URL to fetch the string at
     * @param listener Listener to receive the String response
     * @param errorListener Error listener
     */
    public StringRequest(String url, Response2.Listener<String> listener,
                         Response2.ErrorListener errorListener) {
        // Method 0 is GET.
        this(0, url, listener, errorListener);
    }

    private Response2.Listener<String> listener;

    @Override
    protected void deliverResponse(Object response) {
        notifyResponse((String) response);
    }
    @Override
    protected void cancel() {
        // The listener is dropped on cancel, so a response delivered afterwards is silently
        // ignored by notifyResponse.
        super.cancel();
        listener = null;
    }

    protected void notifyResponse(String response){
        if(listener != null) listener.onResponse(response);
    }

    @Override
    protected Response2<String> parseNetworkResponse(NetworkResponse response) {
        // The charset comes from the response headers. An unsupported charset falls back to the
        // platform default.
        String parsed = "";
        try {
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.data);
        } catch(Exception e){

        }
        return Response2.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }


    /**
     * This stays null until setPriority is called, and getPriority returns that null.
     */
    private Priority priority;
    @Override
    public Priority getPriority() {
        return priority;
    }

    public void setPriority(Priority priority){
        this.priority = priority;
    }


}
