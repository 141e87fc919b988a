/*
 * Lets the user look up another user by the ID typed into a search box, then opens either their
 * own profile screen or a friend profile screen. Tapping the box shows a transparent cover and
 * switches between the search and cancel buttons as the text changes. Tapping cancel or the cover
 * hides the cover, both buttons and the keyboard. A search shows a blocking progress dialog and
 * sends a request. Its shared callback stores the parsed user detail in the UserDetailManager
 * singleton before navigating, and reports failures with toasts. A recommended-users fragment
 * fills its own container on the page.
 */
package com.zennorix.huijiao.ui.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.api.SearchByBilinIdRequest;
import com.zennorix.huijiao.api.UserDetailParser;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.base.BaseActivity;
import com.zennorix.huijiao.bean.UserDetail;
import com.zennorix.huijiao.call.api.BacklistenEditText;
import com.zennorix.huijiao.manager.UserDetailManager;
import com.zennorix.huijiao.networkold.ResponseCallback;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.MyUserUtil;
import com.zennorix.huijiao.utils.StringUtil;
import com.zennorix.huijiao.utils.EventRecorder;
import com.zennorix.huijiao.utils.PageTracker;

public class SearchActivity extends BaseActivity implements View.OnClickListener {

    private View transparentCover;
    private BacklistenEditText searchEdit;
    private Button searchButton;
    private Button cancelButton;
    private ProgressDialog progressDialog;
    /**
     * Set only in onDestroy. Both callback handlers check it first, so a response that arrives
     * after the screen is gone touches neither the views nor the dialog.
     */
    private boolean destroyed;

    /**
     * Shared by every search request; both handlers close the progress dialog, as does onDestroy.
     */
    ResponseCallback searchCallback = new ResponseCallback() {

        @Override
        public boolean onSuccess(JSONObject resultJson) {
            if (destroyed) {
                return true;
            }
            UserDetail userDetail = UserDetailParser.getUserDetail(resultJson);
            //存储界面数据
            UserDetailManager.getInstance().saveUserDetail(userDetail.user,
                    userDetail.set, userDetail.dynamicList,
                    userDetail.relation, userDetail.totalDynamicNum);
            // If the found user's id equals the signed-in user's id, the own-profile screen opens
            // instead of the friend screen.
            if (userDetail.user.getUserId() == MyUserUtil.getMyUserIdInt()) {
                MyUserInfoActivity.skipTo(SearchActivity.this, null);
            } else {
                FriendUserInfoActivity.skipTo(SearchActivity.this, userDetail.user.getUserId(), 0, null, ContextUtil.BLReportSource.BLReportSourcePersonalHomepageFromSearchBilinID.value());
            }
            SearchActivity.this.dismissProgressDialog();
            return true;
        }

        @Override
        public boolean onFail(JSONObject resultJson) {
            if (destroyed) {
                return true;
            }
            SearchActivity.this.dismissProgressDialog();
            // Only the result "Err-601" gets the long not-found toast. Any other failure,
            // including a null body or one without a "result" key, gets the short network-error
            // toast.
            if (resultJson != null && resultJson.containsKey("result")
                    && "Err-601".equals(resultJson.getString("result"))) {
                Toast.makeText(SearchActivity.this, "该用户不存在!", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(SearchActivity.this, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
            }
            return true;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initViews();
        bindListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.onPageResume("SearchActivity");
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        //不保存数据
    }
    @Override
    protected void onPause() {
        super.onPause();
        PageTracker.onPagePause("SearchActivity");
    }

    @Override
    protected void onDestroy() {
        // The flag is set before the dialog is closed, so any request still in flight returns
        // early when its callback fires later.
        destroyed = true;
        dismissProgressDialog();
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back to this screen reuses the cancel path, as if the cover were tapped, so the
        // cover, buttons and keyboard are hidden again.
        this.onClick(transparentCover);
    }

    private void initViews() {
        transparentCover = findViewById(R.id.transparent_cover);
        searchEdit = (BacklistenEditText) findViewById(R.id.search_edit);
        searchButton = (Button) findViewById(R.id.search);
        cancelButton = (Button) findViewById(R.id.cancel);

        FragmentRecommendUsers recommendUsersFrag = new FragmentRecommendUsers();
        getSupportFragmentManager().beginTransaction()
                .add(R.id.recommend_users_container, recommendUsersFrag)
                .commit();
    }

    private void bindListeners() {
        searchButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        transparentCover.setOnClickListener(this);
        searchEdit.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void afterTextChanged(Editable s) {
                updateButtonVisibility();
            }
        });
        searchEdit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                transparentCover.setVisibility(View.VISIBLE);
                updateButtonVisibility();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The event is recorded before performSearch runs, so it is logged even when the search
        // stops early for blank input or a pending request.
        if (v.getId() == R.id.search) {
            EventRecorder.Record(
                    "FRIEND_PAGE",
                    "click_search");
            performSearch();
        } else if (v.getId() == R.id.cancel
                || v.getId() == R.id.transparent_cover) {
            transparentCover.setVisibility(View.GONE);
            searchButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
            ContextUtil.hideSoftKeyboard(searchEdit);
        }
    }

    private void performSearch() {
        // A showing dialog means a request is still pending, so repeated taps send no second
        // request.
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }
        if (searchEdit.getText() != null) {
            String keyword = searchEdit.getText().toString();
            // Whitespace-only input such as "  " trims to "" and only shows the prompt toast.
            if (keyword == null || "".equals(keyword.trim())) {
                Toast.makeText(this, "请输入对方比邻号", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // When this check fails, the method returns before any dialog is created, so nothing is
        // left to dismiss.
        if (!ContextUtil.checkNetworkConnection(true)) {
            return;
        }

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在搜索, 请稍候...");
        // The user cannot close the dialog, so it stays up until a callback or onDestroy dismisses
        // it.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        SearchByBilinIdRequest request = new SearchByBilinIdRequest();
        // The text is sent untrimmed; " 123 " goes out with its spaces even though the blank check
        // trimmed it.
        request.setBilinId(searchEdit.getText().toString());
        request.setCallBack(searchCallback);
        request.excute();
    }

    public void dismissProgressDialog() {
        // This guard makes the method harmless to call more than once, as happens when a callback
        // and onDestroy both run.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
    }

    private void updateButtonVisibility() {
        // Blank text shows only cancel and any other text shows only search, so after this runs
        // exactly one of the two buttons is visible.
        if (StringUtil.isEmpty(searchEdit.getText().toString().trim())) {
            searchButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.VISIBLE);
        } else {
            searchButton.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.GONE);
        }
    }
}
