/*
 * Bottom popup that lets the user pick at most three tags and submit them. show rebuilds one
 * LabelPopupItemView per tag, clears earlier selections and dims the host activity. A single
 * ClickHandler serves the close button, the submit button and every item, and matches items by
 * view id, which is the tag id. Submission goes through an internal LabelController behind a
 * blocking progress dialog, and the result goes to the callback given at construction. Dismissal
 * restores the dim and reports the source and whether the user submitted or closed.
 */
package com.zennorix.huijiao.label;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.bean.LabelListBean;
import com.zennorix.huijiao.bean.LabelSetBean;
import com.zennorix.huijiao.ui.widget.WarpLinearLayout;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.StatisticsReporter;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签设置弹窗
 */
public class LabelPopupWindow extends PopupWindow {
    private Context context;
    private WarpLinearLayout labelContainer;
    private TextView submitButton;
    /**
     * The beans' selected flags hold the selection state: refreshItems resets them and
     * ClickHandler toggles them.
     */
    private List<LabelListBean.ChatTagsBean> tags;
    /**
     * Parallel to tags: itemViews.get(i) shows tags.get(i), because refreshItems builds both in
     * the same order.
     */
    private List<LabelPopupItemView> itemViews;
    private LabelController controller;
    private ProgressDialog loadingDialog;
    private int userId;
    private ClickHandler clickHandler;
    /**
     * Receives submit results; the popup does not dismiss itself after a submission.
     */
    private LabelController.SetLabelCallback selectCallback;
    /**
     * Stays -1 until the first show sets it.
     */
    private int reportSource = -1;
    /**
     * Reset to 2 on each show and set to 1 only when a non-empty submission is sent.
     */
    private int reportAction = 2; // 表示用户是点击了 1：提交；2：关闭
    private LabelController.DismissCallback dismissCallback;

    public LabelPopupWindow(Context context, List<LabelListBean.ChatTagsBean> tags, int userId, LabelController.SetLabelCallback callback) {
        this.context = context;
        this.tags = tags;
        this.userId = userId;
        this.selectCallback = callback;
        init();
    }

