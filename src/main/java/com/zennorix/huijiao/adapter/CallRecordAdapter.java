/*
 * Shows call records, each with avatar, nickname, a formatted call time and the call length, read
 * straight from a list the caller owns. The adapter keeps the caller's list reference rather than
 * a copy, so removeItemData shrinks that same list and then redraws.
 */
package com.zennorix.huijiao.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.bean.CallNote;
import com.zennorix.huijiao.networkold.BaseActivity2;
import com.zennorix.huijiao.utils.HuijiaoUtils;
import com.zennorix.huijiao.utils.ImageLoader2;

import java.util.List;

public class CallRecordAdapter extends BaseAdapter {

    private List<CallNote> mRecords;
    private Activity activity;


    /**
     * records must not be null because getCount reads its size, and activity must be a
     * BaseActivity2 because getView casts it for image loading.
     */
    public CallRecordAdapter(List<CallNote> records, Activity activity) {
        this.mRecords = records;
        this.activity = activity;
    }

    @Override
    public int getCount() {

        return mRecords.size();
    }

    @Override
    public CallNote getItem(int position) {

        return mRecords.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    class CallRecordViewHolder {
        ImageView avatar;
        TextView nickname;
        TextView timeView;
        TextView durationView;
    }

    public void removeItemData(CallNote mRecord) {

        // List.remove drops the first element equal to the given record and does nothing if none
        // matches; the refresh runs either way.
        mRecords.remove(mRecord);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CallRecordViewHolder holder = null;
        if (convertView != null) {
            holder = (CallRecordViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(activity, R.layout.item_check_call_record, null);
            holder = new CallRecordViewHolder();
            holder.avatar = (ImageView) convertView.findViewById(R.id.call_record_image);
            holder.nickname = (TextView) convertView.findViewById(R.id.call_record_nickname);
            holder.timeView = (TextView) convertView.findViewById(R.id.call_record_time);
            holder.durationView = (TextView) convertView.findViewById(R.id.call_record_duration);
            convertView.setTag(holder);
        }

        CallNote record = mRecords.get(position);
        String loadUrl = ImageLoader2.getTrueLoadUrl(record.getSmallUrl(),55F,55F);
        // Loads the scaled avatar URL through the loader that takes the BaseActivity2, passing the
        // default head drawable.
        com.zennorix.huijiao.networkold.ImageLoader2.load_base((BaseActivity2) activity,loadUrl, holder.avatar, true, -1, -1,
                R.drawable.default_head, true,null);
        holder.nickname.setText(record.getNickname());
        holder.timeView.setText(HuijiaoUtils.getChatTime(record.getTimestamp(), false));
        // The call length is shown as its raw value turned into text, with no unit or formatting.
        holder.durationView.setText(record.getCallTime() + "");
        return convertView;
    }

}
