/*
 * Shows the images of a list of dynamics in one full-screen pager, with a header giving the post
 * time and an "n/m" image index, and a bottom bar for comment, praise and call invite. The static
 * skipTo methods flatten every dynamic's images into one list of maps, each tagged with its
 * dynamic id, the dynamic's list position and the image's position within that dynamic, and send
 * it with the dynamics through the Intent. onCreate reads both back, opens the requested page, and
 * each page change runs updateForPosition to map the page back to its dynamic and refresh the
 * labels and bar. Praise, comment, menu and result handlers change the shared currentDynamic and
 * dynamics list, then redraw through hideBottomBar. showBottomBar and initBottomBar must run
 * before the first updateForPosition, because they create the views it writes to.
 */
package com.zennorix.huijiao.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.adapter.ImageDetailPagerAdapter;
import com.zennorix.huijiao.bean.Dynamic;
import com.zennorix.huijiao.bean.DynamicPictureUrl;
import com.zennorix.huijiao.bean.LocalImage;
import com.zennorix.huijiao.call.CallActivity;
import com.zennorix.huijiao.manager.DynamicManager;
import com.zennorix.huijiao.manager.FriendManager;
import com.zennorix.huijiao.manager.RequestCallStatusHelper;
import com.zennorix.huijiao.message.apply.CallDialogPresenter;
import com.zennorix.huijiao.message.chat.view.ChatActivity;
import com.zennorix.huijiao.service.DynamicPublishManager;
import com.zennorix.huijiao.service.PraiseManager;
import com.zennorix.huijiao.support.fullscreenutill.FullscreenActivity;
import com.zennorix.huijiao.support.widget.PraiseContainerLayout;
import com.zennorix.huijiao.ui.dialog.DynamicMenu;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.UserConfig2;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.huijiao.utils.HuijiaoUtils;
import com.zennorix.huijiao.utils.RecordAgent;
import com.zennorix.huijiao.utils.CollectionUtil;
import com.zennorix.support.NineImageView;
import com.youth.banner.view.BannerViewPager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * @descri 展示动态图片的页面
 */
public class DynamicBigPictureActivity extends FullscreenActivity implements OnClickListener, ImageDetailPagerAdapter.OnImageClickListener {

    private BannerViewPager viewPager;
    private View bottomLayout;
    private View bottomLayoutLine;
    private TextView commentText;
    private ImageView commentIcon;
    private TextView praiseText;
    private ImageView praiseIcon;
    private LinearLayout commentContainer;
    private PraiseContainerLayout praiseContainer;
    private View callInviteLayout;
    private TextView timeText;
    private TextView indexText;
    private TextView relatedText;
    private TextView infoText;
    /**
     * Kept from onCreate so the extras stay available for the life of the screen.
     */
    private Intent intent;
    /**
     * Set only by the skipTo overload that takes isFromTopic; forwarded to the detail screen and
     * checked before sending the topic-change broadcast.
     */
    private boolean fromTopic;
    /**
     * The dynamics in the order skipTo saw them, so each item's "dynamic_position" is an index
     * into this list until a deletion shifts it.
     */
    private List<Dynamic> dynamics;
    /**
     * One map per pager page, built by skipTo; an empty list is used when the extra is absent.
     */
    ArrayList<HashMap<String, Object>> images;
    ImageDetailPagerAdapter pagerAdapter;
    /**
     * Index in dynamics of the dynamic shown on the current page; onActivityResult replaces the
     * entry at this index.
     */
    private int currentIndex;
    /**
     * The dynamic whose comment, praise and menu state the bars show; null until the first
     * updateForPosition.
     */
    private Dynamic currentDynamic;
    /**
     * Request code for the detail screen; onActivityResult compares against it.
     */
    private int requestCode = 0;

    private DynamicManager dynamicManager;

    /**
     * "98" when the first dynamic belongs to the signed-in user, otherwise "97"; every recorded
     * event code starts with it.
     */
    private String eventPrefix;

