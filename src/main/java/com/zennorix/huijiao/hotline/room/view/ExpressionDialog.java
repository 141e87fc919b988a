/*
 * Shows a bottom-anchored, full-width dialog of big expressions that a user can tap to send in an
 * audio room. The constructor sets up the window and asks an ExpressionPresenter for the
 * expression pages. The presenter reports back through onRequestExpInfoSuccess, which moves to the
 * UI thread and builds one five-column grid per page inside a ViewPager. The indicator follows the
 * selected page. Tapping an item hands it to the presenter to send, reports a statistics event and
 * closes the dialog, while the other public methods forward room events and teardown to the same
 * presenter.
 */
package com.zennorix.huijiao.hotline.room.view;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.hotline.room.bean.ExpressionInfo;
import com.zennorix.huijiao.hotline.room.event.MikeInfoListEvent;
import com.zennorix.huijiao.hotline.room.event.ResultIndexInfo;
import com.zennorix.huijiao.hotline.room.event.UserOptPair;
import com.zennorix.huijiao.hotline.room.expression.ExpressionCallbacks;
import com.zennorix.huijiao.hotline.room.expression.ExpressionPresenter;
import com.zennorix.huijiao.hotline.room.refactor.AudioRoomUserModule;
import com.zennorix.huijiao.hotline.room.view.adapter.ExpressionAdapter;
import com.zennorix.huijiao.hotline.videoroom.widget.FlowIndicator;
import com.zennorix.huijiao.support.widget.BaseDialog;
import com.zennorix.huijiao.utils.StatisticsReporter;

import java.util.ArrayList;
import java.util.List;

public class ExpressionDialog extends BaseDialog implements View.OnClickListener,ExpressionCallbacks.ExpressionInfoListener {

    private ViewPager viewPager;
    private FlowIndicator indicator;
    /**
     * Prebuilt page views, one RecyclerView per page. The pager adapter holds this same list, and
     * new pages are appended to it rather than replacing it.
     */
    private List<View> pageViews = new ArrayList<>();
    private ViewPagerAdapter pagerAdapter;

    /**
     * Each page gets its own adapter, so after building this points at the adapter of the last
     * page only.
     */
    private ExpressionAdapter expressionAdapter;
    private AudioRoomUserModule userModule;
    private ExpressionPresenter expressionManager;
    private Activity activity;

    public ExpressionDialog(Activity activity, AudioRoomUserModule userModule) {
        super(activity, R.style.bl_pop_expression);
        setContentView(R.layout.pop_big_expression);
        viewPager =  findViewById(R.id.view_pager);
        indicator =  findViewById(R.id.pager_indicator);
        this.userModule = userModule;
        this.activity = activity;
        Window window = getWindow();
        if (null != window) {
            // 设置弹窗显示的动画效果
            window.setWindowAnimations(R.style.main_menu_animstyle);
            // 设置弹窗宽度等于屏幕宽度
            WindowManager.LayoutParams lp = window.getAttributes();
            // Width comes from the default display in pixels, so the dialog spans the whole
            // screen.
            lp.width = window.getWindowManager().getDefaultDisplay().getWidth();
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // 设置弹窗的背景透明度
            window.setDimAmount(0f);

            // 将弹窗的位置设置在底部
            WindowManager.LayoutParams wLp = window.getAttributes();
            wLp.x = 0;
            // A y equal to the screen height pushes the window toward the bottom edge; the
            // attributes are applied by the onWindowAttributesChanged call below.
            wLp.y = activity.getWindowManager().getDefaultDisplay().getHeight();
            onWindowAttributesChanged(wLp);
        }
        setCanceledOnTouchOutside(true);


        indicator.setColorResId(R.color.black60, R.color.black30);
        // The presenter gets this dialog as its ExpressionInfoListener, so the request below ends
        // in onRequestExpInfoSuccess.
        expressionManager = new ExpressionPresenter(activity,this,userModule);
        expressionManager.requestExpression();

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                indicator.setSelectedPos(position);
            }
        });

    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onRequestExpInfoSuccess(final List<List<ExpressionInfo>> pageList) {
        // Building pages touches views, so the work is posted to the activity's UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                addExpressionPages(pageList);
            }
        });
    }

    private void addExpressionPages(List<List<ExpressionInfo>> pageList) {
        // The indicator shows one dot per page; an empty pageList leaves the pager with no pages.
        indicator.setMaxNum(pageList.size());
        for(int i=0;i<pageList.size();i++){
            List<ExpressionInfo> expServerList = pageList.get(i);

            RecyclerView recyclerView = new RecyclerView(activity);
            recyclerView.setLayoutParams(new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            ));
            // Five columns per page, so a page of 10 expressions shows as two rows.
            recyclerView.setLayoutManager(new GridLayoutManager(activity,5));
            expressionAdapter = new ExpressionAdapter(activity);
            recyclerView.setAdapter(expressionAdapter);

            expressionAdapter.setExpList(expServerList);
            expressionAdapter.setOnItemClickListener(new ExpressionAdapter.ExpressionClickCallback() {
                @Override
                public void onItemClick(ExpressionInfo info,int position) {
                    // Sends the chosen expression, logs its config id as the event parameter, then
                    // closes the dialog if it is still showing.
                    expressionManager.pushExpressionMsg(info);
                    StatisticsReporter.reportTimesEvent(StatisticsReporter.code10180022,new String[]{String.valueOf(info.getEmotionConfig().getId())});
                    if (isShowing()) {
                        ExpressionDialog.this.dismiss();
                    }
                }
            });

            pageViews.add(recyclerView);
        }
        // The adapter is created only after every page is added, since getCount reads the size of
        // the shared list.
        pagerAdapter = new ViewPagerAdapter(pageViews);
        viewPager.setAdapter(pagerAdapter);
    }

    /**
     * Serves prebuilt views instead of inflating them. instantiateItem attaches the stored view
     * for a position and returns that same view as the page key, which is why isViewFromObject
     * compares by identity.
     */
    private static class ViewPagerAdapter extends PagerAdapter{

        private List<View> views = new ArrayList<>();
        public ViewPagerAdapter(List<View> pageViews) {
            views = pageViews;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = views.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view; it stays in the list and is attached again when the pager
            // needs that page.
            container.removeView(views.get(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    public void setExpressionEvent(ResultIndexInfo resultIndexInfo) {
        // Any exception from the presenter while showing the received result animation is caught
        // and printed, so it does not reach the caller.
        try {
            expressionManager.showAnimWhenReceiveBroadcast(resultIndexInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The dialog never calls this itself, so the owner must call it for the presenter to release
     * its resources.
     */
    public void onDestroy(){
        expressionManager.onDestroy();
    }

    public void resetAnim(MikeInfoListEvent mikeInfoListEvent){
        expressionManager.resetAnim(mikeInfoListEvent);
    }

    public void resetAnim(UserOptPair userOptPair){
        expressionManager.resetAnim(userOptPair);
    }
}
