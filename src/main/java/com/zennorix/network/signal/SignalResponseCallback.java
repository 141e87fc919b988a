package com.zennorix.network.signal;

/**
 * Called only when the server retCode is 0. The value returned is what gets reported for the
 * request.
 */
public interface SignalResponseCallback {
    /**
     * return 0 if success, otherwise an error code.
     **/
    int onSignalResponse(byte[] responseBuffer);
}
