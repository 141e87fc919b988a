/*
 * Wraps the tag endpoints and the tag popup for one target user. Each query builds a URL with
 * ContextUtil.makeUserLabels, posts it through HttpPoster with the stored userId as a form field,
 * and passes the parsed bean or the failure text to the caller's callback. The popup is built on
 * the first show and reused after that. It holds its own LabelController, so submissions from the
 * popup go through setUserLabels here. setUserId must be called before the first show, because the
 * window copies the id when it is built.
 */
package com.zennorix.huijiao.label;

import android.content.Context;
import android.view.View;

import com.zennorix.huijiao.bean.LabelListBean;
import com.zennorix.huijiao.bean.LabelSetBean;
import com.zennorix.huijiao.bean.LabelStatusBean;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.StatisticsReporter;
import com.zennorix.network.loopj.callback.ResultCallback;
import com.zennorix.network.volley.Request;
import com.zennorix.network.volley.http.HttpPoster;

import java.util.List;

/**
 * 控制标签窗口的逻辑
 */
public class LabelController {

    private Context context;
    /**
     * Built by the first showLabelPopup call and kept for the controller's lifetime, so later
     * calls reuse the same window.
     */
    private LabelPopupWindow labelPopup;
    /**
     * Sent as to_userid or user_id in the requests that use it, and copied into the popup when the
     * popup is first created.
     */
    private int userId;

