/*
 * Backs a list of online users for one tag. The list has an optional header row for the current
 * SuperPowerTag, then one row per user, then a footer row that asks for more data. setTagPerson
 * replaces the users and header and addTagPerson appends users. getCount, getItem,
 * getItemViewType, getItemImageUrl and updataIndex all map positions the same way: the header, if
 * present, shifts each user down by one. Views captured while inflating the footer and header let
 * the footer-state and add-tag methods restyle those rows later.
 */
package com.zennorix.huijiao.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.bean.CurOnlineUser;
import com.zennorix.huijiao.bean.SuperPowerTag;
import com.zennorix.huijiao.networkold.DisplayUtil;
import com.zennorix.huijiao.networkold.ImageDelayLoader;
import com.zennorix.huijiao.support.widget.AutoLinesLayout2;
import com.zennorix.huijiao.utils.HuijiaoUtils;
import com.zennorix.huijiao.utils.ImageLoader2;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.UserConfig2;
import com.zennorix.support.delayloaderview.DelayLoaderAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows are inflated with a null parent, which would normally raise the lint warning this
 * annotation suppresses.
 */
@SuppressLint("InflateParams")
public class TagSquareAdapter extends DelayLoaderAdapter {
    /**
     * Receives tag, load-more and add-tag clicks; every use checks it for null.
     */
    private TagSquareListener listener;
    /**
     * One third of the display width in whole pixels, e.g. 1080 / 3 = 360; getView's header branch
     * declares its own local of the same name.
     */
    final int itemWidth;
    /**
     * Set only when a footer row is inflated, so the footer-state methods do nothing until the
     * footer has been shown once.
     */
    private View footerProgressBar;
    private TextView footerHintText;

    private int tagCount = 0; //标签总数
    private List<CurOnlineUser> onlineUsers = new ArrayList<>();
    private SuperPowerTag superPowerTag;
    /**
     * Points at the add button of the most recently inflated header row; setTagAddSuccess and
     * setTagDeleteSuccess restyle it.
     */
    private TextView topAddTagText;
    /**
     * Passed to SuperTagAdapter.getRandomTagBgShape for incoming users, so it must be set before
     * setTagPerson or addTagPerson to affect them.
     */
    private int selectedTagId = -1;

    public TagSquareAdapter(Context context, TagSquareListener listener, ImageDelayLoader imageDelayer) {
        super(context, imageDelayer);
        itemWidth = DisplayUtil.getDisWidth() / 3;
        this.listener = listener;
    }

    public void setSelectedTagId(int id) {
        this.selectedTagId = id;
    }

    /**
     * Replaces the user list and header tag, and the header row exists only when tag is non-null;
     * the adapter does not notify the list itself.
     */
    public void setTagPerson(List<CurOnlineUser> datas, SuperPowerTag tag, int tagCount) {
        onlineUsers.clear();
        AppLogUtil.i("TagSuqareAdapter", "重置用户:" + (datas != null ? datas.size() : "null"));
        if (datas != null) {
            for (CurOnlineUser item : datas) {
                List<SuperPowerTag> superPowerTags = item.getSuperPowerTags();
                // Each user's tag list goes through getRandomTagBgShape before the users are
                // stored, the same as in addTagPerson.
                SuperTagAdapter.getRandomTagBgShape(superPowerTags, selectedTagId);
            }
            onlineUsers.addAll(datas);
        }
        this.superPowerTag = tag;
        this.tagCount = tagCount;
    }

    /**
     * Appends users without touching the header tag or tagCount; null input only logs.
     */
    public void addTagPerson(List<CurOnlineUser> datas) {
        AppLogUtil.i("TagSuqareAdapter", "添加用户:" + (datas != null ? datas.size() : "null"));
        if (datas != null) {
            for (CurOnlineUser item : datas) {
                List<SuperPowerTag> superPowerTags = item.getSuperPowerTags();
                SuperTagAdapter.getRandomTagBgShape(superPowerTags, selectedTagId);
            }
            onlineUsers.addAll(datas);
        }
    }

    @Override
    public int getCount() {
        // Users plus header plus one footer, e.g. 5 users with a tag gives 7 rows; with no users,
        // the footer is dropped and only the header, if any, is counted.
        int num = 0;
        int onlineUserCount = onlineUsers.size();
        int heightSize = superPowerTag != null ? 1 : 0;
        if (onlineUserCount != 0) {
            num = onlineUserCount + heightSize + 1;
        } else {
            num = heightSize;
        }

        return num;
    }

