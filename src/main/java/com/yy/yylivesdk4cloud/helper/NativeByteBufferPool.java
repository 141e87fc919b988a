package com.yy.yylivesdk4cloud.helper;

import java.nio.ByteBuffer;
import java.util.ArrayDeque;

/**
 * Reuses the direct buffers that commands are packed into before they cross to the native side.
 */
public class NativeByteBufferPool {

    private static final NativeByteBufferPool INSTANCE = new NativeByteBufferPool();

    private final ArrayDeque<ByteBuffer> free = new ArrayDeque<>();

    public static NativeByteBufferPool get() {
        return INSTANCE;
    }

    synchronized ByteBuffer obtain(int capacity) {
        ByteBuffer buffer = free.poll();
        if (buffer == null || buffer.capacity() < capacity) {
            buffer = ByteBuffer.allocateDirect(capacity);
        }
        buffer.clear();
        return buffer;
    }

    synchronized void release(ByteBuffer buffer) {
        if (free.size() < 8) {
            free.push(buffer);
        }
    }
}
