/*
 * Adapts the SDK's YYLiveAudioFilePlayer to AudioFilePlayer. open checks the path, opens the file
 * on the SDK player and registers this object for the SDK's end-of-file notification; close undoes
 * both. Transport calls go to the SDK player, and then every registered PlayCallback is told at
 * once, with the path from the last successful open. Only the end event comes back from the SDK
 * itself. Volume, semitone, seek and time queries pass straight through.
 */
package com.zennorix.huijiao.hotline.roomenter.yylivesdk;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zennorix.huijiao.utils.FileUtils;
import com.zennorix.huijiao.utils.StringUtils;
import com.yy.yylivesdk4cloud.YYLiveAudioFilePlayer;

import java.util.ArrayList;
import java.util.List;

public class AudioFilePlayerImpl implements AudioFilePlayer, YYLiveAudioFilePlayer.IYYLiveAudioFilePlayerCallback {
    @NonNull private final YYLiveAudioFilePlayer player;
    /**
     * Set only by a successful open and cleared by close, so events fired before open or after
     * close carry a null path.
     */
    @Nullable private String currentPath;

    /**
     * May hold null and duplicate entries: nulls are skipped, and a listener added twice is
     * notified twice. Adding or removing a listener from inside a callback makes the for-each
     * loops throw ConcurrentModificationException.
     */
    private final @NonNull List<PlayCallback> callbacks = new ArrayList<>();

    public AudioFilePlayerImpl(@NonNull YYLiveAudioFilePlayer player) {
        this.player = player;
    }

    @Override
    public void open(String filePath, boolean isPublish) {
        // An empty or missing file is reported through onPlayError. The SDK player is left
        // untouched and any earlier path is kept.
        if(StringUtils.isEmpty(filePath) || !FileUtils.fileExist(filePath)){
            for (PlayCallback callback : callbacks) {
                if (callback != null) {
                    callback.onPlayError(filePath, "file path is null or not exist");
                }
            }
            return;
        }

        currentPath = filePath;
        player.open(filePath);
        player.enablePublish(isPublish);
        player.setPlayerNotify(this);
    }

    @Override
    public void close() {
        currentPath = null;
        player.close();
        player.setPlayerNotify(null);
    }

    @Override
    public void pause() {
        player.pause();
        for (PlayCallback callback : callbacks) {
            if (callback != null) {
                callback.onPlayPause(currentPath);
            }
        }
    }

    @Override
    public void resume() {
        player.resume();
        for (PlayCallback callback : callbacks) {
            if (callback != null) {
                callback.onPlayResume(currentPath);
            }
        }
    }

    @Override
    public void play() {
        player.play();
        for (PlayCallback callback : callbacks) {
            if (callback != null) {
                callback.onPlayStart(currentPath);
            }
        }
    }

    @Override
    public void stop() {
        // Listeners hear of stop through onPlayPause, since PlayCallback has no stop event.
        player.stop();

        for (PlayCallback callback : callbacks) {
            if (callback != null) {
                callback.onPlayPause(currentPath);
            }
        }
    }

    @Override
    public void seek(long l) {
        player.seek(l);
    }

    @Override
    public void setPlayVolume(int i) {
        player.setPlayVolume(i);
    }

    @Override
    public void setSemitone(int i) {
        player.setSemitone(i);
    }

    @Override
    public long getCurrentPlayTimeMS() {
        return player.getCurrentPlayTimeMS();
    }

    @Override
    public long getTotalPlayTimeMS() {
        return player.getTotalPlayTimeMS();
    }

    @Override
    public void addPlayCallback(PlayCallback callback) {
        callbacks.add(callback);
    }

    @Override
    public void removePlayCallback(PlayCallback callback) {
        callbacks.remove(callback);
    }

    @Override
    public void onAudioFilePlayEnd() {
        for (PlayCallback callback : callbacks) {
            if (callback != null) {
                callback.onPlayEnd(currentPath);
            }
        }
    }
}