    /**
     * Maps a pager page to its dynamic and refreshes the header and bar. For dynamics A with three
     * images and B with two, page 4 carries B's id, so currentIndex becomes 1, B has two pages and
     * its image position is 1, giving "2/2". If no dynamic matches the id, currentIndex keeps its
     * previous value.
     */
    private void updateForPosition(int position) {
        HashMap<String, Object> currentPicture = pagerAdapter.getItem(position);

        long dynamicId = (Long) currentPicture.get("dynamic_id");
        //dynamic position
        int dynamicCount = dynamics.size();
        for (int i = 0; i < dynamicCount; i++) {
            Dynamic m = dynamics.get(i);
            if (m.getDynamicId() == dynamicId) {
                currentIndex = i;
                break;
            }
        }
        // Counts every page that shares this dynamic id, giving the denominator of the "n/m"
        // label.
        int count = pagerAdapter.getCount();
        int currentDynamicImageCount = 0;
        for (int i = 0; i < count; i++) {
            HashMap<String, Object> picture = pagerAdapter.getItem(i);
            long dId = (Long) picture.get("dynamic_id");
            if (dId == dynamicId) {
                currentDynamicImageCount++;
            }

        }


        // Zero-based position of this image within its own dynamic, as stored by skipTo.
        int imagePosition = (int) currentPicture.get("dynamic_image_position");
        currentDynamic = dynamics.get(currentIndex);

        // currentDynamic must be assigned before hideBottomBar, which reads it to draw the comment
        // and praise state.
        updateTimeAndIndex(currentDynamic, currentDynamicImageCount, imagePosition);
        hideBottomBar();
        // A dynamic with empty content shows the fixed "分享图片" text in both text views.
        String text = StringUtils.isEmpty(currentDynamic.getContent()) ? "分享图片" : currentDynamic.getContent();
        relatedText.setText(text);
        infoText.setText(text);


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_pic_view_pager);

        dynamicManager = DynamicManager.getInstance();
        intent = getIntent();
        this.fromTopic = intent.getBooleanExtra("isFromTopic", false);
        dynamics = (List<Dynamic>) intent.getSerializableExtra("com.zennorix.huijiao.activity.dynamics");

        // With no dynamics the owner id is taken as 0 for the eventPrefix comparison.
        int dynamicUserId = CollectionUtil.empty(dynamics) ? 0 : dynamics.get(0).getDynamicUserId();
        eventPrefix = dynamicUserId == UserConfig2.getMyUserIdInt() ? "98" : "97";


        viewPager = (BannerViewPager) findViewById(R.id.view_pager);
        images = (ArrayList<HashMap<String, Object>>) intent.getSerializableExtra("images");

        if (images == null)
            images = new ArrayList<>();


        pagerAdapter = new ImageDetailPagerAdapter(images, this, eventPrefix, currentDynamic);
        pagerAdapter.setClickCallBack(this);


        // "current" is the dynamic's list position and "index_of_current" the image index inside
        // it. The loop stops at the first page matching both; for inputs 1 and 0 with A holding
        // three images, that is page 3. With no match, page 0 is shown.
        int position = intent.getIntExtra("current", 0);
        int index = intent.getIntExtra("index_of_current", 0);
        AppLogUtil.info("DynamicBigPictureActivity", "位置：" + position + "/" + index);
        int adapterPosition = 0;
        int n = 0;
        for (HashMap<String, Object> item : images) {
            int dynamicPosition = (int) item.get("dynamic_position");
            int itemIndex = (int) item.get("dynamic_image_position");
            AppLogUtil.info("DynamicBigPictureActivity", "item " + dynamicPosition + "/" + itemIndex);
            if (dynamicPosition == position && itemIndex == index) {

                adapterPosition = n;
                break;
            }
            n++;
        }

