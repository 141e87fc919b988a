/*
 * Shows downloadable sound effects as a paged grid of buttons, with dot indicators, a loading bar
 * and a retry text. initViews shows the loading bar, arms a 10 s timeout, attaches an
 * EffectPresenterImpl and asks it for the list. The presenter answers through the EffectView
 * callbacks with the list, a load failure, or download results. The list is split into GridView
 * pages of 6 items in portrait or 10 in landscape; each page's SoundEffectGridAdapter shares the
 * SoundEffectInfo beans, whose state (-1, 0, 1, 2) decides how a cell looks and what a tap does.
 * Download callbacks and EventBus player events redraw all pages through the pager adapter, and
 * release detaches the presenter and unregisters the listener.
 */
package com.zennorix.huijiao.music.music_effect;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.music.BaseViewHolder;
import com.zennorix.huijiao.music.model.SoundEffectInfo;
import com.zennorix.huijiao.music.player.SoundEffectEvent;
import com.zennorix.huijiao.music.player.SoundEffectPlayerManager;
import com.zennorix.huijiao.hotline.eventbus.EventBusHelper;
import com.zennorix.huijiao.support.slidetab.DurationScroller;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.CollectionUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.DensityUtil;
import com.zennorix.huijiao.utils.NetworkUtil;
import com.zennorix.huijiao.utils.ToastUtils;
import com.zennorix.huijiao.utils.taskexecutor.TaskExecutor;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EffectModule extends BaseViewHolder implements EffectView{

    /**
     * Root given to initViews; used to inflate pages and dots, to read the orientation and as the
     * context for downloads.
     */
    private View rootView;


    private LinearLayout pointContainer;
    private TextView noDataView;
    private ProgressBar loadingBar;
    private MobileLiveSoundEffectViewPager viewPager;
    private DurationScroller pagerScroller;
    private List<ImageView> pointViews;


    /**
     * Module-owned copy of the last list from the presenter. It is created in initViewPager, so
     * initViews must run before setSoundEffectData, which clears it without a null check.
     */
    private List<SoundEffectInfo> soundEffects;
    /**
     * Replaced by each createGridViews call and null until the first non-empty list arrives, which
     * is why every refresh checks it.
     */
    private SoundEffectViewPagerAdapter pagerAdapter;


    /**
     * Registered with EventBusHelper once in initViews (the null check prevents a second
     * registration) and unregistered and nulled in release.
     */
    private SoundEffectPlayerListener playerListener;

    /**
     * Created and attached in initPresenter; requestSoundEffects, downloadSoundEffect and release
     * use it without a null check, so they rely on initPresenter having run.
     */
    private SoundEffectPresenter presenter;

    /**
     * Shown only while the loaded list is non-empty; see setTagVisible.
     */
    private View tagView;
    private View effectPanel;

    /**
     * The activity is assigned after super returns, so it is not yet set for anything the super
     * constructor runs; later it serves as the grid adapters' context and for string resources.
     */
    public EffectModule(View parentView,Activity activity) {
        super(parentView);
        this.activity = activity;
    }

    private Activity activity;

    public Activity getActivity() {
        return activity;
    }

    @Override
    protected void initViews(View rootView) {
        this.rootView = rootView;

        pointContainer = (LinearLayout) rootView.findViewById(R.id.ll_bottom_point);
        noDataView =  (TextView)rootView.findViewById(R.id.sound_effect_nodata);
        loadingBar =  (ProgressBar)rootView.findViewById(R.id.pb_loading_bar);
        viewPager = (MobileLiveSoundEffectViewPager) rootView.findViewById(R.id.ftvp_sound_effect);

        tagView = rootView.findViewById(R.id.effect_tag);
        effectPanel = rootView.findViewById(R.id.effect_panel);
        // Tapping the retry text repeats the first load. The loading bar is made visible before
        // the timeout is re-armed, because timeoutRunnable acts only while the bar is visible.
        noDataView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noDataView.setVisibility(View.GONE);
                loadingBar.setVisibility(View.VISIBLE);
                TaskExecutor.postToMainThread(timeoutRunnable, 10000L);
                requestSoundEffects();
            }
        });

        // Must come first: initViewPager creates soundEffects and pointViews, which the presenter
        // callbacks and the page listener use.
        initViewPager();
        noDataView.setVisibility(View.GONE);
        loadingBar.setVisibility(View.VISIBLE);

        // If the list arrives within 10 s, createGridViews hides the bar and the timeout then does
        // nothing; a failure callback also hides the bar first.
        TaskExecutor.postToMainThread(timeoutRunnable, 10000L);
        initPresenter();
        requestSoundEffects();


        if (playerListener == null) {
            playerListener = new SoundEffectPlayerListener();
            EventBusHelper.getInstance().regist(playerListener);
        }

    }



    @Override
    public void release() {

        // Detaching sets the presenter's view to null, so network or download results that arrive
        // later are dropped instead of reaching these widgets.
        detachPresenter();
        if (playerListener != null) {
            EventBusHelper.getInstance().unregist(playerListener);
            playerListener = null;
        }
    }

    @Override
    public void setSoundEffectData(List<SoundEffectInfo> soundEffects) {
        AppLogUtil.d("music-EffectModule", "setSoundEffectData");

        // The list is copied into this module's own list; the grid pages hold copies of its slices
        // and are rebuilt below by createGridViews.
        this.soundEffects.clear();
        this.soundEffects.addAll(soundEffects);

        // The tag and panel are hidden for an empty list; createGridViews then shows the retry
        // text.
        if (CollectionUtil.empty(this.soundEffects)){
            setTagVisible(false);
        }else {
            setTagVisible(true);
        }

        // Pages are rebuilt from scratch on every load, because each page keeps its own copy of
        // its slice.
        createGridViews(this.soundEffects);
    }

    @Override
    public void loadSoundEffectDataFailed(String callDesc) {
        AppLogUtil.e("music-EffectModule", "loadSoundEffectDataFailed error:"+callDesc);
        noDataView.setVisibility(View.VISIBLE);
        loadingBar.setVisibility(View.GONE);
    }

    @Override
    public void downloadFailed(SoundEffectInfo info, String eMsg) {
        // The bean is found by id, so the callback item need not be the object held by the grid.
        // Only the first match is set to -1; the redraw then shows the download icon again, and a
        // tap retries.
        if (!CollectionUtil.empty(soundEffects)) {

            for (SoundEffectInfo bean : soundEffects) {
                if (bean.getId() == info.getId()) {
                    bean.setState(-1);
                    ToastUtils.showToast("下载出错，请稍后再试");
                    break;
                }
            }

            if (pagerAdapter != null) {
                pagerAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void downloadProgress(SoundEffectInfo info) {

    }

    /**
     * State 2 makes the cell's next tap play the effect instead of downloading it.
     */
    @Override
    public void downloadFinish(SoundEffectInfo info) {
        if (!CollectionUtil.empty(soundEffects)) {
            for (SoundEffectInfo bean : soundEffects) {
                if (bean.getId() == info.getId()) {
                    bean.setState(2);
                    break;
                }
            }

            if (pagerAdapter != null) {
                pagerAdapter.notifyDataSetChanged();
            }
        }
    }

    private void setTagVisible(boolean visible){
        if (visible) {
            tagView.setVisibility(View.VISIBLE);
            effectPanel.setVisibility(View.VISIBLE);
        } else {
            tagView.setVisibility(View.GONE);
            effectPanel.setVisibility(View.GONE);
        }
    }
    private void initViewPager() {
        viewPager.setOffscreenPageLimit(2);//缓存两页
        initScroller();

        pointViews = new ArrayList<>();
        soundEffects = new ArrayList<>();
        // Keeps the dots in step with the shown page. pointViews is empty when there is one page
        // or none, so the loop then does nothing.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            private int currentPage = 0;
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Marks the dot of the new page as selected and every other dot as unselected.
                for (int i = 0; i < pointViews.size(); i++) {
                    pointViews.get(i).setImageResource(i == position ? R.drawable.shape_point_select : R.drawable.shape_point_unselect);
                }
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


    }

    /**
     * Replaces ViewPager's private mScroller field by reflection with a DurationScroller that uses
     * a decelerating interpolator and a duration of 500, so page changes animate at that pace. Any
     * failure, such as the field not being found, is printed and the pager keeps its default
     * scroller.
     */
    private void initScroller() {
        try {
            Class pagerCls = Class.forName("android.support.v4.view.ViewPager");
            Field scroller;
            scroller = pagerCls.getDeclaredField("mScroller");
            pagerScroller = new DurationScroller(viewPager.getContext(), new LinearOutSlowInInterpolator());
            pagerScroller.setmDuration(500);
            scroller.setAccessible(true);
            scroller.set(viewPager, pagerScroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initPresenter(){
        presenter = new EffectPresenterImpl();
        presenter.attachView(this);
    }

    private void detachPresenter(){
        presenter.detachView();
    }


    private void requestSoundEffects(){
        presenter.loadSoundEffectData();
    }

    /**
     * When NetworkUtil reports no network, only a toast is shown; otherwise the bean goes to the
     * presenter together with the root view's context.
     */
    private void downloadSoundEffect(SoundEffectInfo bean) {
        if (!NetworkUtil.isNetworkOn()) {
            ToastUtils.showToast(activity.getResources().getString(R.string.toast_net_discontent));
            return;
        }
        AppLogUtil.d("music-EffectModule", "downSoundEffect id:" + bean.getId());
        presenter.downSoundEffect(rootView.getContext(), bean);
    }



    /**
     * Compares ids with the player's current effect and returns false when nothing is current;
     * getView uses the result to mark that effect's button as selected.
     */
    private boolean isCurrentSoundEffect(@NonNull SoundEffectInfo bean){
        SoundEffectInfo currentSoundEffect = SoundEffectPlayerManager.getInstance().getCurrentSoundEffect();
        if (currentSoundEffect != null) {
            return currentSoundEffect.getId() == bean.getId();
        }
        return false;
    }

    private boolean isSoundEffectPlaying(){
        return SoundEffectPlayerManager.getInstance().isSoundEffectPlaying();
    }

    private void playSoundEffect(SoundEffectInfo bean){
        SoundEffectPlayerManager.getInstance().playSoundEffect(bean);
    }

    /**
     * 设置viewpager
     */
    private void createGridViews(List<SoundEffectInfo> soundEffects){
        int itemNum;
        AppLogUtil.d("music-EffectModule", "createGridView size :"+(CollectionUtil.empty(soundEffects)?"null":soundEffects.size()));
        // An empty list shows the retry text and returns before the pager is touched.
        if (CollectionUtil.empty(soundEffects)) {
            noDataView.setVisibility(View.VISIBLE);
            loadingBar.setVisibility(View.GONE);
            return;
        }
        // Pages hold two rows, because the column count is itemNum / 2: 3 columns in portrait and
        // 5 in landscape.
        if (rootView.getResources().getConfiguration().orientation== Configuration.ORIENTATION_LANDSCAPE) {
            itemNum = 10;
        } else {
            itemNum = 6;
        }
        List<GridView> gridViews = new ArrayList<>();

        // Worked example: 13 effects in portrait (itemNum 6) give 13 / 6 = 2, plus 1 for the
        // remainder of 1, so 3 pages.
        int viewPageNum = soundEffects.size() / itemNum + (soundEffects.size() % itemNum == 0 ? 0 : 1);//页码数=容量 / 最大容量，有余数再加1
        for (int j = 0; j < viewPageNum; j++) {
            int offset = j * itemNum;
            GridView gridView = (GridView) LayoutInflater.from(rootView.getContext()).inflate(R.layout.live_sound_effect_gridview, null);
            gridView.setNumColumns(itemNum / 2);
            //每一页最多不能超过itemNum个项目,并且当总体剩余的数值限制在0-itemNum之间
            int range = (j + 1) * itemNum;
            List<SoundEffectInfo> dataList;


            // Continuing the example, the last page (j = 2) has offset 12 and range 18, which is
            // clipped to 13, so it holds one item.
            if (range > soundEffects.size()) {
                range = soundEffects.size();
            }
            // Each page holds a copy of its slice of soundEffects; the beans are shared, so state
            // changes on them show up in the grids. A structural change to soundEffects requires
            // rebuilding the pages, as setSoundEffectData does.
            dataList = new ArrayList<>(soundEffects.subList(offset, range));
            gridView.setAdapter(new SoundEffectGridAdapter(getActivity(),dataList));
            gridViews.add(gridView);
        }

        AppLogUtil.d("music-EffectModule", "createGridView success size :"+gridViews.size());
        // Dots are rebuilt before the new adapter is set; the first dot starts selected to match
        // the first page.
        setupPageIndicators(viewPageNum);

        pagerAdapter = new SoundEffectViewPagerAdapter(gridViews);
        viewPager.setAdapter(pagerAdapter);
        if(pagerAdapter.getCount() > 0){
            noDataView.setVisibility(View.GONE);
            loadingBar.setVisibility(View.GONE);
        }else{
            noDataView.setVisibility(View.VISIBLE);
            loadingBar.setVisibility(View.GONE);
        }

    }

    /**
     * 设置viewpager 页码
     */
    private void setupPageIndicators(int num) {
        AppLogUtil.d("music-EffectModule", "setViewPagerNum :"+num);
        // Old dots are removed even when no new ones are added, so a single page shows no
        // indicator.
        pointContainer.removeAllViews();
        pointViews.clear();
        if (num <= 1) {
            return;
        }

        for (int i = 0; i < num; i++) {
            ImageView imageView = (ImageView) LayoutInflater.from(rootView.getContext()).inflate(R.layout.mobile_live_sound_effect_bottom_point, null, false);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The first dot gets no margin and every later one gets 8 dp on its left, so the
            // spacing appears only between dots.
            if (i != 0) {
                layoutParams.leftMargin = DensityUtil.dip2px(rootView.getContext(), 8.0F);
            }
            pointContainer.addView(imageView, layoutParams);
            pointViews.add(imageView);
            if (i == 0)
                imageView.setImageResource(R.drawable.shape_point_select);
            else
                imageView.setImageResource(R.drawable.shape_point_unselect);
        }
    }

    /**
     * Runs 10 s after a request was posted and, if still loading, switches the loading bar to the
     * retry text.
     */
    Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            // The timeout does nothing if the list has already replaced the loading bar or a
            // failure has already shown the retry text.
            if (loadingBar.getVisibility() != View.VISIBLE) return;
            noDataView.setVisibility(View.VISIBLE);
            loadingBar.setVisibility(View.GONE);
            AppLogUtil.e("music-EffectModule", "querySoundEffectType 10s timeout");
        }
    };



    // 更新状态
    public class SoundEffectPlayerListener{
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onSoundEffectPlayerEvent(SoundEffectEvent event) {
            int soundEffectState = event.getSoundEffectState();
            switch (soundEffectState) {
                case 4:
                case 5:
                    if (pagerAdapter != null) {
                        pagerAdapter.notifyDataSetChanged();
                    }
                    break;
                default:

                    break;
            }
        }
    }

    /**
     * Serves the prebuilt GridView pages. Each page object is the view itself, so isViewFromObject
     * compares identities, and instantiateItem and destroyItem add and remove the same stored
     * view.
     */
    private class SoundEffectViewPagerAdapter extends PagerAdapter {

        SoundEffectViewPagerAdapter(List<GridView> gridViews) {
            this.gridViews = gridViews;
        }

        private List<GridView> gridViews = null;

        public void setList(List<GridView> gridViews) {
            this.gridViews = gridViews;
        }

        /**
         * Also tells each page's grid adapter to rebind, because the pager keeps views it already
         * holds; this is how bean state changes reach the visible cells.
         */
        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();

            if (this.gridViews != null && this.gridViews.size() > 0) {
                for (GridView gridView : this.gridViews) {
                    if (gridView != null) {
                        SoundEffectGridAdapter adapter = (SoundEffectGridAdapter)gridView.getAdapter();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        }

        @Override
        public int getCount() {
            return gridViews.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(gridViews.get(position));
            return gridViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(gridViews.get(position));
        }
    }


    /**
     * Adapter for one page: it draws each bean's state as an icon, a progress bar and a name, and
     * sends taps to a download or to playback according to that state.
     */
    public class SoundEffectGridAdapter extends BaseAdapter {

        private List<SoundEffectInfo> soundEffects = null;
        private Context context;

        public SoundEffectGridAdapter(Context context,List<SoundEffectInfo> datas) {
            this.context = context;
            this.soundEffects = datas;
        }

        /**
         * An empty or null list is ignored and the previous data kept; any other list is copied.
         */
        public void setDataList(List<SoundEffectInfo> dataList) {
            if (!CollectionUtil.empty(dataList)) {
                this.soundEffects = new ArrayList<>(dataList);
            }
        }

        @Override
        public int getCount() {
            return CollectionUtil.empty(this.soundEffects)?0:this.soundEffects.size();
        }

        @Override
        public SoundEffectInfo getItem(int position) {
            return CollectionUtil.empty(this.soundEffects)?null:this.soundEffects.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates and caches the child views on first use; recycled rows reuse the holder
            // stored in the tag.
            if (convertView == null) {
                convertView = View
                        .inflate(context, R.layout.item_sound_effect_grid_view, null);
                holder = new ViewHolder();
                holder.downloadIcon = (ImageView) convertView.findViewById(R.id.iv_download_icon);
                holder.soundButton = (TextView) convertView.findViewById(R.id.tv_sound_btn);
                holder.progressBar = (ProgressBar) convertView.findViewById(R.id.pb_download_bar);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder)convertView.getTag();
            }

            // A fresh listener is set on every bind, so a recycled cell never keeps acting on the
            // bean it showed before.
            final SoundEffectInfo effect = getItem(position);
            if (effect != null) {
                final int state = effect.getState();
                AppLogUtil.d("music-EffectModule",
                        String.format("getView position:%d, state:%d",position,state));

                // -1 下载出错, 0 未下载, 1 下载中, 2 已下载
                switch (state) {
                    case -1:
                        holder.downloadIcon.setVisibility(View.VISIBLE);
                        holder.progressBar.setVisibility(View.INVISIBLE);
                        holder.soundButton.setVisibility(View.VISIBLE);
                        break;
                    case 0:
                        holder.downloadIcon.setVisibility(View.VISIBLE);
                        holder.progressBar.setVisibility(View.INVISIBLE);
                        holder.soundButton.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        holder.downloadIcon.setVisibility(View.INVISIBLE);
                        holder.progressBar.setVisibility(View.VISIBLE);
                        holder.soundButton.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        holder.downloadIcon.setVisibility(View.INVISIBLE);
                        holder.progressBar.setVisibility(View.INVISIBLE);
                        holder.soundButton.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
                holder.soundButton.setText(effect.getName());
                final ViewHolder clickHolder = holder;

                // Selected marks the effect the player currently holds; it is recomputed on every
                // redraw.
                holder.soundButton.setSelected(isCurrentSoundEffect(effect));
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Reads the bean's state at tap time rather than the state captured at
                        // binding, so changes made since the last redraw are honoured.
                        switch (effect.getState()){
                            case -1:
                                if(!ContextUtil.checkNetworkConnection(true))
                                    return;
                                // The button is hidden at once and the bean is moved to state 1
                                // before the request, so a second tap only shows a toast. The
                                // redraw that follows shows the button again next to the progress
                                // bar.
                                clickHolder.soundButton.setVisibility(View.INVISIBLE);
                                effect.setState(1);
                                downloadSoundEffect(effect);
                                if (pagerAdapter != null) {
                                    pagerAdapter.notifyDataSetChanged();
                                }
                                break;
                            case 0:
                                if(!ContextUtil.checkNetworkConnection(true))
                                    return;
                                clickHolder.soundButton.setVisibility(View.INVISIBLE);
                                effect.setState(1);
                                downloadSoundEffect(effect);
                                if (pagerAdapter != null) {
                                    pagerAdapter.notifyDataSetChanged();
                                }
                                break;
                            case 1:
                                ToastUtils.showToast("正在下载~");
                                break;
                            case 2:
                                // Plays only when nothing is playing; a tap while an effect is
                                // playing is ignored.
                                if (!isSoundEffectPlaying()) {
                                    playSoundEffect(effect);
                                    effect.setPlaying(true);
                                    if (pagerAdapter != null) {
                                        pagerAdapter.notifyDataSetChanged();
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });
            } else {
                AppLogUtil.e("music-EffectModule", "传入的SoundEffectInfo有误");
            }

            return convertView;

        }


        /**
         * Caches the three child views of one grid cell so that rebinding skips findViewById.
         */
        public class ViewHolder{
            ImageView downloadIcon;
            TextView soundButton;

            ProgressBar progressBar;
        }
    }

}
