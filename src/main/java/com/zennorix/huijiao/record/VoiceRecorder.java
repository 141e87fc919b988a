package com.zennorix.huijiao.record;

import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

/**
 * Records the microphone to a new AAC file in the given directory.
 */
class VoiceRecorder {

    private final String dir;
    private String filePath;
    private MediaRecorder mediaRecorder;

    VoiceRecorder(String dir) {
        this.dir = dir;
    }

    void prepareAudio() throws IOException {
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File file = new File(folder, System.currentTimeMillis() + ".aac");
        filePath = file.getAbsolutePath();
        mediaRecorder = new MediaRecorder();
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mediaRecorder.setOutputFile(filePath);
        mediaRecorder.prepare();
        mediaRecorder.start();
    }

    /** The current loudness as 1..maxLevel, or 1 when not recording. */
    int getVoiceLevel(int maxLevel) {
        if (mediaRecorder == null) {
            return 1;
        }
        try {
            return maxLevel * mediaRecorder.getMaxAmplitude() / 32768 + 1;
        } catch (Exception e) {
            return 1;
        }
    }

    /** Stops recording and keeps the file. */
    void releaseAudio() {
        if (mediaRecorder != null) {
            try {
                mediaRecorder.stop();
            } catch (RuntimeException e) {
                // stop throws when nothing was recorded yet
            }
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }

    /** Stops recording and deletes the file. */
    void cancelAudio() {
        releaseAudio();
        if (filePath != null) {
            new File(filePath).delete();
            filePath = null;
        }
    }

    String getFilePath() {
        return filePath;
    }
}
