package com.zennorix.huijiao.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.adapter.RecommendUserAdapter;
import com.zennorix.huijiao.bean.RecommendUser;
import com.zennorix.huijiao.manager.FriendManager;
import com.zennorix.huijiao.notify.RelationStatusNotifier;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.StatisticsReporter;
import com.zennorix.huijiao.utils.restart.RestartAppWhileRestoreFragment;
import com.zennorix.network.volley.Request;
import com.zennorix.network.volley.http.HttpPoster;
import com.zennorix.network.volley.http.ResponseCallback;

import java.util.List;

@SuppressLint("ValidFragment")
public class FragmentRecommendUsers extends RestartAppWhileRestoreFragment {


    private ListView userList;
    private static final String recommendUsersUrl = ContextUtil
            .makeUrlAfterLogin("queryRecommendUserList.html");
    private RecommendUserAdapter adapter;
    private RelativeLayout recommendContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RelationStatusNotifier.registListener(relationListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_recommend_users, null);
        initViews(view);
        loadData();
        return view;
    }

    private void initViews(View view) {
        recommendContainer = (RelativeLayout) view.findViewById(R.id.rl_recommend_users);
        userList = (ListView) view.findViewById(R.id.recommend_users_list);
        userList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (adapter == null) return;
                if (position == 0) return;
                RecommendUser recommendUser = adapter.getRecommendUser(position);
                if (recommendUser != null) {
                    FriendUserInfoActivity.skipTo(getActivity(), recommendUser.getUserId(), 0, null,
                            ContextUtil.BLReportSource.BLReportSourcePersonalHomepageFromSearchBilinID.value());
                    StatisticsReporter.reportTimesEvent(StatisticsReporter.code10170003,
                            new String[]{recommendUser.getUserId() + "", StatisticsReporter.altTypeCode4});
                }
            }
        });
    }

    private void loadData() {
        requestRecommendUsers();
    }

    //展示
    private void showUsers(List<RecommendUser> recommendUsers) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (recommendUsers != null && !recommendUsers.isEmpty()) {
            recommendContainer.setVisibility(View.VISIBLE);
            adapter = new RecommendUserAdapter(getActivity(), recommendUsers);
            userList.setAdapter(adapter);
        } else {
            recommendContainer.setVisibility(View.GONE);
        }
    }


    /**
     * 请求推荐用户列表
     */
    private void requestRecommendUsers() {
        HttpPoster httpPoster = new HttpPoster();
        ResponseCallback callback = new ResponseCallback() {
            @Override
            public boolean onSuccess(String result) {
                AppLogUtil.i("FragmentRecommendUsers", recommendUsersUrl + "=" + result);
                JSONObject jsonObject = JSONObject.parseObject(result);
                if (jsonObject != null && jsonObject.getString("Users") != null) {
                    List<RecommendUser> recommendUsers = JSONArray.parseArray(jsonObject.getString("Users"), RecommendUser.class);
                    showUsers(recommendUsers);
                }
                return false;
            }

            @Override
            public boolean onFail(String errString) {
                return false;
            }
        };
        httpPoster.post(callback, recommendUsersUrl, null, false, "FragmentRecommendUsers", Request.Priority.LOW);
    }

    @Override
    public void onStart() {
        super.onStart();


    }


    RelationStatusNotifier.RelationStatusListener relationListener = new RelationStatusNotifier.RelationStatusListener() {

        @Override
        public void onStatusChanged(int userId, int online) {

        }

        //关注状态变化
        @Override
        public void onRelationChanged(int targetId, int relation) {
            if (adapter == null) return;
            List<RecommendUser> recommendUsers = adapter
                    .getRecommendUsers();
            if (recommendUsers == null || recommendUsers.isEmpty()) return;

            for (RecommendUser user : recommendUsers) {
                if (user.getUserId() == targetId) {
                    user.setAttentionRelation(FriendManager
                            .localRelation2ServerRelation(relation));
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        RelationStatusNotifier.unregistListener(relationListener);
    }
}
