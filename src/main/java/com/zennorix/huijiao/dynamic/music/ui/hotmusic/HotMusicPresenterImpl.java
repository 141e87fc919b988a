/*
 * Loads hot music pages and starts downloads for the attached HotMusicView. A page reply is
 * processed off the main thread: each song's state is set from live download tasks and from the
 * user's saved download records, then handed back on the main thread. Download events from
 * DownloadDataPresenter reach the view through the DownloadDataListener callbacks, which pass on
 * only LocalMusicInfo items. attachView must run before downloadMusic, because it creates the
 * download presenter. After detachView, callbacks and replies are dropped because the view is
 * null.
 */
package com.zennorix.huijiao.dynamic.music.ui.hotmusic;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zennorix.huijiao.hotline.eventbus.EventBusHelper;
import com.zennorix.huijiao.music.MusicApi;
import com.zennorix.huijiao.music.download.DownloadDataListener;
import com.zennorix.huijiao.music.download.DownloadDataPresenter;
import com.zennorix.huijiao.music.download.DownloadDataView;
import com.zennorix.huijiao.music.model.DownloadMusicDbInfo;
import com.zennorix.huijiao.music.model.LiveMusicListInfo;
import com.zennorix.huijiao.music.model.LocalMusicInfo;
import com.zennorix.huijiao.music.model.MusicDownloadItem;
import com.zennorix.huijiao.music.server.MusicDbProvider;
import com.zennorix.huijiao.music.server.MusicResourceDir;
import com.zennorix.huijiao.music.server.MusicSourceEntry;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.CollectionUtil;
import com.zennorix.huijiao.utils.FileUtils;
import com.zennorix.huijiao.utils.StatisticsReporter;
import com.zennorix.huijiao.utils.UserIdProvider;
import com.zennorix.huijiao.utils.taskexecutor.TaskExecutor;
import com.zennorix.network.loopj.callback.ResultCallback;

import java.util.List;

public class HotMusicPresenterImpl implements HotMusicPresenter, DownloadDataListener {
    /**
     * Null before attachView and after detachView; every callback checks it before use.
     */
    @Nullable
    private HotMusicView view;


    private DownloadDataView downloadPresenter;
    private MusicResourceDir resourceDir;


    /**
     * Each attach creates a fresh resource dir and download presenter and registers this object as
     * its listener, so download events come back through the downloadData methods.
     */
    @Override
    public void attachView(HotMusicView v) {

        view=v;

        resourceDir=new MusicResourceDir();
        this.downloadPresenter =new DownloadDataPresenter(resourceDir);
        this.downloadPresenter.addDownloadDataListener(this);
        this.downloadPresenter.attachView(this);
    }


    /**
     * Clears the view first, then tears down the download presenter. downloadMusic must not be
     * called after this, because downloadPresenter is null.
     */
    @Override
    public void detachView() {
        view=null;

        this.downloadPresenter.removeDownloadDataListener(this);
        this.downloadPresenter.detachView();
        this.downloadPresenter =null;
    }


    /**
     * All three download callbacks ignore events when no view is attached and ignore items that
     * are not LocalMusicInfo.
     */
    @Override
    public void downloadDataFailed(MusicDownloadItem data, String error) {

        if(view==null){
            return;
        }

        if(data instanceof LocalMusicInfo){
            view.downloadFailed((LocalMusicInfo)data,error);
        }

    }

    @Override
    public void downloadDataProgress(MusicDownloadItem data) {

        if(view==null){
            return;
        }

        if(data instanceof  LocalMusicInfo){
            view.downloadProgress((LocalMusicInfo)data);
        }

    }


    @Override
    public void downloadDataFinish(MusicDownloadItem data) {

        if(view==null){
            return;
        }

        if(data instanceof  LocalMusicInfo){
            view.downloadFinish((LocalMusicInfo)data);
        }
    }

