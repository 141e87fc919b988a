/*
 * Wraps one TransferProtocol given at construction, and getReceive returns that same object.
 */
package com.zennorix.huijiao.music.result;

import com.zennorix.network.protocol.TransferProtocol;

public class ProtocolResult {
    private TransferProtocol protocol;

    public ProtocolResult(TransferProtocol protocol) {
        this.protocol = protocol;
    }

    public TransferProtocol getReceive() {
        return protocol;
    }
}
