/*
 * Hands out byte buffers from a pool and takes them back, keeping the same buffers in two lists:
 * one in return order for eviction and one sorted by length for lookup. Both lists and currentSize
 * change together under the object's lock, so a buffer is either in both lists or in neither.
 */
package com.zennorix.network.volley.http;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

/** Recycles byte buffers for reading response bodies, up to sizeLimit bytes kept in all. */
public class ByteArrayPool {
    private final List<byte[]> buffersByLastUse = new LinkedList<byte[]>();
    /**
     * Sorted by ascending length, so the first fit that getBuf finds is the smallest buffer that
     * fits.
     */
    private final List<byte[]> buffersBySize = new ArrayList<byte[]>(64);
    private int currentSize = 0;
    private final int sizeLimit;

    private static final Comparator<byte[]> BUF_COMPARATOR = new Comparator<byte[]>() {
        @Override
        public int compare(byte[] lhs, byte[] rhs) {
            return lhs.length - rhs.length;
        }
    };

    public ByteArrayPool(int sizeLimit) {
        this.sizeLimit = sizeLimit;
    }

    /** A pooled buffer of at least len bytes, or a new one. */
    public synchronized byte[] getBuf(int len) {
        for (int i = 0; i < buffersBySize.size(); i++) {
            byte[] buf = buffersBySize.get(i);
            if (buf.length >= len) {
                currentSize -= buf.length;
                buffersBySize.remove(i);
                buffersByLastUse.remove(buf);
                return buf;
            }
        }
        return new byte[len];
    }

    public synchronized void returnBuf(byte[] buf) {
        if (buf == null || buf.length > sizeLimit) {
            return;
        }
        buffersByLastUse.add(buf);
        // A miss returns -(insertion point)-1. For lengths [4, 8] and a 6-byte buffer that is -2,
        // so the buffer is inserted at index 1.
        int pos = Collections.binarySearch(buffersBySize, buf, BUF_COMPARATOR);
        buffersBySize.add(pos < 0 ? -pos - 1 : pos, buf);
        currentSize += buf.length;
        // Drops the oldest returned buffers until the total fits. With a limit of 10, returning 8
        // bytes and then 6 bytes evicts the 8-byte buffer.
        while (currentSize > sizeLimit) {
            byte[] oldest = buffersByLastUse.remove(0);
            buffersBySize.remove(oldest);
            currentSize -= oldest.length;
        }
    }
}
