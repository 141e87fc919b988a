// Stand-in for the live video SDK's hardware encode path: only the listener it hands encoded data to.
package com.zalsaza.live.video;

import java.nio.ByteBuffer;

public class PureHardEncodeWay {

    public interface OnHardEncodeWaySyncListener {
        void OnEncodedHeaderAvailable(ByteBuffer data, int offset, int size);

        void OnEncodedDataAvailable(ByteBuffer data, int offset, int size, long pts, long dts);
    }
}
