/*
 * Declares callbacks for delivering topic-list and recommended-dynamic results, with refresh and
 * server flags, a recommend failure, and UI hooks for guide rules, completion and voice-item
 * updates.
 */
package com.zennorix.huijiao.ui.maintabs.dynamic;

import com.zennorix.huijiao.bean.Dynamic;
import com.zennorix.huijiao.dynamic.bean.DynamicTopicListBean;

import java.util.ArrayList;
import java.util.List;

public interface DynamicListCallback {

    void showGuideRules();
    void complete(boolean canGotoAnswerPage);
    void updateAdapterVoiceItem();
    void onDynamicTopicListSuccess(List<DynamicTopicListBean> data);

    void requestRecommendSuccess(ArrayList<Dynamic> data, boolean isRefresh, boolean isServer);

    void requestRecommendError();
}