    @Override
    public void loadHotMusicListData(final String sortId) {

        AppLogUtil.d("ServiceMusicPresenter2","loadHotMusicListData nextSortId:"+sortId);

        MusicApi.getHotMusicListData(new ResultCallback<LiveMusicListInfo>(LiveMusicListInfo.class) {
            @Override
            protected boolean onSuccess(LiveMusicListInfo data) {

                AppLogUtil.d("ServiceMusicPresenter2","loadHotMusicListData success:");

                // Passes the view as it is when the reply arrives; processMusicList later checks
                // that it is still the attached one.
                processMusicList(data.getAudioList(),view,data.getNextSortId());

                return false;
            }

            @Override
            protected boolean onFail(String reason) {

                AppLogUtil.d("ServiceMusicPresenter2","loadHotMusicListData onFail:");

                if(view!=null){
                    view.loadHotMusicListDataFail(reason);
                }

                return false;
            }
        },sortId);

    }

    /**
     * Three steps start without waiting on one another: the song is added to the user's music on
     * the server, a MusicSourceEntry with 0 is posted on the event bus, and the file download
     * begins. The server reply is only logged, so a failed add does not stop the download.
     */
    @Override
    public void downloadMusic(Context context,LocalMusicInfo data) {

        MusicApi.addMyMusic(new ResultCallback<String>(String.class) {
            @Override
            protected boolean onSuccess(String data) {
                AppLogUtil.d("ServiceMusicPresenter2","addMyMusic onSuccess");
                return false;
            }

            @Override
            protected boolean onFail(String reason) {
                AppLogUtil.d("ServiceMusicPresenter2","addMyMusic onFail");
                return false;
            }
        },data.getId());

        EventBusHelper.getInstance().post(new MusicSourceEntry(0, data));

        this.downloadPresenter.downloadBs2File(context, data);

        StatisticsReporter.reportTimesEvent(StatisticsReporter.HOT_MUSIC_DOWNLOAD,null);

    }

    /**
     * Runs as a background task because it reads the database. Each song starts at state 0 with
     * the current user id. If the download presenter has a running task for the song, that task's
     * state and progress replace those values.
     */
    private void processMusicList(@Nullable final List<LocalMusicInfo> musicList,final HotMusicView musicView,@NonNull final String nextSortId){

        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {

                List<DownloadMusicDbInfo> downloadMusicDbInfoList = MusicDbProvider.getDownloadMusicDbManager().getDownloadMusicDbData(UserIdProvider.getMyUserIdInt());
                if(CollectionUtil.empty(downloadMusicDbInfoList)){

                    if(!CollectionUtil.empty(musicList)){

                        for(LocalMusicInfo info:musicList){
                            info.setState(0);
                            info.setBelongUserId(UserIdProvider.getMyUserIdInt());
                            // Read into a local, because detachView can set the field to null
                            // while this task runs.
                            DownloadDataView presenter=downloadPresenter;
                            if(presenter!=null){
                                MusicDownloadItem task=presenter.getDownloadingDataById(info.getId());
                                if(task!=null){
                                    info.setState(task.getState());
                                    info.setProgress(task.getProgress());
                                }
                            }
                        }
                    }
                }else{

                    if(!CollectionUtil.empty(musicList)){

                        for(LocalMusicInfo localMusicInfo:musicList){
                            localMusicInfo.setState(0);
                            localMusicInfo.setBelongUserId(UserIdProvider.getMyUserIdInt());
                            DownloadDataView presenter=downloadPresenter;
                            if(presenter!=null){
                                MusicDownloadItem task=presenter.getDownloadingDataById(localMusicInfo.getId());
                                if(task!=null){
                                    localMusicInfo.setState(task.getState());
                                    localMusicInfo.setProgress(task.getProgress());
                                }
                            }

                            // Songs already saved locally are marked as downloaded
                            for(DownloadMusicDbInfo info:downloadMusicDbInfoList){

                                if(localMusicInfo.getId()==info.getMusicId()){
                                    if(FileUtils.fileExist(info.getLocalPath())){
                                        localMusicInfo.setState(2);
                                        localMusicInfo.setLocalPath(info.getLocalPath());
                                    }
                                }
                            }
                        }
                    }
                }

                // The list is delivered on the main thread, and only if the view captured at
                // request time is still the attached one, so a reply for a detached screen is
                // dropped. nextSortId reaches the view unchanged.
                TaskExecutor.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if(musicView!=null && musicView==view){
                            musicView.setHotMusicListData(musicList, nextSortId);
                        }
                    }
                });


            }
        });

    }
}
