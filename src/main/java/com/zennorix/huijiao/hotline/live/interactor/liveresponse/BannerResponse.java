/*
 * Response wrapper carrying the list of currently online banners.
 */
package com.zennorix.huijiao.hotline.live.interactor.liveresponse;

import com.zennorix.huijiao.bean.CurOnlineBanner;
import com.zennorix.network.httpresponse.Response;

import java.util.ArrayList;

/**
 * 获取banner数据的结果
 *
 */
public class BannerResponse extends Response{
    private ArrayList<CurOnlineBanner>bannerList;

    public BannerResponse() {
    }

    /**
     * Copies the list container, but the banner objects stay shared. A null original, or one with
     * no list, leaves bannerList null.
     */
    public BannerResponse(BannerResponse original){
        if(original!=null&&original.getBannerList()!=null){
            this.bannerList=new ArrayList<>(original.getBannerList());
        }
    }

    /**
     * Returns the stored list itself, so changes made by callers affect this response.
     */
    public ArrayList<CurOnlineBanner> getBannerList() {
        return bannerList;
    }


    public void setBannerList(ArrayList<CurOnlineBanner> bannerList) {
        this.bannerList = bannerList;
    }
}
