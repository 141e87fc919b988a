package com.zennorix.huijiao.ui.maintabs.bilin.randomcall;

import java.util.List;

/**
 * 随机电话View层
 */
public interface RandomCallView {


    /**
     * 设置随机电话当前人数
     *
     * @param num 人数
     */
    void setRandomNum(int num);

    /**
     * 设置最新电话头像
     *
     * @param allAvatars 头像url列表
     */
    void setRandomCallAvatar(List<String> allAvatars);

    /**
     * 数据加载结束
     */
    void onLoadFinish();
}
