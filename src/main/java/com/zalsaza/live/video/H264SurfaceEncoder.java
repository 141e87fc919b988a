/*
 * Wraps an Android H.264 MediaCodec encoder that is fed through an input Surface, and hands its
 * encoded output to a PureHardEncodeWay listener. Init builds and starts the codec with the best
 * profile and level it reports. drainEncoder is called per frame: it re-runs Init when needed,
 * queues the frame time in mPtsQueue and pulls every ready output buffer, sending codec config
 * data as a header and frames with their queued time. A failure while draining calls DeInit, so
 * the next drain starts a fresh codec. The static codec name is shared by all instances and is set
 * either by Init or by a separate whitelist search over MediaCodecList.
 */
package com.zalsaza.live.video;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;
import android.view.Surface;

import com.zalsaza.live.utils.YCLog;

import java.lang.reflect.Array;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.atomic.AtomicBoolean;

public class H264SurfaceEncoder {
    static String mCodecName;
    static int mColorFormat;
    static int[] supportedColorFormats = {19, 21};
    private static final String[] supportedH264HwCodecPrefixes = {"OMX.IMG.", "OMX.Exynos.AVC.Encoder", "OMX.qcom."};
    private static final String[] unSupportedH264HwCodecPrefixes = new String[0];
    private Surface mInputSurface;
    boolean mInitialized = false;
    static AtomicBoolean mSecondTsWriten = new AtomicBoolean(false);
    public static String crashTsFirst = "mEncoderoderCrashTsFirst";
    public static String crashTsSecond = "mEncoderoderCrashTsSecond";
    MediaCodec mEncoder;
    Queue<Long> mPtsQueue;
    MediaFormat mediaFormat;
    int mWidth = 0;
    int mHeight = 0;
    int mFps = 0;
    int mBps = 0;
    int mProfile = 0;
    int mLevel = 0;
    MediaCodec.BufferInfo mBufferInfo;
    PureHardEncodeWay.OnHardEncodeWaySyncListener mListener;
    final int mPtsMapLength = 100;
    /**
     * Table of up to 100 input/output timestamp pairs with the same shape as new long[100][2]; a
     * slot whose input value is -1 counts as free.
     */
    long[][] mPtsMap = ((long[][]) Array.newInstance(Long.TYPE, new int[]{100, 2}));

    public enum BitrateControllMethod {
        UNKNOWN,
        ADJUST_TIMESTAMP,
        ADJUST_FRAMERATE
    }

    /**
     * A case-insensitive match on the third whitelist prefix gives ADJUST_TIMESTAMP, any other
     * name gives ADJUST_FRAMERATE, and no name yet gives UNKNOWN.
     */
    public BitrateControllMethod getBitrateControllMethod() {
        if (mCodecName == null) {
            return BitrateControllMethod.UNKNOWN;
        }
        return mCodecName.toLowerCase().startsWith(supportedH264HwCodecPrefixes[2].toLowerCase()) ? BitrateControllMethod.ADJUST_TIMESTAMP : BitrateControllMethod.ADJUST_FRAMERATE;
    }

    public static boolean IsAvailable() {
        return Build.VERSION.SDK_INT >= 18;
    }

    /**
     * Passing true lets the search fall back to an encoder outside the whitelist, so this returns
     * false only when no eligible encoder exists or the SDK is below 17.
     */
    public static boolean upDateCodecIgnoreCodecWhiteList() {
        mCodecName = findCodecNameAndSetColorFormat("video/avc", true);
        return mCodecName != null;
    }

    public static String getCodecName() {
        return mCodecName;
    }

    /**
     * Walks the codec's own color format list in order and returns the first entry that is also in
     * supportedColorFormats, or 0 when none match.
     */
    static int getSupportedColorFormat(MediaCodecInfo codecInfo) {
        for (int colorFormat : codecInfo.getCapabilitiesForType("video/avc").colorFormats) {
            for (int i = 0; i < supportedColorFormats.length; i++) {
                if (supportedColorFormats[i] == colorFormat) {
                    return colorFormat;
                }
            }
        }
        return 0;
    }

    public Surface getInputSurface() {
        return this.mInputSurface;
    }

    private void resetPtsMap() {
        for (int i = 0; i < 100; i++) {
            this.mPtsMap[i][0] = -1;
            this.mPtsMap[i][1] = -1;
        }
    }

    /**
     * Stores the pair in the first free slot; when none of the 100 slots is free, the pair is not
     * stored.
     */
    private void setPtsPair(long in, long out) {
        for (int i = 0; i < 100; i++) {
            if (this.mPtsMap[i][0] == -1) {
                this.mPtsMap[i][0] = in;
                this.mPtsMap[i][1] = out;
                return;
            }
        }
    }

