/*
 * Shows the detail page for one rated tag: a header with the tag's name, start date, stars and
 * score, and a four-page pager of its evaluations. onCreate binds views first, then reads the tag
 * and its holder id from the launching intent, builds the pager and tab strip, and finally fills
 * the header from the tag. Taps on the four filter labels move the pager. Each page change,
 * whether from a tap or a swipe, goes through onPageSelected. That callback marks the matching
 * label as selected and asks the page's fragment to do its first load.
 */
package com.zennorix.huijiao.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennorix.huijiao.adapter.TagColors;
import com.zennorix.huijiao.adapter.TagPagerAdapter;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.base.BaseActivity;
import com.zennorix.huijiao.bean.SuperPowerTag;
import com.zennorix.huijiao.networkold.DimenUtil;
import com.zennorix.huijiao.support.widget.PagerSlidingTabStrip;
import com.zennorix.huijiao.support.widget.StarsLinearLayout;
import com.zennorix.huijiao.utils.GroupStatusUtils;
import com.zennorix.huijiao.utils.LogUtil;
import com.zennorix.huijiao.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 *
 * Description 超能力标签评价详情页面
 */
public class TagEvaluationDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set to this activity in readIntentAndSetup and handed to the pager adapter.
     */
    private Context context;

    private SuperPowerTag tag;
    private int tagHolderUserId;//标签持有者的用户ID
    private int myUserId;

    /*顶部相关*/
    private TextView tagNameView;
    private TextView startTimeView;
    private StarsLinearLayout starsLayout;
    private TextView scoreView;

    private TextView selectAllView;
    private TextView selectGoodView;
    private TextView selectCommonView;
    private TextView selectBadView;

    /**
     * Filter labels in pager order (all, good, common, bad), so a label's list index equals its
     * page position in selectTab.
     */
    private List<TextView> tabViews;

    private ViewPager viewPager;
    private TagPagerAdapter adapter;
    private PagerSlidingTabStrip tabStrip;
    private DisplayMetrics displayMetrics;

    /*底部相关*/
    public LinearLayout inputLayout;
    public EditText inputEditText;
    public TextView sendButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tag_evaluation);
        // The order matters: readIntentAndSetup and bindTagInfo use views found here, and
        // bindTagInfo needs the tag that readIntentAndSetup reads.
        initViews();
        readIntentAndSetup();
        bindTagInfo();
    }

    /**
     * Runs at the end of readIntentAndSetup, after the strip is attached to the pager. Sizes are
     * converted to pixels for the current density; at density 2.0 the 2dip indicator becomes 4 px.
     */
    private void initTabStrip() {
        displayMetrics = getResources().getDisplayMetrics();
        tabStrip.setShouldExpand(true);
        tabStrip.setDividerColor(0);
        // Zero dip converts to 0 px, so no underline is drawn under the strip.
        tabStrip.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, displayMetrics));
        tabStrip.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, displayMetrics));
        tabStrip.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, displayMetrics));
        tabStrip.setIndicatorColor(Color.parseColor("#ff9000"));
        tabStrip.setSelectedTextColor(Color.parseColor("#fc9200"));
        tabStrip.setTabBackground(0);
    }

    private void bindTagInfo() {
        tagNameView.setText(tag.getTagName());
        // createOn holds seconds, and multiplying by the long 1000L gives milliseconds without int
        // overflow; 1,500,000,000 × 1000 would overflow an int.
        startTimeView.setText("超能力开始使用时间 " + GroupStatusUtils.turnMillsToDateDotDivision(tag.getCreateOn() * 1000L));
        starsLayout.setScore(tag.getScore());
        scoreView.setText(tag.getScore() + "分");
    }

    /**
     * 读入传来的参数
     */
    private void readIntentAndSetup() {
        context = this;
        myUserId = UserUtils.getMyUserIdInt();

        Intent intent = getIntent();

        // -1 is the default when the extra is absent, so a missing holder id stops the page at
        // once instead of loading evaluations for a bogus user.
        tagHolderUserId = intent.getIntExtra("TAG_HOLDER_USER_ID", -1);
        if (tagHolderUserId == -1) {
            throw new RuntimeException("跳转超能力标签评价详情页面请标签持有者Id");
        }

        tag = (SuperPowerTag) intent.getSerializableExtra("SUPER_POWER_TAG");
        if (tag == null) {
            throw new RuntimeException("跳转超能力标签评价详情页面请传入标签信息");
        }

        // Counts as strings in the same order as the pages and labels: all, great, normal, low.
        String[] tagCount = new String[4];
        tagCount[0] = "" + tag.getAll();
        tagCount[1] = "" + tag.getGreat();
        tagCount[2] = "" + tag.getNormal();
        tagCount[3] = "" + tag.getLow();


        viewPager = (ViewPager) findViewById(R.id.pager);
        adapter = new TagPagerAdapter(getSupportFragmentManager(),
            tagCount, tagHolderUserId, tag.getTagId(), context);
        viewPager.setAdapter(adapter);

        //TagPagerAdapter一共4个Fragment，预加载4页
        viewPager.setOffscreenPageLimit(4);

        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the header labels in step with the pager, so a swipe highlights the same
                // label a tap would.
                selectTab(position);

                TagEvaluationFragment tagEvaluationFragment = (TagEvaluationFragment) adapter.getItem(position);
                tagEvaluationFragment.firstLoadData();
            }
        });
        // The listener is installed before the strip is attached to the pager.
        tabStrip.setViewPager(viewPager);

        initTabStrip();
    }

    private void initViews() {
        inputLayout = (LinearLayout) findViewById(R.id.ll_input);
        inputEditText = (EditText) findViewById(R.id.et_input);
        sendButton = (TextView) findViewById(R.id.tv_send);

        tagNameView = (TextView) findViewById(R.id.tagName);
        // nextInt(5) yields 0 to 4, so backgroundResIds must hold at least five entries.
        tagNameView.setBackgroundResource(TagColors.backgroundResIds[new Random().nextInt(5)]);

        startTimeView = (TextView) findViewById(R.id.tv_tag_start_time);

        /*标签对应的星星*/
        starsLayout = (StarsLinearLayout) findViewById(R.id.stars);
        starsLayout.setStarLayoutParams(DimenUtil.getRealWidth(42), DimenUtil.getRealWidth(40),
            0, 0, DimenUtil.getRealWidth(22), 0);
        scoreView = (TextView) findViewById(R.id.score);

        selectAllView = (TextView) findViewById(R.id.tv_select_all);
        selectGoodView = (TextView) findViewById(R.id.tv_select_good);
        selectCommonView = (TextView) findViewById(R.id.tv_select_common);
        selectBadView = (TextView) findViewById(R.id.tv_select_bad);

        selectAllView.setOnClickListener(this);
        selectGoodView.setOnClickListener(this);
        selectCommonView.setOnClickListener(this);
        selectBadView.setOnClickListener(this);

        tabViews = new ArrayList<TextView>();
        tabViews.add(selectAllView);
        tabViews.add(selectGoodView);
        tabViews.add(selectCommonView);
        tabViews.add(selectBadView);

        // Highlights "all" to match the pager's initial page 0.
        selectTab(0);
    }

    /**
     * Sets exactly one label selected and clears the rest; a position outside 0 to 3 clears all
     * four.
     */
    private void selectTab(int position) {
        for (int i = 0; i < tabViews.size(); i++) {
            if (i == position) {
                tabViews.get(i).setSelected(true);
            } else {
                tabViews.get(i).setSelected(false);
            }
        }
    }

    /**
     * 跳转到这个页面
     *
     * @param activity             来源Activity
     * @param tag                  被评价的标签
     * @param tagHolderUserId      标签持有者的用户ID
     */
    public static void skipTo(Activity activity, SuperPowerTag tag, int tagHolderUserId) {
        // The extra keys must match those read in readIntentAndSetup, or the new page throws on
        // start.
        Intent intent = new Intent();
        intent.setClass(activity, TagEvaluationDetailActivity.class);
        intent.putExtra("SUPER_POWER_TAG", tag);
        intent.putExtra("TAG_HOLDER_USER_ID", tagHolderUserId);
        LogUtil.i("TagEvaluationDetailActivity", "tag" + tag + "tagHolderUserId" + tagHolderUserId);
        activity.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Each label maps to its page index and scrolls there with animation; the resulting
        // onPageSelected updates the highlight and triggers the page's load.
        switch (v.getId()) {
            case R.id.tv_select_all:
                viewPager.setCurrentItem(0, true);
                break;
            case R.id.tv_select_good:
                viewPager.setCurrentItem(1, true);
                break;
            case R.id.tv_select_common:
                viewPager.setCurrentItem(2, true);
                break;
            case R.id.tv_select_bad:
                viewPager.setCurrentItem(3, true);
                break;
        }
    }
}
