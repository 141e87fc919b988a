/*
 * Lists random call records, each with avatar, name, time and content, in a given ListView, and
 * switches between that list and an empty-state image. Both notifyDataSetChanged and setSelected
 * apply this visibility switch, but only while selected is true. While it is false, the views keep
 * their last visibility until setSelected(true) is called. The records list is the caller's own
 * reference passed to setMessages, so edits to it appear after the next notifyDataSetChanged.
 */
package com.zennorix.huijiao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.bean.RandomCallRecord;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.HuijiaoUtils;
import com.zennorix.huijiao.utils.ImageLoader2;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.huijiao.utils.config.ConfigBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class RandomCallMessageAdapter extends ConfigBaseAdapter {
    private List<RandomCallRecord> messages = new ArrayList<>();
    private ListView listView;
    private ImageView emptyView;

    /**
     * Starts true, so the empty-state toggle applies from the first refresh.
     */
    boolean selected = true;

    /**
     * listView and emptyView must be non-null, since they are used without checks whenever
     * selected is true.
     */
    public RandomCallMessageAdapter(Context context,List<RandomCallRecord> messages,ListView listView
            ,ImageView emptyview){
        super(context);
        this.selected =  true;
        setMessages(messages);
        this.listView = listView;
        this.emptyView = emptyview;
    }

    /**
     * The parent is notified first, and getCount is then read to pick between the list and the
     * empty image; an empty list hides the ListView and shows the image.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if(!selected){
            return ;
        }
        if(getCount() == 0){
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }else{
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * A null records list counts as 0 rows, which also shows the empty image.
     */
    @Override
    public int getCount() {
        if(getMessages() != null){
            return getMessages().size();
        }
        return 0;
    }

    /**
     * There is no bounds check; positions are expected to come from getCount.
     */
    @Override
    public RandomCallRecord getItem(int position) {
        AppLogUtil.i("RandomCallMessageAdapter","adapter getItem " + position );
        if(getMessages() != null){
            return getMessages().get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RandomCallViewHolder holder;
        if(convertView != null){
            holder = (RandomCallViewHolder) convertView.getTag();
        }else{
            convertView = inflater.inflate(R.layout.item_random_call_message,null);
            holder = new RandomCallViewHolder();
            holder.avatarImage = (ImageView) convertView.findViewById(R.id.iv_avatar);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
            holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
            holder.contentText = (TextView) convertView.findViewById(R.id.tv_content);
            convertView.setTag(holder);
        }
        final RandomCallRecord item = getItem(position);
        // The avatar prefers rcUrl and falls back to smallUrl when rcUrl is empty.
        String url = StringUtils.isEmpty(item.getRcUrl())?item.getSmallUrl():item.getRcUrl();
        // The chosen URL goes through ImageLoader2.getTrueLoadUrl with a 48 by 48 size before
        // loading, and default_head is the placeholder.
        url = ImageLoader2.getTrueLoadUrl(url, 48.0F, 48.0F);
        ImageLoader2.load(url, holder.avatarImage, R.drawable.default_head);

        // Concatenating with an empty string turns a null nickname into the text "null" instead of
        // failing.
        holder.nameText.setText(item.getNickname()+"");
        holder.timeText.setText(HuijiaoUtils.dealTimerhome(item.getTimestamp()));
        holder.contentText.setText(item.getContent());


        return convertView;
    }

    public List<RandomCallRecord> getMessages() {
        return messages;
    }

    public void setMessages(List<RandomCallRecord> messages) {
        this.messages = messages;
    }

    /**
     * Turning selection on applies the list or empty-image visibility at once. Turning it off only
     * stops later refreshes from changing either view.
     */
    public void setSelected(boolean selected){
        this.selected = selected;
        if(selected){
            if(getCount() == 0){
                listView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }else{
                listView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            }
        }
    }

    class RandomCallViewHolder {
        public ImageView avatarImage;
        public TextView nameText ;
        public TextView timeText ;
        public TextView contentText;
    }
}
