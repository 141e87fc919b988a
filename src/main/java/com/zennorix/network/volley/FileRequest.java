/*
 * Each reply body is written in full to a file on the dispatcher thread that parsed it. The
 * listener is told true on the delivery thread afterwards.
 */
package com.zennorix.network.volley;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Downloads a url into a file; the listener gets true once the whole body is written. */
public class FileRequest extends Request<Boolean> {
    private final Response2.Listener<Boolean> listener;
    private final File file;

    public FileRequest(String url, Response2.ErrorListener errorListener, Response2.Listener<Boolean> listener, File file) {
        super(Method.GET, url, errorListener);
        this.listener = listener;
        this.file = file;
        // Caching is off, so the queue never answers this request from the cache and always
        // downloads again.
        setShouldCache(false);
    }

    @Override
    protected Response2<Boolean> parseNetworkResponse(NetworkResponse response) {
        FileOutputStream out = null;
        try {
            // FileOutputStream truncates an existing file, so each run overwrites it rather than
            // appending.
            out = new FileOutputStream(file);
            out.write(response.data);
            // The null cache entry also keeps RequestQueue from storing anything.
            return Response2.success(Boolean.TRUE, null);
        } catch (IOException e) {
            // A write failure becomes a FileError, which reaches the error listener rather than
            // this listener.
            return Response2.error(new FileError(e));
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    @Override
    protected void deliverResponse(Boolean response) {
        listener.onResponse(response);
    }
}
