/*
 * Shows the user's sign-in history as a paged list with a load-more footer, plus a switch for a
 * red-dot setting. onCreate builds the views, attaches the presenter and wires the switch, then
 * either shows the no-network layout or calls loadData, which asks the presenter for the user
 * config and the first page. Each further page is requested with the sign-in time of the last
 * loaded record as a cursor. The presenter answers through the MySignInView callbacks, which
 * append rows, show the empty layout or a toast, or set the switch. Two flags let the code change
 * the switch without its listener saving the value back.
 */
package com.zennorix.huijiao.signin.mine;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.base.BaseActivity;
import com.zennorix.huijiao.player.MediaPlayerManager;
import com.zennorix.huijiao.signin.mine.adapter.MySignInAdapter;
import com.zennorix.huijiao.signin.mine.presenter.MineSignInPresenter;
import com.zennorix.huijiao.signin.mine.presenter.MineSignInPresenterImpl;
import com.zennorix.huijiao.signin.model.SignInHistoryRes;
import com.zennorix.huijiao.signin.model.SignInPageHistory;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.StatisticsReporter;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.huijiao.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.List;

/**
 * 我的签到记录
 */

public class MySignInActivity extends BaseActivity implements MySignInView{

    private ListView listView;
    private SmartRefreshLayout refreshLayout;
    private MySignInAdapter adapter;
    private MineSignInPresenter presenter;
    private View noDataLayout;
    private View noNetLayout;
    /**
     * Passed with every request but never changed here, so each call sends 1; later pages are told
     * apart only by the timestamp cursor.
     */
    private int page = 1;
    private CompoundButton redDotSwitch;
    /**
     * Set when the presenter reports a stored value that differs from the switch, so the
     * checked-change event that follows is not saved back.
     */
    private boolean skipRedDotCallback;
    /**
     * Set before the switch is reverted after a failed save, so the revert is not saved again. It
     * is checked before skipRedDotCallback.
     */
    private boolean skipCheckCallback = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_sign_in);

        // The order matters: initViews finds redDotSwitch and the adapter, and initPresenter
        // creates the presenter that both the switch listener and loadData use.
        initViews();
        initPresenter();
        initRedDotSwitch();

        if (!ContextUtil.checkNetworkConnection(true)){
            noNetLayout.setVisibility(View.VISIBLE);
            hideRightTitleFunction();
        }else {
            loadData();
        }
    }

    private void loadData() {
        if (!ContextUtil.checkNetworkConnection(true)){
            if (noNetLayout != null) {
                noNetLayout.setVisibility(View.VISIBLE);
            }
            hideRightTitleFunction();
            return;
        }
        presenter.getUserConfigByKeys();
        // Clearing first makes the first page replace any old rows. clearData does not notify the
        // list; the later addData call does.
        adapter.clearData();
        // 0L is the cursor for the first page, while load-more passes the last record's time.
        presenter.loadMySignInData(page,0L);
    }

    private void initViews() {
        if (MediaPlayerManager.getInstance().isPlaying()) {
            MediaPlayerManager.getInstance().stop();
        }
        setTitle(getString(R.string.my_sign_in_title));

        noDataLayout = findViewById(R.id.layout_no_data_my_sign_in);
        noNetLayout = findViewById(R.id.layout_no_net);

        refreshLayout = findViewById(R.id.refresh_layout);
        // Only load-more is enabled, so the list can grow but cannot be refreshed by pulling.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
        listView = findViewById(R.id.listView1);
        adapter = new MySignInAdapter(this);
        listView.setAdapter(adapter);
        listView.setDividerHeight(0);
        listView.setBackgroundColor(ContextCompat.getColor(this,R.color.white));

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // With 20 rows loaded, item 19's sign-in time becomes the cursor. With no rows
                // there is no cursor, so the footer is just stopped.
                int dataCount = adapter.getData().size();
                if (adapter.getData().size() > 0) {
                    Object object = adapter.getItem(dataCount - 1);
                    if (object != null) {
                        SignInHistoryRes res = (SignInHistoryRes) object;
                        presenter.loadMySignInData(page,res.getSignInTime());
                    }
                } else {
                    finishRefreshAndLoad();
                }
            }
        });

        redDotSwitch = findViewById(R.id.cb_setting_my_sign_in_red_dot);
    }

    private void initPresenter() {
        presenter = new MineSignInPresenterImpl();
        presenter.attachView(this);
    }

    private void initRedDotSwitch() {
        redDotSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (skipCheckCallback) {
                    skipCheckCallback = false;
                    return;
                }
                if (skipRedDotCallback) {
                    skipRedDotCallback = false;
                } else {
                    presenter.setUserConfigByKeys(b);
                    if (b) {
                        // The event parameter is "1" when the switch is turned on and "2" when it
                        // is turned off.
                        StatisticsReporter.reportTimesEvent(StatisticsReporter.code10160002,new String[]{"1"});
                    } else {
                        StatisticsReporter.reportTimesEvent(StatisticsReporter.code10160002,new String[]{"2"});
                    }
                }
            }
        });
    }


    @Override
    protected void onDestroy() {
        // The presenter is detached, playback is stopped and adapter.destroy clears the player
        // listener before the activity finishes.
        presenter.detachView();
        if (MediaPlayerManager.getInstance().isPlaying()) {
            MediaPlayerManager.getInstance().stop();
        }
        if (adapter != null) {
            adapter.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void updateDataSuccessView(SignInPageHistory signInPageHistory) {
        // Runs first so the footer stops spinning even when the response is null or has no list.
        finishRefreshAndLoad();
        if (signInPageHistory != null) {
            int hasNext = signInPageHistory.getHasNext();
            List<SignInHistoryRes> list = signInPageHistory.getSignInHistory();
            if (list != null) {
                if (list.size() > 0) {
                    noDataLayout.setVisibility(View.GONE);
                    adapter.addData(list, hasNext);
                    // When there is no further page, the footer shows no more data and stops
                    // triggering onLoadMore.
                    if (hasNext <= 0) {//无下一页
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                } else {
                    // An empty page shows the no-data layout only if nothing was loaded earlier;
                    // otherwise the rows already shown stay.
                    if (adapter.getData().size() == 0){
                        noDataLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    @Override
    public void updateDataFailView(String msg) {
        finishRefreshAndLoad();
        ToastUtils.showToast(StringUtils.isEmpty(msg) ? "":msg);
    }

    @Override
    public void updateRedDotSwitch(boolean open) {
        // CompoundButton fires its listener only when the state actually changes, so the flag is
        // set only then. Otherwise it would linger and swallow the user's next tap.
        if (open != redDotSwitch.isChecked()) {
            skipRedDotCallback = true;
        }
        if (open) {
            redDotSwitch.setChecked(true);
        } else {
            redDotSwitch.setChecked(false);
        }
    }

    @Override
    public void setRedDotConfigFail(boolean isOpen) {
        // isOpen is the value that failed to save. The switch goes back to the opposite value, and
        // the flag makes the listener ignore that change.
        skipCheckCallback = true;
        redDotSwitch.setChecked(!isOpen);
    }

    private void finishRefreshAndLoad() {
        // Guards calls made before initViews has found the layout.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

}
