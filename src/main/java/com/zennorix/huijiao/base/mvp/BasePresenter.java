/*
 * Base for presenters: holds the view and Context handed to attachView and offers empty lifecycle
 * hooks (create, save state, cleared) that subclasses override.
 */
package com.zennorix.huijiao.base.mvp;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;

public class BasePresenter<V> {
    protected V view ;
    protected Context context;

    public BasePresenter() {
    }

    public void onCreatePresenter(@Nullable Bundle savedInstanceState){

    }

    public void attachView(Context context,V view){
        this.context = context;
        this.view = view;
    }
    public void detachView(){
        view = null;
    }

    public boolean isAttachView(){
        return view != null;
    }

    /**
     * The context is cleared before the view, so afterwards isAttachView returns false and neither
     * reference is kept.
     */
    public void onDestroyPresenter(){
        context = null;
        detachView();
    }

    // 被 PresenterStore 替换或清空时回调，子类可在此释放引用
    protected void onCleared() {
    }

    public void onSaveInstanceState(Bundle savedInstanceState){

    }




}
