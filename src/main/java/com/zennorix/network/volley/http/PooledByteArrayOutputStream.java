package com.zennorix.network.volley.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class PooledByteArrayOutputStream extends ByteArrayOutputStream {
    /**
     * The buffer pool to use for each stream
     */
    private final ByteArrayPool pool;

    /**
     * Default initial buffer size
     */
    private static final int DEFAULT_SIZE = 256;

    public PooledByteArrayOutputStream(final ByteArrayPool pool) {
        this(pool, DEFAULT_SIZE);
    }

    public PooledByteArrayOutputStream(final ByteArrayPool pool, final int size) {
        this.pool = pool;
        // The buffer is never smaller than DEFAULT_SIZE. For example, a size of 100 still requests
        // 256 bytes from the pool.
        this.buf = this.pool.getBuf(Math.max(size, DEFAULT_SIZE));
    }

    /**
     * Returns the buffer to the pool before closing the stream.
     */
    @Override
    public void close() throws IOException {
        //Free the byte buffer -- don't destroy
        pool.returnBuf(this.buf);
        this.buf = null;
        super.close();
    }

    /**
     * Prevent leaking the buffer if we lose scope.
     */
    @Override
    public void finalize() {
        pool.returnBuf(this.buf);
    }

    /**
     * Expand the byte buffer to provide room for an additional {@code len} bytes, if required.
     *
     * @param len The number of additional bytes
     */
    private void ensureCapacity(final int len) {
        //If we would overflow the buffer...
        if (this.count + len <= this.buf.length) {
            return;
        }

	  /* Double size; we need to copy memory at least once, so do it as little as possible. */
        final byte[] newBuf = pool.getBuf((this.count + len) * 2);
        System.arraycopy(this.buf, 0, newBuf, 0, this.count);
        // The old array goes back to the pool only after its contents are copied, so no written
        // bytes are lost.
        pool.returnBuf(this.buf);
        this.buf = newBuf;
    }

    //Overridden methods -- synchronized-ness of ByteArrayOutputStream.
    @Override
    public synchronized void write(final byte[] buffer, final int offset, final int len) {
        // Capacity is ensured before the superclass writes, so the superclass never reallocates by
        // itself and buf stays a pooled array.
        ensureCapacity(len);
        super.write(buffer, offset, len);
    }

    @Override
    public synchronized void write(final int oneByte) {
        ensureCapacity(1);
        super.write(oneByte);
    }
}
