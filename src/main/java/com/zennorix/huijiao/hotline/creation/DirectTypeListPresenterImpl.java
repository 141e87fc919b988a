/*
 * Loads the room category list from one of two server endpoints, keeps the latest result and
 * passes it to the view attached when the response arrives. attachView and detachView set and
 * clear the single view field, so a response that lands after detach only updates the stored list.
 * Both loaders write the same directTypeList field, so whichever response arrives last decides
 * what checkCacheHotlineDirectTypeListIsNull reports.
 */
package com.zennorix.huijiao.hotline.creation;

import android.support.annotation.Nullable;

import com.zennorix.huijiao.hotline.bean.HotlineDirectType;
import com.zennorix.huijiao.utils.CollectionUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.network.loopj.callback.ResultCallback;
import com.zennorix.network.volley.Request;
import com.zennorix.network.volley.http.HttpPoster;

import java.util.List;

/**
 *
 *<p>公开房类型列表</p>
 *
 */
public class DirectTypeListPresenterImpl implements DirectTypeListPresenter {

    /**
     * Last list received from either endpoint; stays null until the first successful response and
     * is not cleared when a request fails.
     */
    @Nullable
    private List<HotlineDirectType> directTypeList;
    @Nullable
    private DirectTypeListView view;


    @Override
    public boolean checkCacheHotlineDirectTypeListIsNull() {
        // Reflects only the most recent successful response, because a failed request leaves the
        // earlier value in place.
        return CollectionUtil.empty(directTypeList);
    }

    @Override
    public void startLiveCategoryList(final int myUserId) {
        // The two loaders differ only in this endpoint path and the request tag passed to
        // HttpPoster.post.
        String apiUrl = ContextUtil.makeUrlAfterLogin("v1/live/startLiveCategoryList");

        ResultCallback callback = new ResultCallback<HotLineDirectTypeListInfo>(HotLineDirectTypeListInfo.class) {
            @Override protected boolean onSuccess(HotLineDirectTypeListInfo data) {
                return onDirectTypeListLoaded(data);
            }

            protected boolean onDirectTypeListLoaded(HotLineDirectTypeListInfo hotLineDirectTypeListInfo) {
                List<HotlineDirectType> data = hotLineDirectTypeListInfo.getHotlineDirectTypeList();
                // Stored before the view check, so the list is kept even when no view is attached.
                directTypeList = data;
                // An empty success passes null to the view, as a failure does, so a view waiting
                // on the load always gets a callback.
                if (!CollectionUtil.empty(data)) {
                    if(view != null) {
                        view.setHotlineDirectTypeData(data);
                    }
                } else if (view != null) {
                    view.setHotlineDirectTypeData(null);
                }
                // Each handler here returns false, both on success and on failure.
                return false;
            }

            // A failure sends null to the view but keeps directTypeList as it was, so the stored
            // list can still hold an older result while the view shows none.
            @Override protected boolean onFail(String msg) {
                if(view != null) {
                    view.setHotlineDirectTypeData(null);
                }
                return false;
            }
        };
        // The user id is the only key/value pair sent with the request.
        HttpPoster.post(callback, true, apiUrl, null, false,"startLiveCategoryList", Request.Priority.NORMAL,
                "userId", myUserId);
    }

    @Override
    public void attachView(DirectTypeListView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        this.view = null;
    }

    @Override
    public void loadDirectTypeListData(final int userId) {
        // Same handling as startLiveCategoryList, but against the categoryList endpoint with its
        // own request tag.
        String apiUrl = ContextUtil.makeUrlAfterLogin("v1/live/categoryList");

        ResultCallback callback = new ResultCallback<HotLineDirectTypeListInfo>(HotLineDirectTypeListInfo.class) {
            @Override protected boolean onSuccess(HotLineDirectTypeListInfo data) {
                return onDirectTypeListLoaded(data);
            }

            protected boolean onDirectTypeListLoaded(HotLineDirectTypeListInfo hotLineDirectTypeListInfo) {
                List<HotlineDirectType> data = hotLineDirectTypeListInfo.getHotlineDirectTypeList();
                directTypeList = data;
                if (!CollectionUtil.empty(data)) {
                    if(view != null) {
                        view.setHotlineDirectTypeData(data);
                    }
                } else if (view != null) {
                    view.setHotlineDirectTypeData(null);
                }
                return false;
            }

            // As in startLiveCategoryList, a failure clears only what the view shows, not the
            // stored list.
            @Override protected boolean onFail(String msg) {
                if(view != null) {
                    view.setHotlineDirectTypeData(null);
                }
                return false;
            }
        };
        HttpPoster.post(callback, true, apiUrl, null, false,"loadDirectTypeList", Request.Priority.NORMAL,
                "userId", userId);
    }
}
