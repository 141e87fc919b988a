/*
 * Fetches a festival config, parses it into DynamicBubbleConfigBean and makes sure each listed
 * image file is on local storage before announcing it. setConfigFromNet stores the bean on the
 * singleton at once, counts the URLs and decrements that count for each file already present or
 * each finished download; at zero it posts BubbleFilesReadyEvent. enabled() and the URL getters
 * read whichever bean was stored last.
 */
package com.zennorix.huijiao.hotline.videoroom.praise;

import com.zennorix.huijiao.hotline.eventbus.EventBusHelper;
import com.zennorix.huijiao.hotline.festival.FestivalConfig;
import com.zennorix.huijiao.hotline.festival.FestivalConfigFetcher;
import com.zennorix.huijiao.hotline.resource.ResourceManager;
import com.zennorix.huijiao.service.DownLoadService;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.JsonUtil;

import java.io.File;
import java.util.List;

public class DynamicBubbleConfigProvider {
    private FestivalConfigFetcher configFetcher;
    private DynamicBubbleConfigBean bean;
    private static final String TAG = "DynamicBubbleConfig";

    public static DynamicBubbleConfigProvider getInstance() {
        return Holder.instance;
    }

    /**
     * Results are stored through getInstance(), not on the provider whose fetcher received them.
     */
    public DynamicBubbleConfigProvider() {
        configFetcher = new FestivalConfigFetcher(new DynamicBubbleConfig());
    }

    public void fetchConfig() {
        configFetcher.fetchFestivalActivityConfig();
    }

    /**
     * True from the moment a valid config arrives, even while its files are still downloading.
     */
    public boolean enabled() {
        return bean != null;
    }

    public List<String> dynamicBubbleUrls() {
        return bean.data.publicScreen666 ;
    }

    public int dynamicBubbleCount() {
        return bean.data.publicScreen666Num;
    }

    public static class DynamicBubbleConfigBean {
        public String result;
        public BeanData data;

        public static class BeanData {
            public List<String> publicScreen666;
            public int publicScreen666Num = 6;
        }
    }

    /**
     * Empty marker posted once every file of the active config is local; BubbleResources then
     * decodes them.
     */
    public static class BubbleFilesReadyEvent {}

    /** 这是请求点赞转场样式图*/
    public static class DynamicBubbleConfig extends FestivalConfig {

        /**
         * Last raw config string; an identical repeat is ignored.
         */
        private String cache;
        private DynamicBubbleConfigBean tempBean;
        /**
         * Config whose files are being counted; callbacks from older configs are ignored by
         * comparing against it.
         */
        private DynamicBubbleConfigBean activeBean;
        /**
         * Files of activeBean not yet local; bubbleReady posts the event when it reaches 0.
         */
        private int restSize;
        /** 通过resourceManager加载图片*/
        private ResourceManager resourceManager = new ResourceManager();


        @Override
        protected void setConfigFromNet(String config) {
            if (config != null && !config.equals(cache)) {
                cache = config;
                AppLogUtil.i(TAG, config);
                tempBean = JsonUtil.toObject(config, DynamicBubbleConfigBean.class);
                if(tempBean != null){
                    if ("success".equals(tempBean.result)) {//服务器返回的json数据
                        // Only a success result with at least one URL is taken; anything else
                        // leaves the previous bean in place.
                        if (tempBean.data != null && tempBean.data.publicScreen666 != null && tempBean.data.publicScreen666.size() > 0) {
                            restSize = tempBean.data.publicScreen666.size();
                            activeBean = tempBean;
                            final DynamicBubbleConfigBean owner = tempBean;

                            // Published before the files exist, so enabled() turns true early.
                            DynamicBubbleConfigProvider.getInstance().bean = tempBean;
                            for (String url : tempBean.data.publicScreen666) {
                                File f = resourceManager.getNativeFile(url);
                                // Example: three URLs with two already on disk bring restSize from
                                // 3 to 1 in this loop, and the third download's callback brings it
                                // to 0.
                                if (f != null && f.exists()) {
                                    bubbleReady();//表示url 已经准备好了
                                } else {
                                    resourceManager.downloadFile(url, new DownLoadService.ResultCallback() {
                                        @Override
                                        public void onResult(boolean isOk) {
                                            if (owner == activeBean) {
                                                bubbleReady();//图片下载完毕
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    }

                }
            }
        }


        @Override
        protected void setConfigFromFile(String config) {

        }

        @Override
        protected void setFetchFail() {

        }

        @Override
        protected String getUrl() {
            return ContextUtil.makeUrlAfterLogin("config.html");
        }

        /** url 准备完毕*/
        private void bubbleReady() {
            restSize--;
            if (restSize == 0) {
                AppLogUtil.i(TAG, "dynamic bubbles ready");

                DynamicBubbleConfigProvider.getInstance().bean = activeBean;

                //加载图片
                EventBusHelper.getInstance().post(new BubbleFilesReadyEvent());
            }
        }
    }

    private static class Holder {
        private static final DynamicBubbleConfigProvider instance = new DynamicBubbleConfigProvider();
    }
}
