package com.c.a.util;

import java.io.ByteArrayOutputStream;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Packs ints, longs and byte arrays (length first) into bytes, and reads them back in the same
 * order. Made for writing (true) or for reading what unmarshall is given (false).
 */
public class BinaryPacker {
    private ByteArrayOutputStream out;
    private ByteBuffer in;

    public BinaryPacker(boolean forWrite) {
        if (forWrite) {
            out = new ByteArrayOutputStream();
        }
    }

    public void pushInt(int value) {
        out.write(ByteBuffer.allocate(4).putInt(value).array(), 0, 4);
    }

    public void pushInt64(long value) {
        out.write(ByteBuffer.allocate(8).putLong(value).array(), 0, 8);
    }

    /** null is packed as an empty array. */
    public void pushBytes(byte[] bytes) {
        int len = bytes == null ? 0 : bytes.length;
        pushInt(len);
        if (len > 0) {
            out.write(bytes, 0, len);
        }
    }

    public byte[] marshall() {
        return out.toByteArray();
    }

    public void unmarshall(byte[] data) {
        in = ByteBuffer.wrap(data);
    }

    public int popInt() {
        return in.getInt();
    }

    public long popInt64() {
        return in.getLong();
    }

    public byte[] popBytes() {
        int len = in.getInt();
        if (len < 0 || len > in.remaining()) {
            throw new BufferUnderflowException();
        }
        byte[] bytes = new byte[len];
        in.get(bytes);
        return bytes;
    }
}