    public LabelController(Context context) {
        this.context = context;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * 显示标签面板
     */
    public void showLabelPopup(View view, List<LabelListBean.ChatTagsBean> tags, SetLabelCallback callback, int reportSource) {
        if (labelPopup == null) {
            labelPopup = new LabelPopupWindow(context, tags, userId, callback);
        }
        labelPopup.show(view, reportSource);
    }

    /**
     * 显示标签面板
     */
    public void showLabelPopup(View view, List<LabelListBean.ChatTagsBean> tags, SetLabelCallback callback,
                               DismissCallback dismissCallback, int reportSource) {
        if (labelPopup == null) {
            labelPopup = new LabelPopupWindow(context, tags, userId, callback);
        }
        // The dismiss callback is stored on the window and stays in place for later shows made
        // through the shorter overload.
        labelPopup.show(view, reportSource, dismissCallback);
    }

    /**
     * 隐藏标签面板
     */
    public void hideLabelPopup() {
        // Guarded so that calling this before any show, or after the window has closed, does
        // nothing.
        if (labelPopup != null && labelPopup.isShowing()) {
            labelPopup.dismiss();
        }
    }

    /**
     * 查询打标签的状态
     */
    public void queryLabelStatus(final LabelStatusCallback callback) {
        String url = ContextUtil.makeUserLabels("v1/rc/chattag/tagstatus");
        ResultCallback httpCallback = new ResultCallback<LabelStatusBean>(LabelStatusBean.class) {
            @Override protected boolean onSuccess(LabelStatusBean response) {
                callback.onSuccess(response);
                return false;
            }

            @Override protected boolean onFail(String feedback) {
                callback.onFail(feedback);
                return false;
            }
        };

        // The trailing arguments pair each parameter name with its value; here only the target
        // user is sent.
        HttpPoster.post(httpCallback, url, null, false, "LabelModule", Request.Priority.NORMAL, "to_userid", userId);
    }

    public void queryLabelStatus(final LabelStatusCallback callback, long talkTime) {
        String url = ContextUtil.makeUserLabels("v1/rc/chattag/tagstatus");
        ResultCallback httpCallback = new ResultCallback<LabelStatusBean>(LabelStatusBean.class) {
            @Override protected boolean onSuccess(LabelStatusBean response) {
                callback.onSuccess(response);
                return false;
            }

            @Override protected boolean onFail(String feedback) {
                callback.onFail(feedback);
                return false;
            }
        };

        // talkTime is divided by 1000 with integer division, so 65500 is sent as talk_second 65.
        HttpPoster.post(httpCallback, url, null, false, "LabelModule", Request.Priority.NORMAL,
                "to_userid", userId, "talk_second", talkTime / 1000);
    }

    /**
     * 查询用户所有的标签
     *
     * @param callback 用来返回查询的结果
     */
    public void queryUserLabel(final LabelListCallback callback) {
        String url = ContextUtil.makeUserLabels("v1/rc/chattag/taglist");
        ResultCallback httpCallback = new ResultCallback<LabelListBean>(LabelListBean.class) {
            @Override protected boolean onSuccess(LabelListBean response) {
                callback.onSuccess(response);
                return false;
            }

            @Override protected boolean onFail(String feedback) {
                callback.onFail(feedback);
                return false;
            }
        };

        // Same endpoint as queryAllLabels, but keyed by user_id with this controller's userId.
        HttpPoster.post(httpCallback, url, null, false, "LabelModule", Request.Priority.NORMAL, "user_id", userId);
    }

    public void queryUserLabel(final LabelListCallback callback, int top) {
        String url = ContextUtil.makeUserLabels("v1/rc/chattag/taglist");
        ResultCallback httpCallback = new ResultCallback<LabelListBean>(LabelListBean.class) {
            @Override protected boolean onSuccess(LabelListBean response) {
                callback.onSuccess(response);
                return false;
            }

            @Override protected boolean onFail(String feedback) {
                callback.onFail(feedback);
                return false;
            }
        };

        // Adds a top field to the same user_id request.
        HttpPoster.post(httpCallback, url, null, false, "LabelModule", Request.Priority.NORMAL, "user_id", userId, "top", top);
    }

    /**
     * 查询所有标签
     */
    public void queryAllLabels(final LabelListCallback callback) {
        String url = ContextUtil.makeUserLabels("v1/rc/chattag/taglist");
        ResultCallback httpCallback = new ResultCallback<LabelListBean>(LabelListBean.class) {
            @Override protected boolean onSuccess(LabelListBean response) {
                callback.onSuccess(response);
                return false;
            }

            @Override protected boolean onFail(String feedback) {
                callback.onFail(feedback);
                return false;
            }
        };

        // Posts to the same taglist endpoint with to_userid set to an empty string, so this
        // controller's user id is not sent.
        HttpPoster.post(httpCallback, url, null, false, "LabelModule", Request.Priority.NORMAL, "to_userid", "");
    }

    /**
     * 向服务器提交标签
     *
     * @param tagIds   标签id集合
     * @param callback 表示是否提交成功
     */
    public void setUserLabels(final String tagIds, final SetLabelCallback callback) {
        String url = ContextUtil.makeUserLabels("v1/rc/chattag/settag");
        ResultCallback httpCallback = new ResultCallback<LabelSetBean>(LabelSetBean.class) {
            @Override protected boolean onSuccess(LabelSetBean response) {
                // The caller is told of success first. Then one statistics event is reported per
                // id, so "3,7" yields two events carrying "3" and "7". A failure reports nothing.
                callback.onSuccess(response);
                String[] ids = tagIds.split(",");
                for (String id : ids) {
                    StatisticsReporter.reportTimesEvent(StatisticsReporter.code10240002, new String[]{id});
                }
                return false;
            }

            @Override protected boolean onFail(String feedback) {
                callback.onFail(feedback);
                return false;
            }
        };

        HttpPoster.post(httpCallback, url, null, false, "LabelModule", Request.Priority.NORMAL, "to_userid", userId, "tag_ids", tagIds);
    }

    /**
     * 查询界面的回调接口
     */
    public interface LabelListCallback {
        void onSuccess(LabelListBean bean);

        void onFail(String msg);
    }

    /**
     * 提交后的回调接口
     */
    public interface SetLabelCallback {
        void onSuccess(LabelSetBean bean);

        void onFail(String msg);
    }

    /**
     * 查询用户的打标签状态
     */
    public interface LabelStatusCallback {
        void onSuccess(LabelStatusBean bean);

        void onFail(String msg);
    }

    /**
     * Called from the popup's dismiss listener, before the close statistics event is reported.
     */
    public interface DismissCallback {
        void dismiss();
    }
}
