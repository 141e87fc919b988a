/*
 * Keeps the bounty-mode split between anchor and viewer as static display strings, starting from
 * an even 50%/50% default, and refreshes them from the turnover service. getBountyModeConfig posts
 * the request, and when the reply parses and passes the range check, the callback overwrites all
 * three fields together; readers elsewhere see whatever the last accepted reply left.
 */
package com.zennorix.huijiao.hotline.videoroom.gift;

import com.alibaba.fastjson.JSON;
import com.zennorix.huijiao.purse.interactor.TurnoverRequester;
import com.zennorix.huijiao.purse.interactor.yyturnover.protocol.BountyShareRateConfig;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.network.loopj.callback.StringCallback;

public class BountyModeConfig {
    public static String rateName = "五五分成";
    public static String anchorRateText = "50%";
    public static String viewerRateText = "50%";

    /**
     * Returns at once. The fields change later in the callback, so reads made before the reply
     * arrives still see the defaults or the previous values.
     */
    public static void getBountyModeConfig() {
        TurnoverRequester.post("bilin/bh_share_rate",
                new BountyShareRateConfig.BountyShareRateConfigReq(), new StringCallback() {
                    @Override
                    public boolean onSuccess(String response) {
                        AppLogUtil.i("BountyModeConfig", "getBountyModeConfig resp:" + response);
                        try {
                            BountyShareRateConfig.BountyShareRateConfigResp resp = JSON.parseObject(response, BountyShareRateConfig.BountyShareRateConfigResp.class);
                            if (resp != null && resp.data != null) {
                                int rate = resp.data.anchorRate;
                                // Only 0 to 100 is accepted, which keeps the two shares summing to
                                // 100: anchorRate 70 gives "70%" and "30%". An out-of-range rate
                                // leaves all three fields unchanged, the name included.
                                if (rate >= 0 && rate <= 100) {
                                    anchorRateText = String.valueOf(rate) + "%";
                                    viewerRateText = String.valueOf(100 - rate) + "%";
                                    rateName = resp.data.rateName;
                                }
                            }
                        } catch (Exception e) {
                            // A body that fastjson cannot parse is logged and the old values are
                            // kept.
                            e.printStackTrace();
                            AppLogUtil.e("BountyModeConfig", e.getMessage());
                        }

                        return false;
                    }

                    @Override
                    public boolean onFail(String response) {
                        AppLogUtil.e("BountyModeConfig", "queryPurseIncomeInfo failed");
                        return false;
                    }
                });
    }
}
