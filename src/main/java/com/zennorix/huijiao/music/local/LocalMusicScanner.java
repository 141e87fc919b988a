/*
 * Scans the device's external audio media store on a background thread and builds a list of
 * LocalMusicInfo for music tracks, ordered by title with a locale-aware collator. startScan clears
 * the shared list, stores the listener, starts ProgressTracker's simulated progress and runs
 * ScanTask. ScanTask reports start in onPreExecute, fills musicList row by row, then marks
 * progress complete and posts scanFinish to the main thread. stopScan instead cancels the task,
 * marks progress cancelled and hands the listener a copy of what was gathered so far. musicList is
 * shared between the background thread and the main thread.
 */
package com.zennorix.huijiao.music.local;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.support.annotation.Nullable;

import com.zennorix.huijiao.music.model.LocalMusicInfo;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.CollectionUtil;
import com.zennorix.huijiao.utils.FileUtils;
import com.zennorix.huijiao.utils.UserConfig2;
import com.zennorix.huijiao.utils.taskexecutor.TaskExecutor;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.CollationKey;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LocalMusicScanner {
    /**
     * Adds, sorts and the copy in stopScan all hold this list's monitor, because the background
     * scan and the main thread can touch it at the same time.
     */
    private ArrayList<LocalMusicInfo> musicList = new ArrayList<>();
    /**
     * The scanner only tells the tracker start, complete or cancelled; the tracker runs its own
     * simulated count for the UI.
     */
    private ProgressTracker progressTracker;
    private TitleComparator comparator;
    private ScanTask scanTask;
    /**
     * Set by startScan and read when callbacks fire, so replacing it before a result is posted
     * redirects that result; null means no callbacks.
     */
    private ScanListener listener;

    public LocalMusicScanner(ProgressTracker progressTracker) {
        this.progressTracker = progressTracker;
        comparator = new TitleComparator();
    }

    /**
     * Uses the default-locale Collator, so titles are ordered by language rules rather than by raw
     * char codes.
     */
    public class TitleComparator implements Comparator<LocalMusicInfo> {
        //按标题排序用的 Collator
        private Collator collator = Collator.getInstance();

        public TitleComparator() {
        }

        @Override
        public int compare(LocalMusicInfo music1, LocalMusicInfo music2) {
            String title1 = music1.getTitle();
            String title2 = music2.getTitle();
            // A track whose title is null or empty sorts before titled tracks; two such tracks
            // compare equal.
            boolean empty1 = CollectionUtil.empty(title1);
            boolean empty2 = CollectionUtil.empty(title2);
            if (empty1 || empty2) {
                return empty1 == empty2 ? 0 : (empty1 ? -1 : 1);
            }
            // Keys are built on every comparison; comparing the two keys gives the same order as
            // collator.compare on the titles.
            CollationKey key1 = collator.getCollationKey(title1);
            CollationKey key2 = collator.getCollationKey(title2);
            return key1.compareTo(key2);
        }


    }

    @SuppressLint("StaticFieldLeak")
    private class ScanTask extends AsyncTask<Context, Void, ArrayList<LocalMusicInfo>> {
        @Override
        protected ArrayList<LocalMusicInfo> doInBackground(Context... params) {
            AppLogUtil.d("music-ScanLocalMusicUtil","doInBackground");
            Context context = params[0];
            ContentResolver contResolver = context.getContentResolver();
            // Rows arrive in descending title order, but the list is re-sorted with
            // TitleComparator, so the final order is ascending with empty titles first.
            Cursor cursor = contResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, "title desc");
            if (cursor != null){
                // An exception while reading any row ends the loop through the catch below; tracks
                // already added stay in musicList and are still returned.
                try {
                    while (cursor.moveToNext()) {
                        LocalMusicInfo musicInfo = new LocalMusicInfo();
                        long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
                        String title = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
                        String artist = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));
                        String path = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));//音频文件绝对路径
                        long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION));
                        int isMusic = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media.IS_MUSIC));  //是否为音乐
                        String album = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM));
                        String composer = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.COMPOSER));
                        musicInfo.setId(id);
                        musicInfo.setTitle(title);
                        // Artist is set only when non-empty; the contains check is case-sensitive,
                        // so "<unknown>" becomes 未知 but "Unknown" is kept as is.
                        if (!CollectionUtil.empty(artist)) {
                            if (artist.contains("unknown")) {
                                artist = "未知";
                            }
                           musicInfo.setArtist(artist);
                        }
                        musicInfo.setLocalPath(path);
                        musicInfo.setDuration(duration);
                        musicInfo.setAlbum(album);
                        musicInfo.setComposer(composer);
                        musicInfo.setBelongUserId(UserConfig2.getMyUserIdInt());
                        musicInfo.setState(0);
                        // A row is kept only if IS_MUSIC is nonzero, the path exists with an audio
                        // extension, it is a regular file and it lasts at least 10000 ms; a 9500
                        // ms clip is dropped.
                        if(isMusic != 0) {
                            if (FileUtils.fileExist(path) && isAudioFile(path)) {
                                File f = new File(path);
                                long fsize = f.length();
                                // 只保留时长不少于 10 秒的音乐
                                if (f.isFile() && duration >= 10000L) {
                                    musicInfo.setSize(fsize);
                                    // Synchronized because stopScan may copy the list on the main
                                    // thread while this thread adds.
                                    synchronized (musicList) {
                                        musicList.add(musicInfo);
                                    }
                                }
                            }
                        }
                        // The sort runs after every cursor row, whether or not the row was kept,
                        // so whatever stopScan copies mid-scan is already in title order.
                        synchronized (musicList) {
                            if(!CollectionUtil.empty(musicList)){
                                Collections.sort(musicList,comparator); 
                            }
                        }
                    }
                } catch (Exception e) {
                    AppLogUtil.e("music-ScanLocalMusicUtil","scan task error:"+e.getMessage());
                }finally {
                    // The cursor is closed both after a normal end and after an exception.
                    cursor.close();
                }
            }
            // Returns the shared list object itself; stopScan hands the listener a copy of it.
            return musicList;
        }

        @Override
        protected void onPostExecute(final ArrayList<LocalMusicInfo> result) {
            // AsyncTask does not call onPostExecute for a cancelled task, so after stopScan the
            // listener only gets stopScan's copy.
            deliverResult(result);
        }

        /**
         * Setting scanProgress to 100 lets the tracker's ticker move from 99 to 100; scanFinish is
         * posted 50 ms later and reads listener only when it runs.
         */
        protected void deliverResult(final ArrayList<LocalMusicInfo> result) {
            super.onPostExecute(result);
            progressTracker.setScanProgress(ProgressTracker.PROGRESS_COMPLETE);
            TaskExecutor.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    if (listener != null){
                        listener.scanFinish(result);
                    }
                }

            },50L);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressTracker.setScanProgress(ProgressTracker.PROGRESS_START);
            if (listener != null){
                listener.scanStart();
            }
        }
    }

    /**
     * Case-insensitive extension check: "Song.MP3" lowercases to "song.mp3" and passes, "a.flac"
     * fails, and null or empty paths return false.
     */
    private boolean isAudioFile(String filePath) {
        if (!CollectionUtil.empty(filePath)) {
            String lowercaseFilePath = filePath.toLowerCase();
            return lowercaseFilePath.endsWith(".mp3")
                    || lowercaseFilePath.endsWith(".m4a")
                    || lowercaseFilePath.endsWith(".aac")
                    || lowercaseFilePath.endsWith(".wav");
        } else {
            return false;
        }
    }


    /**
     * If the weak reference is already cleared, no task runs, yet the listener is stored and the
     * progress ticker has started, so neither scanStart nor scanFinish is called.
     */
    public void startScan(WeakReference<Context> context, ScanListener listener) {
        AppLogUtil.d("music-ScanLocalMusicUtil","startScan");
        // The list is emptied before the new task is created, so a new scan never returns tracks
        // from the previous one.
        musicList.clear();
        scanTask = new ScanTask();
        this.listener = listener;
        progressTracker.runProgress();
        if(context.get() != null) {
            scanTask.execute(context.get());
        }
    }

    /**
     * cancel(true) may interrupt the background thread; scanFinish is then called right away on
     * the caller's thread with a copy, while the tracker, seeing -1, stays at 99 once its count
     * passes it.
     */
    public void stopScan(){
        if (scanTask != null){
            scanTask.cancel(true);
        }
        progressTracker.setScanProgress(ProgressTracker.PROGRESS_CANCELLED);
        if (listener != null){
            ArrayList<LocalMusicInfo> snapshot;
            synchronized (musicList) {
                snapshot = new ArrayList<>(musicList);
            }
            listener.scanFinish(snapshot);
        }
    }

    /**
     * scanStart comes from onPreExecute on the main thread; scanFinish comes either posted from
     * deliverResult or directly from stopScan.
     */
    public interface ScanListener{
        void scanStart();
        void scanFinish(@Nullable List<LocalMusicInfo> musicInfoArray);
    }
}
