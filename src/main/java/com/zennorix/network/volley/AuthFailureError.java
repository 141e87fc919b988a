/*
 * BasicNetwork throws this with the full reply for status 401 or 403, so the body stays readable.
 */
package com.zennorix.network.volley;

/** The server refused the credentials (401 or 403). */
public class AuthFailureError extends VolleyError {
    public AuthFailureError() {
    }

    public AuthFailureError(NetworkResponse response) {
        super(response);
    }

    public AuthFailureError(Throwable cause) {
        super(cause);
    }
}