    void init() {
        clickHandler = new ClickHandler();

        controller = new LabelController(context);
        controller.setUserId(userId);

        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_label, null);
        labelContainer = (WarpLinearLayout) contentView.findViewById(R.id.warpLinearLayout_label);
        setContentView(contentView);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Runs on every dismissal: it notifies the dismiss callback, reports the close event, then
        // removes the dim.
        setOnDismissListener(new OnDismissListener() {
            @Override public void onDismiss() {
                if (dismissCallback != null) {
                    dismissCallback.dismiss();
                }

                StatisticsReporter.reportTimesEvent(StatisticsReporter.code10240001, new String[]{reportSource + "", reportAction + ""});
                setBackgroundAlpha(false);
            }
        });
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new BitmapDrawable());

        setAnimationStyle(R.style.select_popup_bottom);

        submitButton = (TextView) contentView.findViewById(R.id.tv_submit);
        contentView.findViewById(R.id.iv_close).setOnClickListener(clickHandler);
        submitButton.setOnClickListener(clickHandler);
        itemViews = new ArrayList<>();
    }

    /**
     * 重新加载条目
     */
    private void refreshItems() {
        itemViews.clear();
        labelContainer.removeAllViews();
        // The count starts at zero and the button starts disabled, since every bean is set
        // unselected below.
        selectedCount = 0;
        submitButton.setEnabled(false);

        for (LabelListBean.ChatTagsBean bean : tags) {
            // Earlier selections are cleared, so each show starts empty.
            bean.setSelected(false);

            LabelPopupItemView itemView = new LabelPopupItemView(context);
            itemView.setText(bean.getTag_name());

            // The tag id becomes the view id so that ClickHandler's default branch can match a
            // click to its bean.
            itemView.setId(bean.getTag_id());
            itemView.setOnClickListener(clickHandler);

            updateItemStyle(bean.isSelected(), itemView, bean);

            labelContainer.addView(itemView);
            itemViews.add(itemView);
        }
    }

    /**
     * 显示标签界面，关闭时通知回调
     */
    public void show(View view, int reportSource, LabelController.DismissCallback callback) {
        this.dismissCallback = callback;
        show(view, reportSource);
    }

    /**
     * 显示标签界面
     */
    public void show(View view, int reportSource) {
        this.reportSource = reportSource;
        // Assumes a close until a submission changes it.
        this.reportAction = 2;

        refreshItems();
        showAtLocation(view, Gravity.BOTTOM, 0, 0);
        setBackgroundAlpha(true);
    }

    /**
     * 提交标签到服务器
     */
    private void submitTags(String tagIds) {
        // The progress dialog cannot be cancelled, so the user waits until either callback hides
        // it.
        showProgress();
        controller.setUserLabels(tagIds, new LabelController.SetLabelCallback() {
            @Override public void onSuccess(LabelSetBean bean) {
                hideProgress();
                selectCallback.onSuccess(bean);
            }

            @Override public void onFail(String msg) {
                hideProgress();
                selectCallback.onFail(msg);
            }
        });
    }

    private void showProgress() {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(context);
            loadingDialog.setCancelable(false);
        }
        loadingDialog.setMessage("加载中");
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    private void hideProgress() {
        try {
            if (null != loadingDialog && loadingDialog.isShowing() && context != null) {
                loadingDialog.dismiss();
                // Nulled so that the next submit creates a fresh dialog.
                loadingDialog = null;
            }
        } catch (Exception e) {
            AppLogUtil.error("LabelPopup", "dismissProgressDialog :" + e.getMessage());
        }
    }

    /**
     * 标记是否已经选中的控件（Item）
     */
    private void updateItemStyle(boolean isSelected, LabelPopupItemView itemView, LabelListBean.ChatTagsBean bean) {
        if (isSelected) {
            itemView.setBgSolid(true);
            // A selected item is filled with the tag's own colour string, parsed by
            // Color.parseColor.
            itemView.setBgColor(Color.parseColor(bean.getColor()));
            itemView.setTextColor(Color.WHITE);
        } else {
            itemView.setBgSolid(false);
            // Unselected styling depends on selectedCount, so the count must be updated before
            // this is called; at three selections the rest are shown in the disabled colour.
            if (selectedCount >= 3) {
                itemView.setBgColor(context.getResources().getColor(R.color.label_popup_disable));
                itemView.setTextColor(context.getResources().getColor(R.color.label_popup_disable));
            } else {
                itemView.setBgColor(context.getResources().getColor(R.color.label_popup_normal));
                itemView.setTextColor(context.getResources().getColor(R.color.label_popup_normal));
            }
        }
    }

    /**
     * 选中的总数量
     */
    private int selectedCount;

    /**
     * 点击事件管理器
     */
    private class ClickHandler implements View.OnClickListener {
        @Override public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_close: // 取消
                    dismiss();
                    break;

                case R.id.tv_submit: { // 提交标签
                    StringBuilder result = new StringBuilder();
                    for (LabelListBean.ChatTagsBean bean : tags) {
                        if (bean.isSelected()) {
                            // Each selected id is prefixed with a comma, giving ",3,7";
                            // substring(1) below drops the leading comma and sends "3,7".
                            result.append(",");
                            result.append(bean.getTag_id());
                        }
                    }

                    // With nothing selected, nothing is sent and reportAction stays 2.
                    if (result.length() > 0) {
                        reportAction = 1;
                        submitTags(result.substring(1));
                    }
                    break;
                }

                default: // 切换状态
                    // Relies on tags and itemViews having the same order and size.
                    for (int i = 0; i < itemViews.size(); i++) {
                        LabelListBean.ChatTagsBean bean = tags.get(i);
                        if (v.getId() == bean.getTag_id()) {

                            if (bean.isSelected()) {
                                selectedCount = selectedCount - 1;

                                if (selectedCount <= 0) {
                                    // 重置后，没有选中状态，关闭提交按钮
                                    submitButton.setEnabled(false);
                                }

                            } else { // 选中操作

                                // A fourth selection is refused before any state changes, so no
                                // bean flips and no item is restyled.
                                if (selectedCount >= 3) {
                                    // 超过上限，直接返回
                                    return;
                                }

                                // 增加选中数量
                                submitButton.setEnabled(true);
                                selectedCount = selectedCount + 1;
                            }

                            bean.setSelected(!bean.isSelected());
                        }
                    }

                    // 刷新所有条目
                    for (int i = 0; i < itemViews.size(); i++) {
                        LabelListBean.ChatTagsBean bean = tags.get(i);
                        LabelPopupItemView itemView = itemViews.get(i);

                        updateItemStyle(bean.isSelected(), itemView, bean);
                        itemView.invalidate();
                    }

                    break;
            }
        }
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param isShow 是否为显示状态
     */
    private void setBackgroundAlpha(boolean isShow) {
        // context must be an Activity, or this cast throws ClassCastException.
        Activity activity = (Activity) context;

        if (isShow) {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            // Half alpha dims the activity window behind the popup; dismissal sets it back to 1.
            lp.alpha = 0.5f;
            activity.getWindow().setAttributes(lp);
        } else {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.alpha = 1f;
            activity.getWindow().setAttributes(lp);
        }
    }
}
