package com.zennorix.network.volley;

/** A downloaded body could not be written to its file. */
public class FileError extends VolleyError {
    public FileError() {
    }

    public FileError(NetworkResponse response) {
        super(response);
    }

    public FileError(Throwable cause) {
        super(cause);
    }
}
