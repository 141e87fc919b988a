/*
 * Loads the settings the random-call feature needs and spreads them into static fields of
 * CallActivity, into DefaultPrefs entries and into the location field. init starts each loader in
 * turn, but every loader works asynchronously through HttpPoster or TaskExecutor. As a result,
 * init returns before any value arrives, and the results land in whatever order they complete.
 * Three of the requests go to the same getConfigByKey.do endpoint with different keys, and each
 * parses only its own key out of the reply. The class is a lazily created process-wide singleton.
 */
package com.zennorix.huijiao.call.random.config;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.bean.User;
import com.zennorix.huijiao.call.CallActivity;
import com.zennorix.huijiao.call.random.bean.RandomCallCommonParams;
import com.zennorix.huijiao.call.random.asset.AssetCopier;
import com.zennorix.huijiao.dynamic.bean.DynamicAudioDuration;
import com.zennorix.huijiao.manager.UserManager;
import com.zennorix.huijiao.feature.avatar.RandomCallManager;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.DefaultPrefs;
import com.zennorix.huijiao.utils.HuijiaoUtils;
import com.zennorix.huijiao.utils.ProvinceCityData;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.huijiao.utils.UserConfig2;
import com.zennorix.huijiao.utils.taskexecutor.TaskExecutor;
import com.zennorix.network.loopj.callback.ResultCallback;
import com.zennorix.network.volley.Request;
import com.zennorix.network.volley.http.HttpPoster;
import com.zennorix.network.volley.http.ResponseCallback;

public class RandomCallConfig {
    /**
     * Stays null until the background lookup in loadLocation finishes, and stays null for good if
     * no user was logged in when init ran.
     */
    private String location = null;

    /**
     * volatile is needed by the double-checked locking in getInstance so that another thread never
     * sees a partly built instance.
     */
    private volatile static RandomCallConfig instance;

    private RandomCallConfig() {

    }

    public static RandomCallConfig getInstance() {
        if (instance == null) {
            synchronized (RandomCallConfig.class) {
                if (instance == null) {
                    instance = new RandomCallConfig();
                }
            }
        }
        return instance;
    }

    public String getLocation() {
        return location;
    }

    /**
     * Calling init again repeats every request; loadLocation and prepareLottieAssets do nothing
     * when no user is logged in.
     */
    public void init() {
        loadLocation();
        getCommonParams();
        getLabelPopupTime();

        prepareLottieAssets();
        loadDynamicAudioConfig();
        fetchPluginConfig();
    }

