package com.zennorix.huijiao.call.random.model;

/** Peer-to-peer data received during a talk. */
public class ByteArrayHolder {
    public byte[] data;

    public ByteArrayHolder(byte[] data) {
        this.data = data;
    }
}
