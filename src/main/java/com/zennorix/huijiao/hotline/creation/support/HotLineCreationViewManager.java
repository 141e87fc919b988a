/*
 * Builds and runs the page where a user types a hotline title and picks one direct type before
 * starting a live. The constructor creates the two presenters; initView inflates the layout, keeps
 * the start button disabled, registers for instance-state callbacks and asks the auth presenter to
 * check. onAuthorised fills the title and selection and enables start; a start tap is
 * rate-limited, validated, reported and passed to the creation presenter, whose success or fail
 * callback navigates or shows an error. The type list is shared by reference with the inner
 * adapter, and selection is kept as flags on its elements.
 */
package com.zennorix.huijiao.hotline.creation.support;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.CallCategory;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.bean.User;
import com.zennorix.huijiao.hotline.bean.CreationLiveInfo;
import com.zennorix.huijiao.hotline.bean.HotlineDirectType;
import com.zennorix.huijiao.hotline.creation.AuthView;
import com.zennorix.huijiao.hotline.creation.CheckAuthPresenter;
import com.zennorix.huijiao.hotline.creation.HotLineCreationPresenter;
import com.zennorix.huijiao.hotline.creation.StartHotLineView;
import com.zennorix.huijiao.hotline.live.decoration.BlankSpaceDecoration;
import com.zennorix.huijiao.hotline.official.adapter.OfficialEntryAdapter;
import com.zennorix.huijiao.hotline.official.bean.OfficialBean;
import com.zennorix.huijiao.hotline.official.bean.Officials;
import com.zennorix.huijiao.hotline.official.decoration.GridSpacingItemDecoration;
import com.zennorix.huijiao.hotline.room.refactor.AudioRoomActivity;
import com.zennorix.huijiao.hotline.roomenter.RoomIds;
import com.zennorix.huijiao.hotline.roomenter.dialog.ProgressDialogManager;
import com.zennorix.huijiao.manager.UserManager;
import com.zennorix.huijiao.profit.view.WithdrawAccountActivity;
import com.zennorix.huijiao.support.widget.button.TintButton;
import com.zennorix.huijiao.ui.activity.webview.SingleWebPageActivity;
import com.zennorix.huijiao.ui.maintabs.lifecycle.ActivityRegistrable;
import com.zennorix.huijiao.ui.maintabs.lifecycle.InstanceStateSavable;
import com.zennorix.huijiao.utils.CollectionUtil;
import com.zennorix.huijiao.utils.DensityUtil;
import com.zennorix.huijiao.utils.FileSaveUtils;
import com.zennorix.huijiao.utils.LogUtils;
import com.zennorix.huijiao.utils.RateLimiter;
import com.zennorix.huijiao.utils.ShapeDrawableBuilder;
import com.zennorix.huijiao.utils.StatisticsReporter;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.huijiao.utils.ToastUtils;
import com.zennorix.network.volley.http.HttpPoster;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 热线开播页面的视图管理
 */
public class HotLineCreationViewManager implements View.OnClickListener, AuthView, StartHotLineView, InstanceStateSavable {
    private static final String TAG = "HotLineCreationViewManager";
    private View rootView;
    private View hintLayout;
    private View closeButton;
    private EditText titleEdit;
    private TextView createEditView;
    private TintButton startButton;
    private Button creditAuthButton; // 信用认证
    private RecyclerView typeRecyclerView;
    /**
     * Created in initView, so it stays null until then; setHotlineDirectTypeData checks for null
     * before touching the adapter.
     */
    LiveTypeItemViewAdapter typeAdapter;
    private ImageView avatarView;
    /**
     * -1 means no type chosen. startLive refuses to start with -1 only when the type list is
     * non-empty.
     */
    private int currentLiveType = -1;

    private HotLineCreationPresenter creationPresenter;
    private CheckAuthPresenter authPresenter;
    /**
     * Holds a title that can arrive before the view exists, from initInfo or
     * onRestoreInstanceState; initView copies it into titleEdit.
     */
    private String initTitle;

