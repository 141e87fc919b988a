/*
 * Shows the details of one red packet from a GetLuckyMoneyDetailRsp passed in the intent: the
 * sender's avatar and nick, the message, the current user's grabbed amount, the claim counts and a
 * list of everyone who grabbed. onCreate binds the views, closes the screen if the extra is
 * missing, and then runs initList, showDetail, reportOpenEvent and bindListeners in that order.
 * showDetail fills the header and hands the grab list and lucky uid to UserGrabListAdapter, which
 * copies them into its own list. reportOpenEvent sends one statistics event built from the same
 * response, the intent and RoomData.
 */
package com.zennorix.huijiao.hotline.room.redpackets.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.base.BaseActivity;
import com.zennorix.huijiao.hotline.room.redpackets.model.GetLuckyMoneyDetailRsp;
import com.zennorix.huijiao.hotline.room.redpackets.model.GrabInfo;
import com.zennorix.huijiao.hotline.room.redpackets.model.PacketBaseInfo;
import com.zennorix.huijiao.hotline.room.redpackets.model.PacketInfo;
import com.zennorix.huijiao.hotline.room.redpackets.model.TuHaoInfo;
import com.zennorix.huijiao.hotline.videoroom.refactor.RoomData;
import com.zennorix.huijiao.purse.view.MyPurseActivity;
import com.zennorix.huijiao.support.circleimageview.CircleImageView;
import com.zennorix.huijiao.utils.ImageLoader2;
import com.zennorix.huijiao.utils.UserConfig2;
import com.zennorix.huijiao.utils.StatisticsReporter;
import com.zennorix.huijiao.utils.TimeUtil;
import com.zennorix.huijiao.utils.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

public class RedPacketDetailActivity extends BaseActivity {

    CircleImageView avatar;
    TextView nickText;
    TextView contentText;
    View grabCountLayout;
    TextView myGrabCountText;
    View luckyText;
    View grabTextView;
    TextView grabbedCountText;
    RecyclerView packetList;
    TextView disableMoneyText;

