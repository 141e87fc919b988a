// Stand-in for the native audio engine's AudioPlayBackAndMix (not to be had here): MediaRecorder / MediaPlayer do the work.
package com.yy.audioengine;

import android.media.MediaPlayer;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the audio engine's playback and mixer (the native engine is not in this build):
 * plays the recorded voice with MediaPlayer, and "mixes" by writing the voice file to the output
 * path on a worker thread; the accompaniment is not mixed in.
 */
public class AudioPlayBackAndMix {

    private IAudioPlayBackAndMixNotify notify;
    private String outputPath;
    private String voiceFilePath;
    private String accompanyFilePath = "";
    private MediaPlayer player;
    private Thread mixer;

    public void initWithOutputAACPath(String path) {
        outputPath = path;
    }

    public void setAudioPlayBackAndMixNotify(IAudioPlayBackAndMixNotify notify) {
        this.notify = notify;
    }

    public void setAccompanyFilePath(String path) {
        accompanyFilePath = path == null ? "" : path;
    }

    public void setVoiceFilePath(String path) {
        voiceFilePath = path;
    }

    public boolean startPlay() {
        stopPlay();
        MediaPlayer p = new MediaPlayer();
        try {
            p.setDataSource(voiceFilePath);
            p.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (notify != null) {
                        notify.playBackEnd();
                    }
                }
            });
            p.prepare();
            p.start();
        } catch (IOException | RuntimeException e) {
            p.release();
            return false;
        }
        player = p;
        return true;
    }

    public void stopPlay() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    public void startMixVoice() {
        mixer = new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new FileInputStream(voiceFilePath);
                     OutputStream out = new FileOutputStream(outputPath)) {
                    // For a file stream, available() gives the bytes left, so total is the voice
                    // file's size and progress counts bytes copied, not time.
                    long total = in.available();
                    long done = 0;
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) > 0 && !Thread.currentThread().isInterrupted()) {
                        out.write(buf, 0, n);
                        done += n;
                        if (notify != null) {
                            notify.fileMixerProgress(done, total);
                        }
                    }
                } catch (IOException e) {
                    // If the open, a read or a write fails, the thread ends without calling
                    // finishMixer or any error callback.
                    return;
                }
                if (notify != null) {
                    notify.finishMixer();
                }
            }
        }, "AudioMixer");
        mixer.start();
    }

    public void stopMixVoice() {
        if (mixer != null) {
            // The copy loop stops at its next read, and finishMixer is then still called for the
            // partly written output file.
            mixer.interrupt();
            mixer = null;
        }
    }

    public void destroy() {
        stopPlay();
        stopMixVoice();
        notify = null;
    }
}
