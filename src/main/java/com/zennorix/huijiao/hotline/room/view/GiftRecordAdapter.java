/*
 * Reads its rows straight from the record view's gifts list, and the constructor registers this
 * adapter as recordView.adapter so the view can refresh it; a second adapter would replace the
 * first. Since getCount and getItem read the live list, each change to gifts needs
 * notifyDataSetChanged.
 */
package com.zennorix.huijiao.hotline.room.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.hotline.room.bean.Gift;

/**
 * The rows of the gift record window: who gave whom, the coins and the time. It is the adapter
 * the window refreshes when a page arrives.
 */
class GiftRecordAdapter extends BaseAdapter {
    private final GiftRecordView recordView;

    GiftRecordAdapter(GiftRecordView recordView) {
        this.recordView = recordView;
        recordView.adapter = this;
    }

    @Override
    public int getCount() {
        return recordView.gifts.size();
    }

    @Override
    public Gift getItem(int position) {
        return recordView.gifts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so they change whenever rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hotline_gift_record, parent, false);
        }
        // Every image and text of the row is rewritten below, so a reused view keeps nothing from
        // its last row; a cost of 520 shows as 520鲸鱼币.
        Gift gift = getItem(position);
        recordView.loadAvatar((ImageView) convertView.findViewById(R.id.gift_record_avatar), gift.getImgUrl());
        ((TextView) convertView.findViewById(R.id.gift_record_name))
                .setText(gift.getSenderNickname() + " → " + gift.getRecverNickname());
        ((TextView) convertView.findViewById(R.id.gift_record_cost)).setText(gift.getCost() + "鲸鱼币");
        ((TextView) convertView.findViewById(R.id.gift_record_time)).setText(gift.getUsedTime());
        return convertView;
    }
}
