package com.zennorix.huijiao.music;

import android.view.View;

/**
 * 封装 ItemView 的 ViewHolder
 */
public abstract class BaseViewHolder {
    protected View view;

    public BaseViewHolder(View itemLayout) {
        this.view = itemLayout;
        // initViews runs inside this constructor, before subclass field initializers, so subclass
        // view fields must not have initializers.
        this.initViews(itemLayout);
    }

    /**
     * 初始化 itemView 中的各个组件
     */
    protected abstract void initViews(View itemLayout);

    /**
     * 当前 ViewHolder 的释放工作, 例如释放 ViewHolder 中的一些监听,资源等
     */
    public abstract void release();
}
