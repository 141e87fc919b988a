/*
 * Lazily creates one shared `AudioRecorderImpl` using double-checked locking on a volatile field,
 * so all callers share its recording state.
 */
package com.zennorix.huijiao.record;

public class RecorderHolder {

    private volatile static Recorder recorder;

    public static Recorder getRecorder(){
        if (recorder == null) {
            synchronized (Recorder.class) {
                if (recorder == null) {
                    recorder = new AudioRecorderImpl();
                }
            }
        }
        return  recorder;
    }
}
