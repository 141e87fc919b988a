/*
 * Each helper owns at most one MediaPlayer at a time. play frees the previous one, prepares the
 * new url asynchronously and starts it once prepared. A self-reposting runnable on the caller's
 * handler samples progress every half second while playing. Pause, completion, error and release
 * remove that runnable. An error logs, frees the player and posts MSG_ERROR.
 */
package com.zennorix.huijiao.hotline.list.audio;

import android.media.MediaPlayer;
import android.os.Handler;

import com.zennorix.huijiao.hotline.list.adapter.HotlineListAdapter;
import com.zennorix.huijiao.utils.LogUtil;

/**
 * Plays one audio url with a MediaPlayer and reports to a handler: MSG_PROGRESS (obj the url,
 * arg1 the progress 0-100; 100 is sent twice when playback ends, which AudioPlayButton's progress
 * view takes as finished) and MSG_ERROR (obj the url).
 */
public class AudioPlayHelper {

    public static final int MSG_PROGRESS = 1;
    public static final int MSG_ERROR = 2;
    private static final long PROGRESS_INTERVAL = 500L;

    public interface AudioInterface extends HotlineListAdapter.AudioInterface {
    }

    private final Handler handler;
    private MediaPlayer player;
    private String url;

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            // Stops rescheduling once playback is not running or the duration is unknown. For
            // example, at 30000 of 120000 ms it sends 25. The int product overflows only past
            // 21,474,836 ms.
            if (player != null && player.isPlaying() && player.getDuration() > 0) {
                sendProgress(player.getCurrentPosition() * 100 / player.getDuration());
                handler.postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    public AudioPlayHelper(Handler handler) {
        this.handler = handler;
    }

    public void play(String url) {
        // Stops the old player's sampling and frees it before the url changes, so progress never
        // mixes two players.
        release();
        this.url = url;
        player = new MediaPlayer();
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
                handler.post(progressTask);
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Removes the sampler before the final reports, so no lower percent can follow the
                // 100s.
                handler.removeCallbacks(progressTask);
                sendProgress(100);
                sendProgress(100);
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                LogUtil.i("AudioPlayHelper", "error " + what + "/" + extra + " playing " + AudioPlayHelper.this.url);
                release();
                handler.obtainMessage(MSG_ERROR, AudioPlayHelper.this.url).sendToTarget();
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            }
        });
        try {
            player.setDataSource(url);
            player.prepareAsync();
        } catch (Exception e) {
            LogUtil.i("AudioPlayHelper", "cannot play " + url + ": " + e);
            release();
            handler.obtainMessage(MSG_ERROR, url).sendToTarget();
        }
    }

    public void pause() {
        handler.removeCallbacks(progressTask);
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    /**
     * Does nothing without a player; otherwise it restarts playback and resumes sampling.
     */
    public void resume() {
        if (player != null) {
            player.start();
            handler.post(progressTask);
        }
    }

    public void release() {
        handler.removeCallbacks(progressTask);
        if (player != null) {
            player.release();
            player = null;
        }
    }

    private void sendProgress(int progress) {
        handler.obtainMessage(MSG_PROGRESS, progress, 0, url).sendToTarget();
    }
}
