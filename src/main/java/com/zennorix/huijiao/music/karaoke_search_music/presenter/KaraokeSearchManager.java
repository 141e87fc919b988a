/*
 * Singleton hub between karaoke list views, the search API, the download presenter and the local
 * song database. Search and hot-list replies are merged with live download state and stored
 * records on a background task and then pushed to every registered KaraokeMusicView; the local
 * list takes up to three songs from active downloads and stored records. Registering a view also
 * subscribes the manager to download events, which it forwards to views, and a finished karaoke
 * download is added to the current room's song list before views hear of it. Load results reach
 * views from TaskExecutor.execute tasks, not through main-thread posts.
 */
package com.zennorix.huijiao.music.karaoke_search_music.presenter;

import android.content.Context;
import android.support.annotation.Nullable;

import com.zennorix.huijiao.feature.avatar.AudioRoomManager;
import com.zennorix.huijiao.hotline.room.view.ResultCallback;
import com.zennorix.huijiao.hotline.videoroom.karaoke.KaraokeSongHolder;
import com.zennorix.huijiao.hotline.videoroom.refactor.RoomData;
import com.zennorix.huijiao.music.download.DownloadDataListener;
import com.zennorix.huijiao.music.download.DownloadDataPresenter;
import com.zennorix.huijiao.music.download.DownloadDataView;
import com.zennorix.huijiao.music.karaoke_search_music.model.DownloadKaraokeSongDbInfo;
import com.zennorix.huijiao.music.karaoke_search_music.model.KaraokeResourceDownloader;
import com.zennorix.huijiao.music.karaoke_search_music.model.KaraokeSearchApi;
import com.zennorix.huijiao.music.karaoke_search_music.model.KaraokeSong;
import com.zennorix.huijiao.music.karaoke_search_music.view.KaraokeMusicView;
import com.zennorix.huijiao.music.model.MusicDownloadItem;
import com.zennorix.huijiao.music.server.MusicDbProvider;
import com.zennorix.huijiao.utils.CollectionUtil;
import com.zennorix.huijiao.utils.FileUtils;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.huijiao.utils.UserConfig2;
import com.zennorix.huijiao.utils.taskexecutor.TaskExecutor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 唱歌的热门歌曲搜索数据管理类
 */
public class KaraokeSearchManager implements DownloadDataListener {

    private static KaraokeSearchManager instance;
    /**
     * Copy-on-write list, so loops on worker threads iterate a snapshot while views are added or
     * removed at the same time.
     */
    private volatile List<KaraokeMusicView> views = new CopyOnWriteArrayList<>();
    /**
     * One search API instance serves every hot-list and keyword request.
     */
    private KaraokeSearchApi searchApi = new KaraokeSearchApi();

    private KaraokeSearchManager() {

    }

    /**
     * The null check and the creation both run under the class lock, so concurrent first calls
     * create only one instance.
     */
    public static KaraokeSearchManager getInstance() {
        synchronized (KaraokeSearchManager.class) {
            if (instance == null) {
                synchronized (KaraokeSearchManager.class) {
                    instance = new KaraokeSearchManager();
                }
            }
        }
        return instance;
    }

    /**
     * Registers this manager as download listener on every call, even when the view is already
     * present; a view already in the list is not added again.
     */
    public void addKaraokeHotMusicView(KaraokeMusicView view) {
        downloadManager.addDownloadDataListener(this);
        if (views.contains(view)) {
            return;
        }
        views.add(view);
    }

    /**
     * Removing a view leaves the manager registered for download events.
     */
    public void removeKaraokeHotMusicView(KaraokeMusicView view) {
        if (views.contains(view)) {
            views.remove(view);
        }
    }

