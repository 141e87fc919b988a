/*
 * Callbacks a presenter uses to hand carousel results to the page; onLoadFinish follows either
 * setPgcData or onLoadDataFail.
 */
package com.zennorix.huijiao.ui.maintabs.live.pgc;

import android.support.annotation.Nullable;

import com.zennorix.huijiao.ui.maintabs.base.LoadFinishListener;
import com.zennorix.huijiao.ui.maintabs.live.pgc.model.CarouselResponse;

import java.util.List;

/**
 * 配置直播界面
 */
public interface PgcView extends LoadFinishListener {
    void setPgcData(@Nullable List<CarouselResponse.CarouselItem> data);

    void onLoadDataFail(String errorText);
}
