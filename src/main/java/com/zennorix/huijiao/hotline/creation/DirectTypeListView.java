package com.zennorix.huijiao.hotline.creation;

import android.support.annotation.Nullable;

import com.zennorix.huijiao.hotline.bean.HotlineDirectType;
import com.zennorix.huijiao.ui.maintabs.base.LoadFinishListener;

import java.util.List;

/**
 *
 *<p>公开房间选择分类页面V</p>
 *
 */
public interface DirectTypeListView extends LoadFinishListener {
    /**
     * 设置房间类型列表数据
     * @param hotlineDirectTypes  房间类型列表
     */
    void setHotlineDirectTypeData(@Nullable List<HotlineDirectType> hotlineDirectTypes);
}