    /**
     * 获取前三条本地的歌曲数据：先取下载管理中的数据，再取数据库中已下载的数据，总数不大于3
     */
    public void loadLocalKaraokeMusic() {
        // Runs as a background task because it reads the database and checks files.
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // A budget of three rows shared by both sources: active downloads fill first and
                // stored records take what is left; e.g. two active downloads leave room for one
                // record.
                int showSize = 3;
                List<KaraokeSong> songs = new ArrayList<>();
                List<MusicDownloadItem> downloadData = downloadManager.getDownloadDataList();
                if (!CollectionUtil.empty(downloadData)) {
                    for (int i = 0; i < downloadData.size(); i++) {
                        MusicDownloadItem downloadDataItem = downloadData.get(i);
                        if (showSize <= 0) {//小于等于0，不显示
                            break;
                        }
                        if (downloadDataItem instanceof KaraokeSong) {
                            KaraokeSong data = (KaraokeSong) downloadDataItem;
                            // A fresh KaraokeSong is built from the download item, so changes made
                            // by views do not touch the object the presenter tracks.
                            KaraokeSong karaokeSong = new KaraokeSong();
                            karaokeSong.setId(data.getId());
                            karaokeSong.setPkgMd5(data.getPkgMd5());
                            karaokeSong.setLocalPath(data.getLocalPath());
                            karaokeSong.setBs2Url(data.getBs2Url());
                            karaokeSong.setBelongUserId(data.getBelongUserId());
                            karaokeSong.setName(data.getName());
                            karaokeSong.setArtist(data.getArtist());
                            karaokeSong.setDuration(data.getDuration());
                            karaokeSong.setPkgLen(data.getPkgLen());
                            karaokeSong.setUploadBy(data.getUploadBy());
                            karaokeSong.setState(data.getState());
                            karaokeSong.setProgress(data.getProgress());

                            // Selection mirrors whether KaraokeSongHolder already has this id
                            // chosen.
                            if (KaraokeSongHolder.getInstance().isChoosenSong(karaokeSong.getId())) {
                                karaokeSong.setSelected(true);
                            } else {
                                karaokeSong.setSelected(false);
                            }
                            songs.add(karaokeSong);
                            showSize--;
                        }
                    }
                }
                List<DownloadKaraokeSongDbInfo> downloadKaraokeSongDbData = MusicDbProvider.getDownloadKaraokeSongDbManager().getDownloadKaraokeSongDbData(UserConfig2.getMyUserIdInt());
                if (!CollectionUtil.empty(downloadKaraokeSongDbData)) {
                    // Records are read from the end of the list backward; those whose local file
                    // no longer exists are skipped without using up the budget.
                    for (int j = downloadKaraokeSongDbData.size() - 1; j >= 0; j--) {
                        if (showSize <= 0) {//小于等于0，不显示
                            break;
                        }
                        DownloadKaraokeSongDbInfo info = downloadKaraokeSongDbData.get(j);
                        if (!FileUtils.fileExist(info.getLocalPath())) {
                            continue;
                        }
                        KaraokeSong karaokeSong = new KaraokeSong();
                        karaokeSong.setId(info.getMusicId());
                        karaokeSong.setPkgMd5(info.getMd5());
                        // Stored records are shown with state 2, the value the downloader sets
                        // after a successful extraction.
                        karaokeSong.setState(2);
                        karaokeSong.setLocalPath(info.getLocalPath());
                        karaokeSong.setBs2Url(info.getBs2Url());
                        karaokeSong.setBelongUserId(info.getBelongUserId());
                        karaokeSong.setName(info.getName());
                        karaokeSong.setArtist(info.getArtist());
                        karaokeSong.setDuration(info.getDuration());
                        karaokeSong.setPkgLen(info.getPkgLen());
                        karaokeSong.setUploadBy(info.getUploadBy());

                        if (KaraokeSongHolder.getInstance().isChoosenSong(karaokeSong.getId())) {
                            karaokeSong.setSelected(true);
                        } else {
                            karaokeSong.setSelected(false);
                        }
                        showSize--;
                        songs.add(karaokeSong);
                    }
                }
                // Views receive the list even when it is empty.
                if (!CollectionUtil.empty(views)) {
                    for (KaraokeMusicView view : views) {
                        view.onLoadLocalMusicSuccess(songs);
                    }
                }
            }
        });
    }

    /**
     * 加载默认的热门歌曲数据
     */
    public void loadHotMusicListData(int startIndex) {
        // Hot-list replies go through processHotMusicResult; when the server returns no songs, the
        // API never calls back and views get no update.
        if (searchApi != null) {
            searchApi.searchHotKaraokeMusic(startIndex, new KaraokeSearchApi.KaraokeSongsCallback() {
                @Override
                public void getKaraokeSongDatas(List<KaraokeSong> songInfos, int total) {
                    processHotMusicResult(songInfos, total);
                }
            });
        }
    }

    /**
     * 按条件搜索歌曲
     *
     * @param startIndex
     * @param keyword
     */
    public void loadSearchMusicListData(int startIndex, String keyword) {
        // Search results use the same merge and also reach views through onLoadHotMusicSuccess.
        if (searchApi != null) {
            searchApi.searchSong(keyword, startIndex, new KaraokeSearchApi.KaraokeSongsCallback() {
                @Override
                public void getKaraokeSongDatas(List<KaraokeSong> songInfos, int total) {
                    processHotMusicResult(songInfos, total);
                }
            });
        }
    }

    /**
     * Declared after the other fields but before downloadManager, so field initialization creates
     * the downloader first and the presenter receives a non-null instance.
     */
    private KaraokeResourceDownloader resourceManager = new KaraokeResourceDownloader();//资源下载管理
    private DownloadDataView downloadManager = new DownloadDataPresenter(resourceManager);

    /**
     * 根据信息下载歌曲，下载完成后添加到歌单中
     *
     * @param musicData
     */
    public void downloadMusic(Context context, KaraokeSong musicData) {
        // Download events come back through the DownloadDataListener methods below once
        // addKaraokeHotMusicView has registered this manager.
        if (downloadManager != null) {
            downloadManager.downloadBs2File(context, musicData);
        }
    }

    /**
     * 处理返回的歌曲信息数据逻辑
     *
     * @param songsInfoList
     * @param total
     */
    private void processHotMusicResult(@Nullable final List<KaraokeSong> songsInfoList, final int total) {
        // Changes the given songs in place on a background task; both branches reset state to 0,
        // set the current user as owner and copy state and progress from a matching active
        // download.
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Stored records are fetched once per result page and matched by id against every
                // song.
                List<DownloadKaraokeSongDbInfo> downloadKaraokeSongDbData = MusicDbProvider.getDownloadKaraokeSongDbManager().getDownloadKaraokeSongDbData(UserConfig2.getMyUserIdInt());
                if (!CollectionUtil.empty(downloadKaraokeSongDbData)) {
                    if (!CollectionUtil.empty(songsInfoList)) {
                        for (KaraokeSong data : songsInfoList) {
                            data.setState(0);
                            data.setBelongUserId(UserConfig2.getMyUserIdInt());
                            //判断是否正在下载

                            if (downloadManager != null) {
                                MusicDownloadItem downloadingData = downloadManager.getDownloadingDataById(data.getId());
                                if (downloadingData != null) {

                                    data.setState(downloadingData.getState());
                                    data.setProgress(downloadingData.getProgress());

                                    if (KaraokeSongHolder.getInstance().isChoosenSong(data.getId())) {
                                        data.setSelected(true);
                                    } else {
                                        data.setSelected(false);
                                    }
                                }
                            }
                            //判断是否已经下载完成并且是否已被点选
                            for (DownloadKaraokeSongDbInfo dbInfo : downloadKaraokeSongDbData) {
                                // A stored record whose file exists overrides the download state
                                // with state 2 and its local path, e.g. a song with id 42 that is
                                // both downloading and stored with a present file ends in state 2;
                                // with several matching records, the last one wins.
                                if (data.getId() == dbInfo.getMusicId()) {
                                    if (FileUtils.fileExist(dbInfo.getLocalPath())) {
                                        data.setState(2);
                                        data.setLocalPath(dbInfo.getLocalPath());

                                        if (KaraokeSongHolder.getInstance().isChoosenSong(data.getId())) {
                                            data.setSelected(true);
                                        } else {
                                            data.setSelected(false);
                                        }
                                    }
                                }
                            }
                        }
                    }


                } else {
                    // Without stored records only active downloads are merged, and selected is
                    // left as parsed for songs not being downloaded.
                    if (!CollectionUtil.empty(songsInfoList)) {
                        for (KaraokeSong data : songsInfoList) {
                            data.setState(0);
                            data.setBelongUserId(UserConfig2.getMyUserIdInt());
                            //判断是否正在下载

                            if (downloadManager != null) {
                                MusicDownloadItem downloadingData = downloadManager.getDownloadingDataById(data.getId());
                                if (downloadingData != null) {
                                    data.setState(downloadingData.getState());
                                    data.setProgress(downloadingData.getProgress());
                                    if (KaraokeSongHolder.getInstance().isChoosenSong(data.getId())) {
                                        data.setSelected(true);
                                    } else {
                                        data.setSelected(false);
                                    }
                                }
                            }

                        }
                    }

                }
                // Views get the same list objects this task changed, so later edits by views or by
                // this manager are shared.
                if (!CollectionUtil.empty(views)) {
                    for (KaraokeMusicView view : views) {
                        view.onLoadHotMusicSuccess(songsInfoList, total);
                    }
                }
            }
        });
    }

    @Override
    public void downloadDataFailed(MusicDownloadItem downloadData, String error) {
        // Failure and progress events are forwarded unchanged to every registered view.
        if (!CollectionUtil.empty(views)) {
            for (KaraokeMusicView view : views) {
                view.downloadDataFailed(downloadData, error);
            }
        }
    }

    @Override
    public void downloadDataProgress(MusicDownloadItem downloadData) {
        if (!CollectionUtil.empty(views)) {
            for (KaraokeMusicView view : views) {
                view.downloadDataProgress(downloadData);
            }
        }
    }

    @Override
    public void downloadDataFinish(MusicDownloadItem downloadData) {
        // Only KaraokeSong downloads are added to the room; other item types are dropped without
        // notifying views.
        if (downloadData instanceof KaraokeSong) {
            final KaraokeSong musicData = (KaraokeSong) downloadData;
            karaokeAddSong(musicData);
        }
    }


    /**
     * Adds a downloaded song to the current room's karaoke list, but only when its local path is
     * set and the file exists; otherwise views are not told the download finished. The song id as
     * text is sent in the argument held by pkgMd5, e.g. id 42 is sent as "42". Success marks the
     * song selected, failure clears it, and in both cases every view gets downloadDataFinish.
     */
    public void karaokeAddSong(final KaraokeSong song) {
        String name = song.getName();
        String localPath = song.getLocalPath();
        String pkgMd5 = String.valueOf(song.getId());
        if (StringUtils.isNotEmpty(localPath)) {
            File file = new File(localPath);
            if (file.exists()) {
                // The room id comes from RoomData and the user from UserConfig2 at the moment of
                // the call.
                AudioRoomManager.getInstance().karaokeAddSong(RoomData.getInstance().getRoomSid(), UserConfig2.getMyUserIdInt(), name, pkgMd5, new ResultCallback() {
                    @Override
                    public void onSuccess() {
                        song.setSelected(true);
                        if (!CollectionUtil.empty(views)) {
                            for (KaraokeMusicView view : views) {
                                view.downloadDataFinish(song);
                            }
                        }
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        song.setSelected(false);
                        if (!CollectionUtil.empty(views)) {
                            for (KaraokeMusicView view : views) {
                                view.downloadDataFinish(song);
                            }
                        }
                    }
                });
            }
        }
    }

}
