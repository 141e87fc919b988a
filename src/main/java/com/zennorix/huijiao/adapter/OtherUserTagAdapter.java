/*
 * Shows another user's tags through the parent's tag views, and shows one placeholder row instead
 * when the user has no tags.
 */
package com.zennorix.huijiao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.bean.SuperPowerTag;

import java.util.List;

public class OtherUserTagAdapter extends SuperTagAdapter {
    private int mode;
    public OtherUserTagAdapter(List<SuperPowerTag> tags, Context context,int mode) {
        super(tags, context);
        this.mode = mode;
    }

    /**
     * An empty tag list still reports one row, so the placeholder can be drawn.
     */
    @Override
    public int getCount() {
        return super.getCount()==0?1: super.getCount();
    }

    /**
     * The type depends only on whether the list is empty, not on the position: all rows are tags,
     * or the single row is the placeholder.
     */
    @Override
    public int getItemViewType(int position) {
        if(super.getCount()==0){
            return 1;
        }else{
            return 0;
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The placeholder is inflated fresh on each call and ignores convertView.
        if(getItemViewType(position)==1){
            convertView = View.inflate(context, R.layout.item_tag_other_no_tag_text,null);
        }else{
            convertView = super.getView(position,convertView,parent);
        }
        return convertView;
    }
}
