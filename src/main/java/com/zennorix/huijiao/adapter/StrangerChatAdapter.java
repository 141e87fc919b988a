package com.zennorix.huijiao.adapter;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zennorix.huijiao.bean.ChatNote;

import java.util.List;

/**
 * The messages between me and a stranger, oldest first: the other user's on the left, mine on the
 * right. The screen swaps noteList and calls notifyDataSetChanged to refresh.
 */
public class StrangerChatAdapter extends BaseAdapter {

    public List<ChatNote> noteList;
    public int targetUserId;
    private final Activity activity;

    public StrangerChatAdapter(List<ChatNote> noteList, Activity activity) {
        this.noteList = noteList;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return noteList == null ? 0 : noteList.size();
    }

    @Override
    public Object getItem(int position) {
        return noteList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) convertView;
        if (row == null) {
            row = new TextView(activity);
        }
        ChatNote note = noteList.get(position);
        row.setText(note.getContent());
        row.setGravity(note.getFromUserId() == targetUserId ? Gravity.START : Gravity.END);
        return row;
    }
}
