/*
 * Fetches the user's "hifi" setting from the server and stores the returned flag locally through
 * UserConfig2. A failed request is only logged and leaves the stored flag unchanged.
 */
package com.zennorix.huijiao.settings;

import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.UserConfig2;
import com.zennorix.network.loopj.callback.ResultCallback;

public class ToneQualityConfigLoader {

    /**
     * 从服务器获取该用户设置
     */
    public static void requestUserToneQualityConfig() {
        String[] keys = new String[]{"hifi"};
        // The class passed to ResultCallback is the type that onSuccess casts its result to, so
        // the cast below depends on it.
        UserConfigRequests.getUserConfigByKeys(keys, new ResultCallback(UserToneQualityConfig.class) {

            @Override
            protected boolean onSuccess(Object obtain) {
                return applyToneQualityConfig((UserToneQualityConfig) obtain);
            }

            protected boolean applyToneQualityConfig(UserToneQualityConfig data) {
                UserConfig2.setToneQualityStatus(data.isHifi());
                AppLogUtil.d("VoiceImpl_UserToneQualityConfigUtil", "onSuccess : response:" + data.isHifi());
                return false;
            }

            @Override
            protected boolean onFail(String info) {
                AppLogUtil.i("VoiceImpl_UserToneQualityConfigUtil", "获取超高品质配置失败 onFail：" + info);
                return false;
            }
        });
    }

}
