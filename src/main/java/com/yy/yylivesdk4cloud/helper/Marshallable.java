/*
 * Pushes write at the buffer's position and grow it through ensure. marshall copies out everything
 * before that position and leaves the buffer as it was, so more fields can follow. Pops read from
 * a buffer set by unmarshall, so fields must be popped in exactly the order and width they were
 * pushed. A null array or string goes out as length 0 and comes back as an empty array, not null.
 */
package com.yy.yylivesdk4cloud.helper;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;

/**
 * Little-endian packing of ints, bools, floats, byte arrays and strings, as the live SDK and the
 * room protocol exchange them. Arrays and strings carry a 16-bit (pushBytes, pushString16) or
 * 32-bit (pushBytes32, pushString32) length prefix. The buffer grows as fields are pushed.
 */
public class Marshallable {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    protected ByteBuffer mBuffer;

    public Marshallable() {
        this(true);
    }

    /**
     * With allocate false, mBuffer stays null, so setBuffer or unmarshall must come before any
     * push or pop; HPMarshaller packs into a pooled buffer this way.
     */
    public Marshallable(boolean allocate) {
        if (allocate) {
            setBuffer(ByteBuffer.allocate(256));
        }
    }

    public Marshallable(int capacity) {
        setBuffer(ByteBuffer.allocate(capacity));
    }

    protected void setBuffer(ByteBuffer buffer) {
        mBuffer = buffer;
        // Set again on every new buffer, since ByteBuffer.allocate and wrap start big-endian.
        mBuffer.order(ByteOrder.LITTLE_ENDIAN);
    }

    public ByteBuffer getBuffer() {
        return mBuffer;
    }

    /** The bytes pushed so far. */
    public byte[] marshall() {
        byte[] out = new byte[mBuffer.position()];
        // The duplicate shares the bytes but has its own position and limit, so flipping it leaves
        // mBuffer open for more pushes.
        ByteBuffer copy = mBuffer.duplicate();
        copy.flip();
        copy.get(out);
        return out;
    }

    public void unmarshall(byte[] buf) {
        setBuffer(ByteBuffer.wrap(buf));
    }

    private void ensure(int more) {
        if (mBuffer.remaining() >= more) {
            return;
        }
        // Example: capacity 256, position 250, more 10 gives remaining 6. The new buffer gets
        // max(512, 260) = 512 bytes, the 250 written bytes are copied, and writing resumes at 250.
        ByteBuffer bigger = ByteBuffer.allocate(Math.max(mBuffer.capacity() * 2, mBuffer.position() + more));
        mBuffer.flip();
        bigger.put(mBuffer);
        setBuffer(bigger);
    }

    public void pushBool(boolean value) {
        ensure(1);
        mBuffer.put((byte) (value ? 1 : 0));
    }

    public void pushShort(short value) {
        ensure(2);
        mBuffer.putShort(value);
    }

    public void pushInt(int value) {
        ensure(4);
        mBuffer.putInt(value);
    }

    /** An unsigned 32-bit value held in a long. */
    public void pushInt(long value) {
        pushInt((int) value);
    }

    public void pushInt64(long value) {
        ensure(8);
        mBuffer.putLong(value);
    }

    public void pushFloat(float value) {
        ensure(4);
        mBuffer.putFloat(value);
    }

    public void pushBytes(byte[] value) {
        int len = value == null ? 0 : value.length;
        ensure(2 + len);
        mBuffer.putShort((short) len);
        if (len > 0) {
            mBuffer.put(value);
        }
    }

    public void pushBytes32(byte[] value) {
        int len = value == null ? 0 : value.length;
        ensure(4 + len);
        mBuffer.putInt(len);
        if (len > 0) {
            mBuffer.put(value);
        }
    }

    public void pushString16(String value) {
        pushBytes(value == null ? null : value.getBytes(UTF8));
    }

    public void pushString32(String value) {
        pushBytes32(value == null ? null : value.getBytes(UTF8));
    }

    public boolean popBool() {
        return mBuffer.get() != 0;
    }

    public short popShort() {
        return mBuffer.getShort();
    }

    public int popInt() {
        return mBuffer.getInt();
    }

    /** An unsigned 32-bit value. */
    public long popInt2Long() {
        // Bytes FF FF FF FF read as -1 and become 4294967295.
        return mBuffer.getInt() & 0xFFFFFFFFL;
    }

    public long popInt64() {
        return mBuffer.getLong();
    }

    public float popFloat() {
        return mBuffer.getFloat();
    }

    public byte[] popBytes() {
        // The length prefix is read unsigned, so a stored 0xFFFF means 65535 bytes, not -1.
        byte[] out = new byte[mBuffer.getShort() & 0xFFFF];
        mBuffer.get(out);
        return out;
    }

    public String popString16() {
        return new String(popBytes(), UTF8);
    }
}
