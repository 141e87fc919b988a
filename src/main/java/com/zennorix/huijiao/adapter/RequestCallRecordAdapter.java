/*
 * A list adapter for call-request records of one direction, RECEIVE or SEND, with rows pulled on
 * demand from a RecordDataSource. Position 0 is a header with an expiry notice, so getCount adds
 * one and getItem subtracts one before asking the source. Received rows offer an agree action that
 * records analytics and calls CallDialogPresenter. Sent rows show a formatted timestamp. In both
 * directions, tapping the avatar opens the user's profile.
 */
package com.zennorix.huijiao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.bean.MessageNote;
import com.zennorix.huijiao.message.apply.CallDialogPresenter;
import com.zennorix.huijiao.ui.activity.FriendUserInfoActivity;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.HuijiaoUtils;
import com.zennorix.huijiao.utils.ImageLoader2;
import com.zennorix.huijiao.utils.RecordAgent;
import com.zennorix.huijiao.utils.StatisticsReporter;
import com.zennorix.huijiao.utils.UserIdProvider;
import com.zennorix.huijiao.utils.config.ConfigBaseAdapter;

public class RequestCallRecordAdapter extends ConfigBaseAdapter {


    /**
     * Supplies record count and items per direction; positions passed to it are zero-based and
     * exclude the header.
     */
    public interface RecordDataSource {
        int getCount(Type type);

        MessageNote getItem(int position, Type type);
    }


    private Type type;
    private RecordDataSource callback;
    /**
     * Inflated once and reused, so the expiry-days text is computed only the first time the header
     * is shown.
     */
    private View headerView;

    public RequestCallRecordAdapter(Context context, Type type, RecordDataSource callback) {
        super(context);
        this.type = type;
        this.callback = callback;
    }

    @Override
    public int getCount() {
        if (this.callback == null){
            return 0;
        }
        int count = callback.getCount(this.type);
        // The header is counted only when there is data; for example, 3 records give 4 rows, and 0
        // records give 0 rows with no header.
        return count == 0 ? count : count+1;
    }

    @Override
    public MessageNote getItem(int position) {
        AppLogUtil.i("RequestCallRecordAdapter",  "adapter getItem " + position);
        if (position  == 0) {
            return null;
        }
        // Shifts by one to skip the header: list position 2 asks the source for index 1.
        return callback != null ? callback.getItem(position - 1, this.type) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (position == 0) {

            if (headerView == null) {
                headerView = LayoutInflater.from(context).inflate(R.layout.activity_greet_header,parent,false);
                TextView notice = (TextView) headerView.findViewById(R.id.greetNotice);
                String msg = "超过"+UserIdProvider.getDayOfDestoryApplyMsg()+"天未处理的申请将过期";
                notice.setText(msg);
            }
            return headerView;
        }

        // header view do not use view holder
        ItemViewHolder holder;
        // The header carries no holder tag, so this check stops a recycled header from being
        // reused as a record row.
        if (convertView != null && convertView.getTag() instanceof ItemViewHolder) {
            holder = (ItemViewHolder) convertView.getTag();
        } else {
            // The row layout depends on the direction; one adapter instance always uses one
            // direction.
            convertView = inflater.inflate(
                    this.type == Type.RECEIVE ? R.layout.item_receive_request_call_record : R.layout.item_send_request_call_record,
                    parent, false);
            holder = new ItemViewHolder();
            holder.avatarView = (ImageView) convertView.findViewById(R.id.iv_avatar);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.ageContainer = convertView.findViewById(R.id.age_container);
            holder.genderIcon = (ImageView) convertView.findViewById(R.id.iv_gender_icon);
            holder.ageView = (TextView) convertView.findViewById(R.id.tv_age);
            holder.cityView = (TextView) convertView.findViewById(R.id.tv_city);
            holder.extraView = (TextView) convertView.findViewById(R.id.tv_extral);
            holder.dividerView = convertView.findViewById(R.id.view1);
            convertView.setTag(holder);
        }

        // Positions above 0 map to source items; a null note is not handled here.
        final MessageNote note = getItem(position);
        // Requests a 55 by 55 avatar; the image is loaded only when a URL comes back.
        String url = ImageLoader2.getTrueLoadUrl(note.getSmallUrl(), 55.0F, 55.0F);

        if (url != null) {
            ImageLoader2.loadBitmapWithSubImageView(url, holder.avatarView, R.drawable.default_head);
        }
        holder.nameView.setText(note.getNickname());
        HuijiaoUtils.setAgeTextViewBackgroundByAge(note.getSex(), note.getAge(), holder.ageView, holder.ageContainer, holder.genderIcon);
        holder.cityView.setText(note.getCityName());
        // A recycled row is reused for the same direction only, so the extra view always gets the
        // same role: an agree button for RECEIVE, a time label for SEND.
        if (this.type == Type.RECEIVE) {
            holder.extraView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    agreeCall2(note.getTargetUserId());
                }
            });
        } else {
            holder.extraView.setText(HuijiaoUtils.dealTimerhome(note.getTimestamp()));
        }
        holder.avatarView.setOnClickListener(new ProfileClickListener(note.getTargetUserId()));
        return convertView;
    }


    class ItemViewHolder {
        public ImageView avatarView;
        public TextView nameView;
        public View ageContainer;
        public ImageView genderIcon;
        public TextView ageView;
        public TextView cityView;
        public TextView extraView;
        public View dividerView;
    }

    public enum Type {
        RECEIVE,
        SEND
    }

    /**
     * 记录点击并同意该用户的通话申请
     * @param curTargetUserId
     */
    private void agreeCall2(int curTargetUserId) {
        // Records the click with a real-time event and a counter before the agree request is sent.
        RecordAgent.recordRealTime("CLICK", "330-1043", String.valueOf(System.currentTimeMillis()));
        StatisticsReporter.reportTimesEvent(StatisticsReporter.code10170008, new String[]{"1"});
        CallDialogPresenter presenter = new CallDialogPresenter();
        presenter.agreeCall(curTargetUserId);
    }

    /**
     * Captures the user id per row, so a recycled view gets a new listener carrying the current
     * row's user.
     */
    public class ProfileClickListener implements View.OnClickListener {
        private int targetUserId;

        public ProfileClickListener(int targetUserId) {
            this.targetUserId = targetUserId;
        }
        @Override
        public void onClick(View view) {
            // The event code prefix depends on the adapter's direction.
            RecordAgent.recordRealTime("CLICK", (type == Type.RECEIVE ? "330" : "331") + "-3105", String.valueOf(System.currentTimeMillis()));
            FriendUserInfoActivity.skipTo(context, targetUserId, null, ContextUtil.BLReportSource.BLReportSourcePersonalHomepageFromApplyCallRecordSendToMe.value());
            RecordAgent.onRecordEvent("322-3105");
        }
    }

}
