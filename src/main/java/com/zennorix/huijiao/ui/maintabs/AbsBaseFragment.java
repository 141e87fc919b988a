/*
 * Base fragment that keeps references to action-bar views and offers helpers for the title, a back
 * title, the back button's visibility and one clickable title function item. The function item is
 * shown either as text or as an icon. Each setTitleFunction overload shows its own view, hides the
 * other one, then shows the shared container and binds the click listener to it. The lifecycle
 * callbacks only delegate to Fragment.
 */
package com.zennorix.huijiao.ui.maintabs;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.utils.StringUtils;

public abstract class AbsBaseFragment extends Fragment {

    private View actionBarView;
    private TextView titleView;
    private TextView backTitleView;
    private View titleFunctionView;
    private TextView titleFunctionTextView;
    private ImageView titleFunctionIconView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * An empty title or a missing title view is ignored, so a blank string never clears text that
     * is already shown.
     */
    public void setTitle(String title) {
        if (StringUtils.isEmpty(title) || titleView == null) {
            return;
        }
        titleView.setText(title);
    }

    /**
     * Only the view is checked here; the resource id goes to TextView.setText(int) unchecked.
     */
    public void setTitle(int redId) {
        if (null == titleView) {
            return;
        }
        titleView.setText(redId);
    }

    public void setBackTitle(String title) {
        if (StringUtils.isEmpty(title) || backTitleView == null) {
            return;
        }
        backTitleView.setText(title);
    }


    /**
     * 设置标题栏功能项(文字功能)
     *
     * @param content  文字内容
     * @param listener 点击响应监听
     */
    public void setTitleFunction(String content, View.OnClickListener listener) {
        // Requires the text, icon and container views to be non-null, since none is checked; the
        // icon is hidden so only the text shows.
        titleFunctionTextView.setText(content);
        titleFunctionTextView.setVisibility(View.VISIBLE);
        titleFunctionIconView.setVisibility(View.GONE);
        bindFunctionListener(listener);
    }

    /**
     * Acts only while the text item is visible, as after the text overload of setTitleFunction;
     * its background must be a GradientDrawable or the cast throws.
     */
    public void setTitleFunctionTextBgColor(int color) {
        if (null != titleFunctionTextView
                && titleFunctionTextView.getVisibility() == View.VISIBLE) {
            GradientDrawable drawable = (GradientDrawable) titleFunctionTextView.getBackground();
            drawable.setColor(color);
        }
    }

    /**
     * 设置标题栏功能项(图标功能)
     *
     * @param iconResId 图标资源ID
     * @param listener  点击响应监听
     */
    public void setTitleFunction(int iconResId, View.OnClickListener listener) {
        titleFunctionIconView.setImageResource(iconResId);
        titleFunctionIconView.setVisibility(View.VISIBLE);
        titleFunctionTextView.setVisibility(View.GONE);
        bindFunctionListener(listener);
    }

    /**
     * Shared by both setTitleFunction overloads: it shows the container and replaces any earlier
     * listener on it.
     */
    private void bindFunctionListener(View.OnClickListener listener) {
        titleFunctionView.setVisibility(View.VISIBLE);
        titleFunctionView.setOnClickListener(listener);
    }

    /**
     * Finds the back view inside actionBarView on every call, so actionBarView must be non-null.
     */
    public void setBackButtonVisible(boolean isVisible) {
        View backView = actionBarView.findViewById(R.id.actionbar_ll_back);
        if (isVisible) {
            backView.setVisibility(View.VISIBLE);
        } else {
            backView.setVisibility(View.GONE);
        }
    }

    /**
     * A String argument binds to setTitle(String) as the more specific overload, so this one is
     * reached only for other CharSequence values; it uses a fresh lookup instead of titleView and
     * has no empty-text or null check.
     */
    public void setTitle(CharSequence title) {
        ((TextView) actionBarView.findViewById(R.id.actionbar_tv_title)).setText(title);
    }
}
