/*
 * Runs a two-step picker in a bottom sheet: the first tap picks the host and the second picks the
 * guest, after which createCpRoom is called on the listener and the dialog closes. The list starts
 * with users supplied by the listener and grows with pages of online audience members requested
 * from the presenter. Results arrive through the AudienceOnlineView callbacks: setOnlineList
 * appends rows, and onLoadFinish ends the loading indicator. pageIndex, maxPage and loadingFlag
 * are shared between the load-more listener and those callbacks to keep page requests one at a
 * time and within range.
 */
package com.zennorix.huijiao.hotline.room.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import bilin.Push;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.audioroom.UserInfoConverter;
import com.zennorix.huijiao.hotline.room.audienceonline.AudienceOnlinePresenter;
import com.zennorix.huijiao.hotline.room.audienceonline.AudienceOnlinePresenterImpl;
import com.zennorix.huijiao.hotline.room.audienceonline.AudienceOnlineView;
import com.zennorix.huijiao.hotline.room.view.adapter.CoupleSelectAdapter;
import com.zennorix.huijiao.hotline.videoroom.refactor.RoomData;
import com.zennorix.huijiao.hotline.videoroom.user.json.RoomUser;
import com.zennorix.huijiao.support.widget.BaseDialog;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.DensityUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

public class CoupleSelectDialog extends BaseDialog implements AudienceOnlineView {
    private final String TAG = "CoupleSelectDialog";
    /**
     * True from the moment a load-more request starts until onLoadFinish, so repeated load-more
     * events cannot start overlapping page requests.
     */
    private boolean loadingFlag = false;
    /**
     * Page size, read from the "perNum" config with a default of 40.
     */
    private int perNum = 0;
    private int totalCount = 0;
    private int pageIndex = 1;
    private int maxPage = 1;

    private TextView titleView;
    private RecyclerView memberList;
    private CoupleSelectAdapter adapter;
    /**
     * Users supplied by the listener; they are listed first, and online rows whose id matches one
     * of them are skipped so nobody appears twice.
     */
    private List<RoomUser> selectedUsers = new LinkedList<>();
    private RoomUser hostUser;
    private RoomUser selectedUser;

    private SmartRefreshLayout refreshLayout;

    private AudienceOnlinePresenter presenter;

    /**
     * 1 while the host is being chosen, 2 while the guest is being chosen.
     */
    private int step;
    private WeakReference<Context> contextRef;

    private CoupleSelectListener listener;

    public interface CoupleSelectListener {
        List<RoomUser> getCoupleSelectUsers();

        void createCpRoom(RoomUser hostUser, RoomUser guestUser);
    }

    public CoupleSelectDialog(@NonNull Context context, int totalCount, CoupleSelectListener listener) {
        super(context, R.style.dialog_fullscreen_pop);
        contextRef = new WeakReference<>(context);
        step = 1;
        this.totalCount = totalCount;
        perNum = ContextUtil.getIntConfig("perNum", 40);
        pageIndex = 1;
        // Ceiling division: with totalCount 85 and perNum 40, 85 % 40 is 5, so maxPage is 2 + 1 =
        // 3; a totalCount of 0 gives 0 pages, so the first load-more already counts as past the
        // end.
        maxPage = this.totalCount % perNum == 0 ? this.totalCount / perNum : this.totalCount / perNum + 1;
        this.listener = listener;
        presenter = new AudienceOnlinePresenterImpl();
        // The presenter is attached before loadInitialData so that it has this view to deliver the
        // first page to.
        presenter.attachView(this);
        // setupViews must come before loadInitialData, because loadInitialData uses the adapter
        // that bindViews creates.
        setupViews();
        loadInitialData();
    }