    /**
     * Returns the mapped output value and frees its slot. On a miss it returns in / 1000 (5000000
     * gives 5000), and if the scan found no free slot, the whole table is cleared first.
     */
    private long getAndRemoveEncodePts(long in) {
        int notUsedCount = 0;
        for (int i = 0; i < 100; i++) {
            if (this.mPtsMap[i][0] == in) {
                long out = this.mPtsMap[i][1];
                this.mPtsMap[i][0] = -1;
                this.mPtsMap[i][1] = -1;
                return out;
            } else if (this.mPtsMap[i][0] == -1) {
                notUsedCount++;
            }
        }
        if (notUsedCount == 0) {
            YCLog.error(this, "pts doesn't map with empty slots, reset pts");
            resetPtsMap();
        }
        YCLog.error(this, "pts not found " + (in / 1000));
        return in / 1000;
    }

    public int Init(int width, int height, int fps, int bps, PureHardEncodeWay.OnHardEncodeWaySyncListener listener) {
        int ret = -1;
        synchronized (this) {
            try {
                if (!IsAvailable()) {
                    YCLog.error("H264SurfaceEncoder", "h264 hardware encoder is not available");
                    return ret;
                } else {
                    YCLog.info("H264SurfaceEncoder", "Init.");
                    this.mWidth = width;
                    this.mHeight = height;
                    this.mFps = fps;
                    // bps arrives in units of 1024, so 800 becomes 819200 in the format.
                    this.mBps = bps * 1024;
                    this.mEncoder = MediaCodec.createEncoderByType("video/avc");
                    // Overwrites the static name that getBitrateControllMethod and getCodecName
                    // read, for every instance.
                    mCodecName = this.mEncoder.getName();
                    this.mediaFormat = MediaFormat.createVideoFormat("video/avc", this.mWidth, this.mHeight);
                    this.mLevel = 0;
                    this.mProfile = 0;
                    // Pick the highest profile up to 64, and the highest level for it
                    for (MediaCodecInfo.CodecProfileLevel level : this.mEncoder.getCodecInfo().getCapabilitiesForType("video/avc").profileLevels) {
                        // For entries (8, 512), (64, 256), (64, 2048) and (256, 4096), the result
                        // is profile 64 with level 2048; the 256 entry is skipped.
                        if (level.profile <= 64) {
                            if (this.mProfile < level.profile) {
                                this.mProfile = level.profile;
                                this.mLevel = level.level;
                            } else if (this.mProfile == level.profile && this.mLevel < level.level) {
                                this.mProfile = level.profile;
                                this.mLevel = level.level;
                            }
                        }
                    }
                    // Profile and level are only set when some entry at or below 64 was found, and
                    // the level is capped at 8192.
                    if (this.mProfile > 0) {
                        if (this.mLevel > 8192) {
                            this.mLevel = 8192;
                        }
                        this.mediaFormat.setInteger("profile", this.mProfile);
                        this.mediaFormat.setInteger("level", this.mLevel);
                    }
                    this.mediaFormat.setInteger("color-format", 2130708361);
                    this.mediaFormat.setInteger("bitrate", this.mBps);
                    this.mediaFormat.setInteger("bitrate-mode", 2);
                    this.mediaFormat.setInteger("frame-rate", this.mFps);
                    this.mediaFormat.setInteger("i-frame-interval", 3);
                    this.mEncoder.configure(this.mediaFormat, null, null, 1);
                    // The input surface has to be created after configure and before start.
                    this.mInputSurface = this.mEncoder.createInputSurface();
                    this.mBufferInfo = new MediaCodec.BufferInfo();
                    this.mEncoder.start();
                    this.mInitialized = true;
                    this.mListener = listener;
                    // A fresh queue on every Init drops any frame times still waiting from the
                    // earlier codec.
                    this.mPtsQueue = new LinkedList<>();
                    YCLog.info("H264SurfaceEncoder", "codec=" + mCodecName + " start success, level = " + this.mLevel + ", profile = " + this.mProfile);
                }
            } catch (Exception e) {
                YCLog.error((Object) this, e.getMessage());
            }
            // Returns 0 only when the codec started; exceptions are logged and leave the result at
            // -1.
            if (this.mInitialized) {
                ret = 0;
            }
        }
        return ret;
    }

    /**
     * stop and release sit in separate try blocks so that release still runs when stop throws;
     * clearing mInitialized first makes the next drainEncoder call run Init again.
     */
    public void DeInit() {
        synchronized (this) {
            try {
                this.mInitialized = false;
                this.mEncoder.stop();
            } catch (Exception e) {
                YCLog.error((Object) this, e.getMessage());
            }
            try {
                this.mEncoder.release();
            } catch (Exception e) {
                YCLog.error((Object) this, e.getMessage());
            }
        }
    }

