/*
 * Sits between the sound effect view and the network and download layers. attachView builds a
 * resource directory and a DownloadDataPresenter and registers itself as that presenter's
 * listener; download failure, progress and finish events for SoundEffectInfo items are passed on
 * to the view. detachView undoes this and clears the view so late results are dropped.
 * loadSoundEffectData fetches the list through MusicApi, then on a background task marks each
 * effect as downloaded (2) or not (0) by checking for its local file, and posts the list back on
 * the main thread.
 */
package com.zennorix.huijiao.music.music_effect;

import android.content.Context;
import android.support.annotation.Nullable;

import com.zennorix.huijiao.music.MusicApi;
import com.zennorix.huijiao.music.download.DownloadDataListener;
import com.zennorix.huijiao.music.download.DownloadDataPresenter;
import com.zennorix.huijiao.music.download.DownloadDataView;
import com.zennorix.huijiao.music.model.MusicDownloadItem;
import com.zennorix.huijiao.music.model.SoundEffectInfo;
import com.zennorix.huijiao.music.model.SoundEffectListInfo;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.CollectionUtil;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.huijiao.utils.taskexecutor.TaskExecutor;
import com.zennorix.network.loopj.callback.ResultCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class EffectPresenterImpl implements DownloadDataListener,SoundEffectPresenter {

    @Nullable
    private EffectView view;

    /**
     * Reused across loads: cleared and refilled on each success. The same list object is handed to
     * the view, which copies it.
     */
    private List<SoundEffectInfo> soundEffectCache = new ArrayList<>();

    private DownloadDataView downloadPresenter;

    private SoundEffectResourceDir resourceDir;

    @Override
    public void attachView(EffectView view) {
        this.view = view;
        resourceDir = new SoundEffectResourceDir();
        downloadPresenter = new DownloadDataPresenter(resourceDir);
        downloadPresenter.attachView(this);
        downloadPresenter.addDownloadDataListener(this);
    }

    /**
     * Must follow attachView, because downloadPresenter is used here without a null check.
     */
    @Override
    public void detachView() {
        this.view = null;
        downloadPresenter.removeDownloadDataListener(this);
        downloadPresenter.detachView();
        downloadPresenter = null;
        resourceDir = null;
    }

    @Override
    public void loadSoundEffectData() {
        MusicApi.getSoundEffectData(new ResultCallback<SoundEffectListInfo>(SoundEffectListInfo.class) {
            @Override
            protected boolean onSuccess(SoundEffectListInfo data) {
                AppLogUtil.d("music-EffectPresenterImpl", "loadSoundEffectData onSuccess");
                dealOnSuccess(data);
                return false;
            }

            @Override
            protected boolean onFail(String errorDesc) {
                AppLogUtil.d("music-EffectPresenterImpl", "loadSoundEffectData onFail");
                if (view != null) {
                    view.loadSoundEffectDataFailed("onFail");
                }
                return false;
            }
        });
    }

    @Override
    public void downSoundEffect(Context context, SoundEffectInfo soundEffectInfo) {
        // downloadPresenter is null after detachView, so a request made after detaching is
        // dropped.
        if (downloadPresenter != null) {
            downloadPresenter.downloadBs2File(context, soundEffectInfo);
        }
    }

    @Override
    public void downloadDataFailed(MusicDownloadItem dataItem, String eMsg) {
        // Download items of other types are not passed on.
        if (view != null && dataItem instanceof SoundEffectInfo) {
            view.downloadFailed((SoundEffectInfo)dataItem,eMsg);
        }
    }

    @Override
    public void downloadDataProgress(MusicDownloadItem dataItem) {
        if (view != null && dataItem instanceof SoundEffectInfo) {
            view.downloadProgress((SoundEffectInfo)dataItem);
        }
    }

    @Override
    public void downloadDataFinish(MusicDownloadItem dataItem) {
        if (view != null && dataItem instanceof SoundEffectInfo) {
            view.downloadFinish((SoundEffectInfo)dataItem);
        }
    }

    private void dealOnSuccess(SoundEffectListInfo data) {
        AppLogUtil.d("music-EffectPresenterImpl", "dealOnSuccess");
        soundEffectCache.clear();
        if(!CollectionUtil.empty(data.getSoundEffect())) {
            soundEffectCache.addAll(data.getSoundEffect());
        }

        // A successful response with no effects is reported as a load failure, so the view shows
        // its retry text.
        if (CollectionUtil.empty(soundEffectCache)) {
            AppLogUtil.e("music-EffectPresenterImpl", "dealOnSuccess error1: soundEffectCache is null");
            if (view != null) {
                view.loadSoundEffectDataFailed("dealOnSuccess error1");
            }
            return;
        }

        // The local file checks run off the main thread, and the result is posted back.
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    AppLogUtil.d("music-EffectPresenterImpl", "run begin");
                    for (SoundEffectInfo bean : soundEffectCache) {
                        // 根据本地文件是否存在设置音效状态
                        if (resourceDir != null) {
                            String bs2Url = bean.getBs2Url();
                            String bs2UrlSuffix = CollectionUtil.empty(bs2Url)?"":StringUtils.parseSuffix(bs2Url);
                            AppLogUtil.d("music-EffectPresenterImpl", String.format("bs2Url :%s; bs2UrlSuffix :%s",bs2Url,bs2UrlSuffix));

                            // File name example: an id of 42 whose URL suffix parses to mp3 gives
                            // "42.mp3"; with an empty suffix the name is just "42".
                            StringBuilder urlFileNameBuilder = new StringBuilder();
                            urlFileNameBuilder.append(String.valueOf(bean.getId()));
                            if(!CollectionUtil.empty(bs2UrlSuffix)) {
                                urlFileNameBuilder.append(".").append(bs2UrlSuffix);
                            }
                            String urlFileName = urlFileNameBuilder.toString();
                            File file = resourceDir.getNotNativeFile(urlFileName);
                            // The saved name is taken from the File the directory returned, not
                            // from urlFileName, and is stored only on beans without a local file.
                            String saveFileName = file.getName();
                            boolean nativeFileIsExist = file.exists();

                            if (nativeFileIsExist) {
                                bean.setLocalPath(file.getAbsolutePath());
                                bean.setState(2);
                            } else {
                                bean.setState(0);
                                bean.setSaveFileName(saveFileName);
                            }
                        }
                    }
                    TaskExecutor.postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (view != null) {
                                view.setSoundEffectData(soundEffectCache);
                            }
                        }
                    });
                } catch (Exception e) {
                    AppLogUtil.e("music-EffectPresenterImpl", "dealOnSuccess error2:" + e.getMessage());
                    TaskExecutor.postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (view != null) {
                                view.loadSoundEffectDataFailed("dealOnSuccess error2");
                            }
                        }
                    });
                }
            }
        });
    }
}
