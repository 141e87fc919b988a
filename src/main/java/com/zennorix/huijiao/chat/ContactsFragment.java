package com.zennorix.huijiao.chat;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.bean.Friend;
import com.zennorix.huijiao.call.CallActivity;
import com.zennorix.huijiao.notify.FriendObservers;
import com.zennorix.huijiao.notify.RelationStatusNotifier;
import com.zennorix.huijiao.manager.FriendManager;
import com.zennorix.huijiao.ui.activity.FriendUserInfoActivity;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.ImageLoader2;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.UserConfig2;
import com.zennorix.huijiao.utils.StatisticsReporter;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.huijiao.utils.HuijiaoUtils;
import com.zennorix.huijiao.utils.RecordAgent;
import com.zennorix.huijiao.utils.DensityUtil;
import com.zennorix.huijiao.utils.CollectionUtil;
import com.zennorix.network.volley.http.HttpPoster;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ContactsFragment extends Fragment implements RelationStatusNotifier.RelationStatusListener {
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private ContactsAdapter adapter;

    private List<Friend> normalFriends;
    private List<Friend> weightFriends;
    private FriendObservers.FriendListener friendChangeListener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        layoutManager = new LinearLayoutManager(activity);

        RelationStatusNotifier.registListener(this);
        friendChangeListener = new FriendObservers.FriendListener() {

            @Override
            public void onFriendChanged() {
                refreshFriends();
            }

            @Override
            public void onFriendRemarkNameChanged(int friendId, String newRemarkName) {
                boolean needRefresh = false;
                if (normalFriends != null && normalFriends.size() > 0) {
                    for (Friend friend : normalFriends) {
                        if (friend.getUserId() == friendId) {
                            if (!StringUtils.isEmpty(newRemarkName)) {
                                friend.setRemarkName(newRemarkName);
                            } else {
                                friend.setRemarkName("");
                            }
                            needRefresh = true;
                            break;
                        }
                    }
                }
                if (!needRefresh && weightFriends != null && weightFriends.size() > 0) {
                    for (Friend firend : weightFriends) {
                        if (firend.getUserId() == friendId) {
                            if (!StringUtils.isEmpty(newRemarkName)) {
                                firend.setRemarkName(newRemarkName);
                            } else {
                                firend.setRemarkName("");
                            }
                            needRefresh = true;
                            break;
                        }
                    }
                }
                if (adapter != null && needRefresh) {
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFriendWeightChanged(int friendId, int event) {
                if (event == 0) {
                    if (weightFriends != null) {
                        Iterator<Friend> it = weightFriends.iterator();
                        while (it.hasNext()) {
                            Friend friend = it.next();
                            if (friend.getUserId() == friendId) {
                                it.remove();
                                if (normalFriends == null)
                                    normalFriends = new ArrayList<>();
                                normalFriends.add(friend);
                                break;
                            }
                        }
                    }
                } else {
                    if (normalFriends != null) {
                        Iterator<Friend> it = normalFriends.iterator();
                        while (it.hasNext()) {
                            Friend friend = it.next();
                            if (friend.getUserId() == friendId) {
                                it.remove();
                                if (weightFriends == null)
                                    weightFriends = new ArrayList<>();
                                weightFriends.add(friend);
                                break;
                            }
                        }
                    }

                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        };
        FriendObservers.addObserver(friendChangeListener);
        adapter = new ContactsAdapter(activity);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_contacts, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = (RecyclerView) view.findViewById(R.id.contacts_recycler_view);
        layoutManager = new LinearLayoutManager(view.getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        refreshFriends();
    }


    @Override
    public void onDetach() {
        super.onDetach();

        RelationStatusNotifier.unregistListener(this);
        FriendObservers.removeObserver(friendChangeListener);
        friendChangeListener = null;
    }

    @Override
    public void onRelationChanged(int userId, int status) {
        if (status == 1) { // Become Friend
            boolean inFriendList = false;
            if (normalFriends != null && normalFriends.size() > 0) {
                for (Friend friend : normalFriends) {
                    if (friend.getUserId() == userId) {
                        inFriendList = true;
                        break;
                    }
                }
            }
            if (weightFriends != null && weightFriends.size() > 0) {
                for (Friend friend : weightFriends) {
                    if (friend.getUserId() == userId) {
                        inFriendList = true;
                        break;
                    }
                }
            }
            if (!inFriendList) { // 本次通知在此之前非好友
                AppLogUtil.i("ContactsFragment", "非好友变好友");
                refreshFriends();
            }
        } else { // Not Friend
            boolean inFriendList = false;
            if (normalFriends != null && normalFriends.size() > 0) {
                for (Friend friend : normalFriends) {
                    if (friend.getUserId() == userId) {
                        inFriendList = true;
                        break;
                    }
                }
            }
            if (weightFriends != null && weightFriends.size() > 0) {
                for (Friend friend : weightFriends) {
                    if (friend.getUserId() == userId) {
                        inFriendList = true;
                        break;
                    }
                }
            }
            if (inFriendList) { // 本次通知在此之前是好友
                AppLogUtil.i("ContactsFragment", "好友变非好友");
                refreshFriends();
            }
        }
    }

    @Override
    public void onStatusChanged(int userId, int status) {
    }

    private void refreshFriends() {
        int myUserId = UserConfig2.getMyUserIdInt();
        normalFriends = FriendManager.getInstance().getFriends(myUserId, 0);
        weightFriends = FriendManager.getInstance().getFriends(myUserId, 1);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        if (normalFriends != null)
            AppLogUtil.i("ContactsFragment", "FRIENDS LIST SIZE = " + normalFriends.size());

        if ((normalFriends == null || normalFriends.size() == 0) && (weightFriends == null || weightFriends.size() == 0)) {
            if (recyclerView != null) {
                recyclerView.getLayoutParams().height = DensityUtil.dip2px(BLHJApplication.instance, 130.0F);
            }
        } else {
            if (recyclerView != null) {
                recyclerView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
        }
    }


    // 供Header和Normal类型的viewholder使用
    public class FriendNormalViewHolder extends RecyclerView.ViewHolder {
        public View friendView;
        public ImageView avatarView;
        public TextView nameView;
        public View ageContainer;
        public ImageView genderIcon;
        public TextView ageView;
        public TextView cityView;
        public TextView signView;
        public View callIconLayout;
        public View bottomLine;

        public FriendNormalViewHolder(View itemView) {
            super(itemView);

            friendView = itemView.findViewById(R.id.friend_view);
            avatarView = (ImageView) itemView.findViewById(R.id.iv_avatar);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            ageContainer = itemView.findViewById(R.id.age_container);
            genderIcon = (ImageView) itemView.findViewById(R.id.iv_gender_icon);
            ageView = (TextView) itemView.findViewById(R.id.tv_age);
            cityView = (TextView) itemView.findViewById(R.id.tv_city);
            signView = (TextView) itemView.findViewById(R.id.tv_sign);
            callIconLayout = itemView.findViewById(R.id.iv_call_icon_layout);
            bottomLine = itemView.findViewById(R.id.bottom_line);
        }
    }

    public class FriendHeaderViewHolder extends FriendNormalViewHolder {
        public TextView titleView;
        public TextView deviceLineView;

        public FriendHeaderViewHolder(View itemView) {
            super(itemView);

            titleView = (TextView) itemView.findViewById(R.id.tv_friend_title);
            deviceLineView = (TextView) itemView.findViewById(R.id.tv_device_line);
        }
    }

    public class WeightHeadViewHolder extends FriendNormalViewHolder {
        public TextView titleView;
        public TextView deviceLineView;

        public WeightHeadViewHolder(View itemView) {
            super(itemView);

            titleView = (TextView) itemView.findViewById(R.id.tv_friend_title);
            deviceLineView = (TextView) itemView.findViewById(R.id.tv_device_line);
        }
    }

    public class ContactsAdapter extends RecyclerView.Adapter {
        private LayoutInflater inflater;

        private static final int TYPE_HEADER = 1;
        private static final int TYPE_NORMAL = 2;
        private static final int TYPE_WEIGH_HEAD = 0;

        public ContactsAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getItemCount() {
            int count = 0;
            if (normalFriends != null) {
                count += normalFriends.size();
            }
            if (weightFriends != null) {
                count += weightFriends.size();
            }
            return count;
        }

        @Override
        public int getItemViewType(int position) {
            AppLogUtil.i("ContactsFragment", "getItemViewType, position:" + position);
            if (weightFriends != null && weightFriends.size() > 0) {
                if (position == 0) {
                    return TYPE_WEIGH_HEAD;
                } else if (position < weightFriends.size()) {
                    return TYPE_NORMAL;
                } else {
                    if (position == weightFriends.size()) {
                        return TYPE_HEADER;
                    } else {
                        return TYPE_NORMAL;
                    }
                }
            } else {
                if (position == 0) {
                    return TYPE_HEADER;
                } else {
                    return TYPE_NORMAL;
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            AppLogUtil.i("ContactsFragment", "onCreateViewHolder, viewType:" + viewType);
            if (viewType == TYPE_WEIGH_HEAD) {
                WeightHeadViewHolder weightHeadViewHolder = new WeightHeadViewHolder(inflater.inflate(R.layout.item_contacts_weight_header, parent, false));
                return weightHeadViewHolder;
            } else if (viewType == TYPE_HEADER) {
                FriendHeaderViewHolder viewHolder = new FriendHeaderViewHolder(inflater.inflate(R.layout.item_contacts_weight_header, parent, false));
                return viewHolder;
            } else {
                FriendNormalViewHolder viewHolder = new FriendNormalViewHolder(inflater.inflate(R.layout.item_contacts_friend_normal, parent, false));
                return viewHolder;
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof FriendNormalViewHolder) {

                if (holder instanceof WeightHeadViewHolder) {
                    WeightHeadViewHolder weightHeadViewHolder = (WeightHeadViewHolder) holder;
                    weightHeadViewHolder.titleView.setText("常用联系人 (" + weightFriends.size() + ")");
                } else if (holder instanceof FriendHeaderViewHolder) {
                    FriendHeaderViewHolder friendHeaderViewHolder = (FriendHeaderViewHolder) holder;
                    if (!CollectionUtil.empty(weightFriends))
                        friendHeaderViewHolder.deviceLineView.setVisibility(View.VISIBLE);
                    else
                        friendHeaderViewHolder.deviceLineView.setVisibility(View.GONE);
                    friendHeaderViewHolder.titleView.setText("好友 (" + normalFriends.size() + ")");
                }

                final Friend friend = getFriendAt(position);

                bindFriendItem(position, (FriendNormalViewHolder) holder, friend);
            }
        }


    }

    /**
     * 获取指定位置的好友对象
     */
    @Nullable
    private Friend getFriendAt(int position) {
        Friend friend = null;
        if ((weightFriends == null || weightFriends.size() == 0) && (normalFriends == null || normalFriends.size() == 0)) {
            friend = null;
        } else if (weightFriends != null && weightFriends.size() > 0) {
            if (position < weightFriends.size()) {
                friend = weightFriends.get(position);
            } else {
                friend = normalFriends.get(position - weightFriends.size());
            }
        } else {
            friend = normalFriends.get(position);
        }
        return friend;
    }

    private void bindFriendItem(int position, FriendNormalViewHolder viewHolder, @Nullable final Friend friend) {
        viewHolder.callIconLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (friend != null && getActivity() != null && ContextUtil.checkNetworkConnection(true)) {
                    CallActivity.skipDirectCall(getActivity(), friend.getUserId(), 0);
                }
            }
        });

        if (null == friend) {
            return;
        } else {
            HuijiaoUtils.setAgeTextViewBackgroundByAge(friend.getSex(), friend.getAge(), viewHolder.ageView, viewHolder.ageContainer, viewHolder.genderIcon);

            viewHolder.nameView.setText(TextUtils.isEmpty(friend.getRemarkName()) ? friend.getNickname() : friend.getRemarkName());
            viewHolder.cityView.setText(friend.getCity());
            if (StringUtils.isEmpty(friend.getSign()))
                viewHolder.signView.setText("总有一天你会遇见一个阳光灿烂的人!");
            else
                viewHolder.signView.setText(friend.getSign());
            HttpPoster.getImageFromNet(ImageLoader2.getTrueLoadUrl(friend.getSmallUrl(), 55.0F, 55.0F), viewHolder.avatarView,
                    R.drawable.default_head, R.drawable.default_head, 0, 0);
            viewHolder.bottomLine.setVisibility(isLastFriendPosition(position) ? View.GONE : View.VISIBLE);

        }

        viewHolder.friendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecordAgent.recordRealTimeClick("12-3105");
                StatisticsReporter.reportTimesEvent(StatisticsReporter.code10170003, new String[]{"" + friend.getUserId(), StatisticsReporter.altTypeCode4});
                FriendUserInfoActivity.skipTo(getActivity(), friend.getUserId(), "好友", ContextUtil.BLReportSource.BLReportSourcePersonalHomepageFromFriendList.value());
            }
        });
    }

    /**
     * 获取是否是最后的好友position
     */
    private boolean isLastFriendPosition(int position) {
        if (weightFriends == null || weightFriends.size() == 0) {
            return (normalFriends == null || normalFriends.size() == 0) ? false : position == normalFriends.size() - 1;
        } else {
            if (position == weightFriends.size() - 1) {
                return true;
            } else {
                return (normalFriends == null || normalFriends.size() == 0) ? false : position == weightFriends.size() + normalFriends.size() - 1;
            }
        }
    }
}
