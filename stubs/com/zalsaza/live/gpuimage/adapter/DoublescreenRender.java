// Stand-in for the live video SDK's camera renderer and encoder feed: it makes no camera texture,
// renders and encodes nothing.
package com.zalsaza.live.gpuimage.adapter;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.nio.ByteBuffer;

import yc.co.cyberagent.android.gpuimage.GPUImageFilter;

public class DoublescreenRender {

    public interface OnHardEncodeWaySyncListener {
        void PushRawData(byte[] data, int len, long timestamp, int width, int height, int frameType);

        void OnEncodedHeaderAvailable(ByteBuffer data, int offset, int size);

        void OnEncodedDataAvailable(ByteBuffer data, int offset, int size, long pts, long dts);
    }

    public DoublescreenRender(Handler handler, OnHardEncodeWaySyncListener listener, int degrees) {
    }

    public SurfaceTexture getCameraST() {
        return null;
    }

    public void sendFrameAvailable() {
    }

    public void setPrevPicSize(int width, int height) {
    }

    public void setOutPicParm(int width, int height, boolean frontCamera, int rotation) {
    }

    public void handleSurfaceAvailable(SurfaceHolder holder, int width, int height) {
    }

    public void setRecordingEnabled(boolean enabled, OnHardEncodeWaySyncListener listener, boolean hardwareEncode) {
    }

    public void setBitrate(int kbps, int frameRate) {
    }

    public void setParm(GPUImageFilter filter, int index) {
    }

    public void release() {
    }
}
