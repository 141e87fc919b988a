/*
 * Builds the end-of-live summary screen, showing the host's avatar, a blurred background, the
 * follow button, this session's stats and up to three other live rooms to jump to. The
 * two-argument constructor inflates the layout. onFinishInflate then looks up every child into the
 * public fields and attaches the click handlers. setUserInfo must be called before initHotLiveList
 * can run, because the recommendation filter and the follow logic read the stored host. The follow
 * button reads its state in one of two ways: it queries RelationApi when the current room is an
 * MELive room, and otherwise uses RelationManager's local relation value. Back presses and
 * recommendation taps are passed to the HotLineEndListener.
 */
package com.zennorix.huijiao.hotline.videoroom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.bean.LastLiveAchievement;
import com.zennorix.huijiao.bean.RelationResponse;
import com.zennorix.huijiao.hotline.bean.HotLineList.HotLine;
import com.zennorix.huijiao.hotline.live.data.source.HotLineLiveRepository;
import com.zennorix.huijiao.hotline.videoroom.refactor.RoomData;
import com.zennorix.huijiao.hotline.videoroom.user.json.RoomUser;
import com.zennorix.huijiao.manager.RelationManager;
import com.zennorix.huijiao.relation.RelationActions;
import com.zennorix.huijiao.relation.RelationApi;
import com.zennorix.huijiao.support.RoundedImageView;
import com.zennorix.huijiao.support.circleimageview.CircleImageView;
import com.zennorix.huijiao.utils.ImageLoader;
import com.zennorix.huijiao.utils.LogUtil;
import com.zennorix.huijiao.utils.PageTracker;
import com.zennorix.huijiao.utils.UserUtils;
import com.zennorix.huijiao.utils.CollectionUtils;
import com.zennorix.huijiao.utils.DensityUtil;
import com.zennorix.network.volley.toolbox.NetworkPoster;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class HotLineEndView extends FrameLayout {
    private LinearLayout newFellowLayout;

    /**
     * 主播头像相关
     */
    public CircleImageView hosterHeaderImage;
    public ImageView hosterBackground;
    public TextView nickText;
    public Button attentionButton;
    /**
     * 本场直播时长
     */
    public TextView endTimeText;
    public TextView totalPeopleText;
    public TextView likeCountText;
    public TextView newFellowCountText;
    public ImageView backButton;
    public TextView likeCountTitleText;
    public LinearLayout splitLayout;
    public LinearLayout recommendLayout;//热聊推荐
    public LinearLayout splitRecommendLayout;//热聊和推荐之间的分隔

    public LinearLayout liveItem1Layout;
    public LinearLayout liveItem2Layout;
    public LinearLayout liveItem3Layout;

    /**
     * Holds three slot holders in layout order (imageLive1..3). Index i here matches liveitem(i+1)
     * and itemClickListeners[i].
     */
    public ArrayList<LiveItemHolder> liveItems = new ArrayList<LiveItemHolder>();
    private HotLineEndListener listener;
    /**
     * Keeps the id passed to setUserInfo, which setUserInfo compares with the host's id to choose
     * between the host layout and the viewer layout.
     */
    public int myUserId = 0;

    /**
     * The host shown on this screen; null until setUserInfo runs, and every follow-related path
     * checks or dereferences it.
     */
    private RoomUser user;
    public HotLineEndView(Context context) {
        super(context);
    }

    /**
     * 把drawable转为bitmap
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        // A drawable with no intrinsic size reports -1 here, so this method suits drawables with a
        // fixed size, such as bitmaps and shapes given explicit dimensions.
        int width = drawable.getIntrinsicWidth();   //取drawable的长宽
        int height = drawable.getIntrinsicHeight();
        // Any drawable that is not fully opaque keeps an alpha channel with ARGB_8888; opaque ones
        // use RGB_565 at 2 bytes per pixel instead of 4.
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                : Bitmap.Config.RGB_565;
        Bitmap bitmap = Bitmap.createBitmap(width, height, config);
        Canvas canvas = new Canvas(bitmap);
        // The bounds must cover the whole bitmap before draw, or the drawable paints at its old
        // bounds.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    public void setHotLineEndListener (HotLineEndListener lst) {
        listener =lst;
    }

    public HotLineEndView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Only this constructor inflates activity_hot_line_end into the view itself. Without
        // inflation, bindViews would find no children.
        inflateLayout();
    }

    private void inflateLayout() {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.activity_hot_line_end, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Views are bound before listeners because bindListeners sets handlers on attentionButton
        // and backButton.
        bindViews();
        bindListeners();
    }

    private void cancelAttentionToUser() {
        // The success and failure callbacks both show a toast and call updateButtonState again, so
        // the button reflects the relation once the request has finished.
        RelationActions.cancelAttentionTo(user.getUserId(),
                new Runnable() {

                    @Override
                    public void run() {
                        Toast.makeText(getContext(), "取消关注成功！", Toast.LENGTH_SHORT).show();
                        updateButtonState();
                    }
                },
                new Runnable() {

                    @Override
                    public void run() {
                        Toast.makeText(getContext(), "取消关注失败！", Toast.LENGTH_SHORT).show();
                        updateButtonState();
                    }
                });
    }

    private void payAttentionToUser() {
        // Passes null as the failure callback, so a failed follow shows no toast and does not
        // refresh the button.
        RelationActions.payAttentionTo(user.getUserId(), false,
                new Runnable() {

                    @Override
                    public void run() {
                        Toast.makeText(getContext(), "关注成功！", Toast.LENGTH_SHORT).show();
                        updateButtonState();
                    }
                }, null);
    }

    /**
     * Hides the button while the viewer already follows the host (relation 1 or 5) and shows it
     * otherwise. Nothing happens until setUserInfo has stored a host.
     */
    public void updateButtonState() {
        if (null != user) {
            if (RoomData.getInstance().isMELive()) {

                // Runs asynchronously. The button changes only in onSuccess, and a failed request
                // leaves the button as it was.
                RelationApi.getInstance().getAttention(user.getUserId(), new RelationApi.RelationCallback() {
                    @Override
                    public void onSuccess(RelationResponse response) {
                        int attention = response.relation;
                        // 1相互关注、5 已关注对方
                        if (attention== 1||attention== 5) {
                            attentionButton.setText("取消关注");
                            attentionButton.setVisibility(INVISIBLE);
                        } else {
                            attentionButton.setText("关注");
                            attentionButton.setVisibility(VISIBLE);
                        }
                    }

                    @Override
                    public void onFail() {

                    }
                });

            } else {
                // Synchronous lookup against the locally cached relation, used for rooms that are
                // not MELive.
                int attention = RelationManager.getInstance().getRelation(user.getUserId());
                Log.v("HotLineEndView","updateButtonState relation:"+attention);
                // 1相互关注、5 已关注对方
                if (attention== 1||attention== 5) {
                    attentionButton.setText("取消关注");
                    attentionButton.setVisibility(INVISIBLE);
                } else {
                    attentionButton.setText("关注");
                    //主播不显示关注按钮，普通观众显示
                    if (null != user) {
                        // When the host is the current user, the button keeps whatever visibility
                        // setUserInfo already gave it.
                        if (user.getUserId() != UserUtils.getMyUserIdInt()) {
                            attentionButton.setVisibility(VISIBLE);
                        }
                    }
                }
            }
        }

    }

    private void bindViews() {
        hosterHeaderImage = (CircleImageView) findViewById(R.id.hoster_header_image);
        hosterBackground = (ImageView) findViewById(R.id.hoster_header_background);
        nickText = (TextView) findViewById(R.id.nick);

        attentionButton = (Button) findViewById(R.id.attention);
        endTimeText = (TextView) findViewById(R.id.endTime);
        newFellowLayout = (LinearLayout) findViewById(R.id.newFellowCon);
        totalPeopleText = (TextView) findViewById(R.id.totalPeople);

        likeCountText = (TextView) findViewById(R.id.likeCount);
        newFellowCountText  = (TextView) findViewById(R.id.newFellowCount);

        backButton  = (ImageView) findViewById(R.id.back);
        likeCountTitleText = (TextView)findViewById(R.id.likeCountTitle);
        splitLayout= (LinearLayout) findViewById(R.id.LinearLayout_split);
        recommendLayout = (LinearLayout) findViewById(R.id.LinearLayout_recommand);
        splitRecommendLayout= (LinearLayout) findViewById(R.id.LinearLayout_split_recommand);

        // One holder per recommendation slot, filled in the same order as the liveitem1..3
        // containers below.
        LiveItemHolder item;
        item = new LiveItemHolder();
        item.image = (RoundedImageView) findViewById(R.id.imageLive1);
        item.nickName = (TextView) findViewById(R.id.textNickName1);
        item.count = (TextView) findViewById(R.id.totalPeople1);
        liveItems.add(item);

        item = new LiveItemHolder();
        item.image = (RoundedImageView) findViewById(R.id.imageLive2);
        item.nickName = (TextView) findViewById(R.id.textNickName2);
        item.count = (TextView) findViewById(R.id.totalPeople2);
        liveItems.add(item);

        item = new LiveItemHolder();
        item.image = (RoundedImageView) findViewById(R.id.imageLive3);
        item.nickName = (TextView) findViewById(R.id.textNickName3);
        item.count = (TextView) findViewById(R.id.totalPeople3);
        liveItems.add(item);

        liveItem1Layout = (LinearLayout) findViewById(R.id.liveitem1);
        liveItem2Layout = (LinearLayout) findViewById(R.id.liveitem2);
        liveItem3Layout = (LinearLayout) findViewById(R.id.liveitem3);
    }

    public void setLiveAchievement(LastLiveAchievement lastLiveAchievement) {
        LogUtil.wf("HotLineEndView","setLiveAchievement:"+lastLiveAchievement.getDuration());
        //本场直播时长
        long durationL = lastLiveAchievement.getDuration();
        // The duration is treated as seconds. For example, 3725 gives hour 1, minute (62 % 60) = 2
        // and second 5, which displays as 01:02:05.
        long hourL = durationL / 3600;
        long miniteL = (durationL / 60) % 60;
        long secondL = durationL % 60;
        String showDuarion = formatTimeUnit(hourL) + ":" + formatTimeUnit(miniteL) +
                ":" + formatTimeUnit(secondL);
        endTimeText.setText(showDuarion);
        // Concatenating with an empty string avoids calling setText(int), which would read the
        // number as a resource id.
        totalPeopleText.setText(lastLiveAchievement.getNewViewUser() + "");
        likeCountText.setText(lastLiveAchievement.getNewPraise() + "");
        newFellowCountText.setText(lastLiveAchievement.getNewFans() + "");
        LogUtil.wf("HotLineEndView",lastLiveAchievement.getNewViewUser(),lastLiveAchievement.getNewPraise(),lastLiveAchievement.getNewFans());
        //本场直播时长	点赞数		新增粉丝数
        //热聊是0，密聊是1
        if(lastLiveAchievement.getRoomType()==0){
            likeCountTitleText.setText("点赞数");
        }else if(lastLiveAchievement.getRoomType()==1){
            likeCountTitleText.setText("亲密度");
        }
    }

    private String formatTimeUnit(long unit) {
        // Pads single digits with a leading zero, so 5 becomes "05". Values of 10 and above are
        // printed unchanged, so 100 hours shows as "100".
        return new String(unit < 10 ? "0" + unit : "" + unit);
    }

    /**
     * hostInfo is dereferenced directly and must not be null. userId is the current user's id and
     * decides which layout variant appears.
     */
    public void setUserInfo(RoomUser hostInfo, int userId) {
        myUserId = userId;
        LogUtil.wf("HotLineEndView","setUserInfo hostInfo",(hostInfo != null));

        LogUtil.wf("HotLineEndView",hostInfo.getUserId() + "");
        // The host is stored before initHotLiveList runs because that method filters out the
        // host's own room via user.getUserId().
        user = hostInfo;
        nickText.setText(user.getNickname());

        //刷新热聊直播展示列表
        initHotLiveList();

        // The same 64x64 head URL feeds the avatar loaders and, with a blur radius argument of 10,
        // the background.
        String loadUrl = ImageLoader.getTrueLoadUrl(user.getSmallHeadUrl(), 64, 64);
        NetworkPoster.getImageFromNet(loadUrl, hosterHeaderImage,
                R.drawable.default_head, R.drawable.default_head,
                DensityUtil.dip2px(getContext(), 64f),
                DensityUtil.dip2px(getContext(), 64f));
        ImageLoader.loadBitmapWithSubImageView(loadUrl,hosterHeaderImage);
        ImageLoader.loadBlurImage(loadUrl,hosterBackground,
                10);

        // The host viewing their own end screen sees new-follower stats and no follow button or
        // recommendations; viewers see the reverse.
        if (user.getUserId() == userId) {
            attentionButton.setVisibility(INVISIBLE);
            splitLayout.setVisibility(INVISIBLE);
            recommendLayout.setVisibility(INVISIBLE);
            //显示新增粉丝
            newFellowLayout.setVisibility(VISIBLE);
            splitRecommendLayout.setVisibility(View.GONE);
        }
        else {
            newFellowLayout.setVisibility(View.GONE);
            splitRecommendLayout.setVisibility(View.VISIBLE);

            // Only the viewer path refreshes the follow button; in the host path it stays
            // invisible.
            updateButtonState();
        }
    }

    /**
     * 把bitmap转为PNG字节数组
     */
    public byte[] Bitmap2Bytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Writes the whole bitmap to memory as PNG and returns the bytes. A large bitmap therefore
        // gives a large array.
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    private void bindListeners() {
        // Fills itemClickListeners before any slot can be bound, because initHotLiveList attaches
        // them by index.
        createRecommendClickListeners();
        attentionButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (user != null) {
                    // Toggles the follow state. In MELive rooms it fetches the current relation
                    // first, then cancels or follows. Each result updates the button text and
                    // visibility directly.
                    if (RoomData.getInstance().isMELive()) {
                        RelationApi.getInstance().getAttention(user.getUserId(), new RelationApi.RelationCallback() {
                            @Override
                            public void onSuccess(RelationResponse response) {
                                int attention = response.relation;
                                // 1相互关注、5 已关注对方
                                if (attention== 1||attention== 5) {
                                    RelationApi.getInstance().cancelAttention(user.getUserId(), new RelationApi.RelationCallback() {
                                        @Override
                                        public void onSuccess(RelationResponse response) {
                                            attentionButton.setText("关注");
                                            attentionButton.setVisibility(VISIBLE);
                                        }

                                        @Override
                                        public void onFail() {

                                        }
                                    });
                                } else {
                                    RelationApi.getInstance().payAttention(user.getUserId(), new RelationApi.RelationCallback() {
                                        @Override
                                        public void onSuccess(RelationResponse response) {
                                            attentionButton.setText("取消关注");
                                            attentionButton.setVisibility(INVISIBLE);
                                        }

                                        @Override
                                        public void onFail() {

                                        }
                                    });

                                }
                            }

                            @Override
                            public void onFail() {

                            }
                        });
                    } else {
                        int attention = RelationManager.getInstance().getRelation(user.getUserId());
                        // 1相互关注、5 已关注对方
                        if (attention== 1||attention== 5) {
                            cancelAttentionToUser();
                        } else {
                            PageTracker.recordRealTimeClick("339-3324");
                            payAttentionToUser();
                        }
                        // Refreshes right away from the cached relation. The request callbacks
                        // refresh the button again once the server answers.
                        updateButtonState();
                    }
                }
            }
        });
        backButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Calls the listener registered through setHotLineEndListener; the field is read
                // at the moment of the tap.
                listener.hotLineEndBackBtnClick(v);
            }
        });
    }

    /**
     * Ties one recommendation slot's views to the HotLine that initHotLiveList last bound to it.
     * The click listener for that slot reads hotLine from here.
     */
    public class LiveItemHolder {
        public RoundedImageView image;
        public TextView nickName;
        public TextView count;
        public HotLine hotLine;
    }

    /*
     * 获取非MELive的直播列表
     */
    public List<HotLine> getRandom3Item(){
        // Returns every entry of the repository's video live list whose isMELive() is false, in
        // list order; no random pick happens here. Random selection and the limit of three are
        // applied in initHotLiveList.
        List<HotLine> list = new ArrayList<HotLine>();
        List<HotLine> items = HotLineLiveRepository.getInstance().getVideoLiveList();
        int count = CollectionUtils.size(items);
        for(int i=0;i<count;++i){
            HotLine hotLine = items.get(i);
            if(!hotLine.isMELive()){
                list.add(hotLine);
            }
        }
        return list;
    }

    /**
     * Chooses up to three candidate rooms, leaving out the host's own room, and fills the matching
     * slots. Slots without a room are hidden.
     */
    public void initHotLiveList() {
        List<HotLine> items = getRandom3Item();
        int count = CollectionUtils.size(items);
        LogUtil.i("HotLineEndView","liveCount="+count);

        int removedCount = 0;
        int listnum = 0;
        List<HotLine> mlist = new ArrayList<HotLine>();
        // Above three candidates, rooms are drawn at random without replacement; three or fewer
        // are all shown in order.
        if(count>3) {
            //个数大于3随机取3个
            while (listnum < 3) {
                // count - removedCount equals the current list size, because each pass removes
                // exactly one entry. With 5 candidates the index ranges over 0..4, then 0..3, then
                // 0..2.
                int i = (int) (Math.random() * (count - removedCount));
                removedCount++;

                HotLine hotLine = items.get(i);
                items.remove(i);

                // Checked right after the removal. When the removal empties the list, the loop
                // ends before the drawn entry is looked at.
                if(CollectionUtils.size(items)<=0){
                    break;
                }

                //去除自己主播的item
                if(hotLine.getShowHostUser().getUserId()==user.getUserId()){
                    continue;
                }
                else{
                    //非自己主播的item才加到List
                    mlist.add(hotLine);
                    // Setting listnum from mlist's size (not incrementing it) keeps the loop bound
                    // tied to what was actually added.
                    listnum=CollectionUtils.size(mlist); //注意mlist与listnum保持一致
                }

            }
        }else {
            //小于3个，全部展示
            for (int i = 0; i < count; i++) {
                HotLine hotLine = items.get(i);
                if(hotLine.getShowHostUser().getUserId()==user.getUserId()){
                    continue;
                }

                mlist.add(hotLine);
            }
        }


        count = CollectionUtils.size(mlist);
        // At most three rooms can reach this point, so default covers exactly three visible slots.
        switch(count){
            case 0: {
                liveItem1Layout.setVisibility(View.GONE);
                liveItem2Layout.setVisibility(View.GONE);
                liveItem3Layout.setVisibility(View.GONE);
            } break;
            case 1: {
                liveItem1Layout.setVisibility(View.VISIBLE);
                liveItem2Layout.setVisibility(View.GONE);
                liveItem3Layout.setVisibility(View.GONE);
            } break;
            case 2: {
                liveItem1Layout.setVisibility(View.VISIBLE);
                liveItem2Layout.setVisibility(View.VISIBLE);
                liveItem3Layout.setVisibility(View.GONE);
            } break;
            default: {
                liveItem1Layout.setVisibility(View.VISIBLE);
                liveItem2Layout.setVisibility(View.VISIBLE);
                liveItem3Layout.setVisibility(View.VISIBLE);
            }
        }
        // count is at most 3, so liveItems.get(i) and itemClickListeners[i] stay in range.
        for (int i = 0; i < count; i++) {
            LiveItemHolder holder = liveItems.get(i);
            holder.hotLine = mlist.get(i);

            RoundedImageView imageView = holder.image;
            String headUrl = ImageLoader.getTrueLoadUrl(holder.hotLine.getShowHostUser().getSmallUrl(),48,48);
            NetworkPoster.getImageFromNet(headUrl, imageView,
                    R.drawable.default_head,
                    R.drawable.default_head,
                    DensityUtil.dip2px(getContext(),48),
                    DensityUtil.dip2px(getContext(),48));
            TextView textView = holder.nickName;
            textView.setText(holder.hotLine.getShowHostUser().getNickName());

            holder. count.setText(""+holder.hotLine.getCount());

            // The avatar and the nickname share slot i's listener, which reports holder.hotLine
            // for that slot.
            imageView.setOnClickListener(itemClickListeners[i]);
            textView.setOnClickListener(itemClickListeners[i]);
        }
    }

    /**
     * Must match the number of slot holders built in bindViews, since listener i reads
     * liveItems.get(i).
     */
    private int maxRecommendCount=3;//最大为3个推荐直播item
    /**
     * Created as the object is constructed, before the constructor inflates the layout, so the
     * array exists when createRecommendClickListeners fills it.
     */
    private View.OnClickListener[] itemClickListeners = new View.OnClickListener[maxRecommendCount];
    private void createRecommendClickListeners() {
        for (int i = 0; i < maxRecommendCount; i++) {
            final int index = i;
            itemClickListeners[i] = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Reads the holder when the tap happens, so a slot rebound by a later
                    // initHotLiveList reports its new room.
                    LiveItemHolder holder = liveItems.get(index);
                    if (holder != null) {
                        LogUtil.i("HotLineEndView",holder.hotLine.getTitle());
                        listener.onRecommendLiveItemClick(holder.hotLine);
                    }
                }
            };
        }
    }

}