    private RelativeLayout officialLayout;
    private RecyclerView officialRecyclerView;
    private OfficialEntryAdapter officialAdapter;
    private GridLayoutManager officialLayoutManager;
    /**
     * Two grid columns by default; showOfficials drops to one column when exactly one official
     * entry is present.
     */
    private int officialSpanCount = 2;

    private HotLineHost host;

    /**
     * Counts refreshSelection calls; the fallback selection of the last type is only shown as
     * selected from the second call on.
     */
    private int showCount = 0;//刷新选中状态的次数

    private BlankSpaceDecoration blankSpaceDecoration;

    /**
     * The same list object is handed to the adapter, so selection flags set here and in the
     * adapter's click handler act on the same elements.
     */
    private List<HotlineDirectType> hotlineDirectTypes;

    /**
     * The list may be null or empty here; initView replaces it with a new ArrayList in that case
     * before the adapter is built.
     */
    public HotLineCreationViewManager(HotLineHost host, List<HotlineDirectType> hotlineDirectTypes) {
        this.hotlineDirectTypes = hotlineDirectTypes;
        this.host = host;
        creationPresenter = new HotLineCreationPresenter(this);
        authPresenter = new CheckAuthPresenter(this);
        LogUtils.i(TAG, "new HotLineCreationViewManager()");
    }

    /**
     * New types are only copied in while the current list is empty, so a later call with a
     * different list does not replace existing types. The decoration is rebuilt first so its end
     * position follows the new size.
     */
    public void setHotlineDirectTypeData(List<HotlineDirectType> directTypes) {
        if (CollectionUtil.empty(hotlineDirectTypes)) {
            hotlineDirectTypes.addAll(directTypes);
        }
        if (typeAdapter != null) {
            addBlankSpaceDecoration();
            typeAdapter.setData(hotlineDirectTypes);
            refreshSelection(currentLiveType);
        }
    }

    /**
     * Must run before any method that reads rootView, typeRecyclerView or the adapter. The start
     * button stays disabled with a preparing label until onAuthorised enables it.
     */
    public View initView(LayoutInflater inflater) {
        if (CollectionUtil.empty(hotlineDirectTypes)) {
            hotlineDirectTypes = new ArrayList<HotlineDirectType>();
        }

        LogUtils.i(TAG, "initView");
        rootView = inflater.inflate(R.layout.hot_line_creation_page, null);
        hintLayout = rootView.findViewById(R.id.hint_layout);
        closeButton = rootView.findViewById(R.id.bt_close);
        titleEdit = (EditText) rootView.findViewById(R.id.et_title);
        // The title is not editable until the user taps the edit hint view, whose click handler
        // turns focus back on.
        titleEdit.setFocusable(false);
        titleEdit.setFocusableInTouchMode(false);
        createEditView = (TextView) rootView.findViewById(R.id.tv_hotline_create_edit);
        createEditView.setOnClickListener(this);
        startButton = (TintButton) rootView.findViewById(R.id.bt_start);
        startButton.setEnabled(false);
        startButton.setText("正在准备……");
        creditAuthButton = (Button) rootView.findViewById(R.id.bt_credit_auth);
        typeRecyclerView = (RecyclerView) rootView.findViewById(R.id.rv_hotline_create);
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(host.getHostActivity());
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        flexboxLayoutManager.setAlignItems(AlignItems.STRETCH);
        typeRecyclerView.setLayoutManager(flexboxLayoutManager);
        avatarView = (ImageView) rootView.findViewById(R.id.iv_hotline_create_avatar);
        // Needs rootView and typeRecyclerView, so it has to follow the findViewById calls above.
        addBlankSpaceDecoration();
        typeAdapter = new LiveTypeItemViewAdapter(BLHJApplication.instance, hotlineDirectTypes);
        typeRecyclerView.setAdapter(typeAdapter);
        // 设置背景需要代码控制
        int hintFillColor = rootView.getResources().getColor(R.color.hot_line_creation_hint_bg);
        int hintHeight = rootView.getResources().getDimensionPixelSize(R.dimen.hot_line_creation_hint_bg_height);
        // A radius of half the height gives fully rounded ends, for example a 40px tall hint gets
        // a 20px radius.
        GradientDrawable hintBg = new ShapeDrawableBuilder().setFillColor(hintFillColor).setRoundRadius(hintHeight / 2)
                .build();
        hintLayout.setBackgroundDrawable(hintBg);
        // 设置边颜色
        int editFillColor = rootView.getResources().getColor(R.color.hot_line_creation_edit_bg_fill);
        int editStrokeColor = rootView.getResources().getColor(R.color.hot_line_creation_edit_bg_stroke);
        int editStrokeSize = rootView.getResources()
                .getDimensionPixelSize(R.dimen.hot_line_creation_edit_bg_stroke_width);

        int startHeight = rootView.getResources().getDimensionPixelSize(R.dimen.hot_line_creation_start_bg_height);
        // The edit box uses half the start button height as its corner radius, not its own height.
        titleEdit.setBackgroundDrawable(new ShapeDrawableBuilder().setFillColor(editFillColor)
                .setStroke(editStrokeSize, editStrokeColor).setRoundRadius(startHeight / 2).build());

        hintLayout.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        startButton.setOnClickListener(this);
        creditAuthButton.setOnClickListener(this);
        titleEdit.setOnClickListener(this);
        // Applies a title stored by initInfo or by state restore before the view was inflated,
        // with the cursor at the end.
        if (!StringUtils.isBlank(initTitle)) {
            titleEdit.setText(initTitle);
            int length = initTitle.length();
            titleEdit.setSelection(length);
        }

        // Registration lets the host activity forward onSaveInstanceState and
        // onRestoreInstanceState here; closeView undoes it.
        if (host.getHostActivity() instanceof ActivityRegistrable) {
            ((ActivityRegistrable) host.getHostActivity()).registOnActivity(this);
        }
        // The result comes back through onAuthorised or onAuthLimit.
        authPresenter.checkAuth(true);

        initOfficials();

        return rootView;
    }

