/*
 * Serializable pop-up advertisement configuration whose public fields are filled from data and
 * written back out as a JSON string by toString through fastjson.
 */
package com.zennorix.huijiao.popUp.bean.adPopUp;

import android.support.annotation.Keep;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

@Keep
public class PopUpBanner implements Serializable {

    /**
     * 弹窗类型
     */
    public int type;
    /**
     * 广告标题
     */
    public String content;
    public String backgroudUrl;
    /**
     * 广告主图尺寸　宽
     */
    public int width = -1;
    /**
     * 广告主图尺寸　长
     */
    public int height = -1;
    /**
     * Stays -1 until assigned, the same as width and height above, so an unset size is not read as
     * zero.
     */
    public int contentWidth = -1;
    /**
     * 配置id
     */
    public long id;
    /**
     * 目标链接
     */
    public String targetUrl;
    /**
     * 图片将停留的时长，单位为s秒
     */
    public int showTime;

    public int targetType;

    public int showMode;

    /**
     * 投放位置描述
     */
    public String remark;



    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
