/*
 * Thrown by BasicNetwork for I/O failures other than timeouts, whether while connecting or while
 * reading the body.
 */
package com.zennorix.network.volley;

/** The connection failed. */
public class NetworkError extends VolleyError {
    public NetworkError() {
    }

    public NetworkError(NetworkResponse response) {
        super(response);
    }

    public NetworkError(Throwable cause) {
        super(cause);
    }
}
