package com.zennorix.network.request;

import com.zennorix.network.volley.VolleyError;

/** The error a RequestCallback is told of: a request's VolleyError. */
public class RequestError extends VolleyError {
}