    /**
     * Set only after the intent extra is found, so it stays null when onCreate finishes early;
     * reportOpenEvent returns on null.
     */
    @Nullable
    private GetLuckyMoneyDetailRsp detailRsp;
    /**
     * Created in initList; showDetail calls setData on it, so it must exist before showDetail
     * runs.
     */
    private UserGrabListAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red_packets_detail);
        avatar = findViewById(R.id.packets_detail_user_civ);
        nickText = findViewById(R.id.packets_detail_user_nick_tv);
        contentText = findViewById(R.id.packets_detail_text_tv);
        grabCountLayout = findViewById(R.id.packets_my_grab_count_layout);
        myGrabCountText = findViewById(R.id.packets_my_grab_count_tv);
        luckyText = findViewById(R.id.packets_my_grab_lucky_tv);
        grabTextView = findViewById(R.id.packets_my_grab_text_tv);
        grabbedCountText = findViewById(R.id.packets_detail_user_grabbed_count_tv);
        packetList = findViewById(R.id.packets_detail_user_list_rv);
        disableMoneyText = findViewById(R.id.packets_detail_disable_money_count_tv);
        setNoTitleBar();
        setNoBackground();
        // The key must match the one used by whatever starts this screen; a missing or wrong-type
        // extra leaves nothing to show.
        GetLuckyMoneyDetailRsp result = (GetLuckyMoneyDetailRsp) getIntent().getSerializableExtra("KEY_PACKETS_DETAIL_INFO");
        // Finishing here skips list setup, rendering, reporting and listener binding, so those
        // steps never see a null response.
        if (result == null) {
            finish();
            return;
        }
        detailRsp = result;
        // initList must come before showDetail, because showDetail uses the adapter created here.
        initList();
        showDetail(result);
        reportOpenEvent();
        bindListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The close view goes through onBackPressed rather than finish, so any back handling in the
     * base class still applies; the grab text opens the purse screen.
     */
    private void bindListeners() {
        View closeTv = findViewById(R.id.packets_detail_close_tv);
        closeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RedPacketDetailActivity.this.onBackPressed();
            }
        });
        grabTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyPurseActivity.skipTo(getContext());
            }
        });
    }

    private void initList() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        packetList.setLayoutManager(manager);
        adapter = new UserGrabListAdapter();
        packetList.setAdapter(adapter);
    }

    /**
     * Each nested object is null-checked on its own, and missing values fall back to null text or
     * 0. If the packet info itself is null, it returns before touching any view, so the views keep
     * their layout state.
     */
    private void showDetail(@NonNull GetLuckyMoneyDetailRsp detail) {
        PacketInfo info = detail.getLuckyMoneyInfo();
        if (info == null) return;
        TuHaoInfo tuhaoInfo = info.getTuhaoInfo();
        PacketBaseInfo baseInfo = info.getBaseInfo();
        String userAvatar = tuhaoInfo != null ? tuhaoInfo.getLogo() : null;
        String text = baseInfo != null ? baseInfo.getText() : null;
        String nick = tuhaoInfo != null ? tuhaoInfo.getNick() : null;
        // The user's own grabbed amount; 0 when there is no user grab info, which hides the "my
        // grab" section below.
        int userGrabCount = detail.getUserGrabInfo() != null ? detail.getUserGrabInfo().getMoney() : 0;
        int luckyUid = baseInfo != null ? baseInfo.getLucky_uid() : 0;
        // luckyUid falls back to 0 without base info, so this matches only if the current user id
        // is also 0.
        boolean isMyLucky = luckyUid == UserConfig2.getMyUserIdInt();
        int totalNum = baseInfo != null ? baseInfo.getTotalNum() : 0;
        int grabNum = baseInfo != null ? baseInfo.getGrabNum() : 0;

        ImageLoader2.loadBitmapWithSubImageView(userAvatar, avatar);
        nickText.setText(String.format("%s 的红包", nick));

        contentText.setText(text);
        // The lucky tag is updated only when the user grabbed something; in the other branch its
        // visibility is left as it was.
        if (userGrabCount > 0) {
            grabCountLayout.setVisibility(View.VISIBLE);
            myGrabCountText.setText(String.valueOf(userGrabCount));
            luckyText.setVisibility(isMyLucky ? View.VISIBLE : View.GONE);
            grabTextView.setVisibility(View.VISIBLE);
        } else {
            grabCountLayout.setVisibility(View.GONE);
            grabTextView.setVisibility(View.GONE);
        }
        // For example, 3 of 10 packets claimed gives "已领取3/10个".
        String grabTitle
                = String.format("已领取%d/%d个", grabNum, totalNum);

        int totalGrabMoney = baseInfo != null ? baseInfo.getTotalMoney() : 0;
        int grabMoney = baseInfo != null ? baseInfo.getGrabMoney() : 0;
        // Money totals are appended only when the sender is the current user, e.g.
        // ", 共40/100比邻币".
        int senderUid = tuhaoInfo != null ? tuhaoInfo.getUid() : 0;
        boolean isMyPacket = senderUid == UserConfig2.getMyUserIdInt();
        if (isMyPacket) {
            grabTitle += String.format(", 共%d/%d比邻币", grabMoney, totalGrabMoney);
        }
        grabbedCountText.setText(grabTitle);
        adapter.setData(info.getGrabList(), luckyUid);

        // Money left unclaimed. For example, a total of 100 with 40 grabbed leaves 60; with no
        // base info it is 0.
        int remainMoney = baseInfo != null ? baseInfo.getTotalMoney()
                - baseInfo.getGrabMoney() : 0;
        // Shown only when the response status is 1 and something is left; the amount is formatted
        // into a string resource.
        boolean needShowDisableMoney = detail.getStatus() == 1 && remainMoney > 0;
        if (needShowDisableMoney) {
            disableMoneyText.setVisibility(View.VISIBLE);
            disableMoneyText.setText(String.format(getString(R.string.red_packets_detail_host_grab_text), remainMoney));
        } else {
            disableMoneyText.setVisibility(View.GONE);
        }
    }

    /**
     * Reports one open event. The user's own amount is found by scanning the grab list for the
     * current uid, and if that uid appears more than once, the last match wins. The packet id and
     * amount stay "" and 0 when the data is missing.
     */
    private void reportOpenEvent() {
        if (detailRsp == null) {
            return;
        }
        String redPacketId = "";
        int myMoney = 0;
        PacketInfo info = detailRsp.getLuckyMoneyInfo();
        if (info != null) {
            List<GrabInfo> data = info.getGrabList();
            if (!CollectionUtil.empty(data) && data != null) {
                for (GrabInfo grabInfo : data) {
                    int uid = grabInfo.getUid();
                    if (uid == UserConfig2.getMyUserIdInt()) {
                        myMoney = grabInfo.getMoney();
                    }
                }
            }
            PacketBaseInfo baseInfo = info.getBaseInfo();
            if (baseInfo != null) {
                redPacketId = baseInfo.getLuckyMoneyId();
            }
        }
        // The origin of the open; 0 when the extra is absent. RedPacketOpenDialogActivity passes 1
        // after a grab and 2 from its detail button.
        int openFrom = getIntent().getIntExtra("KEY_PACKETS_DETAIL_FROM_SOURCE", 0);

        // The argument order is host uid, packet id, origin, own amount, hotline id, then white
        // type.
        StatisticsReporter.reportTimesEvent(StatisticsReporter.code10180012, new String[]{
                String.valueOf(RoomData.getInstance().getHostUid()),
                redPacketId,
                String.valueOf(openFrom),
                String.valueOf(myMoney),
                String.valueOf(RoomData.getInstance().currentHotLineId()),
                RoomData.getInstance().getWhiteType(),
        });
    }

    /**
     * Its luckyUid field holds the lucky uid used to flag the luckiest row.
     */
    private class UserGrabListAdapter extends RecyclerView.Adapter<UserGrabListViewHolder> {

        int luckyUid;
        /**
         * Final and owned by the adapter; setData clears and refills it, so callers' lists are
         * copied and never kept.
         */
        @NonNull
        final List<GrabInfo> grabList;

        private UserGrabListAdapter() {
            this.grabList = new ArrayList<>();
        }

        /**
         * Replaces the whole data set: a null or empty list leaves the adapter empty, and every
         * row is redrawn.
         */
        public void setData(List<GrabInfo> data, int luckyUserId) {
            luckyUid = luckyUserId;
            grabList.clear();
            if (!CollectionUtil.empty(data)) {
                grabList.addAll(data);
            }
            notifyDataSetChanged();
        }

        @Override
        public UserGrabListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(RedPacketDetailActivity.this.getContext()).inflate(R.layout.item_red_packets_user_grab, parent, false);
            return new UserGrabListViewHolder(view);
        }

        @Override
        public void onBindViewHolder(UserGrabListViewHolder holder, int position) {
            GrabInfo info = getGrabInfo(position);
            // getGrabInfo returns null for an out-of-range position, in which case the row is left
            // unbound.
            if (info == null) return;

            ImageLoader2.loadBitmapWithSubImageView(info.getLogo(), holder.avatar);
            holder.nickText.setText(info.getNick());
            // The timestamp is in seconds. Multiplying by 1000L does the math in long, since
            // 1,700,000,000 × 1000 would overflow an int.
            holder.grabTimeText.setText(TimeUtil.time4DyanmicMessage(info.getTimestamp() * 1000L));
            holder.grabCountText.setText(info.getMoney() + " " + getString(R.string.text_bilin_coin));
            // Only the row whose uid equals the lucky uid shows the tag. With luckyUid 0, no row
            // with a real uid is tagged.
            holder.luckiestTag.setVisibility(luckyUid == info.getUid() ? View.VISIBLE : View.GONE);
            holder.itemView.setTag(info.getUid());
        }

        @Nullable
        private GrabInfo getGrabInfo(int position) {
            if (position >= 0 && position < grabList.size()) {
                return grabList.get(position);
            }
            return null;
        }

        @Override
        public int getItemCount() {
            return grabList.size();
        }
    }

    /**
     * Looks up the row's child views once, when the adapter inflates the row, so binding only sets
     * their content.
     */
    class UserGrabListViewHolder extends RecyclerView.ViewHolder {

        CircleImageView avatar;
        TextView nickText;
        TextView grabTimeText;
        TextView grabCountText;
        View luckiestTag;

        UserGrabListViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.user_avatar_civ);
            nickText = itemView.findViewById(R.id.packets_detail_user_nick_tv);
            grabTimeText = itemView.findViewById(R.id.packets_detail_user_grab_time_tv);
            grabCountText = itemView.findViewById(R.id.packets_detail_user_grab_count_tv);
            luckiestTag = itemView.findViewById(R.id.packets_detail_user_grab_luckiest_tv);
        }
    }
}