    @Override
    public void setOnlineList(List<Push.UserInfo2> onlineList) {
        List<RoomUser> users = new LinkedList<>();
        for (Push.UserInfo2 info : onlineList) {
            // Skips null entries, user id 0 and the room host, then skips ids already in
            // selectedUsers through a linear scan of that list.
            if (info != null && info.getUserid() != 0 && info.getUserid() != RoomData.getInstance().getHostUid()) {
                boolean isSelected = false;
                for (RoomUser selected : selectedUsers) {
                    if (info.getUserid() == selected.getUserId()) {
                        isSelected = true;
                        break;
                    }
                }
                if (!isSelected) {
                    users.add(UserInfoConverter.userInfo2RoomUser(info));
                }
            }
        }
        // The adapter is only touched when at least one row survived the filter.
        if (users.size() > 0) {
            adapter.addUsers(users);
        }
    }

    @Override
    public void onLoadFinish() {
        // Clears the guard so that the next load-more can request a page.
        loadingFlag = false;
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
    }

    @Override
    public void onLoadFinishWithNoMore() {
        refreshLayout.finishLoadMore();

    }

    private void setupViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.couple_select_dialog, null);
        setContentView(view);
        bindViews(view);

        setCanceledOnTouchOutside(true);
        Window w = getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        WindowManager windowManager = w.getWindowManager();
        Display d = windowManager.getDefaultDisplay();
        lp.width = d.getWidth();
        lp.height = getDialogHeight();
        lp.gravity = Gravity.BOTTOM;
        lp.windowAnimations = R.style.select_popup_bottom;
        w.setAttributes(lp);
    }

    private void bindViews(View view) {
        titleView = (TextView) view.findViewById(R.id.tv_title);

        memberList = (RecyclerView) view.findViewById(R.id.rv_member_list);
        RecyclerView.LayoutManager manager = new LinearLayoutManager(getContext());
        memberList.setLayoutManager(manager);
        // First click picks the host, second click picks the guest and creates the room
        CoupleSelectAdapter.CoupleItemClickCallback callback = new CoupleSelectAdapter.CoupleItemClickCallback() {
            @Override
            public void onItemClick(RoomUser user, int position) {
                // Step 1: switches the labels to guest selection, keeps the host and removes that
                // row so the same user cannot also be picked as guest.
                if (step == 1) {
                    step = 2;
                    adapter.setRightBtnText(getContext().getString(R.string.select_member));
                    titleView.setText(getContext().getString(R.string.couple_room_select_member));
                    hostUser = user;
                    adapter.remove(position);
                } else {
                    selectedUser = user;
                    if(listener != null) {
                        listener.createCpRoom(hostUser, selectedUser);
                    }
                    dismiss();
                }
            }
        };
        adapter = new CoupleSelectAdapter(callback);
        adapter.setRightBtnText(getContext().getString(R.string.select_host));
        titleView.setText(getContext().getString(R.string.couple_room_select_host));
        memberList.setAdapter(adapter);

        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.couple_select_refresh_layout);
        // Pull-to-refresh is turned off and its header hidden; the layout is only used for
        // load-more paging.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.getRefreshHeader().getView().setVisibility(View.GONE);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                if (!loadingFlag) {
                    loadingFlag = true;
                    // Incremented before the check and rolled back when past maxPage; with maxPage
                    // 3, a load-more at page 3 tries 4, steps back to 3 and stops the indicator.
                    pageIndex++;
                    AppLogUtil.d(TAG, "onLoadMore");
                    if (pageIndex > maxPage) {
                        pageIndex--;
                        loadingFlag = false;
                        onLoadFinishWithNoMore();
                    } else {
                        loadOnlineData();
                    }
                }
            }
        });
    }

    private int getDialogHeight() {
        return DensityUtil.dip2px(getContext(), 400f);
    }

    private void loadInitialData() {
        // Without a listener the list starts empty, but the first online page is still requested.
        if (listener != null) {
            selectedUsers.addAll(listener.getCoupleSelectUsers());
            adapter.setUsers(selectedUsers);
        }
        loadOnlineData();
    }

    private void loadOnlineData() {
        if (presenter != null) {
            presenter.loadOnlineData(pageIndex, true);
        }
    }

}
