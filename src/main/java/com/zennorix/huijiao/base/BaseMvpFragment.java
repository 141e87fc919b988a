/*
 * Gives presenter-driven fragments a fixed lifecycle. onCreate reads the annotations through
 * PresenterInjector and has PresenterDispatcher create the presenters. onCreateView inflates
 * getLayoutId, attaches the fragment as their view, and only then runs initView. onDestroyView
 * detaches them, and onDestroy destroys them, so presenters outlive a recreated view but not the
 * fragment.
 */
package com.zennorix.huijiao.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zennorix.huijiao.base.mvp.PresenterDispatcher;
import com.zennorix.huijiao.base.mvp.PresenterInjector;

/**
 * A fragment with presenters: the ones named in its @CreatePresenter are created on attach, get
 * the fragment as their view while it has one, and are torn down with it.
 */
public abstract class BaseMvpFragment extends Fragment {
    /**
     * Built in onCreate, so getPresenterProviders returns null before then.
     */
    private PresenterInjector injector;
    private PresenterDispatcher dispatcher;
    /**
     * Set only in onCreateView; before that findViewById returns null instead of throwing.
     */
    private View rootView;
    protected Activity mActivity;

    public abstract int getLayoutId();

    /** Called once the layout is inflated; look views up with findViewById. */
    protected abstract void initView();

    public PresenterInjector getPresenterProviders() {
        return injector;
    }

    protected View findViewById(int id) {
        return rootView == null ? null : rootView.findViewById(id);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Cached here so subclasses can reach the host activity from onAttach on.
        mActivity = getActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        injector = PresenterInjector.inject(this);
        dispatcher = new PresenterDispatcher(injector);
        dispatcher.onCreatePresenter(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated before attachView and initView, so both can already look up views through
        // findViewById.
        rootView = inflater.inflate(getLayoutId(), container, false);
        dispatcher.attachView(getActivity(), this);
        initView();
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        dispatcher.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the view is released here; the presenters live until onDestroy.
        dispatcher.detachView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dispatcher.onDestroyPresenter();
    }
}
