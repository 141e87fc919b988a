package com.zennorix.huijiao.call.tuya;

import android.graphics.Paint;
import android.graphics.Path;

/**
 * 一笔代表的信息，笔画和参数设置
 */
public class Stroke {

    /**
     * 此操作命令ID
     */
    public int seq;
    /**
     * 路径
     */
    public Path path;

    /**
     * 画笔
     */
    public Paint paint;
    /**
     * 操作可执行撤销或恢复
     */
    public boolean undoable;
    /**
     * 是不是背景
     */
    public boolean isBackground;

}
