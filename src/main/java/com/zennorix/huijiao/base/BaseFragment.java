/*
 * Inflates a subclass layout, keeps the optional title-bar views found in it, and runs a deferred
 * data load. loadData is reached only through lazyLoad, which is called from onActivityCreated and
 * from the first setUserVisibleHint(true). The first of those calls only sets a flag, so loading
 * waits for both to happen. After that, visibility changes go to onVisible and onInvisible
 * instead. Subclasses supply the layout id and pair initView, run from onViewCreated, with
 * unInitView, run from onDestroyView.
 */
package com.zennorix.huijiao.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.ui.widget.LoadingDialog;
import com.zennorix.huijiao.utils.StringUtils;

public abstract class BaseFragment extends Fragment {
    protected Activity activity;
    protected Context appContext;
    private View rootView;
    private TextView backTitleView;
    private TextView titleView;
    private TextView functionTextView;
    private View functionView;
    private ImageView functionImageView;
    private LoadingDialog loadingDialog;
    /**
     * Stays true until the first setUserVisibleHint(true), so that call goes to lazyLoad and every
     * later visible call goes to onVisible.
     */
    private boolean firstVisible = true;
    /**
     * 界面是否加载完毕
     */
    private boolean dataLoaded = false;

    /**
     * 懒加载，第二次调用时加载数据
     */
    private synchronized void lazyLoad() {
        // dataLoaded is never reset, so every call after the first loads. For example, if the hint
        // arrives first it only sets the flag, and onActivityCreated then runs loadData. A later
        // onActivityCreated on the same instance loads again.
        if (dataLoaded) {
            loadData();
        } else {
            dataLoaded = true;
        }
    }

    /**
     * 布局Id
     */
    public abstract int getResourceId();

    /**
     * 首次加载数据在此
     */
    protected void loadData() {}

    @CallSuper
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        lazyLoad();
    }

    @CallSuper
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (firstVisible) {
                firstVisible = false;
                lazyLoad();
            } else {
                onVisible();
            }
        } else {
            onInvisible();
        }
    }

    /**
     * 对用户可见
     */
    public void onVisible() {}

    /**
     * 对用户不可见
     */
    public void onInvisible() {}

    /**
     * Precondition: the context must be an Activity, because it is cast without a check.
     * appContext holds that same object, not the application context.
     */
    @CallSuper
    @Override
    public void onAttach(Context context) {
        // 获取activity
        activity = (Activity) context;
        appContext = context;
        super.onAttach(context);
    }

    @CallSuper
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getResourceId(), container, false);
        rootView = view;
        // findViewById returns null for ids the layout lacks, so any of these title-bar fields may
        // be null. The setters check titleView, backTitleView or functionView before use.
        titleView = (TextView) view.findViewById(R.id.actionbar_tv_title);
        backTitleView = (TextView) view.findViewById(R.id.actionbar_tv_backtitle);
        functionView = view.findViewById(R.id.actionbar_rl_function);
        functionTextView = (TextView) view.findViewById(R.id.actionbar_function_tv);
        functionImageView = (ImageView) view.findViewById(R.id.actionbar_function_iv);
        activity = getActivity();
        appContext = activity;
        return view;
    }

    @CallSuper
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 初始化界面
        initView(view);
    }

    @Override
    public void onDetach() {
        // Only activity is cleared; appContext keeps its reference after detach.
        this.activity = null;
        super.onDetach();
    }

    @CallSuper
    @Override
    public void onDestroyView() {
        // unInitView runs before the loading dialog is dismissed and before super.onDestroyView,
        // so subclasses can release what initView set up.
        unInitView();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        super.onDestroyView();
    }

    /**
     * 初始化界面
     */
    public abstract void initView(View root);

    /**
     * 取消初始界面
     */
    public abstract void unInitView();

    /**
     * 是否首次可见
     */
    protected boolean isFirstVisible() {
        return firstVisible;
    }

    public void setTitle(String title) {
        // Text that StringUtils.isEmpty rejects is ignored and the previous title stays. A String
        // argument picks this overload over setTitle(CharSequence), which applies any value.
        if (StringUtils.isEmpty(title)) {
            return;
        }

        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setTitle(int titleRes) {
        if (titleView != null) {
            titleView.setText(titleRes);
        }
    }

    public void setBackTitle(String title) {
        if (StringUtils.isEmpty(title)) {
            return;
        }

        if (backTitleView != null) {
            backTitleView.setText(title);
        }
    }

    public void setTitleFunction(String function, View.OnClickListener listener) {
        // A layout without the title bar's function views shows no button.
        if (functionView == null) {
            return;
        }
        // Only functionView is checked, so a layout holding the function container must also hold
        // its text and image views. The text and image modes exclude each other: this shows the
        // text and hides the image, and the int overload does the reverse.
        functionTextView.setText(function);
        functionTextView.setVisibility(View.VISIBLE);
        functionImageView.setVisibility(View.GONE);
        setFunctionClickListener(listener);
    }

    /**
     * 设置标题导航栏的文字按钮背景色
     */
    public void setTitleFunctionTextBgColor(int color) {
        if (functionTextView != null && functionTextView.getVisibility() == View.VISIBLE) {
            // The background must be a GradientDrawable or the cast throws. The color is applied
            // only while the text button is shown.
            GradientDrawable textBgDrawable = (GradientDrawable)functionTextView.getBackground();
            textBgDrawable.setColor(color);
        }
    }

    public void setTitleFunction(int resId, View.OnClickListener listener) {
        if (functionView == null) {
            return;
        }
        functionImageView.setImageResource(resId);
        functionImageView.setVisibility(View.VISIBLE);
        functionTextView.setVisibility(View.GONE);
        setFunctionClickListener(listener);
    }

    private void setFunctionClickListener(View.OnClickListener listener) {
        functionView.setVisibility(View.VISIBLE);
        functionView.setOnClickListener(listener);
    }

    public void setBackButtonVisible(boolean visible) {
        // Looked up through rootView on each call, so this needs onCreateView to have run and the
        // layout to contain the back button, or it throws NullPointerException.
        View backButton = rootView.findViewById(R.id.actionbar_ll_back);
        if (visible) {
            backButton.setVisibility(View.VISIBLE);
        } else {
            backButton.setVisibility(View.GONE);
        }
    }

    public void setTitle(CharSequence title) {
        // Finds the title view again instead of using the field, and has no empty check, so
        // setTitle((CharSequence) "") clears the title.
        TextView titleView = (TextView) rootView.findViewById(R.id.actionbar_tv_title);
        titleView.setText(title);
    }

    public FrameLayout getBottomBar() {
        return (FrameLayout) rootView.findViewById(R.id.baseActivity_bottom_bar);
    }

    public void addMenu(int resId, View.OnClickListener listener) {
        setTitleFunction(resId, listener);
    }

    public void addMenu(String title, View.OnClickListener listener) {
        setTitleFunction(title, listener);
    }

    public void setNoTitle() {
        // Throws if the layout lacks actionBar_ll. getActionBarView and myGetActionBar return the
        // same view.
        getActionBarView().setVisibility(View.GONE);
    }

    public View getActionBarView() {
        return rootView.findViewById(R.id.actionBar_ll);
    }

    public View myGetActionBar() {
        return rootView.findViewById(R.id.actionBar_ll);
    }
}