    /**
     * Uses the logged-in user's small picture URL at 55 by 55; with no user or an empty URL it
     * shows default_head, which is also the load placeholder and error image.
     */
    private void updateAvatar() {
        String headUrl = "";
        User user = UserManager.getInstance().getCurrentLoginUser();
        if (user != null) {
            headUrl = user.getSmallUrl();
        }
        if (!StringUtils.isEmpty(headUrl)) {
            HttpPoster.getImageFromNet(FileSaveUtils.getTrueLoadUrl(headUrl, 55f, 55f), avatarView,
                    R.drawable.default_head,
                    R.drawable.default_head, 0, 0);
        } else {
            avatarView.setImageResource(R.drawable.default_head);
        }
    }

    /**
     * Sets up an empty two-column grid with 10dp spacing; entries arrive later through
     * showOfficials, which needs officialLayout set here.
     */
    private void initOfficials() {
        // 官方推荐
        officialLayout = (RelativeLayout) rootView.findViewById(R.id.layout_official);
        officialRecyclerView = (RecyclerView) rootView.findViewById(R.id.rv_official);
        officialAdapter = new OfficialEntryAdapter(host.getHostActivity());

        officialLayoutManager = new GridLayoutManager(host.getHostActivity(), officialSpanCount);
        officialRecyclerView.setLayoutManager(officialLayoutManager);

        officialRecyclerView.setAdapter(officialAdapter);
        GridSpacingItemDecoration officialItemDecoration = new GridSpacingItemDecoration(
                officialSpanCount, DensityUtil.dip2px(rootView.getContext(), 10), true);
        officialRecyclerView.addItemDecoration(officialItemDecoration);
    }

    /**
     * The selection is refreshed even when the title is empty. The title is stored in initTitle so
     * that initView can apply it if the view is built later.
     */
    public void initInfo(String title, int typeId) {
        refreshSelection(typeId);
        if (TextUtils.isEmpty(title)) {
            return;
        }
        LogUtils.i(TAG, "initInfo " + title);
        initTitle = title;

        if (titleEdit != null) {
            titleEdit.setText(title);

            int length = titleEdit.getText().length();
            titleEdit.setSelection(length);
        }
    }

