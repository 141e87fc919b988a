/*
 * Decodes H.264 NAL data packed in tagged byte buffers with an Android MediaCodec that renders to
 * a Surface. Callers push buffers through frameAvailableSoon, which posts them as messages to a
 * dedicated looper thread, so MediaCodec calls made through the handler run on that one thread. On
 * that thread, a parameter-set buffer creates the codec the first time, and recreates it when its
 * SPS/PPS block differs from the saved one; the SPS and the PPS are each fed before the frame
 * bundled with them. Other buffers are fed only once a codec exists. The constructor blocks until
 * the thread's handler exists, and shutdown posts a quit message and joins the thread, which
 * drains and releases the codec as it exits.
 */
package com.zalsaza.live.video;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Surface;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;

/**
 * Owns one DecoderThread at a time; public methods may be called from any thread, while codec work
 * happens on the decoder thread.
 */
class H264HwDecoder {
    private static String TAG = "H264HwDecoder";
    private DecoderThread mDecoderThread = null;

    /**
     * Read on the decoder thread each time initDecoder runs, so after surfaceTextureDestroy any
     * later codec is configured with a null surface.
     */
    Surface mSurface = null;
    private YCViewManager.YcViewPicListener mViewPicLis;
    PlayNotify.PlayListner mPlayListner;

