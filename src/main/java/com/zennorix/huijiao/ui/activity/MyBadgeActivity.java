/*
 * Lists every badge together with how many of each the user has collected, and opens a badge's
 * detail page on tap. Loading happens in two chained requests. The catalog request replaces the
 * badges list. Only then does refreshCollectedNum ask for the user's counts, copy them onto the
 * catalog entries by id and save both lists through BadgeManager. The adapter and the click
 * listener read the badges field directly, so every time the list is replaced or changed it is
 * followed by notifyDataSetChanged.
 */
package com.zennorix.huijiao.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.base.BaseActivity;
import com.zennorix.huijiao.bean.Badge;
import com.zennorix.huijiao.bean.MyBadge;
import com.zennorix.huijiao.manager.BadgeManager;
import com.zennorix.huijiao.networkold.JsonResponseCallback;
import com.zennorix.huijiao.support.widget.MessageDialog;
import com.zennorix.huijiao.utils.ConfigUtils;
import com.zennorix.huijiao.utils.ImageLoader;
import com.zennorix.network.volley.toolbox.NetworkPoster;

import java.util.ArrayList;
import java.util.List;

public class MyBadgeActivity extends BaseActivity {
    /**
     * Replaced by assignment in the callbacks rather than appended to, so readers always see
     * whichever list was assigned last.
     */
    private List<Badge> badges = new ArrayList();
    private BaseAdapter badgeAdapter;
    private BadgeManager badgeManager;
    /**
     * Made visible when the catalog request fails and hidden when it succeeds.
     */
    private RelativeLayout noDataLayout;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listview_badge_all);
        this.badgeManager = BadgeManager.getInstance();
        this.noDataLayout = (RelativeLayout) findViewById(R.id.rl_nodata);
        setBackTitle("我");
        // The title button only opens a static dialog explaining how badges are obtained.
        setTitleFunction(R.drawable.ic_rule_icon, new View.OnClickListener() {
            public void onClick(View v) {
                new MessageDialog(MyBadgeActivity.this, "徽章规则",
                        "使用随机呼叫\n会有几率获得不同的徽章", "确定").show();
            }
        });
        ListView lv = (ListView) findViewById(R.id.listView);
        // Adds the same horizontal padding on the left and right sides and no vertical padding.
        lv.setPadding(getResources().getDimensionPixelSize(R.dimen.fragment_friend_padding_LandR), 0,
                getResources().getDimensionPixelSize(R.dimen.fragment_friend_padding_LandR), 0);
        this.badgeAdapter = new BaseAdapter() {
            public int getCount() {
                // A null list is counted as empty, so the list view draws no rows instead of
                // throwing.
                return MyBadgeActivity.this.badges == null ? 0 : MyBadgeActivity.this.badges.size();
            }

            public Badge getItem(int position) {
                return MyBadgeActivity.this.badges.get(position);
            }

            public long getItemId(int position) {
                return (long) position;
            }

            public View getView(int position, View convertView, ViewGroup parent) {
                ViewHolder holder;
                // Rows are inflated only when no recycled view is offered; otherwise the holder
                // stored in the tag is reused, so each row looks up its child views once.
                if (convertView == null) {
                    holder = new ViewHolder();
                    convertView = MyBadgeActivity.this.getLayoutInflater().inflate(R.layout.item_badge, null);
                    holder.icon = (ImageView) convertView.findViewById(R.id.iv_img);
                    holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
                    holder.numText = (TextView) convertView.findViewById(R.id.tv_num);
                    holder.statusText = (TextView) convertView.findViewById(R.id.tv_status);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                Badge badge = getItem(position);
                // The image URL is built for a 55 by 55 size through ImageLoader.getTrueLoadUrl
                // before the load is requested into the row's icon.
                NetworkPoster.getImageFromNet(ImageLoader.getTrueLoadUrl(badge.getBadgeImgUrl(), 55.0f, 55.0f), holder.icon, 0, R.drawable.messagedialog, 0, 0);
                holder.nameText.setText(badge.getBadgeName());
                // A non-zero count hides the status text and shows the count, e.g. 3 gives "×3";
                // zero hides the count and shows "未获取" instead.
                if (badge.getCollectedNum() != 0) {
                    holder.statusText.setVisibility(View.GONE);
                    holder.numText.setVisibility(View.VISIBLE);
                    holder.numText.setText("×" + badge.getCollectedNum());
                } else {
                    holder.numText.setVisibility(View.GONE);
                    holder.statusText.setVisibility(View.VISIBLE);
                    holder.statusText.setText("未获取");
                }
                return convertView;
            }

            class ViewHolder {
                ImageView icon;
                TextView nameText;
                TextView numText;
                TextView statusText;

                ViewHolder() {
                }
            }
        };
        // The catalog is requested with timestamp "0". On success the current time is stored as
        // badge_all_lastUpdate, and only then does the count request start, so the merge always
        // has a catalog to work on.
        post(ConfigUtils.makeUrlAfterLogin("queryBadgesByVersion.html"), null, true, false, new JsonResponseCallback() {
            public boolean onSuccess(JSONObject response) {
                MyBadgeActivity.this.noDataLayout.setVisibility(View.INVISIBLE);
                // The parsed "badges" array replaces the whole list.
                MyBadgeActivity.this.badges = JSON.parseArray(response.getJSONArray("badges").toJSONString(), Badge.class);
                ConfigUtils.setStringConfig("badge_all_lastUpdate", System.currentTimeMillis() + "");
                MyBadgeActivity.this.refreshCollectedNum();
                MyBadgeActivity.this.badgeAdapter.notifyDataSetChanged();
                return false;
            }

            public boolean onFail(JSONObject response) {
                MyBadgeActivity.this.showToast("获取徽章信息失败！");
                MyBadgeActivity.this.noDataLayout.setVisibility(View.VISIBLE);
                return true;
            }
        }, "timestamp", "0");
        lv.setAdapter(this.badgeAdapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // position indexes the same badges list that the adapter draws, so the tapped row
                // and the opened badge id stay in step.
                BadgeDetailActivity.skipTo(MyBadgeActivity.this, MyBadgeActivity.this.badges.get(position).getBadgeId());
            }
        });
    }

    private void refreshCollectedNum() {
        post(ConfigUtils.makeUrlAfterLogin("queryBadgesCountByUserId.html"), "正在获取徽章", true, true, new JsonResponseCallback() {
            public boolean onSuccess(JSONObject response) {
                try {
                    List<MyBadge> myBadges = JSON.parseArray(response.getJSONArray("badges").toJSONString(), MyBadge.class);
                    // Each badge is first reset to 0, so a badge missing from the user's counts
                    // shows as not obtained; if an id appears twice, the later entry's count wins.
                    // For example, a catalog badge with id 7 and a count entry {7, 2} ends with 2.
                    for (Badge b : MyBadgeActivity.this.badges) {
                        b.setCollectedNum(0);
                        for (MyBadge m : myBadges) {
                            if (b.getBadgeId() == m.getBadgeId()) {
                                b.setCollectedNum(m.getCount());
                            }
                        }
                    }
                    // The counts and the merged catalog are saved only after the merge has
                    // finished.
                    MyBadgeActivity.this.badgeManager.saveMyBadge(myBadges);
                    MyBadgeActivity.this.badgeManager.saveBadge(MyBadgeActivity.this.badges);
                } catch (Exception e) {
                }
                // Runs even when parsing or saving threw, so the list shows whatever state the
                // merge had reached.
                MyBadgeActivity.this.badgeAdapter.notifyDataSetChanged();
                return false;
            }

            public boolean onFail(JSONObject response) {
                MyBadgeActivity.this.showToast("获取徽章信息失败！");
                // On failure the displayed list is replaced by the badges BadgeManager returns
                // from its saved data.
                MyBadgeActivity.this.badges = MyBadgeActivity.this.badgeManager.getMyBadges();
                MyBadgeActivity.this.badgeAdapter.notifyDataSetChanged();
                return true;
            }
        });
    }

    public static void skipTo(Activity from) {
        skipTo(from, MyBadgeActivity.class, new Intent());
    }
}