    /**
     * Removes the previous decoration before adding a new one, so repeated calls do not stack
     * offsets. The end position is the trailing spacer index, e.g. three types give adapter
     * positions 0 to 4 and an end of 4.
     */
    private void addBlankSpaceDecoration() {
        int space = DensityUtil.dip2px(rootView.getContext(), 10);
        BlankSpaceDecoration decoration = new BlankSpaceDecoration(0, space, 0, 0);
        decoration.setStartAndEndPoss(0, getTypeCountWithSpace());
        if (blankSpaceDecoration != null) {
            typeRecyclerView.removeItemDecoration(blankSpaceDecoration);
        }
        blankSpaceDecoration = decoration;
        typeRecyclerView.addItemDecoration(decoration);
    }

    /**
     * Marks the type whose id equals typeId as selected and clears the others. With ids 5, 7, 9
     * and typeId 7, index 1 is selected and currentLiveType is 7. With typeId 3 nothing matches,
     * so currentLiveType becomes 9; on the first call 9 stays visually unselected, and from the
     * second call it is marked selected.
     */
    private void refreshSelection(int typeId) {
        showCount++;
        if (avatarView != null) {
            updateAvatar();
        }
        setCurrentLiveType(typeId);
        if (!CollectionUtil.empty(hotlineDirectTypes)) {
            int size = hotlineDirectTypes.size();
            int selectedPosition = -1;
            for (int i = 0; i < size; i++) {
                HotlineDirectType liveType = hotlineDirectTypes.get(i);
                if (liveType.getTypeId() == typeId) {
                    liveType.setSelected(true);
                    selectedPosition = i;
                } else {
                    liveType.setSelected(false);
                }
                // Checked at the last index, after every element has been compared, so the
                // fallback only applies when no element matched.
                if (i == size - 1 && selectedPosition == -1) {
                    //没有匹配的类型时，记录最后一个类型
                    setCurrentLiveType(liveType.getTypeId());
                    if (showCount >= 2) {
                        //从第二次刷新起才显示其选中状态
                        liveType.setSelected(true);
                    }
                }
            }
            if (typeAdapter != null) {
                typeAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_close:
                closeView();
                break;

            case R.id.bt_start:
                // 频率限制
                if (RateLimiter.getDefault().isQuick()) {
                    return;
                }
                startLive();
                break;

            case R.id.bt_credit_auth:
                // Opens the withdraw account screen with null as the second argument.
                WithdrawAccountActivity.skipTo(host.getHostActivity(), null);
                break;

            case R.id.tv_hotline_create_edit:
                // Hides the edit hint and makes the title focusable, then focuses it and raises
                // the keyboard, because initView made it non-focusable.
                createEditView.setVisibility(View.GONE);
                titleEdit.setFocusableInTouchMode(true);
                titleEdit.setFocusable(true);
                titleEdit.requestFocus();
                showSoftKeyboard(titleEdit);
                break;
            case R.id.et_title:
                //延迟模拟点击提示区域
                titleEdit.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        simulateTouch(hintLayout, 10, 10);
                    }
                }, 100);
                break;
        }
    }

    /**
     * Builds a down event at the current uptime and an up event 100ms later, delivers both
     * straight to the view's onTouchEvent without going through its parent, then recycles them.
     */
    private void simulateTouch(View view, float x, float y) {
        final long downTime = SystemClock.uptimeMillis();
        MotionEvent events = MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent eventsUp = MotionEvent.obtain(downTime + 100, downTime + 100, MotionEvent.ACTION_UP, x, y, 0);
        view.onTouchEvent(events);
        view.onTouchEvent(eventsUp);
        events.recycle();
        eventsUp.recycle();
    }

    /**
     * Unregisters from the host activity before closing, so state callbacks stop reaching this
     * instance.
     */
    private void closeView() {
        LogUtils.i(TAG, "close");
        Activity hostActivity = host.getHostActivity();
        if (hostActivity instanceof ActivityRegistrable) {
            ((ActivityRegistrable) hostActivity).unregistOnActivity(this);
        }
        host.close();
    }

    private void startLive() {
        LogUtils.i(TAG, "startLive currentLiveType:" + currentLiveType);
        // The title is trimmed, and an empty title is not blocked here.
        String title = titleEdit.getText().toString().trim();
        // Blocks the start and shows a toast only when types exist but none is chosen; with an
        // empty list the request goes out with -1.
        if (hotlineDirectTypes.size() > 0 && currentLiveType == -1) {
            ToastUtils.showToast(R.string.select_show_theme_tips);
            return;
        }
        // Reports the title and type before the presenter request is made.
        StatisticsReporter.reportTimesEvent(StatisticsReporter.code10070004, new String[] { title,
                String.valueOf(currentLiveType) });
        startHotLine(title, currentLiveType);
    }

    /**
     * Type count plus one equals the adapter's trailing spacer position, matching
     * getTrailingIndex.
     */
    private int getTypeCountWithSpace() {
        return hotlineDirectTypes.size() + 1;
    }

    @Override
    public void onStartHotLineSuccess(String title, int sid) {
        LogUtils.i(TAG, "onStartHotLineSuccess " + sid);
        //上报创建成功
        StatisticsReporter.reportTimesEvent(StatisticsReporter.code10080003, new String[] { title,
                String.valueOf(currentLiveType) });

        //跳转房间
        if (!host.getHostActivity().isFinishing()
                && BLHJApplication.instance.getCallCategory() == CallCategory.NONE) {
            AudioRoomActivity.skipAudioRoomFromBeginShow(host.getHostActivity(),
                    new RoomIds.Builder().setSid(sid).build(), true, true);
            host.close();
        } else {
            host.close();
        }
    }

    @Override
    public void onStartHotLineFail(String err) {
        LogUtils.i(TAG, "onStartHotLineFail ");
        cancelMessage();
        ToastUtils.showToast(err);
    }

    /**
     * Dismisses the progress dialog held by the ProgressDialogManager singleton.
     */
    public void cancelMessage() {
        ProgressDialogManager.getInstance().dismissProgress();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        LogUtils.i(TAG, "onSaveInstanceState");
        outState.putString("initTitle", initTitle);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        LogUtils.i(TAG, "onRestoreInstanceState");
        initTitle = savedInstanceState.getString("initTitle");
    }

    private void startHotLine(String title, int typeId) {
        creationPresenter.startHotLine(title, typeId);
    }

    @Override
    public void onAuthorised(CreationLiveInfo creationLiveInfo, boolean isCreating, int newJoinedLiveId) {
        if (creationLiveInfo != null) {
            initInfo(creationLiveInfo.getTitle(), creationLiveInfo.getHotlineDirectTypeId());
        }
        startButton.setText("开始直播");
        startButton.setEnabled(true);
    }

    @Override
    public void onAuthLimit(String creditUrl) {
        SingleWebPageActivity.skipWithUrl(host.getHostActivity(), creditUrl, "比邻");
    }

    private void setCurrentLiveType(int typeId) {
        this.currentLiveType = typeId;
    }

    /**
     * Adapter positions are laid out as a spacer at 0, types at 1 to n, and a spacer at n + 1, so
     * n types give n + 2 items.
     */
    private class LiveTypeItemViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final int TYPE_SPACE = 0;
        private final int TYPE_ITEM = 1;
        /**
         * The default of 30 is always replaced in the constructor by 1dp converted to pixels.
         */
        int spaceMinWidth = 30;
        List<HotlineDirectType> types;

        public LiveTypeItemViewAdapter(Context context, List<HotlineDirectType> typeListBeans) {
            types = typeListBeans;
            spaceMinWidth = DensityUtil.dip2px(context, 1);
        }

        public void setData(List<HotlineDirectType> typeListBeans) {
            types = typeListBeans;
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            switch (viewType) {
                case TYPE_ITEM:
                    holder = new LiveTypeItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                            R.layout.item_livetype_item, parent, false));
                    break;
                case TYPE_SPACE:
                    holder = new SpaceViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                            R.layout.item_space_null_view, parent, false));
                    break;
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int positionInner) {
            if (holder instanceof LiveTypeItemViewHolder) {
                LiveTypeItemViewHolder itemViewHolder = (LiveTypeItemViewHolder) holder;
                if (CollectionUtil.empty(types)) {
                    return;
                }
                int pos = positionInner - (hasLeadingSpace() ? 1 : 0);
                final int position = pos;//注意positionInner才是ViewHolder实际的位置值
                final HotlineDirectType type = types.get(position);
                if (type == null) {
                    return;
                }
                itemViewHolder.descView.setText(type.getTypeName());
                // A flex grow of 1 lets each type button stretch to fill the remaining width of
                // its wrapped row.
                if (itemViewHolder.descView.getLayoutParams() instanceof FlexboxLayoutManager.LayoutParams) {
                    ((FlexboxLayoutManager.LayoutParams) itemViewHolder.descView.getLayoutParams()).setFlexGrow(1.0f);
                }
                itemViewHolder.descView.setSelected(type.isSelected());
                itemViewHolder.descView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        LogUtils.d(TAG, "onClick live type position:" + position);
                        // Single selection: the tapped index is set and every other element is
                        // cleared, then the whole list is redrawn.
                        for (int i = 0; i < types.size(); i++) {
                            if (i == position) {
                                setCurrentLiveType(types.get(position).getTypeId());
                                types.get(i).setSelected(true);
                            } else {
                                types.get(i).setSelected(false);
                            }
                        }
                        notifyDataSetChanged();
                    }
                });
            } else if (holder instanceof SpaceViewHolder) {
                SpaceViewHolder viewHolder = (SpaceViewHolder) holder;
                viewHolder.spaceView.setMinimumWidth(spaceMinWidth);
            }
        }

        @Override
        public int getItemCount() {
            // 前后各有一个空白的格子
            return types == null ? 0 : types.size() + 2;
        }

        @Override
        public int getItemViewType(int position) {
            // 有空白的格子
            if (position == 0 || position == getTrailingIndex()) {
                return TYPE_SPACE;
            } else {
                return TYPE_ITEM;
            }
        }

        /**
         * One past the last type, because of the leading spacer.
         */
        private int getTrailingIndex() {
            return types.size() + 1;
        }

        /**
         * Always true, so the bind offset is always 1.
         */
        private boolean hasLeadingSpace() {
            return true;
        }

        public class LiveTypeItemViewHolder extends RecyclerView.ViewHolder {
            Button descView;

            public LiveTypeItemViewHolder(View itemView) {
                super(itemView);
                descView = (Button) itemView.findViewById(R.id.live_type_desc);
            }
        }

        public class SpaceViewHolder extends RecyclerView.ViewHolder {

            public View spaceView;

            public SpaceViewHolder(View itemView) {
                super(itemView);
                spaceView = itemView.findViewById(R.id.null_space);
            }

        }
    }

    /**
     * Null officials changes nothing. An empty or null channel list hides the section with
     * INVISIBLE, which keeps its space. A single entry switches the grid to one column so it spans
     * the width.
     */
    public void showOfficials(Officials officials) {
        if (officials == null) {
            return;
        }
        List<OfficialBean> officialBeans = officials.getOfficialChannelList();
        if (officialBeans == null || officialBeans.size() <= 0) {
            officialLayout.setVisibility(View.INVISIBLE);
            return;
        }

        officialLayout.setVisibility(View.VISIBLE);
        if (officialBeans.size() == 1 && officialLayoutManager != null) {
            officialLayoutManager.setSpanCount(1);
        }
        officialAdapter.addData(officialBeans);
    }

    /**
     * Called right after requestFocus in the edit click handler; a null target does nothing.
     */
    private void showSoftKeyboard(View target) {
        if (target != null) {
            InputMethodManager manager = (InputMethodManager) target.getContext().getSystemService(
                    Activity.INPUT_METHOD_SERVICE);
            manager.showSoftInput(target, 0);
        }
    }
}
