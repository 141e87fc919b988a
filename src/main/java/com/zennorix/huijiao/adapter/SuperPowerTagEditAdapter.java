/*
 * Shows the user's current super-power tags, each with a delete button, followed by one trailing
 * cell that opens the tag editing screen. The tags list and context come from SuperTagAdapter.
 * super.getCount() is used throughout as the real tag count, because getCount here adds the
 * trailing cell.
 */
package com.zennorix.huijiao.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.bean.SuperPowerTag;
import com.zennorix.huijiao.networkold.BaseActivity2;
import com.zennorix.huijiao.networkold.BaseImageLoader;
import com.zennorix.huijiao.ui.activity.EditTagsActivity;
import com.zennorix.huijiao.utils.ContextUtil;

import java.util.List;

public class SuperPowerTagEditAdapter extends SuperTagAdapter {

    public SuperPowerTagEditAdapter(List<SuperPowerTag> list, Context context) {
        super(list, context);
    }

    @Override
    public int getCount() {
        return super.getCount() + 1; // +1添加更多按钮
    }

    @Override
    public int getViewTypeCount() {
        return super.getCount() == 0 ? 1 : 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions below the tag count are tag rows (type 0); the position after them is the
        // trailing cell (type 1).
        return position < super.getCount() ? 0 : 1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // 添加更多按钮视图
        if (getItemViewType(position) == 1) {
            // Below the MAX_HOLD_TAG_NUM limit (default 3) the trailing cell shows the add layout,
            // and at or above it the edit layout. With the default, 3 tags show the edit layout.
            int maxCount = ContextUtil.getIntConfig("MAX_HOLD_TAG_NUM", 3);
            if (super.getCount() >= maxCount) {
                convertView = View.inflate(context, R.layout.item_super_tag_edit_info_page_edit_image, null);
            } else if (super.getCount() < maxCount) {
                convertView = View.inflate(context, R.layout.item_super_tag_edit_info_page_add_image, null);
            }

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Joins tag ids with commas and drops the last comma, so ids 4 and 7 give 4,7
                    // and no tags give an empty string. Request code 5 is passed, and context must
                    // be an Activity.
                    StringBuilder ids = new StringBuilder();
                    for (SuperPowerTag tag : tags) {
                        ids.append(tag.getTagId() + ",");
                    }
                    String tagIds = ids.toString();
                    if (tagIds.length() > 0) {
                        tagIds = tagIds.substring(0, tagIds.length() - 1);
                    } else {
                        tagIds = "";
                    }
                    EditTagsActivity.skipForResult((Activity) context, 5, tagIds);
                }
            });
        }// 显示超能力视图视图
        else if (getItemViewType(position) == 0) {
            // A new view is inflated on every call, so the click listeners here capture this
            // call's position.
            convertView = View.inflate(context, R.layout.item_super_tag_edit, null);
            ImageView tagIcon = (ImageView) convertView.findViewById(R.id.tagImage);
            TextView tagName = (TextView) convertView.findViewById(R.id.tagName);
            ImageView deleteView = (ImageView) convertView.findViewById(R.id.tag_delete);

            SuperPowerTag tag = tags.get(position);
            BaseImageLoader.load_base((BaseActivity2) context, tag.getIconImgUrl(), tagIcon, true, -1, -1, R.drawable
                            .tag_icon_default_samll,
                    false, null);
            tagName.setText(tag.getTagName());
            // A background resource is applied only when the tag has a positive shape id;
            // otherwise the layout's own background stays.
            if (tag.getShapeBgId() > 0) {
                convertView.findViewById(R.id.tag_info).setBackgroundResource(tag.getShapeBgId());
            }

            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the tag from the inherited list and redraws, which shifts later
                    // positions down by one.
                    tags.remove(position);
                    notifyDataSetChanged();
                }
            });
        }
        return convertView;
    }

}
