/*
 * Fans each host lifecycle event out to every presenter in the injector's PresenterStore, skipping
 * null entries. Each method re-reads the store's live map, so presenters put into it after
 * construction are reached too. Call order follows HashMap iteration, which is unspecified.
 */
package com.zennorix.huijiao.base.mvp;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;

import java.util.Map;
import java.util.Set;

public class PresenterDispatcher{

    private PresenterInjector injector;

    /**
     * The injector's constructor has already created and stored the presenters, so the dispatcher
     * can be used as soon as it is built.
     */
    public PresenterDispatcher(PresenterInjector injector) {
        this.injector = injector;

    }


    /**
     * v is an untyped Object that reaches attachView through the raw BasePresenter type, so its
     * view type is not checked here. A mismatch only shows when a presenter uses its view.
     */
    public <P extends BasePresenter> void attachView(Context context, Object v) {
        for (Map.Entry<String, P> next : (Set<Map.Entry<String, P>>) injector.getPresenterStore()
                .getMap().entrySet()) {
            P value = next.getValue();
            if (value != null) {
                value.attachView(context,v);
            }
        }
    }

    public  <P extends BasePresenter> void detachView() {
            for (Map.Entry<String, P> next : (Set<Map.Entry<String, P>>) injector.getPresenterStore()
                    .getMap().entrySet()) {
                P value = next.getValue();
                if (value != null) {
                    value.detachView();
                }
            }
    }

    public <P extends BasePresenter> void onCreatePresenter(@Nullable Bundle savedInstanceState) {
        for (Map.Entry<String, P> next : (Set<Map.Entry<String, P>>) injector.getPresenterStore()
                .getMap().entrySet()) {
            P value = next.getValue();
            if (value != null) {
                value.onCreatePresenter(savedInstanceState);
            }
        }
    }

    /**
     * Each presenter drops its context and view, but the store keeps the instances, so a later
     * attachView reaches them again.
     */
    public <P extends BasePresenter> void onDestroyPresenter() {
        for (Map.Entry<String, P> next : (Set<Map.Entry<String, P>>) injector.getPresenterStore()
                .getMap().entrySet()) {
            P value = next.getValue();
            if (value != null) {
                value.onDestroyPresenter();
            }
        }
    }
    public <P extends BasePresenter> void onSaveInstanceState(Bundle savedInstanceState) {
        for (Map.Entry<String, P> next : (Set<Map.Entry<String, P>>) injector.getPresenterStore()
                .getMap().entrySet()) {
            P value = next.getValue();
            if (value != null) {
                 value.onSaveInstanceState(savedInstanceState);
            }
        }
    }

}