    @Override
    public Object getItem(int position) {
        int onlineUserCount = onlineUsers.size();
        boolean hasTopView = superPowerTag != null;

        // Without a header, positions 0..n-1 are users; with one, 0 is the header and 1..n are
        // users; anything past that is the footer.
        if (!hasTopView) {
            if (position < onlineUserCount) {
                return onlineUsers.get(position);
            }
            return null;
        } else {
            if (position == 0) {
                return superPowerTag;
            } else if (position <= onlineUserCount) {
                return onlineUsers.get(position - 1);
            }
            // The footer slot returns the Integer 0 here, while the headerless branch returns
            // null.
            return 0;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Type 0 is the footer, 1 the header and 2 a user row, so ListView only recycles a
        // convertView into a row of the same kind and the holder casts below hold.
        return 3;
    }


    @Override
    public int getItemViewType(int position) {
        // Left at 0 for any position past the users, which makes it the footer type.
        int count = 0;
        int onlineUserCount = onlineUsers.size();
        boolean hasTopView = superPowerTag != null;

        if (!hasTopView) {
            if (position < onlineUserCount) {
                count = 2;
            }
            return count;
        } else {
            if (position == 0) {
                count = 1;
            } else if (position <= onlineUserCount) {
                count = 2;

            }
            return count;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        if (type == 0) {
            if (convertView == null) {
                // The click listener is attached once, when the footer is inflated; a recycled
                // footer keeps it.
                convertView = inflater.inflate(R.layout.pull_to_load_footer, null);
                AppLogUtil.i("TagSuqareAdapter", "foot_inflat");

                footerProgressBar = convertView
                        .findViewById(R.id.pull_to_load_footer_progressbar);
                footerHintText = (TextView) convertView
                        .findViewById(R.id.pull_to_load_footer_hint_textview);

                convertView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        AppLogUtil.i("TagSuqareAdapter", "点击footer");
                        // Acts only when load-more is enabled and the spinner is not already
                        // visible, and it shows the spinner before calling the listener so
                        // repeated taps during a load are ignored.
                        if (listener != null && footerProgressBar.getVisibility() != View.VISIBLE && listener.isLoadMoreEnable()) {
                            setFooterLoading();
                            listener.onClickLoadMore();
                        }
                    }

                });

            }
        } else if (type == 1) {
            TopTagHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_tag_suqare_top_area, null);
                holder = new TopTagHolder();
                holder.bgImage = (ImageView) convertView.findViewById(R.id.top_tag_bg);
                int itemWidth = DisplayUtil.getDisWidth();
                // Keeps a 720:312 aspect ratio for the full-width background, e.g. 1080 * 312 /
                // 720 = 468; multiplying first avoids integer truncation.
                int itemHeight = itemWidth * 312 / 720;
                holder.bgImage.getLayoutParams().height = itemHeight;
                holder.addButton = (TextView) convertView.findViewById(R.id.top_tag_add);
                topAddTagText = holder.addButton;
                holder.addButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        if (listener != null) {
                            listener.onClickAddTag(arg0);
                        }
                    }
                });
                convertView.setTag(holder);
            } else {
                holder = (TopTagHolder) convertView.getTag();
            }
            ImageLoader2.load(superPowerTag.getBackgroundImgUrl(), holder.bgImage);

            // The add button is restyled on every bind from getIsHold, 1 meaning held.
            if (superPowerTag.getIsHold() == 1) {
                setTagAddSuccess();
            } else {
                setTagDeleteSuccess();
            }
        } else if (type == 2) {
            AppLogUtil.i("TagSuqareAdapter", "position:" + position + ",convertView:" + convertView);
            final OnlineUserHolder userHolder;
            if (convertView == null) {
                userHolder = new OnlineUserHolder();
                convertView = inflater.inflate(R.layout.item_current_online, null);
                userHolder.avatar = (ImageView) convertView
                        .findViewById(R.id.iv_avatar);
                userHolder.nickname = (TextView) convertView
                        .findViewById(R.id.tv_nickname);
                userHolder.timeText = (TextView) convertView
                        .findViewById(R.id.tv_time);
                userHolder.ageContainer = convertView
                        .findViewById(R.id.age_container);
                userHolder.genderIcon = (ImageView) convertView
                        .findViewById(R.id.iv_gender_icon);
                userHolder.ageText = (TextView) convertView
                        .findViewById(R.id.tv_age);
                userHolder.cityText = (TextView) convertView
                        .findViewById(R.id.tv_city);
                userHolder.signatureText = (TextView) convertView
                        .findViewById(R.id.tv_signature);
                userHolder.tagsLayout = (AutoLinesLayout2) convertView.findViewById(R.id.al_tags);

                convertView.setTag(userHolder);
            } else {
                userHolder = (OnlineUserHolder) convertView.getTag();
            }
            // Subtracting the header count turns a list position into a user index, e.g. position
            // 3 with a header is user 2.
            final CurOnlineUser user = onlineUsers.get(position - getTopViewCount());
            if (UserConfig2.isUserFromOffical(user.getUserId())) {
                HuijiaoUtils.setOfficalMark(userHolder.ageContainer, userHolder.genderIcon, userHolder.ageText);
            } else {
                int age = user.getAge();
                HuijiaoUtils.setAgeTextViewBackgroundByAge(user.getSex(),
                        age, userHolder.ageText, userHolder.ageContainer, userHolder.genderIcon);
            }
            userHolder.nickname.setText("" + user.getNickname());
            // Long.valueOf throws NumberFormatException if the timestamp is not a plain number.
            if (user.getTimestamp() != null && user.getTimestamp().length() > 0) {
                userHolder.timeText.setText(HuijiaoUtils.dealTimerhome(Long.valueOf(user
                        .getTimestamp())));
            } else {
                userHolder.timeText.setText("");
            }
            userHolder.cityText.setText(user.getCity());
            if (user.getSign() != null && user.getSign().length() > 0) {
                userHolder.signatureText.setText(user.getSign());
            } else {
                // Fallback signature shown when the user's is null or empty.
                userHolder.signatureText.setText("总有一天你会遇见一个阳光灿烂的人！");
            }
            String smallImage = user
                    .getSmallUrl();
            AppLogUtil.i("TagSuqareAdapter", "position:" + position + ",FFImageLoader load image url:" + smallImage);
            // Requests the avatar through getTrueLoadUrl at 55 by 55, the same URL that
            // getItemImageUrl and updataIndex build.
            ImageLoader2.loadBitmapWithSubImageView(ImageLoader2.getTrueLoadUrl(smallImage, 55.0F, 55.0F), userHolder.avatar);
            AppLogUtil.i("TagSuqareAdapter", "position:" + position + ",-------end.");

            // A fresh SuperTagAdapter is built on every bind; users with no tags get their tag row
            // hidden.
            final SuperTagAdapter tagAdapter = buildTagAdapter(user.getSuperPowerTags());
            if (tagAdapter != null) {
                tagAdapter.setUseRecycle(true);
                userHolder.tagsLayout.setVisibility(View.VISIBLE);
                userHolder.tagsLayout.initSingleLineMode(10);
                userHolder.tagsLayout.setAdapter(tagAdapter, true);
                userHolder.tagsLayout.setOnItemClickListener(new AutoLinesLayout2.OnItemClickListener() {

                    // This position is the tag's index inside tagAdapter and shadows the list
                    // position.
                    @Override
                    public void onClick(int position, View v) {
                        final SuperPowerTag item = (SuperPowerTag) tagAdapter.getItem(position);
                        AppLogUtil.i("TagSuqareAdapter", "click tag " + position + "/" + item.getTagId()
                                + "/" + item.getTagName());

                        if (listener != null) {
                            listener.onClickTag(item.getTagId(), item.getTagName());
                        }
                    }
                });
            } else {
                userHolder.tagsLayout.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * 1 when a header tag is set, else 0; user rows start at this offset.
     */
    public int getTopViewCount() {
        int topViewCount = 0;
        if (superPowerTag != null) {
            topViewCount = 1;
        }
        return topViewCount;
    }

    /**
     * These three methods only act on the captured footer views and need the footer to have been
     * inflated.
     */
    public void resetFooterView() {
        if (footerProgressBar != null) {
            footerProgressBar.setVisibility(View.GONE);
            footerHintText.setText("点击加载更多");
        }
    }

    public void setFooterLoading() {
        if (footerProgressBar != null) {
            footerProgressBar.setVisibility(View.VISIBLE);
            footerHintText.setText("正在加载...");
        }
    }

    public void setFooterDisableState() {
        if (footerProgressBar != null) {
            footerProgressBar.setVisibility(View.GONE);
            footerHintText.setText("没有更多数据了");
        }
    }

    /**
     * Shows the held state, with the button selected; setTagDeleteSuccess reverses each of the
     * three changes.
     */
    public void setTagAddSuccess() {
        if (topAddTagText != null) {
            topAddTagText.setBackgroundResource(R.drawable.shape_bg_tag_sequare_top_delete_tag);
            topAddTagText.setText("已添加");
            topAddTagText.setSelected(true);
        }
    }

    public void setTagDeleteSuccess() {
        if (topAddTagText != null) {
            topAddTagText.setBackgroundResource(R.drawable.shape_bg_tag_sequare_top_add_tag);
            topAddTagText.setText("+ 添加超能力");
            topAddTagText.setSelected(false);
        }
    }

    class TopTagHolder {
        ImageView bgImage;
        TextView addButton;
    }

    class OnlineUserHolder {
        ImageView avatar;
        TextView nickname;
        TextView timeText;
        ImageView genderIcon;
        TextView ageText;
        TextView cityText;
        TextView signatureText;
        AutoLinesLayout2 tagsLayout;
        View ageContainer;
    }


    public interface TagSquareListener {
        public void onClickTag(int tagId, String tagName);

        public void onClickLoadMore();

        public boolean isLoadMoreEnable();


        public void onClickAddTag(View view);
    }

    /**
     * Returns the last user loaded so far, or null when the list is empty.
     */
    public CurOnlineUser getLastUser() {
        if (onlineUsers.size() > 0) {
            return onlineUsers.get(onlineUsers.size() - 1);
        } else {
            return null;
        }
    }

    /**
     * Returns null for a null or empty tag list, which the caller uses to hide the tag layout.
     */
    private SuperTagAdapter buildTagAdapter(List<SuperPowerTag> superPowerTags) {
        if (superPowerTags != null && superPowerTags.size() > 0) {
            SuperTagAdapter adapter = new SuperTagAdapter(superPowerTags, context);
            return adapter;
        }
        return null;
    }

    /**
     * Uses the same position mapping as getItem; the header yields the tag image URL, the footer
     * null.
     */
    @Override
    public String getItemImageUrl(int position) {
        int onlineUserCount = onlineUsers.size();
        boolean hasTopView = superPowerTag != null;

        if (!hasTopView) {
            if (position < onlineUserCount) {
                String url = onlineUsers.get(position).getSmallUrl();
                return ImageLoader2.getTrueLoadUrl(url, 55.0F, 55.0F);
            }
            return null;
        } else {
            if (position == 0) {
                return superPowerTag.getTagImgUrl();
            } else if (position <= onlineUserCount) {
                String url = onlineUsers.get(position - 1).getSmallUrl();
                return ImageLoader2.getTrueLoadUrl(url, 55.0F, 55.0F);
            }
            return null;
        }
    }

    /**
     * Reloads the avatar, or the header background for position 0, into the given row; footer
     * positions do nothing.
     */
    @Override
    public void updataIndex(View curView, int position) {
        int onlineUserCount = onlineUsers.size();
        boolean hasTopView = superPowerTag != null;
        if (!hasTopView) {
            if (position < onlineUserCount) {
                final ImageView image = (ImageView) curView.findViewById(R.id.iv_avatar);
                String url = onlineUsers.get(position).getSmallUrl();
                url = ImageLoader2.getTrueLoadUrl(url, 55.0F, 55.0F);
                ImageLoader2.loadBitmapWithSubImageView(url, image);
            }
        } else {
            if (position == 0) {
                final ImageView image = (ImageView) curView.findViewById(R.id.top_tag_bg);
                String url = superPowerTag.getBackgroundImgUrl();
                ImageLoader2.loadBitmapWithSubImageView(url, image);
            } else if (position <= onlineUserCount) {
                final ImageView image = (ImageView) curView.findViewById(R.id.iv_avatar);
                String url = onlineUsers.get(position - 1).getSmallUrl();
                url = ImageLoader2.getTrueLoadUrl(url, 55.0F, 55.0F);
                ImageLoader2.loadBitmapWithSubImageView(url, image);
            }
        }
    }

}
