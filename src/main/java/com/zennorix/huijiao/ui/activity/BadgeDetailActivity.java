/*
 * Shows one badge, looked up by id from BadgeManager: its name, its icon, either its collected
 * count or a not-obtained label, and up to six title and content description lines. skipTo stores
 * the id under "id", which onCreate reads back.
 */
package com.zennorix.huijiao.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.base.BaseActivity;
import com.zennorix.huijiao.bean.Badge;
import com.zennorix.huijiao.bean.BadgeDesc;
import com.zennorix.huijiao.manager.BadgeManager;
import com.zennorix.huijiao.networkold.ImageLoader;

import java.util.List;

public class BadgeDetailActivity extends BaseActivity {

    private TextView nameView;
    private TextView numView;
    private TextView statusView;
    private ImageView iconView;
    private int badgeId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The id defaults to 0 when the extra is missing.
        badgeId = getIntent().getIntExtra("id", 0);
        Badge badge = BadgeManager.getInstance().getBadge(badgeId);

        setContentView(R.layout.activity_badge_detail);

        nameView = (TextView) findViewById(R.id.tv_name);
        numView = (TextView) findViewById(R.id.tv_num);
        statusView = (TextView) findViewById(R.id.tv_status);
        iconView = (ImageView) findViewById(R.id.iv_icon);

        nameView.setText(badge.getBadgeName());
        ImageLoader.load_base(this, badge.getBadgeImgUrl(), iconView, true, -1, -1, R.drawable.default_head, true, null);
        int collectedNum = badge.getCollectedNum();
        // A count of 0 hides the number with INVISIBLE, so its space is kept, and shows the status
        // label. Otherwise the count is shown as, for example, "×3" for 3, and the status label is
        // removed.
        if (collectedNum == 0) {
            numView.setVisibility(View.INVISIBLE);
            statusView.setVisibility(View.VISIBLE);
            statusView.setText("未获得");
        } else {
            numView.setVisibility(View.VISIBLE);
            statusView.setVisibility(View.GONE);
            numView.setText("×" + collectedNum);
        }

        // 勋章详情
        List<BadgeDesc> badgeDescs = badge.getBadgeDescs();
        // Descriptions map to these six views in order: the first goes to the get-condition view
        // and the rest to the story views. Views with no description keep whatever the layout
        // defines for them.
        int[] tv_ids = new int[] { R.id.tv_get_condition, R.id.tv_story, R.id.tv_story1, R.id.tv_story2, R.id.tv_story3, R.id.tv_story4 };
        if (badgeDescs != null) {
            for (int i = 0; i < badgeDescs.size(); i++) {
                BadgeDesc desc = badgeDescs.get(i);
                // Descriptions past the sixth are ignored, because there is no view left for them.
                if (i >= tv_ids.length) {
                    break;
                }
                fillDescItem(tv_ids[i], desc.getTitle(), desc.getContent());
            }
        }
    }

    /**
     * Makes the view visible and shows the title and content in two colours. For title "Rule" and
     * content "Win" the text is "Rule:  Win", and only characters 0 to 4 get the title colour. The
     * colon and the two spaces keep the view's default colour.
     */
    private void fillDescItem(int textResId, String title, String content) {
        TextView textView = (TextView) findViewById(textResId);
        textView.setVisibility(View.VISIBLE);
        SpannableString titleSpan = new SpannableString(title + ":  ");
        titleSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.hei)), 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString contentSpan = new SpannableString(content);
        contentSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.standard_color_text_b2)), 0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(new SpannableStringBuilder().append(titleSpan).append(contentSpan));
    }

    public static void skipTo(Activity context, int badgeId) {
        // The "id" key here must match the one onCreate reads.
        skipTo(context, BadgeDetailActivity.class, new Intent().putExtra("id", badgeId));
    }
}
