/*
 * Shows the user's tags through the parent, followed by one extra action cell. That cell shows an
 * edit icon once the tag count reaches the MAX_HOLD_TAG_NUM config value (3 by default), and an
 * add image below it. Clicking the cell opens EditTagsActivity with the current tag ids joined by
 * commas.
 */
package com.zennorix.huijiao.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.bean.SuperPowerTag;
import com.zennorix.huijiao.ui.activity.EditTagsActivity;
import com.zennorix.huijiao.utils.ContextUtil;

import java.util.Iterator;
import java.util.List;

public class SuperTagEditAdapter extends SuperTagAdapter {


    public SuperTagEditAdapter(List<SuperPowerTag> tags, Context context) {
        super(tags, context);
    }

    /**
     * One row is always added for the action cell, so an empty tag list still shows it as a single
     * row.
     */
    @Override
    public int getCount() {
        return super.getCount()+1;
    }

    @Override
    public int getItemViewType(int position) {
        if(position<super.getCount()){
            return 0;
        }else{
            return 1;
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(getItemViewType(position)==1){
            // The limit is read on every bind. With max 3, two tags show the add image and three
            // or more show the edit icon.
            int max = ContextUtil.getIntConfig("MAX_HOLD_TAG_NUM", 3);
            if(super.getCount()>=max){
                convertView = View.inflate(context, R.layout.item_edit_tag_icon,null);
            }else if(super.getCount()< max){
                convertView = View.inflate(context, R.layout.item_super_tag_add_image,null);

            }
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ids are joined with a trailing comma that is then trimmed, so tags 4 and 9
                    // give "4,9". An empty list gives an empty string.
                    StringBuilder stringBuilder = new StringBuilder();
                    Iterator<SuperPowerTag> iterator = tags.iterator();
                    String superIds ="";
                    while (iterator.hasNext()){
                        stringBuilder.append(iterator.next().getTagId()+",");
                    }
                    superIds = stringBuilder.toString();
                    if(superIds.length()>0){
                        superIds = superIds.substring(0,superIds.length()-1);
                    }
                    EditTagsActivity.skipTo((Activity) context,superIds);
                }
            });
        }else{
            // Positions below the tag count are drawn as normal tag chips by the parent.
            convertView= super.getView(position, convertView, parent);
        }

        return convertView;
    }
}
