package com.zennorix.network.volley;

/** Performs one request over the wire. */
public interface Network {
    NetworkResponse performRequest(Request<?> request) throws VolleyError;
}
