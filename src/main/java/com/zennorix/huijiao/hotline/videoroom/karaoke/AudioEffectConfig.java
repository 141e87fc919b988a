/*
 * Holds one audio-effect preset for karaoke: a reverb id and name, plus three effects (equalizer,
 * extended reverb, compressor), each kept as an enable flag and a gain array. The accessors only
 * read and write fields, with no validation or defaults.
 */
package com.zennorix.huijiao.hotline.videoroom.karaoke;

/**
 * 音效配置类信息获取
 */
public class AudioEffectConfig {
    private int reverbId; //混响id
    private String reverbName; //混响名字

    private boolean equalizerEnabled; //均衡使能
    /**
     * Length and value range are not checked here, so whoever reads the array must agree with
     * whoever set it on how many bands it holds.
     */
    private int[] eqGains; //均衡器增益

    /**
     * Enable flag for the extended reverb whose gains are in reverbExGains; the flag and the gains
     * are set independently.
     */
    private boolean reverbExEnabled;
    private float[] reverbExGains; //主混响增益

    private boolean compressorEnabled;
    private int[] compressorGains;//压缩器增益

    public int getmReverbId() {
        return reverbId;
    }

    public void setmReverbId(int mReverbId) {
        this.reverbId = mReverbId;
    }

    public String getmReverbName() {
        return reverbName;
    }

    public void setmReverbName(String mReverbName) {
        this.reverbName = mReverbName;
    }

    public boolean ismEnableEqualizer() {
        return equalizerEnabled;
    }

    public void setmEnableEqualizer(boolean mEnableEqualizer) {
        this.equalizerEnabled = mEnableEqualizer;
    }

    public int[] getmEqGains() {
        return eqGains;
    }

    /**
     * The setter stores the caller's array reference itself, so later writes to that array show
     * through getmEqGains; the other array setters behave the same way.
     */
    public void setmEqGains(int[] mEqGains) {
        this.eqGains = mEqGains;
    }

    public boolean ismEnableReverbEx() {
        return reverbExEnabled;
    }

    public void setmEnableReverbEx(boolean mEnableReverbEx) {
        this.reverbExEnabled = mEnableReverbEx;
    }

    public float[] getmReverbExGains() {
        return reverbExGains;
    }

    public void setmReverbExGains(float[] mReverbExGains) {
        this.reverbExGains = mReverbExGains;
    }

    public boolean ismEnableCompressor() {
        return compressorEnabled;
    }

    public void setmEnableCompressor(boolean mEnableCompressor) {
        this.compressorEnabled = mEnableCompressor;
    }

    public int[] getmCompressorGains() {
        return compressorGains;
    }

    public void setmCompressorGains(int[] mCompressorGains) {
        this.compressorGains = mCompressorGains;
    }
}