    public void drainEncoder(boolean endOfStream, long updateTime, long nativeData) {
        try {
            if (!this.mInitialized) {
                // mBps is stored in bps, Init expects kbps
                Init(this.mWidth, this.mHeight, this.mFps, this.mBps / 1024, this.mListener);
            }
            if (endOfStream) {
                this.mEncoder.signalEndOfInputStream();
            } else {
                // updateTime is divided by 1,000,000, so 33000000 becomes 33. One entry is queued
                // per non-final call, and one is taken per frame that is output.
                long updateTimeMS = updateTime / 1000000;
                this.mPtsQueue.offer(Long.valueOf(updateTimeMS));
            }
            ByteBuffer[] buffers = this.mEncoder.getOutputBuffers();
            while (true) {
                // Waits up to 10000 µs per dequeue. Without endOfStream the method returns at the
                // first -1; with it, the loop keeps going until a released buffer carries flag 4.
                int outputIndex = this.mEncoder.dequeueOutputBuffer(this.mBufferInfo, 10000);
                if (outputIndex != -1) {
                    // -3 re-fetches the buffer array, -2 is ignored, and other negative values go
                    // round the loop again.
                    if (outputIndex == -3) {
                        buffers = this.mEncoder.getOutputBuffers();
                    } else if (outputIndex == -2) {
                    } else {
                        if (outputIndex >= 0) {
                            ByteBuffer output = buffers[outputIndex];
                            if (output == null) {
                                throw new RuntimeException("encoderOutputBuffer " + outputIndex + " was null");
                            }
                            // Position and limit narrow the buffer to the bytes the codec reported
                            // as valid.
                            output.position(this.mBufferInfo.offset);
                            output.limit(this.mBufferInfo.offset + this.mBufferInfo.size);
                            // Codec config data (SPS/PPS) is delivered as a header, not as a frame
                            if ((this.mBufferInfo.flags & 2) != 0) {
                                this.mListener.OnEncodedHeaderAvailable(output, this.mBufferInfo.offset, this.mBufferInfo.size);
                                // Zeroing size keeps a config buffer from also being sent as a
                                // frame.
                                this.mBufferInfo.size = 0;
                            }
                            if (this.mBufferInfo.size != 0) {
                                // The fourth argument is the queued frame time. The last one turns
                                // the codec time into ms plus 3000, so 2000000 µs becomes 5000.
                                this.mListener.OnEncodedDataAvailable(output, this.mBufferInfo.offset, this.mBufferInfo.size, this.mPtsQueue.poll().longValue(), (this.mBufferInfo.presentationTimeUs / 1000) + 3000);
                            }
                            // The listener has to be done with the buffer by now, since the codec
                            // reuses it after release.
                            this.mEncoder.releaseOutputBuffer(outputIndex, false);
                            if ((this.mBufferInfo.flags & 4) != 0) {
                                break;
                            }
                        } else {
                            continue;
                        }
                    }
                } else if (!endOfStream) {
                    return;
                }
            }
        } catch (Throwable e2) {
            // Any error tears down the codec, and mInitialized is now false, so the next call
            // re-initializes.
            DeInit();
            YCLog.error((Object) this, e2.getMessage());
        }
    }

    /**
     * Walks the codec list from the last index to the first and keeps encoders for mime that
     * isDisabledCodec does not reject. It returns the first kept name that starts with a whitelist
     * prefix. The blacklist is empty, so its loop always ends with index equal to its length and
     * every kept codec reaches the whitelist check.
     */
    private static String findCodecNameAndSetColorFormat(String mime, boolean idHack) {
        if (Build.VERSION.SDK_INT < 17) {
            return null;
        }
        List<MediaCodecInfo> codecInfos = new ArrayList<>();
        for (int i = MediaCodecList.getCodecCount() - 1; i >= 0; i--) {
            MediaCodecInfo codec = MediaCodecList.getCodecInfoAt(i);
            if (codec.isEncoder() && isSupportMime(codec, mime) && !isDisabledCodec(codec.getName())) {
                codecInfos.add(codec);
            }
        }
        for (MediaCodecInfo codec : codecInfos) {
            int index = 0;
            while (index < unSupportedH264HwCodecPrefixes.length && !codec.getName().startsWith(unSupportedH264HwCodecPrefixes[index])) {
                index++;
            }
            if (index >= unSupportedH264HwCodecPrefixes.length) {
                for (int i = 0; i < supportedH264HwCodecPrefixes.length; i++) {
                    String prefix = supportedH264HwCodecPrefixes[i];
                    if (codec.getName().startsWith(prefix)) {
                        mColorFormat = MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar;
                        return codec.getName();
                    }
                }
            }
        }
        if (!idHack || codecInfos.size() == 0) {
            return null;
        }
        // No whitelisted codec found: fall back to the last candidate
        MediaCodecInfo fallback = codecInfos.get(codecInfos.size() - 1);
        mColorFormat = MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar;
        return fallback.getName();
    }

    private static boolean isDisabledCodec(String codecName) {
        // Any name that does not start with OMX. is rejected, as are the listed prefixes and names
        // ending in .sw.dec.
        return codecName.startsWith("OMX.google.") || codecName.startsWith("OMX.PV.") || codecName.startsWith("OMX.ittiam") || codecName.endsWith(".sw.dec") || !codecName.startsWith("OMX.");
    }

    private static boolean isSupportMime(MediaCodecInfo codecInfo, String mime) {
        for (String supportedType : codecInfo.getSupportedTypes()) {
            if (mime.equalsIgnoreCase(supportedType)) {
                return true;
            }
        }
        return false;
    }
}