        // The adapter must be attached before setCurrentItem so the pager has pages to select.
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(adapterPosition);

        // The listener is added after the initial setCurrentItem, so the first page is handled by
        // the direct updateForPosition call at the end of onCreate.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                AppLogUtil.info("ImageGalleryAdapter", "onItemSelected " + position);
                updateForPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // The header and bottom bar are built here, before updateForPosition, since it writes into
        // timeText, indexText and the bar views.
        setNoTitle();
        showBottomBar();
        initBottomBar();
        updateForPosition(adapterPosition);
    }

    /**
     * Writes the relative post time and the image label. Because the concatenation starts with an
     * int, index + 1 is added numerically first, so index 0 and size 3 show "1/3".
     */
    protected void updateTimeAndIndex(Dynamic currentDynamic, int size, int index) {
        long dynamicCreateOn = currentDynamic.getDynamicCreateOn();
        String text = HuijiaoUtils.getChatTime(dynamicCreateOn, false);
        timeText.setText(text);
        indexText.setText(index + 1 + "/" + size);
    }

    /**
     * Redraws the bottom bar and title action from currentDynamic; returns early when the bar
     * views are not yet inflated or no dynamic is selected.
     */
    protected void hideBottomBar() {
        AppLogUtil.info("DynamicBigPictureActivity", "setCommentAndPraiseValue...");
        if (commentIcon == null || currentDynamic == null || praiseIcon == null)
            return;
        AppLogUtil.info("DynamicBigPictureActivity", "setCommentAndPraiseValue currentDynamic:" + currentDynamic);
        commentIcon.setSelected(currentDynamic.getIsComment() == 1);
        commentText.setSelected(currentDynamic.getIsComment() == 1);

        // Counts above the cap are shortened: 1000 comments show "999+", while a count of zero
        // shows the label "评论" instead of a number.
        if (currentDynamic.getTotalCommentNum() != 0) {
            if (commentText.getVisibility() != View.VISIBLE) {
                commentText.setVisibility(View.VISIBLE);
            }
            final String c = currentDynamic.getTotalCommentNum() > 999 ? "999+" : "" + currentDynamic.getTotalCommentNum();
            commentText.setText(c);

        } else {
            commentText.setVisibility(View.VISIBLE);
            commentText.setText("评论");
        }

        praiseIcon.setSelected(currentDynamic.getIsPraise() == 1);
        praiseText.setSelected(currentDynamic.getIsPraise() == 1);

        // Praise uses a higher cap, so 10000 shows "9999+"; zero shows "点赞".
        if (currentDynamic.getTotalPraiseNum() != 0) {
            if (praiseText.getVisibility() != View.VISIBLE) {
                praiseText.setVisibility(View.VISIBLE);
            }
            final String p = currentDynamic.getTotalPraiseNum() > 9999 ? "9999+" : "" + currentDynamic.getTotalPraiseNum();
            praiseText.setText(p);

        } else {
            praiseText.setVisibility(View.VISIBLE);
            praiseText.setText("点赞");
        }

        // Three cases: the user's own dynamic gets the more menu and no call invite, an official
        // account's dynamic gets a disabled title action and no call invite, and any other dynamic
        // gets the more menu and the call invite.
        int dynamicUserId = currentDynamic.getDynamicUserId();
        if (dynamicUserId == UserConfig2.getMyUserIdInt()) {
            setTitleFunction(R.drawable.icon_more_new, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMoreMenu();
                }
            });
            callInviteLayout.setVisibility(View.GONE);
        } else if (UserConfig2.isUserFromOffical(dynamicUserId)) {
            setTitleFunctionEnable(false);
            callInviteLayout.setVisibility(View.GONE);
        } else {
            //显示更多，显示电话邀请
            setTitleFunction(R.drawable.icon_more_new, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMoreMenu();
                }
            });
            FriendManager instance = FriendManager.getInstance();
            callInviteLayout.setVisibility(View.VISIBLE);

        }


    }


    /**
     * Adds the time and index header, centered, into the action bar view group; it creates
     * timeText and indexText, so it must run before updateTimeAndIndex.
     */
    private void showBottomBar() {
        ViewGroup actionBarGroup = (ViewGroup) myGetActionBar();
        View header = getLayoutInflater().inflate(R.layout.title_dynamic_big_picture, null);
        timeText = (TextView) header.findViewById(com.yy.uikit.R.id.time);
        indexText = (TextView) header.findViewById(R.id.index);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        actionBarGroup.addView(header, params);
    }

    /**
     * Replaces whatever the full-screen bottom bar holds with this screen's layout. The
     * activity-level findViewById calls work because bottomView is attached to the bar first. This
     * activity handles clicks for the call invite, comment and praise containers.
     */
    private void initBottomBar() {
        FrameLayout bar = getBottomBar();
        bar.removeAllViews();
        View bottomView = getLayoutInflater().inflate(R.layout.view_dynamic_bigpic, null);
        bar.addView(bottomView);

        bottomLayout = findViewById(R.id.bigpic_bottom_layout);
        bottomLayoutLine = findViewById(R.id.bigpic_bottom_layout_line);
        callInviteLayout = findViewById(R.id.call_invate_layout);
        commentContainer = (LinearLayout) findViewById(R.id.container_comment);
        praiseContainer = (PraiseContainerLayout) findViewById(R.id.container_praise);
        callInviteLayout.setOnClickListener(this);
        commentContainer.setOnClickListener(this);
        praiseContainer.setOnClickListener(this);
        commentText = (TextView) findViewById(R.id.dynamic_bigpic_tv_comment);
        relatedText = (TextView) findViewById(R.id.dynamic_bigpic_tv_relative);
        infoText = (TextView) findViewById(R.id.dynamic_bigpic_tv_info);
        praiseText = (TextView) findViewById(R.id.dynamic_bigpic_tv_praise);
        commentIcon = (ImageView) findViewById(R.id.dynamic_bigpic_iv_comment);
        praiseIcon = (ImageView) findViewById(R.id.praise_image);

    }


    /**
     * Sum of the bottom layout and its divider heights; both read 0 before the views are laid out.
     */
    @Override
    public int getBottomBarTranslateHeight() {
        return bottomLayout.getHeight() + bottomLayoutLine.getHeight();
    }

    /**
     * Flattens the dynamics into page maps and starts this screen. Remote images are used when
     * imgList has any; only otherwise are local images used, with a fixed 200 by 200 size. A
     * dynamic with neither adds no pages but still advances d, so "dynamic_position" stays equal
     * to its index in dynamics.
     */
    public static void skipTo(Activity activity, int position, ArrayList<Dynamic> dynamics, int imagePosition) {
        //dynamic position,url
        ArrayList<HashMap<String, Object>> datas = new ArrayList<>();
        int d = 0;
        for (Dynamic dynamic : dynamics) {
            List<DynamicPictureUrl> imgList = dynamic.getImgList();
            if (imgList != null && !imgList.isEmpty()) {
                int p = 0;
                for (DynamicPictureUrl img : imgList) {
                    HashMap<String, Object> item = new HashMap<>();
                    item.put("bigUrl", img.getBigUrl());
                    item.put("dynamic_id", dynamic.getDynamicId());
                    item.put("dynamic_position", d);
                    item.put("dynamic_image_position", p);
                    item.put("smallUrl", img.getSmallUrl());
                    // The returned array holds the display width at 0 and height at 1 for the
                    // image's reported size.
                    int[] size = NineImageView.formatImageSize(activity, img.getSize());
                    item.put("width", size[0]);
                    item.put("height", size[1]);
                    datas.add(item);
                    p++;
                }
            } else {
                List<LocalImage> localImages = dynamic.getLocalImagesFromJson();
                if (localImages != null && !localImages.isEmpty()) {
                    int p = 0;
                    for (LocalImage img : localImages) {
                        HashMap<String, Object> item = new HashMap<>();
                        item.put("localPath", img.getLocalImagePath());
                        item.put("localWidth", 200);
                        item.put("localHeight", 200);
                        item.put("dynamic_id", dynamic.getDynamicId());
                        item.put("dynamic_position", d);
                        item.put("dynamic_image_position", p);
                        datas.add(item);
                        p++;
                    }
                }
            }
            d++;
        }


        Intent intent = new Intent();
        intent.putExtra("current", position);
        intent.putExtra("images", datas);
        intent.putExtra("index_of_current", imagePosition);
        intent.putExtra("com.zennorix.huijiao.activity.dynamics", dynamics);

        AppLogUtil.info("DynamicBigPictureActivity", "跳转参数 " + position + "/" + imagePosition);
        for (Dynamic dynamic : dynamics) {
            AppLogUtil.info("DynamicBigPictureActivity", "dynamic " + dynamic.getContent() + "/" + (dynamic.getDynamicUser() == null));
        }

        // Hands the prepared intent on to the skipTo overload that takes the target class.
        skipTo(activity, DynamicBigPictureActivity.class, intent);
    }

    /**
     * Same flattening as the other skipTo, but also sends isFromTopic, which enables the
     * topic-change broadcast and is forwarded to the detail screen.
     */
    public static void skipTo(Activity activity, boolean isFromTopic, int position, ArrayList<Dynamic> dynamics, int imagePosition) {

        //dynamic position,url
        ArrayList<HashMap<String, Object>> datas = new ArrayList<>();
        ArrayList<Dynamic> tempDynamics = new ArrayList<>();

        int d = 0;
        for (Dynamic dynamic : dynamics) {
            List<DynamicPictureUrl> imgList = dynamic.getImgList();
            if (imgList != null && !imgList.isEmpty()) {
                int p = 0;
                for (DynamicPictureUrl img : imgList) {
                    HashMap<String, Object> item = new HashMap<>();
                    item.put("bigUrl", img.getBigUrl());
                    item.put("dynamic_id", dynamic.getDynamicId());
                    item.put("dynamic_position", d);
                    item.put("dynamic_image_position", p);
                    item.put("smallUrl", img.getSmallUrl());
                    int[] size = NineImageView.formatImageSize(activity, img.getSize());
                    item.put("width", size[0]);
                    item.put("height", size[1]);
                    datas.add(item);
                    p++;
                }
            } else {
                List<LocalImage> localImages = dynamic.getLocalImagesFromJson();
                if (localImages != null && !localImages.isEmpty()) {
                    int p = 0;
                    for (LocalImage img : localImages) {
                        HashMap<String, Object> item = new HashMap<>();
                        item.put("localPath", img.getLocalImagePath());
                        item.put("localWidth", 200);
                        item.put("localHeight", 200);
                        item.put("dynamic_id", dynamic.getDynamicId());
                        item.put("dynamic_position", d);
                        item.put("dynamic_image_position", p);
                        datas.add(item);
                        p++;
                    }
                }
            }

            tempDynamics.add(dynamic);
            d++;
        }

        Intent intent = new Intent();
        intent.putExtra("isFromTopic", isFromTopic);
        intent.putExtra("current", position);
        intent.putExtra("images", datas);
        intent.putExtra("index_of_current", imagePosition);
        intent.putExtra("com.zennorix.huijiao.activity.dynamics", dynamics);

        AppLogUtil.info("DynamicBigPictureActivity", "跳转参数 " + position + "/" + imagePosition);

        skipTo(activity, DynamicBigPictureActivity.class, intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The back event is recorded after the normal back handling.
        RecordAgent.onRecordEvent(eventPrefix + "-3112");
    }

    /**
     * Comment and praise act only on dynamics whose status is DYNAMIC_STATUS_SUCESS.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.container_comment) {
            if (currentDynamic.getDynamicStatus() != Dynamic.DYNAMIC_STATUS_SUCESS) {
                return;
            }
            /**
             * 大图状态页评论
             */
            RecordAgent.onRecordEvent(eventPrefix + "-3104");
            AppLogUtil.info("DynamicBigPictureActivity", "跳转详情页，" + currentDynamic.getContent() + "/ dynamicUser null? " + (currentDynamic.getDynamicUser() == null));
            // Opens the detail screen in comment mode; its result returns to onActivityResult
            // under requestCode.
            Intent tempIntent = new Intent();
            tempIntent.putExtra("isFromTopic", fromTopic);
            tempIntent.putExtra("dynamic", currentDynamic);
            tempIntent.putExtra("dynamicUser", currentDynamic.getDynamicUser());
            tempIntent.putExtra("type", 3);
            tempIntent.putExtra("type", 3);
            tempIntent.putExtra("OPEN_FOR_COMMENT", true);
            tempIntent.setClass(this, DynamicDetailActivity.class);
            startActivityForResult(tempIntent, requestCode);

        } else if (v.getId() == R.id.container_praise) {
            if (currentDynamic.getDynamicStatus() != Dynamic.DYNAMIC_STATUS_SUCESS) {
                return;
            }
            // Toggles the praise: an already praised dynamic is un-praised, any other is praised.
            if (currentDynamic.getIsPraise() == 1) {
                canclePraise();
            } else {
                addPraise();
            }
            // Sent after the local state changes, so the broadcast carries the updated counts.
            sendTopicChangeBroadcast();
            RecordAgent.onRecordEvent(eventPrefix + "-3103");
        } else if (v.getId() == R.id.call_invate_layout) {
            // The call invite opens a chat with the dynamic's author, and only when the dynamic
            // has its author object.
            if (HuijiaoUtils.isNotAllowOperate(currentDynamic.getDynamicUserId()))
                return;
            if (currentDynamic.dynamicUser != null) {
                ChatActivity.skipToFromDynamicSayHiToMe(DynamicBigPictureActivity.this, currentDynamic.dynamicUser.getUserId(), "",currentDynamic.dynamicUser.getNickname(),currentDynamic,false);

            }
        }
    }




    /**
     * Sends the cancel through PraiseManager, then updates the local count and flag right away and
     * redraws without waiting for a reply.
     */
    public void canclePraise() {
        AppLogUtil.info("DynamicBigPictureActivity", "取消赞");

        Dynamic dynamic = currentDynamic;
        final PraiseManager.MyDynamic praisedDynamic = new PraiseManager.MyDynamic(dynamic.getDynamicUserId(), dynamic.getDynamicId(), dynamic.getDynamicCreateOn());
        PraiseManager.getInstance().cancelPraise(praisedDynamic);
        dynamic.setTotalPraiseNum(dynamic.getTotalPraiseNum() - 1);
        dynamic.setIsPraise(0);
        hideBottomBar();
    }


    /**
     * Same local update as canclePraise, upward, plus the praise container's animation.
     */
    public void addPraise() {
        Dynamic dynamic = currentDynamic;
        final PraiseManager.MyDynamic praisedDynamic = new PraiseManager.MyDynamic(dynamic.getDynamicUserId(), dynamic.getDynamicId(), dynamic.getDynamicCreateOn());
        PraiseManager.getInstance().praise(praisedDynamic);
        dynamic.setTotalPraiseNum(dynamic.getTotalPraiseNum() + 1);
        dynamic.setIsPraise(1);
        hideBottomBar();
        praiseContainer.startAnim();
    }


    /**
     * Friends, or users with communication status 3001, are called directly. Others get the
     * apply-call dialog, except that with relation 0 a previous request under 24 hours old
     * (86,400,000 ms) shows a toast and stops; a request ten hours ago is refused, one thirty
     * hours ago is allowed.
     */
    public void applyCall() {
        int uid = currentDynamic.getDynamicUserId();
        if (HuijiaoUtils.isNotAllowOperate(uid))
            return;
        FriendManager instance = FriendManager.getInstance();
        boolean isFriend = instance.isMyFriend(uid);
        int status = instance.getUserCommunctionStatus(uid);
        int relation = instance.getRelation(uid);
        if (isFriend || status == 3001) {
            CallActivity.skipDirectCall(DynamicBigPictureActivity.this, uid, 0);
        } else {
            //申请通话的电话邀请
            RecordAgent.onRecordEvent(eventPrefix + "-1022");
            if (relation == 0) {
                //非好友关系，判断重复申请时间
                long lastTime = RequestCallStatusHelper.getRequestCallLastCallTime(uid);
                if (lastTime > 0) {
                    Calendar sevenDay = Calendar.getInstance();
                    sevenDay.setTimeInMillis(lastTime);
                    Calendar today = Calendar.getInstance();
                    today.setTimeInMillis(System.currentTimeMillis());
                    if ((System.currentTimeMillis() - lastTime) < 24 * 3600 * 1000) {
                        Toast.makeText(DynamicBigPictureActivity.this, "关注之后可多次申请通话", Toast.LENGTH_LONG).show();
                        return;
                    }
                }

            }
            CallDialogPresenter callDialogPresenter = new CallDialogPresenter();
            callDialogPresenter.showApplyCallDialog(DynamicBigPictureActivity.this, currentDynamic.getDynamicUserId(), eventPrefix);

        }
    }


    /**
     * Only screens opened from a topic notify it, passing the current dynamic.
     */
    private void sendTopicChangeBroadcast() {
        if (fromTopic) {
            AppLogUtil.info("DynamicBigPictureActivity", "sendBroadcastToTopicDynamicActivity");
            Intent localIntent = new Intent("com.zennorix.action.TOPIC_DYNAMIC_CHANGE");
            localIntent.putExtra("dynamic", currentDynamic);
            sendBroadcast(localIntent);
        }
    }

    /**
     * Re-resolves currentDynamic from the page on screen before building the menu; returns when
     * the adapter has no item at that page.
     */
    private void showMoreMenu() {
        int pos = viewPager.getCurrentItem();
        HashMap<String, Object> picture = pagerAdapter.getItem(pos);
        if (picture == null)
            return;
        long dynamicId = (Long) picture.get("dynamic_id");
        for (Dynamic dynamic : dynamics) {
            if (dynamic.getDynamicId() == dynamicId) {
                currentDynamic = dynamic;
                break;
            }
        }


        RecordAgent.onRecordEvent(eventPrefix + "-1002");

        DynamicMenu dm = new DynamicMenu(DynamicBigPictureActivity.this, currentDynamic, viewPager.getCurrentItem(), new DynamicMenu.DynamicActionListener() {
            @Override
            public String getSavePicUrl(int richTextId) {
                // Save actions resolve the image URL or local path through the adapter.
                return pagerAdapter.getItemUrl(richTextId);
            }

            @Override
            public String getSavePicPath(int richTextId) {
                return pagerAdapter.getItemPath(richTextId);
            }

            @Override
            public void onDeleteDynamic(Dynamic dynamic) {
                // Removes the dynamic from the list and its pages from the adapter, then deletes
                // it through DynamicPublishManager; with no dynamics left the screen closes.
                long id = dynamic.getDynamicId();
                int oldSize = dynamics.size();
                int deleteDynamicIndex = dynamics.indexOf(dynamic);

                dynamics.remove(dynamic);

                int count = pagerAdapter.deleteImagesWithLongValue(id, "dynamic_id");

                DynamicPublishManager.getInstance().delDynamicAction(dynamic);

                if (dynamics.size() == 0) {
                    finish();
                    return;
                }
                AppLogUtil.info("DynamicBigPictureActivity", "hasItemDelete and notifyDataSetChanged");

                // Picks the dynamic to show next. With [A, B, C], deleting B at index 1 keeps
                // index 1, now C; deleting C, the last, selects the new last, B. This runs only
                // when pages were removed.
                int selectedPosition = 0;
                if (count > 0) {

                    if (deleteDynamicIndex == oldSize - 1) {
                        selectedPosition = dynamics.size() - 1;
                    } else
                        selectedPosition = deleteDynamicIndex;
                    Dynamic currentDynamic = dynamics.get(selectedPosition);
                    long selectDynamicId = currentDynamic.getDynamicId();
                    int imageCount = 0;

                    int total = pagerAdapter.getCount();
                    int adapterPostion = 0;
                    // The first page carrying the selected dynamic's id becomes the new page.
                    for (int i = 0; i < total; i++) {
                        HashMap<String, Object> picture = pagerAdapter.getItem(i);
                        if (selectDynamicId == (Long) picture.get("dynamic_id")) {
                            adapterPostion = i;
                            break;
                        }
                    }


                    for (int i = 0; i < total; i++) {
                        HashMap<String, Object> picture = pagerAdapter.getItem(i);
                        if (selectDynamicId == (Long) picture.get("dynamic_id")) {
                            imageCount++;
                        }
                    }

                    // The adapter is notified before setCurrentItem so the pager knows the reduced
                    // page count.
                    pagerAdapter.notifyDataSetChanged();
                    viewPager.setCurrentItem(adapterPostion);
                    // Assigns the outer field; the local variable of the same name shadows it
                    // inside this callback.
                    DynamicBigPictureActivity.this.currentDynamic = currentDynamic;
                    // The label restarts at that dynamic's first image, "1/imageCount".
                    updateTimeAndIndex(currentDynamic, imageCount, 0);
                    hideBottomBar();
                    String text = StringUtils.isEmpty(currentDynamic.getContent()) ? "分享图片" : currentDynamic.getContent();
                    relatedText.setText(text);
                    infoText.setText(text);


                }
            }
        }, eventPrefix);

        // Gives the adapter the menu as download callback for the current page, passing its
        // "bigUrl", or an empty string for pages without one.
        HashMap<String, Object> map = pagerAdapter.getItem(viewPager.getCurrentItem());
        String imagePath = map.get("bigUrl") == null ? "" : map.get("bigUrl").toString();
        pagerAdapter.setDownloadCallBack(dm, viewPager.getCurrentItem(), imagePath);
        dm.showMenu();

    }

    /**
     * Only an OK result for this screen's requestCode is handled. A deletion reported by the
     * detail screen closes this screen; otherwise the dynamic is reloaded from DynamicManager,
     * given the current object's dynamicUser, swapped in at currentIndex and redrawn.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent returnedIntent) {
        super.onActivityResult(requestCode, resultCode, returnedIntent);
        if (returnedIntent == null || "".equals(returnedIntent))
            return;
        if (resultCode == RESULT_OK) {
            if (this.requestCode == requestCode) {
                if (returnedIntent.getBooleanExtra("IS_DELETE_DYNAMIC", false)) {
                    finish();
                } else {
                    if (dynamicManager == null || currentDynamic == null) {
                        return;
                    }
                    Dynamic temp = dynamicManager.getDynamicById(currentDynamic.getDynamicUserId(), currentDynamic.getDynamicId());
                    if (temp != null) {
                        temp.dynamicUser = currentDynamic.dynamicUser;
                        dynamics.remove(currentIndex);
                        dynamics.add(currentIndex, temp);
                        currentDynamic = dynamics.get(currentIndex);
                        hideBottomBar();
                    }
                }
            }
        }
    }

    /**
     * A tap on an image shows or hides the title bar.
     */
    @Override
    public void onImageClick(int position) {
        toggleTitle();
    }
}
