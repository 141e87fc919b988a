/*
 * Wraps one TransferProtocol, set once in the constructor, so it can be passed along for handling.
 */
package com.zennorix.huijiao.hotline.videoroom.game.message;

import com.zennorix.network.protocol.TransferProtocol;

/**
 * 包装需要传递处理的protocol.
 */

public class ProtocolHolder {

    private TransferProtocol receive;

    public ProtocolHolder(TransferProtocol receive) {
        this.receive = receive;
    }

    public TransferProtocol getReceive() {
        return receive;
    }
}