    //获取插件配置信息
    private void fetchPluginConfig() {
        // The plugin request is issued from a TaskExecutor thread, not from the caller's thread.
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final String url = ContextUtil.makeUrlAfterLogin("queryPluginList.do");
                HttpPoster.post(new ResponseCallback(){
                    @Override
                    public boolean onSuccess(String s) {
                        try {
                            AppLogUtil.d("RandomCallConfig","getPluginConfigInfo onSuccess:" + s);
                            // The raw reply is stored unparsed; an empty reply keeps whatever was
                            // stored before.
                            if(!StringUtils.isEmpty(s)){
                                DefaultPrefs.getInstance().putString("AUDIO_ROOM_GAME_PLUGIN_CONFIG",s);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return true;
                    }

                    @Override
                    public boolean onFail(String errorMsg) {
                        AppLogUtil.e("RandomCallConfig","getPluginConfigInfo onFail:" + errorMsg);
                        return false;
                    }
                }, url,null,false,"getPluginConfigInfo", Request.Priority.NORMAL);
            }
        });
    }

    private void loadLocation() {
        final User user = UserManager.getInstance().getCurrentLoginUser();
        if (user == null) {
            return;
        }
        TaskExecutor.execute(new Runnable() {

            @Override
            public void run() {

                // The user was captured before the task, so the city of the user logged in at init
                // time is used, mapped to its province name and then to pinyin.
                location = HuijiaoUtils.getPinYin(
                        ProvinceCityData.getProvinceName(user.getCity()));
                AppLogUtil.d(RandomCallConfig.TAG, "location: " + location);
            }
        });
    }

    public void getCommonParams() {
        String url = ContextUtil.makeUrlAfterLogin("getConfigByKey.do");
        AppLogUtil.d(TAG, "url: " + url);
        // The trailing key/value array names new_random_call_config, the same key
        // parseCommonParams reads from the reply.
        HttpPoster.post(new ResultCallback<String>(String.class) {
            @Override
            protected boolean onSuccess(String result) {
                return parseCommonParams(result);
            }

            protected boolean parseCommonParams(String result) {
                try {
                    // The reply is a JSON object whose new_random_call_config field is itself JSON
                    // text, parsed a second time into RandomCallCommonParams; a parse error is
                    // caught and leaves the CallActivity values unchanged.
                    JSONObject json = JSON.parseObject(result);
                    RandomCallCommonParams randomCallCommonParams = JSON
                            .parseObject(json.getString("new_random_call_config"),
                                    RandomCallCommonParams.class);
                    if (null != randomCallCommonParams) {
                        AppLogUtil.d(TAG, randomCallCommonParams.toString());
                        // Seconds become counts and milliseconds: match_timeout 9 gives
                        // maxCallRetries 10, and queue_timeout_1 of 3 gives shortDelayMs 3000.
                        CallActivity.maxCallRetries = randomCallCommonParams.getMatch_timeout() + 1;
                        CallActivity.shortDelayMs = randomCallCommonParams.getQueue_timeout_1()
                                * 1000;
                        CallActivity.mediumDelayMs = randomCallCommonParams.getQueue_timeout_2()
                                * 1000;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }

            @Override
            protected boolean onFail(String errorMsg) {
                return false;
            }
        }, true,
                url, false, "getCommonParams", Request.Priority.NORMAL, false, "getConfigByKey.do",
                new Object[]{"key", "new_random_call_config"});

    }

    //获取主动标签弹出时间
    public void getLabelPopupTime() {

        String url = ContextUtil.makeUrlAfterLogin("getConfigByKey.do");
        AppLogUtil.d(TAG, "url: " + url);

        HttpPoster.post(new ResultCallback<String>(String.class) {
            @Override
            protected boolean onSuccess(String result) {
                return parseLabelPopupTime(result);
            }

            protected boolean parseLabelPopupTime(String result) {
                try {
                    JSONObject json = JSON.parseObject(result);
                    // fastjson's getIntValue yields 0 for a missing key, so a reply without
                    // tagovertalksecond sets longDelayMs to 0; a value of 30 gives 30000.
                    int value = json.getIntValue("tagovertalksecond");
                    CallActivity.longDelayMs = value * 1000;

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }

            @Override
            protected boolean onFail(String errorMsg) {
                return false;
            }
        }, true,
                url, false, "getCommonParams", Request.Priority.NORMAL, false, "getConfigByKey.do",
                new Object[]{"key", "tagovertalksecond"});

    }

    private static final String TAG = "RandomCallConfig";

    /**
     * 复制Lottie资源到SD卡，然后加载头像数据
     */
    private void prepareLottieAssets() {

        final User user = UserManager.getInstance().getCurrentLoginUser();
        if (user == null) {
            return;
        }

        // The flag makes the asset copy a one-time step; once it is set, later runs go straight to
        // the avatar request.
        boolean isCopiedToSDCard = ContextUtil
                .getBooleanConfig("RANDOM_CALL_LOTTIE_COPY_TO_SDCARD", false);
        AppLogUtil.d(TAG, "isCopiedToSDCard: " + isCopiedToSDCard);

        // Both branches request avatars with 0 when the user's sex code is 1, and with 1 for any
        // other code.
        if (!isCopiedToSDCard) {
            final AssetCopier assetCopier = AssetCopier.getInstance(BLHJApplication.getContextObject());
            assetCopier.copyAssetsToSD("lottie", "Bilin/lottie")
                    .setFileOperateCallback(new AssetCopier.FileOperateCallback() {
                        @Override
                        public void onSuccess() {

                            // The flag is set and avatars are requested only when the copy
                            // succeeds; after a failure the flag stays false, so the next init
                            // copies again.
                            ContextUtil
                                    .setBooleanConfig("RANDOM_CALL_LOTTIE_COPY_TO_SDCARD", true);

                            //头像数据加载
                            RandomCallManager.getInstance().getRandomAvatarReq(UserConfig2.getMyUserIdInt(),
                                    user.getSex() == 1 ? 0 : 1);
                        }

                        @Override
                        public void onFailed(String error) {

                        }
                    });

        } else {
            //头像数据加载
            RandomCallManager.getInstance().getRandomAvatarReq(UserConfig2.getMyUserIdInt(), user.getSex() == 1 ? 0 : 1);
        }

    }

    /**
     * Defaults of 5 and 120 are written before the request so the keys hold a range even if the
     * request fails or the reply lacks DYNAMIC_AUDIO; each init resets them until the reply
     * arrives.
     */
    private void loadDynamicAudioConfig() {
        //默认5-120
        DefaultPrefs.getInstance().putInt("DYNAMIC_VOICE_RECORD_TIME_MIN",5);
        DefaultPrefs.getInstance().putInt("DYNAMIC_VOICE_RECORD_TIME_MAX",120);

        String url = ContextUtil.makeUrlAfterLogin("getConfigByKey.do");
        AppLogUtil.d(TAG, "url: " + url);
        HttpPoster.post(new ResultCallback<String>(String.class) {
            @Override
            protected boolean onSuccess(String result) {
                return parseDynamicAudio(result);
            }

            protected boolean parseDynamicAudio(String result) {
                try {
                    JSONObject json = JSON.parseObject(result);
                    // DYNAMIC_AUDIO holds nested JSON text; both keys are overwritten only when it
                    // parses to a non-null object.
                    DynamicAudioDuration dynamicAudioDuration = JSON.parseObject(json.getString("DYNAMIC_AUDIO"),
                            DynamicAudioDuration.class);
                    if (null != dynamicAudioDuration) {
                        AppLogUtil.d(TAG, dynamicAudioDuration.toString());
                        DefaultPrefs.getInstance().putInt("DYNAMIC_VOICE_RECORD_TIME_MIN",
                                dynamicAudioDuration.getDYNAMIC_AUDIO_DURATION_MIN());
                        DefaultPrefs.getInstance().putInt("DYNAMIC_VOICE_RECORD_TIME_MAX",
                                dynamicAudioDuration.getDYNAMIC_AUDIO_DURATION_MAX());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }

            @Override
            protected boolean onFail(String errorMsg) {
                return false;
            }
        }, true,
                url, false, "getCommonParams", Request.Priority.NORMAL, false, "getConfigByKey.do",
                new Object[]{"key", "DYNAMIC_AUDIO"});
    }

}
