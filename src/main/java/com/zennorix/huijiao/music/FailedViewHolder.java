/*
 * Holds the views of a load-failure layout and offers setters that show or hide it, swap its image
 * and change the text and color of its two tip lines. The base constructor calls initViews, so
 * every view reference is looked up once when the holder is built, and the other methods assume
 * those lookups found views in the layout that was passed in.
 */
package com.zennorix.huijiao.music;

import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;

/**
 * 数据加载失败时显示的无数据 View
 */

public class FailedViewHolder extends BaseViewHolder {
    /**
     * These fields are assigned inside initViews, which the superclass constructor runs before
     * this class's field initializers would run; adding an initializer such as = null here would
     * wipe out the lookups once super returns.
     */
    private View failedRootView;
    private View failedLayout;
    private ImageView failedWhaleImage;
    private TextView tipsText1;
    private TextView tipsText2;


    public FailedViewHolder(View itemLayout) {
        super(itemLayout);
    }

    /**
     * 初始化 itemView 中的各个组件
     */
    @Override
    protected void initViews(View itemLayout) {
        failedRootView = itemLayout.findViewById(R.id.rl_failed_root_view);
        failedLayout = itemLayout.findViewById(R.id.ll_failed);

        failedWhaleImage = (ImageView) itemLayout.findViewById(R.id.iv_failed_whale);

        tipsText1 = (TextView) itemLayout.findViewById(R.id.tv_fail_tips_1);
        tipsText2 = (TextView) itemLayout.findViewById(R.id.tv_fail_tips_2);
    }

    /**
     * 显示无数据布局
     */
    public void showNoDataView() {
        // Both the root and the inner layout are set visible, while hideNoDataView hides only the
        // root, so the inner layout keeps its visibility across a hide.
        failedRootView.setVisibility(View.VISIBLE);
        failedLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏无数据布局
     */
    public void hideNoDataView() {
        failedRootView.setVisibility(View.GONE);
    }

    /**
     * 设置 failedWhaleImage 的背景
     *
     * @param failedWhaleResId R.drawable.xxx
     */
    public void setFailedBackground(@DrawableRes int failedWhaleResId) {
        this.failedWhaleImage.setImageResource(failedWhaleResId);
    }

    /**
     * 隐藏淘气鲸
     */
    public void hideFailedWhale() {
        this.failedWhaleImage.setVisibility(View.GONE);
    }

    /**
     * 显示淘气鲸
     */
    public void showFailedWhale() {
        this.failedWhaleImage.setVisibility(View.VISIBLE);
    }

    /**
     * 失败 tips
     */
    public void setTips1(@StringRes int stringId) {
        this.tipsText1.setText(stringId);
    }

    /**
     * 失败 tips 详情
     */
    public void setTips2(@StringRes int stringId) {
        this.tipsText2.setText(stringId);
    }

    /**
     * 失败 tips 文字颜色
     */
    public void setColorTips1(@ColorRes int colorResId) {
        // getColor turns the color resource id into a packed ARGB value before it is applied;
        // passing the id itself to setTextColor would be read as a color value.
        this.tipsText1.setTextColor(this.tipsText1.getResources().getColor(colorResId));
    }

    /**
     * 失败 tips 详情文字颜色
     */
    public void setColorTips2(@ColorRes int colorResId) {
        this.tipsText2.setTextColor(this.tipsText2.getResources().getColor(colorResId));
    }

    /**
     * 隐藏 Tips2
     */
    public void hideTips2View() {
        tipsText2.setVisibility(View.GONE);
    }

    /**
     * 当前 ViewHolder 的释放工作, 例如释放 ViewHolder 中的一些监听,资源等
     */
    @Override
    public void release() {

    }
}
