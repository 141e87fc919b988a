/*
 * Shows the room host's avatar, name, current and total audience counts, and a concern button.
 * setHost stores the host id and fills the views. The button is hidden for the viewer's own room
 * and for relation values 5 and 1, and it refreshes whenever the registered UserRelationManager
 * listener reports a change. Clicks on the avatar and the button are throttled and passed with the
 * host id to the owner's HostClickListener. The listener registered at construction stays in place
 * until unInit runs.
 */
package com.zennorix.huijiao.hotline.videoroom.user;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.relation.UserRelationManager;
import com.zennorix.huijiao.hotline.videoroom.user.json.RoomUser;
import com.zennorix.huijiao.manager.RelationManager;
import com.zennorix.huijiao.support.RoundedImageView;
import com.zennorix.huijiao.utils.ClickThrottle;
import com.zennorix.huijiao.utils.ImageLoader;
import com.zennorix.huijiao.utils.NumberFormatter;
import com.zennorix.huijiao.utils.PageTracker;
import com.zennorix.huijiao.utils.UserUtils;

import org.apache.commons.lang3.StringUtils;

public class HostLayout extends RelativeLayout implements  View.OnClickListener{

    private RoundedImageView hostHeadView;
    private TextView hostNameView, totalAudienceView, audienceCountView, concernView;
    /**
     * The id is zero until setHost runs, so concern state computed before then uses id 0.
     */
    private int hostUserId;
    /**
     * The avatar and the concern button share this one throttle instance.
     */
    private ClickThrottle clickThrottle;
    private HostClickListener clickListener;

    private UserRelationManager.RelationListener relationListener = new UserRelationManager.RelationListener() {
        @Override
        public void onRelationChanged(int userId, int relation) {
            // It refreshes on a change for any user, not just the host, by reading the host's
            // relation again.
            HostLayout.this.setConcernText();
        }

        @Override
        public void onStatusChanged(int userId, int status) {

        }
    };

    public HostLayout(Context context) {
        this(context, null);
    }

    public HostLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        clickThrottle = new ClickThrottle(1000L);

        View view = LayoutInflater.from(context).inflate(R.layout.layout_video_live_host, this);
        concernView = (TextView) view.findViewById(R.id.tv_concern_host);
        concernView.setOnClickListener(this);
        hostHeadView = (RoundedImageView) view.findViewById(R.id.riv_host_head);
        hostHeadView.setOnClickListener(this);
        hostNameView = (TextView) view.findViewById(R.id.tv_host_name);
        audienceCountView = (TextView) view.findViewById(R.id.tv_current_audience_count);
        totalAudienceView = (TextView) view.findViewById(R.id.tv_audience_count);

        UserRelationManager.registListener(relationListener);
    }

    public void unInit() {
        // This undoes the registration in initViews; the owner has to call it when the layout is
        // discarded.
        UserRelationManager.unregistListener(relationListener);
    }

    public void setAudienceCount(int audienceCount) {
        String strAudienceCount = "当前" + NumberFormatter.getVideoRoomBigCount(audienceCount)
                + "人";
        audienceCountView.setText(strAudienceCount);
    }

    public void setTotalAudienceCount(int count) {
        String strCount = NumberFormatter.getVideoRoomBigCount(count) + "人看过";
        totalAudienceView.setText(strCount);
    }

    public void setConcernText() {
        // In the viewer's own room the button is hidden whatever the relation is.
        if (hostUserId == UserUtils.getMyUserIdInt()) {
            concernView.setVisibility(GONE);
        } else {
            setConcernText(RelationManager.getInstance().getRelation(hostUserId));
        }
    }

    private void setConcernText(int relation) {
        if (relation == 5 || relation == 1) {
            concernView.setVisibility(GONE);
        } else {
            concernView.setVisibility(VISIBLE);
            concernView.setText(R.string.concern);
        }
    }

    public void setClickInterface(HostClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void onClick(View view) {
        // Without a listener, clicks are dropped before the throttle is checked.
        if (clickListener == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.riv_host_head:
                if (!clickThrottle.isQuick()) {
                    clickListener.onClickHostHead(hostUserId);
                }
                break;
            case R.id.tv_concern_host:
                if (!clickThrottle.isQuick()) {
                    // The tracking event is recorded only for clicks that pass the throttle.
                    PageTracker.recordRealTimeClick("339-3306");
                    clickListener.onClickConcernHost(hostUserId);
                }
                break;
        }
    }

    public void setHost(RoomUser user) {
        // A null user leaves the previous host's views and id unchanged.
        if (user == null) {
            return;
        }
        hostUserId = user.getUserId();

        // The head URL is adjusted for a 55 by 55 image; a blank result skips loading and keeps
        // the image shown before.
        String imgUrlHead = ImageLoader.getTrueLoadUrl(user.getSmallHeadUrl(), 55.0F, 55.0F);
        if (StringUtils.isNotBlank(imgUrlHead)) {
            ImageLoader.loadBitmapWithSubImageView(imgUrlHead, hostHeadView);
        }
        hostNameView.setText(user.getNickname());
        setConcernText();
    }

    public interface HostClickListener {
         void onClickHostHead(int userId);
         void onClickConcernHost(int userId);
    }
}