    // Annex-B start code prepended to every NAL unit
    private final byte[] mStartCode = new byte[]{
            (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x01
    };

    /**
     * Starts the decoder thread and waits until it is ready to receive frames.
     */
    public H264HwDecoder(Surface surface) {
        // The surface must be set before the thread starts, because the first parameter-set
        // message configures the codec with it.
        mSurface = surface;
        if (mDecoderThread == null) {
            mDecoderThread = new DecoderThread();
            mDecoderThread.start();
            // Blocks the caller until run() has created the handler, so frameAvailableSoon can
            // post frames as soon as the constructor returns.
            mDecoderThread.waitUntilReady();
        }
    }

    /**
     * Sets the play listener and the picture size listener.
     */
    public void setListner(PlayNotify.PlayListner listner, YCViewManager.YcViewPicListener lis) {
        mPlayListner = listner;
        mViewPicLis = lis;
    }

    /**
     * Stops the decoder thread and waits for it to finish.
     */
    public void shutdown() {
        if (mDecoderThread != null) {
            DecoderThread.DecoderHandler handler = mDecoderThread.getHandler();
            if (handler != null)
                handler.sendMessage(handler.obtainMessage(DecoderThread.DecoderHandler.MSG_SHUTDOWN));

            try {
                mDecoderThread.join();
            } catch (InterruptedException ie) {
                Log.w(TAG, "Encoder thread join() was interrupted", ie);
            }

            // Cleared after the join so later frameAvailableSoon calls return false instead of
            // posting to a dead looper.
            mDecoderThread = null;
        }
    }

    public void surfaceTextureDestroy() {
        mSurface = null;
    }


    private class FrameMessage {
        public FrameMessage(byte[] bf, long pts, boolean isSpsPps) {
            mBf = bf;
            mPts = pts;
            mIsSpsPps = isSpsPps;
        }

        public byte[] mBf;
        public long mPts;
        public boolean mIsSpsPps;
    }

    private FrameMessage mFrameInfo = new FrameMessage(null, 0, false);

    /**
     * Returns true only if the message was queued; false means there is no thread yet, the thread
     * is not ready, or the looper refused it.
     */
    public boolean frameAvailableSoon(byte[] bf, long pts, boolean isSpsPps) {
        boolean isSend = false;
        // A local copy keeps a concurrent shutdown, which nulls the field, from causing a null
        // dereference between the check and the use.
        DecoderThread decoderThread = mDecoderThread;
        if (decoderThread != null) {
            DecoderThread.DecoderHandler handler = decoderThread.getHandler();
            // The array is stored by reference and read later on the decoder thread, so the caller
            // must leave it unchanged until the message is processed.
            FrameMessage frameInfo = new FrameMessage(bf, pts, isSpsPps);
            if (handler != null)
                isSend = handler.sendMessage(
                        handler.obtainMessage(DecoderThread.DecoderHandler.MSG_FRAME_AVAILABLE_SOON, frameInfo));
        }

        return isSend;
    }

    private class DecoderThread extends Thread {
        MediaCodec mDecoder;

        private MediaCodec.BufferInfo mBufferInfo;

        private DecoderHandler mHandler;
        private final Object mLock = new Object();
        /**
         * Written and read under mLock; true only between handler creation and looper exit, which
         * is the window in which getHandler returns a handler.
         */
        private volatile boolean mReady = false;
        /**
         * The whole SPS/PPS block of the last parameter-set buffer, kept so a repeated header can
         * be recognised; the next two fields hold the SPS and the PPS cut from it.
         */
        private byte[] mReservedCSD = null;
        private byte[] mReservedCSD0 = null;
        private byte[] mReservedCSD1 = null;
        /**
         * Set by the first successful initDecoder and never cleared, so after a header arrives,
         * frame buffers are always accepted.
         */
        private boolean mDecoderInit = false;

        public DecoderThread() {
            mDecoder = null;
            this.setName("HwSurfaceEncoder");
            mBufferInfo = new MediaCodec.BufferInfo();
        }

        /**
         * Thread entry point.
         * <p>
         * Prepares the Looper, Handler, and signals anybody watching that we're ready to go.
         */
        @Override
        public void run() {
            Looper.prepare();
            // The handler binds to the looper prepared on this thread, which is why it cannot be
            // built in the constructor.
            mHandler = new DecoderHandler(this);    // must create on decoder thread
            Log.d(TAG, "encoder thread ready");
            synchronized (mLock) {
                mReady = true;
                mLock.notify();    // signal waitUntilReady()
            }

            Looper.loop();

            // Runs after quitSafely has ended loop(), so the codec is stopped and released on the
            // same thread that used it.
            drainDecoder();
            synchronized (mLock) {
                mReady = false;
                mHandler = null;
            }
            Log.d(TAG, "looper quit");
        }

        private void drainDecoder() {
            if (mDecoder != null) {
                // Queues an end-of-stream marker before flush, stop and release; nulling the field
                // afterwards makes a second drain a no-op.
                doDecodeFrame(null, 0, 0, 0, true);
                mDecoder.flush();
                mDecoder.stop();
                mDecoder.release();
                mDecoder = null;
            }
        }

        /**
         * Waits until the decoder thread is ready to receive messages.
         */
        public void waitUntilReady() {
            synchronized (mLock) {
                // The loop guards against spurious wakeups; an interrupt is swallowed and the wait
                // resumes.
                while (!mReady) {
                    try {
                        mLock.wait();
                    } catch (InterruptedException ie) { /* not expected */ }
                }
            }
        }

        /**
         * Returns the Handler used to send messages to the decoder thread.
         */
        public DecoderHandler getHandler() {
            synchronized (mLock) {
                // Confirm ready state.
                if (!mReady) {
                    return null;
                }
            }
            return mHandler;
        }

        MediaFormat format;

        /**
         * Width and height are given as 0 since the real size comes from the SPS; the codec
         * reports it later through INFO_OUTPUT_FORMAT_CHANGED.
         */
        private boolean initDecoder() {
            boolean ret = true;

            format = MediaFormat.createVideoFormat(
                    MediaFormat.MIMETYPE_VIDEO_AVC,
                    0, 0);
            try {
                mDecoder = MediaCodec.createDecoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
            mDecoder.configure(format, mSurface, null, 0);
            mDecoder.start();

            mDecoderInit = true;
            return ret;
        }

        /**
         * Reads the three bytes after offset as a big-endian length; for bytes 00 01 00 that is
         * 256, and the method returns 251.
         */
        private int FlvDataLen(byte[] buffer, int offset) {
            // 3-byte big-endian length following the type byte
            int len = 0;
            len |= buffer[offset + 1] & 0xFF;
            len <<= 8;
            len |= buffer[offset + 2] & 0xFF;
            len <<= 8;
            len |= buffer[offset + 3] & 0xFF;

            len = len - 5; // minus the 5 bytes preceding the NAL data
            return len;
        }

        /**
         * Header buffers start with a 4-byte little-endian block length, then the SPS/PPS block,
         * then a frame; other buffers are a single tag.
         */
        public boolean configAndDecode(byte[] bf, long pts, boolean isSpsPps) {

            if (isSpsPps) {
                if (!isValidCSD(bf)) {
                    Log.w(TAG, "invalid sps/pps data");
                    return false;
                }
                // A saved header with the same bytes only needs its trailing frame decoded; a
                // different one needs a fresh codec fed with the new SPS and PPS first.
                if (mReservedCSD0 != null && mReservedCSD1 != null) {
                    if (compareCSD(bf)) {
                        decodeFrame(bf, pts);
                    } else {
                        drainDecoder();
                        saveCSD(bf);
                        initDecoder();
                        doDecodeFrame(mReservedCSD0, 0, mReservedCSD0.length, pts, false);
                        doDecodeFrame(mReservedCSD1, 0, mReservedCSD1.length, pts, false);
                        decodeFrame(bf, pts);
                    }
                } else {
                    initDecoder();
                    saveCSD(bf);
                    doDecodeFrame(mReservedCSD0, 0, mReservedCSD0.length, pts, false);
                    doDecodeFrame(mReservedCSD1, 0, mReservedCSD1.length, pts, false);
                    decodeFrame(bf, pts);
                }
            } else {
                if (!mDecoderInit) return false;
                // At least four bytes are needed before FlvDataLen reads indices 1 to 3.
                if (bf == null || bf.length < 4) return false;
                int dataLen = FlvDataLen(bf, 0);
                if (dataLen < 4) {
                    Log.w(TAG, "flv data error");
                    return false;
                }
                // NAL data is taken from index 20; with a length field of 256 that is 251 bytes,
                // bounds-checked in doDecodeFrame.
                doDecodeFrame(bf, 5 + 15, dataLen, pts, false);
            }
            return true;
        }

        private boolean isInBounds(byte[] bf, int offset, int len) {
            // Written as offset <= length - len so a large len cannot overflow offset + len;
            // length 10, offset 4, len 6 passes, while len 7 fails.
            return bf != null && offset >= 0 && len >= 0 && offset <= bf.length - len;
        }

        private boolean isValidCSD(byte[] bf) {
            if (bf == null || bf.length < 12) return false;
            int spsppsLen = (bf[3] & 0xFF) << 24 | (bf[2] & 0xFF) << 16 | (bf[1] & 0xFF) << 8 | (bf[0] & 0xFF);
            if (!isInBounds(bf, 4, spsppsLen)) return false;
            // A byte is signed, so a value of 0x80 or more becomes negative here and isInBounds
            // rejects it.
            int lastLen = bf[11];
            if (!isInBounds(bf, 11 + 1, lastLen)) return false;
            // The PPS length byte sits two bytes after the SPS ends; with an SPS of 20 bytes it is
            // at index 34 and the PPS starts at 35.
            int ppsLenOffset = 11 + 1 + lastLen + 2;
            if (ppsLenOffset >= bf.length) return false;
            int ppsLen = bf[ppsLenOffset];
            return isInBounds(bf, ppsLenOffset + 1, ppsLen);
        }

        /**
         * Needs bf already checked by isValidCSD, which guarantees the block length plus 4 fits in
         * bf before bytes are read from index 4.
         */
        private boolean compareCSD(byte[] bf) {
            boolean ret = false;
            int lastLen = (bf[3] & 0xFF) << 24 | (bf[2] & 0xFF) << 16 | (bf[1] & 0xFF) << 8 | (bf[0] & 0xFF);
            if (lastLen == mReservedCSD.length) {
                int i = 0;
                for (i = 0; i < mReservedCSD.length; i++) {
                    if (bf[i + 4] != mReservedCSD[i]) {
                        break;
                    }
                }
                if (i == mReservedCSD.length) {
                    ret = true;
                }
            }
            return ret;
        }

        /**
         * Uses the same offsets as isValidCSD and relies on it having passed, since no bounds are
         * rechecked here.
         */
        private void saveCSD(byte[] bf) {
            // SPS/PPS block length
            int spsppsLen = (bf[3] & 0xFF) << 24 | (bf[2] & 0xFF) << 16 | (bf[1] & 0xFF) << 8 | (bf[0] & 0xFF);
            mReservedCSD = new byte[spsppsLen];
            System.arraycopy(bf, 0 + 4, mReservedCSD, 0, spsppsLen);

            // SPS length
            int lastLen = bf[11];
            mReservedCSD0 = new byte[lastLen];
            System.arraycopy(bf, 11 + 1, mReservedCSD0, 0, lastLen);

            // PPS length
            int ppsLenOffset = 11 + 1 + lastLen + 2;
            int ppsLen = bf[ppsLenOffset];
            mReservedCSD1 = new byte[ppsLen];
            System.arraycopy(bf, ppsLenOffset + 1, mReservedCSD1, 0, ppsLen);
        }

        /**
         * Called from handleMessage, so myLooper is the decoder thread's own looper; quitSafely
         * still runs messages already due.
         */
        void shutdown() {
            // the decoder is drained in run() once the looper quits
            Looper.myLooper().quitSafely();
        }

        public void frameAvailable(FrameMessage frame) {

            if (configAndDecode(frame.mBf, frame.mPts, frame.mIsSpsPps)) {
            }
        }


        /**
         * Decodes the frame that follows the SPS/PPS block inside a header buffer.
         */
        public void decodeFrame(byte[] bf, long pts) {
            int spsppsLen = (bf[3] & 0xFF) << 24 | (bf[2] & 0xFF) << 16 | (bf[1] & 0xFF) << 8 | (bf[0] & 0xFF);
            // Keeping the block length at most bf.length - 8 ensures FlvDataLen's reads, up to
            // index block length + 7, stay inside the array.
            if (spsppsLen < 0 || spsppsLen > bf.length - 8) {
                Log.w(TAG, "invalid frame data");
                return;
            }
            int offset = 8;

            // The frame's tag starts at index block length + 4, and its NAL data at 20 past that;
            // with a block of 30 bytes, NAL data starts at 54.
            offset += spsppsLen + 16;
            int lastLen = FlvDataLen(bf, spsppsLen + 4);
            doDecodeFrame(bf, offset, lastLen, pts, false);

        }

        /**
         * Queues one NAL unit (prefixed with a start code) or the end-of-stream flag,
         * then renders at most one decoded output buffer.
         */
        public void doDecodeFrame(byte[] buf, int istart, int len, long pts, boolean endOfStream) {
            if (!endOfStream && !isInBounds(buf, istart, len)) {
                Log.w(TAG, "frame data out of range");
                return;
            }
            ByteBuffer[] inputBuffers = mDecoder.getInputBuffers();
            // Both dequeue calls wait at most 100 microseconds, so a busy codec drops the input
            // rather than stalling the message loop.
            int timeoutUs = 100;

            int inputBufIndex = mDecoder.dequeueInputBuffer(timeoutUs);
            if (inputBufIndex >= 0) {
                ByteBuffer inputBuf = inputBuffers[inputBufIndex];
                if (endOfStream) {
                    mDecoder.queueInputBuffer(inputBufIndex, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                    Log.d(TAG, "sent input EOS");
                } else {
                    // fills in the input data.
                    inputBuf.clear();
                    // The check leaves room for the 4-byte start code that is written ahead of the
                    // data.
                    if (len > inputBuf.remaining() - mStartCode.length) {
                        Log.w(TAG, "frame larger than input buffer");
                        // An empty buffer is queued so the dequeued input buffer goes back to the
                        // codec instead of staying held.
                        mDecoder.queueInputBuffer(inputBufIndex, 0, 0, pts, 0);
                    } else {
                        inputBuf.put(mStartCode);
                        inputBuf.put(buf, istart, len);
                        // The queued size counts the start code, so a 251-byte NAL unit is queued
                        // as 255 bytes.
                        mDecoder.queueInputBuffer(inputBufIndex, 0, len + 4, pts, 0);
                    }
                }
            } else {
                // either all in use, or we timed out during initial setup
                Log.d(TAG, "input buffer not available");
            }


            int ccc = mDecoder.dequeueOutputBuffer(mBufferInfo, 100);
            if (ccc != MediaCodec.INFO_TRY_AGAIN_LATER && ccc != MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                // Reports the decoded picture size to the listener when the codec first learns it
                // or it changes.
                if (ccc == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    MediaFormat mediaFormat = mDecoder.getOutputFormat();

                    if (mViewPicLis != null) {
                        int pictureWidth = mediaFormat.getInteger(MediaFormat.KEY_WIDTH);
                        int pictureHeight = mediaFormat.getInteger(MediaFormat.KEY_HEIGHT);
                        mViewPicLis.viewPicSizeChange(pictureWidth, pictureHeight, 0, 0);
                    }
                } else if (ccc < 0) {
                    // Any other negative status is treated as fatal and thrown on the decoder
                    // thread.
                    throw new RuntimeException(
                            "unexpected result from mDecoder.dequeueOutputBuffer: " + ccc);
                } else {
                    if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    }
                    // Passing true renders the buffer to the configured surface before returning
                    // it to the codec.
                    mDecoder.releaseOutputBuffer(ccc, true /* render*/);
                }
            }
        }

        private class DecoderHandler extends Handler {
            public static final int MSG_FRAME_AVAILABLE_SOON = 1;
            public static final int MSG_SURFACE_AVAIL = 2;
            public static final int MSG_SHUTDOWN = 3;
            public static final int MSG_ENDSTREAM = 4;

            /**
             * A weak reference lets the thread object be collected while messages are still
             * queued; such messages are then dropped.
             */
            private WeakReference<DecoderThread> mWeakDecoderThread;

            public DecoderHandler(DecoderThread et) {
                mWeakDecoderThread = new WeakReference<DecoderThread>(et);
            }

            @Override  // runs on decoder thread
            public void handleMessage(Message msg) {
                int what = msg.what;

                DecoderThread decoderThread = mWeakDecoderThread.get();
                if (decoderThread == null) {
                    Log.w(TAG, "DecoderHandler.handleMessage: weak ref is null");
                    return;
                }

                switch (what) {
                    case MSG_FRAME_AVAILABLE_SOON:
                        decoderThread.frameAvailable((FrameMessage) msg.obj);
                        break;
                    case MSG_SHUTDOWN:
                        decoderThread.shutdown();
                        break;
                    case MSG_ENDSTREAM:
                        break;

                    // Codes other than 1, 3 and 4, including MSG_SURFACE_AVAIL, reach this branch
                    // and throw on the decoder thread.
                    default:
                        throw new RuntimeException("unknown message " + what);
                }
            }
        }
    }
}
