package com.yy.yylivesdk4cloud.helper;

import java.nio.ByteBuffer;

/**
 * A buffer borrowed from a {@link NativeByteBufferPool} for packing one command.
 */
public class MshBuffer {

    private final NativeByteBufferPool pool;
    private ByteBuffer buffer;

    public MshBuffer(int capacity, NativeByteBufferPool pool) {
        this.pool = pool;
        this.buffer = pool.obtain(capacity);
    }

    ByteBuffer buffer() {
        return buffer;
    }

    public void freeBuffer() {
        if (buffer != null) {
            pool.release(buffer);
            buffer = null;
        }
    }
}
