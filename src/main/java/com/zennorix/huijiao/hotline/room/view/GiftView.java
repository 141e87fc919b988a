/*
 * Panel for a hotline room that shows one free and one paid gift, the free-gift count with a
 * refill countdown, and a coin amount with a top-up button. setPropsList fills the two gift slots
 * from a props list. updateFreePropsInfo and setFreePropsCount keep the free count, the free
 * image's enabled state and the countdown ring in step. Taps on the gift images, or on the panel
 * outside the board, go to an InteractCallback, which decides what sending means; the top-up
 * button opens the purse screen directly. The receiver is whatever StageUser was last passed to
 * setCompereUser.
 */
package com.zennorix.huijiao.hotline.room.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.bean.Gift;
import com.zennorix.huijiao.bean.User;
import com.zennorix.huijiao.hotline.room.bean.StageUser;
import com.zennorix.huijiao.hotline.videoroom.gift.GiftExpandInfo;
import com.zennorix.huijiao.utils.AnalyticsUtil;
import com.zennorix.huijiao.utils.ImageUrlUtil;
import com.zennorix.huijiao.utils.LogUtil;
import com.zennorix.huijiao.utils.UserIdUtil;
import com.zennorix.huijiao.utils.config.ConfigFlags;
import com.zennorix.huijiao.manager.LoginUserManager;
import com.zennorix.huijiao.profit.widget.GiftCircleProgressWidget;
import com.zennorix.huijiao.purse.interactor.yyturnover.protocol.Props.Props;
import com.zennorix.huijiao.purse.view.MyPurseActivity;
import com.zennorix.network.volley.http.HttpPoster;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class GiftView extends LinearLayout implements View.OnClickListener {

    private TextView bilinIconAmount;

    private TextView freeGiftName;
    private TextView freeGiftId;
    private TextView freeCurrencyAmount;
    private ImageView freeGiftImage;
    private TextView freeGiftCount;

    private TextView tollGiftName;
    private TextView tollGiftId;
    private TextView tollCurrencyAmount;
    private ImageView tollGiftImage;

    private View giftBoard;
    public GiftCircleProgressWidget progressWidget;

    private int hotLineId = 0;
    private StageUser compereUser;// 被送礼物者

    private int myUserId;
    private User myUser;

    /**
     * Last known free-gift count. A value above zero enables the free image, hides the countdown
     * and lets a free tap send.
     */
    private int freePropsCount = 0;
    private boolean hotlineFlag = ConfigFlags.hotlineFlag;

    /**
     * Set from the first Gift that has a non-zero value and never overwritten after that, so a
     * later Gift with another refresh time does not change the countdown length.
     */
    private int freeRefreshTime;// 倒计时时间
    private int freeLimitCount;// 免费礼物的上限数量

    /**
     * onClickSendProps fires on every gift tap and on taps outside the board, while sendPayProps
     * and sendFreeProps ask the host to send the matching gift.
     */
    public interface InteractCallback {
        void onClickSendProps();
        void sendPayProps();
        void sendFreeProps();
    }

    private InteractCallback interactCallback;

    public void setInteractCallback(InteractCallback interactCallback) {
        this.interactCallback = interactCallback;
    }

    /**
     * Inflates the layout into this view first, so the child views exist when onFinishInflate
     * looks them up. In the layout editor it stops there, so the preview never reads the logged-in
     * user.
     */
    public GiftView(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflateLayout();
        if (isInEditMode()) {
            return;
        }

        myUserId = UserIdUtil.getMyUserIdInt();
        myUser = LoginUserManager.getCurrentLoginUser();
    }

    private void inflateLayout() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.activity_hot_line_room_gift, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        LogUtil.i("GiftView", "onFinishInflate");

        // Taps land here only when no child consumes them, which is why the board below gets its
        // own listener.
        setOnClickListener(new OnClickListener() {// 空白点击隐藏
            @Override
            public void onClick(View view) {
                if (interactCallback != null) {
                    interactCallback.onClickSendProps();
                }
            }
        });

        giftBoard = findViewById(R.id.gift_board);
        // The empty listener makes the board clickable, so taps on its blank areas stop here and
        // do not reach the outer listener.
        giftBoard.setOnClickListener(new OnClickListener() {// 点空白处，不响应，防穿透
            @Override
            public void onClick(View view) {
            }
        });

        freeGiftImage = (ImageView) findViewById(R.id.freeGiftImg);
        // Free taps go through OnDoubleClickListener with 700L, and only its onNoDoubleClick path
        // calls onFreeGiftClick. The toll image uses this view's onClick and has no such filter.
        freeGiftImage.setOnClickListener(new OnDoubleClickListener(700L) {
            @Override
            protected void onNoDoubleClick(View v) {
                onFreeGiftClick();
            }
        });
        tollGiftImage = (ImageView) findViewById(R.id.tollGiftImg);
        tollGiftImage.setOnClickListener(this);

        freeGiftName = (TextView) findViewById(R.id.freeGiftName);
        freeGiftId = (TextView) findViewById(R.id.freeGiftId);
        freeCurrencyAmount = (TextView) findViewById(R.id.freeCurrencyAmount);

        tollGiftName = (TextView) findViewById(R.id.tollGiftName);
        tollGiftId = (TextView) findViewById(R.id.tollGiftId);
        tollCurrencyAmount = (TextView) findViewById(R.id.tollCurrencyAmount);

        View giftCharge = findViewById(R.id.hotline_gift_charge);
        giftCharge.setOnClickListener(this);

        bilinIconAmount = (TextView) findViewById(R.id.hotline_gift_bilin_icon_amount);

        freeGiftCount = (TextView) findViewById(R.id.freeGiftCount);

        progressWidget  = (GiftCircleProgressWidget) findViewById(R.id.gift_circle_progress_view);

    }

    /**
     * Returns 0 when no receiver has been set.
     */
    private int getCompereUserId() {
        int receiveUserId = 0;
        if (compereUser != null) {
            receiveUserId = compereUser.getUserId();
        }
        return receiveUserId;
    }

    public void setCompereUser(StageUser compereUser) {
        this.compereUser = compereUser;
    }

    public void setHotLineId(int hotLineId) {
        this.hotLineId = hotLineId;
    }

    /**
     * Only two fixed prop ids fill a slot: 180002 goes to the free slot and 180003 to the toll
     * slot. Other ids are skipped, a null or empty list leaves both slots as they were, and if an
     * id repeats, the later entry wins.
     */
    public void setPropsList(List<Props> pl) {
        if (pl != null && pl.size()>0){
            for (Props props : pl) {
                if (props.getPropsId() == 180002) {
                    showFreeProps(props);
                } else if (props.getPropsId() == 180003) {
                    showTollProps(props);
                }
            }
        }
    }

    public void setReceiveGiftUI() {
    }

    private void refreshCircleProgress(int refereshTime) {
        progressWidget.refreshGiftCircleProgress(refereshTime);
    }

    /**
     * 更新免费礼物的数量和刷新时间
     */
    public void updateFreePropsInfo(boolean refereshCircleProgress, Gift gift) {
        // A null gift changes nothing.
        if (gift != null) {
            freePropsCount = gift.getCount();
            // setFreePropsCount already calls refreshFreeGiftUi at a point where freeRefreshTime
            // may still be 0 on the first call. The call below, when requested, runs after the
            // refresh time has been captured.
            setFreePropsCount(freePropsCount);
            if (freeLimitCount == 0) {
                freeLimitCount = gift.getLimitCount();
            }
            if (freeRefreshTime == 0) {
                freeRefreshTime = (int) gift.getRefreshTime();
            }
            // The free image is clickable only while at least one free gift is left.
            freeGiftImage.setEnabled(freePropsCount > 0);
            if(refereshCircleProgress) {
                refreshFreeGiftUi();
            }
        }
    }

    /**
     * A count of 0 starts the refill countdown, which the widget ignores while one is already
     * running. Any positive count hides the ring.
     */
    private void refreshFreeGiftUi(){
        LogUtil.i("GiftView", "refereshGiftUI: mFreePropsCount=" + freePropsCount + "  refereshTime=" + freeRefreshTime);
        if (freePropsCount == 0) {
            refreshCircleProgress(freeRefreshTime);
        } else {
            progressWidget.cancleProgress();
        }
    }

    /**
     * The icon load is skipped when there is no desc. The price label is written only when the
     * pricing list has entries, as props.getCurrencyAmount() followed by the coin suffix, so a
     * price of 10 shows as 10 plus that suffix.
     */
    private void showFreeProps(Props props) {
        if (props.getDesc() != null) {
            loadIcon(freeGiftImage, props.getDesc().getStaticIcon());
        }
        freeGiftName.setText(props.getName());
        freeGiftId.setText(String.valueOf(props.getPropsId()));
        if (props.getPricingList() != null && props.getPricingList().size() > 0) {
            int count = props.getCurrencyAmount();
            String currencyAmout = String.valueOf(count);
            freeCurrencyAmount.setText(currencyAmout + "鲸鱼币");
        }

    }

    /**
     * Same steps as showFreeProps, written to the toll slot's views.
     */
    private void showTollProps(Props props) {
        if (props.getDesc() != null) {
            loadIcon(tollGiftImage, props.getDesc().getStaticIcon());
        }
        tollGiftName.setText(props.getName());
        tollGiftId.setText(String.valueOf(props.getPropsId()));
        if (props.getPricingList() != null && props.getPricingList().size() > 0) {
            int count = props.getCurrencyAmount();
            String currencyAmout = String.valueOf(count);
            tollCurrencyAmount.setText(currencyAmout + "鲸鱼币");
        }
    }

    /**
     * Asks for a 55 by 55 variant of the URL; a blank result loads nothing and keeps the current
     * image. A cached bitmap is shown at once. Otherwise the image is fetched from the network,
     * with default_head as both fallback drawables.
     */
    private void loadIcon(ImageView imageView, String url) {
        String surl = ImageUrlUtil.getTrueLoadUrl(url, 55.0F, 55.0F);
        if (StringUtils.isNotBlank(surl)) {
            Bitmap bitmap = HttpPoster.getCachedSmallUrl(surl);
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            } else {
                HttpPoster.getImageFromNet(surl, imageView, R.drawable.default_head, R.drawable.default_head, 0, 0);
            }
        }
    }

    /*
     * String json
     */
    private String getGiveGiftUserInfo() {
        // Builds the sender's nickname and small avatar with role 1, plus the receiver's nickname
        // and id when a receiver is set, and serializes them to a JSON string with fastjson.
        GiftExpandInfo giveGiftUserInfo = new GiftExpandInfo();
        giveGiftUserInfo.setNickname(myUser.getNickname());
        giveGiftUserInfo.setRole(1);
        giveGiftUserInfo.setSmallHeadUrl(myUser.getSmallUrl());
        if (compereUser != null) {
            giveGiftUserInfo.setReceiveNickname(compereUser.getNickname());
            giveGiftUserInfo.setReceiveUserId(compereUser.getUserId());
        }
        String json = JSON.toJSONString(giveGiftUserInfo);
        LogUtil.i("GiftView", "JSON.toJSONString(giveGiftUserInfo)=" + json);
        return json;
    }

    public void showToast(CharSequence text) {
        // Uses the application context, so the toast does not depend on this view's own context.
        Toast.makeText(BLHJApplication.getContextObject(), text, Toast.LENGTH_SHORT).show();
    }

    /**
     * onClickSendProps is reported on every free tap, even when no free gifts are left.
     * sendFreeProps follows only while the count is above zero. Nothing happens without a
     * callback.
     */
    final void onFreeGiftClick() {
        LogUtil.i("GiftView", "sendFreeProps");
        if (interactCallback != null) {
            interactCallback.onClickSendProps();
            if (freePropsCount > 0) {
                interactCallback.sendFreeProps();
            }
        }

    }

    /**
     * Unlike the free path, sendPayProps goes first and onClickSendProps second, and no count is
     * checked.
     */
    private void onTollGiftClick() {
        LogUtil.i("GiftView", "sendPayProps");
        if (interactCallback != null) {
            interactCallback.sendPayProps();
            interactCallback.onClickSendProps();
        }
    }

    public void setBlinIcon(long count) {
        // The null check covers calls made before onFinishInflate has looked the label up.
        if (bilinIconAmount != null) {
            bilinIconAmount.setText("" + count);
        }
    }

    @Override
    public void onClick(View view) {
        // Reports the click to the tracing agent before handling it.
        NBSEventTrace.onClickEvent(view);
        // Only the toll image and the top-up button are routed here; any other id is ignored.
        switch (view.getId()) {
            case R.id.tollGiftImg:
                onTollGiftClick();
                break;
            case R.id.hotline_gift_charge:
            	// Records the top-up click for analytics, then opens the purse screen.
            	AnalyticsUtil.recordRealTimeClick("328-1244");
                MyPurseActivity.skipTo(getContext());
                break;
        }
    }

    /**
     * Updates the label and the stored count, then shows or hides the countdown through
     * refreshFreeGiftUi.
     */
    public void setFreePropsCount(int count) {
        freeGiftCount.setText(String.valueOf(count));
        freePropsCount = count;
        refreshFreeGiftUi();
    }

}
