/*
 * Receives raw push bytes from the signal link, without the command id.
 */
package com.zennorix.network.signal;

public interface PushListener {
    void onPush(byte[] data);
}
