/*
 * Binds one Dynamic (a post with its author, content, counters and status) into a list row that is
 * inflated from XML. onFinishInflate looks up the child views and the width available for the name
 * line, and setDynamicData must then be called for each item to fill them in. Content text is
 * built by cutting anchor tags out with getLinks, then rebuilding the text with clickable link
 * spans and an optional clickable leading topic. Taps on the content, the topic and the recommend
 * source go to listeners that the host registers through the setters, so those setters should run
 * before binding.
 */
package com.zennorix.huijiao.support.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.bean.Dynamic;
import com.zennorix.huijiao.bean.DynamicUser;
import com.zennorix.huijiao.bean.RecommendDetail;
import com.zennorix.huijiao.hotline.eventbus.EventBusHelper;
import com.zennorix.huijiao.message.chat.view.ChatActivity;
import com.zennorix.huijiao.networkold.DisplayUtil;
import com.zennorix.huijiao.ui.activity.control.DispatchPageHelper;
import com.zennorix.huijiao.ui.activity.webview.SingleWebPageActivity;
import com.zennorix.huijiao.ui.maintabs.TabType;
import com.zennorix.huijiao.utils.DensityUtil;
import com.zennorix.huijiao.utils.HuijiaoUtils;
import com.zennorix.huijiao.utils.ImageLoader2;
import com.zennorix.huijiao.utils.RecordAgent;
import com.zennorix.huijiao.utils.StatisticsReporter;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.huijiao.utils.UpLoadLogManager;
import com.zennorix.huijiao.utils.UserConfig2;
import com.zennorix.support.SpanTextBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DynamicItemLayout extends RelativeLayout {
    private TextView ageText;
    private View ageContainer;
    private ImageView avatarView;
    private TextView commentText;
    private View commentContainer;
    private TextView praiseText;
    private View praiseContainer;
    private TextView timeText;
    private TextView cityText;
    private ExtentableTextLayout contentText;
    private ImageView commentImage;
    private ImageView praiseImage;
    private View resendContainer;
    private View callGreetLayout;
    private ImageView typeIcon;
    private View lineView;
    private ImageView genderIcon;

    private View moreView;

    private AutoLengthLayout nameRecommendLayout;

    /**
     * The item most recently bound. Click handlers read it through this field rather than a
     * captured copy, so after the view is rebound they act on the new item.
     */
    private Dynamic dynamic;

    private int pictureMaxSize;
    /**
     * Width in pixels given to the name and recommend-reason line: display width minus 119dp.
     * setDynamicData recomputes it if it is zero or negative.
     */
    int maxTextWidth;

    private AutoLengthLayout.OnRecommendSourceClickListener recommendListener;
    private ContentClickListener contentListener;
    private boolean topicClicked = false;
    /**
     * Prefix for the log event uploaded on a topic tap, set on every bind.
     */
    private String statPrefix;

    /**
     * Raised by a topic span tap and cleared by the next content click, so one tap on the topic
     * does not also count as a tap on the whole content.
     */
    private boolean suppressContentClick = false;

    private View forbidHintLayout;
    private TextView forbidHintText;

    /**
     * Used only to open in-app pages for link URLs containing the custom scheme; it must be set
     * before such a link is tapped.
     */
    private Activity activity;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public DynamicItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Fixed space of 119dp is kept free for the other parts of the row when sizing the name
        // line.
        maxTextWidth = DisplayUtil.getDisWidth() - DensityUtil.dip2px(getContext(), 119);
        moreView = findViewById(R.id.dynamic_item_more);
        nameRecommendLayout = findViewById(R.id.name_and_recommend);
        ageText = findViewById(R.id.tv_age);
        ageContainer = findViewById(R.id.age_container);
        genderIcon = findViewById(R.id.iv_gender_icon);
        lineView = findViewById(R.id.line);
        lineView.setVisibility(View.VISIBLE);
        timeText = findViewById(R.id.tv_time);
        cityText = findViewById(R.id.tv_city);
        resendContainer = findViewById(R.id.resend_container);
        callGreetLayout = findViewById(R.id.call_greet_layout);

        resendContainer.setVisibility(View.GONE);

        contentText = findViewById(R.id.tv_content);
        commentText = (TextView) findViewById(R.id.tv_comment);
        praiseText = (TextView) findViewById(R.id.tv_praise);
        praiseContainer = (LinearLayout) findViewById(R.id.praise_container);
        commentContainer = (LinearLayout) findViewById(R.id.comment_container);

        avatarView = findViewById(R.id.iv_avatar);
        commentImage = findViewById(R.id.comment_image);
        praiseImage = findViewById(R.id.praise_image);

        resendContainer.setVisibility(View.GONE);
        typeIcon = (ImageView) findViewById(R.id.icon_for_dynamic_type);

        forbidHintLayout=findViewById(R.id.hint_layout_forbid);
        forbidHintText=(TextView)forbidHintLayout.findViewById(R.id.hint_layout_content);
        // The filter hint text is fixed; setHintLayout only toggles the visibility of its
        // container.
        forbidHintText.setText("部分不文明行为用户评论已被系统过滤");
        pictureMaxSize = getResources().getDimensionPixelOffset(R.dimen.dynamic_picture_max_size);
    }

    /**
     * Set content. at first make sure dynamic variable is not null
     */
    public void setDynamicData(DynamicUser source, final Dynamic dynamic, String statPrefix,
            boolean canShowOperation, boolean showTypeIcon, boolean forceExpanded, final int whereFrom) {
        this.statPrefix = statPrefix;
        this.dynamic = dynamic;
        // A post without an author gets the given source user, or an empty DynamicUser when that
        // is null too, so the later reads of dynamicUser do not hit null.
        if(this.dynamic.dynamicUser==null){
            if(source!=null){
                this.dynamic.dynamicUser =source;
            }else{
                this.dynamic.dynamicUser =new DynamicUser();
            }
         
        }
        final int userId = dynamic.getDynamicUserId();
        int myUserIdInt = UserConfig2.getMyUserIdInt();
        final boolean offical = UserConfig2.isUserFromOffical(userId);
        // The greet button is shown only on posts by other users.
        if (userId != myUserIdInt) {
            callGreetLayout.setVisibility(View.VISIBLE);
        } else {
            callGreetLayout.setVisibility(View.GONE);
        }
        callGreetLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // whereFrom selects the click event to record; values 1 and 2 also post a
                // TabType(7) event, and any other value records nothing.
                switch (whereFrom) {
                case 0:
                    RecordAgent.recordRealTimeClick("53-1229");
                    break;
                case 1:
                    RecordAgent.recordRealTimeClick("50-1229");
                    EventBusHelper.getInstance().post(new TabType(7));
                    break;
                case 2:
                    RecordAgent.recordRealTimeClick("49-1229");
                    EventBusHelper.getInstance().post(new TabType(7));
                    break;
                case 3:
                    RecordAgent.recordRealTimeClick("52-1229");
                    break;
                default:
                    break;
                }
                // The stats above are recorded even when operating on this user is refused here.
                // The chat start casts getContext() to Activity, so this view must live in an
                // Activity context.
                if (HuijiaoUtils.isNotAllowOperate(DynamicItemLayout.this.dynamic.getDynamicUserId())) {
                    return;
                }
                ChatActivity.skipToFromDynamicSayHiToMe(((Activity) getContext()),
                        DynamicItemLayout.this.dynamic.dynamicUser.getUserId(), "",
                        DynamicItemLayout.this.dynamic.dynamicUser.getNickname(), DynamicItemLayout.this.dynamic, false);
                StatisticsReporter.reportTimesEvent(StatisticsReporter.code10170005, new String[] { "2" });
            }
        });

        commentImage.setSelected(dynamic.getIsComment() == 1);

        praiseImage.setSelected(dynamic.getIsPraise() == 1);

        cityText.setText(dynamic.dynamicUser.getCity());

        // Below API 11 the more button is always hidden. Otherwise it is hidden for official
        // accounts and shown only when canShowOperation is true for everyone else.
        if (Build.VERSION.SDK_INT >= 11) {
            if (offical) {
                moreView.setVisibility(GONE);
                HuijiaoUtils.setOfficalMark(ageContainer, genderIcon, ageText);
            }else {
                moreView.setVisibility(canShowOperation ? VISIBLE : GONE);
                HuijiaoUtils.setAgeTextViewBackgroundByAge(dynamic.dynamicUser.getSex(), dynamic.dynamicUser.getAge(),
                        ageText, ageContainer, genderIcon);
            }

            // Clickable and enabled follow visibility, so a hidden more button cannot take taps.
            if (moreView.getVisibility() == View.VISIBLE) {
                moreView.setClickable(true);
                moreView.setEnabled(true);
            } else {
                moreView.setClickable(false);
                moreView.setEnabled(false);
            }
        } else {
            moreView.setVisibility(GONE);
        }
        resendContainer.setVisibility(View.GONE);
        // This rule only decides statuses outside 0 to 5, since the chain below sets the resend
        // state again for each of those. For example, status 7 on the user's own post shows
        // resend, and status 7 on someone else's post hides it.
        if (userId == myUserIdInt
                && (dynamic.getDynamicStatus() != 0 && dynamic.getDynamicStatus() != 1)) {
            resendContainer.setVisibility(View.VISIBLE);
        }

        // Statuses 2 and 5 make the action buttons INVISIBLE, so their space is kept; statuses 1,
        // 3 and 4 use GONE and show resend whoever wrote the post.
        if (dynamic.getDynamicStatus() == 0) {
            resendContainer.setVisibility(View.GONE);
            praiseContainer.setVisibility(View.VISIBLE);
            commentContainer.setVisibility(View.VISIBLE);
        } else if (dynamic.getDynamicStatus() == 2) {
            resendContainer.setVisibility(View.GONE);
            praiseContainer.setVisibility(View.INVISIBLE);
            commentContainer.setVisibility(View.INVISIBLE);
        } else if (dynamic.getDynamicStatus() == 3
                || dynamic.getDynamicStatus() == 4
                || dynamic.getDynamicStatus() == 1) {
            resendContainer.setVisibility(View.VISIBLE);
            praiseContainer.setVisibility(View.GONE);
            commentContainer.setVisibility(View.GONE);
        } else if (dynamic.getDynamicStatus() == 5) {
            resendContainer.setVisibility(View.GONE);
            praiseContainer.setVisibility(View.INVISIBLE);
            commentContainer.setVisibility(View.INVISIBLE);
        }

        // In the whereFrom 1 list, types 1 and 3 show no time.
        if(whereFrom == 1 
                && (dynamic.getType() == 1 || dynamic.getType() == 3)) {
            timeText.setVisibility(View.GONE);
        } else {
            timeText.setText(HuijiaoUtils.dealTimerhome(dynamic.getDynamicCreateOn()));
            timeText.setVisibility(View.VISIBLE);
        }

        // Empty content still shows a label: the voice label when an audio file name is present,
        // otherwise the picture label.
        if (TextUtils.isEmpty(dynamic.getContent())) {
            contentText.setVisibility(View.VISIBLE);
            if (dynamic.getAudio() != null && !StringUtils.isEmpty(dynamic.getAudio().getFileName())) {
                contentText.setText("分享语音", false);
            } else {
                contentText.setText("分享图片", false);
            }
            // Clearing these removes link handling and the click listener left by an earlier bind
            // of this reused view.
            contentText.setTextViewMovementMethod(null);
            contentText.setContentTextViewOnClickListener(null);
        } else {
            contentText.setVisibility(View.VISIBLE);
            final String content = dynamic.getContent();

            // get the link info in text content.
            String temp = content;
            // Stays empty when there are no links, which selects the plain-text branch below.
            String[] content_temp = new String[0];
            final List<LinkInfo> lis = getLinks(content);
            if(lis.size()>0){
                for (LinkInfo info : lis) {
                    // Each anchor's full HTML becomes one placeholder. Splitting with limit -1
                    // keeps empty leading and trailing pieces, so n placeholders always give n + 1
                    // pieces; "a<a..>x</a>b" gives ["a", "b"].
                    temp = temp.replace(info.html, "#&@oz&#");
                }
                content_temp = temp.split("#&@oz&#", -1);
            }

            String topic = "";
            // The topic is the last #...# match whose text also begins the string. The placeholder
            // itself fits this pattern, so it is excluded by name.
            Pattern p = Pattern.compile("#[^#]+#");
            Matcher m = p.matcher(temp);
            int start = 0;
            int end = 0;
            while (m.find()) {
                if (temp.startsWith(m.group()) && !"#&@oz&#".equals(m.group())) {
                    start = m.start();
                    end = m.end();
                    topic = m.group();
                }
            }

            SpanTextBuilder stb = new SpanTextBuilder();
            if (!TextUtils.isEmpty(topic)) {
                // String.replace drops every occurrence of the topic text, not just the leading
                // one.
                temp = temp.replace(topic, "");
                // Only topics whose match length is under 23 characters become clickable. For
                // example, "#abc#" gives 5 - 0 - 3 = 2, which is below 20, so it is clickable; a
                // 23-character match gives 20 and is appended as plain text.
                if (end <= start || end - start - 3 >= 20) {
                    topicClicked = false;
                    stb.append(topic);
                } else {
                    topicClicked = true;
                    final String topicText = topic;
                    ClickableSpan click= new ClickableSpan() {
                        @Override
                        public void updateDrawState(TextPaint ds) {
                            ds.setColor(getResources().getColor(R.color.selector_praise));
                        }

                        @Override
                        public void onClick(View widget) {
                            // Set before notifying, so the content click handler that runs for
                            // this tap finds it raised and skips.
                            suppressContentClick = true;
                            if (contentListener != null) {
                                contentListener.onTopicClick(topicText);
                            }

                            UpLoadLogManager.upload(DynamicItemLayout.this.statPrefix + "-3130");
                        }
                    };
                    stb.append(topic, click);
                }

            }
            if(content_temp.length == 0){
                stb.append(temp);
            }else {
                // Each piece is followed by the link cut out after it, taken from the front of
                // lis; after the last piece lis is empty, so no link follows.
                for (String str : content_temp) {
                    if(str.contains("#&@oz&#")){
                        str = str.replace("#&@oz&#","");
                    }
                    // The pieces were split before the topic was removed from temp, so the topic
                    // is stripped from them again here.
                    if(!TextUtils.isEmpty(topic) && str.contains(topic)){
                        str = str.replace(topic,"");
                    }
                    stb.append(str);
                    if(lis.size()>0) {
                        final LinkInfo info = lis.get(0);
                        ClickableSpan click = new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                // URLs containing the custom scheme open an in-app page through
                                // the stored activity; all others open a web page titled with the
                                // link text.
                                if (info.url.contains("renviren://")) {
                                    DispatchPageHelper.turnActivityPage(activity,info.url);
                                } else {
                                    SingleWebPageActivity.skipWithUrl(getContext(),info.url,info.text);
                                }
                            }

                            @Override
                            public void updateDrawState(TextPaint ds) {
                                super.updateDrawState(ds);
                                ds.setColor(getResources().getColor(R.color.lan_normal));
                                ds.setUnderlineText(false);
                                ds.clearShadowLayer();
                            }
                        };
                        stb.append(info.text, click);
                        lis.remove(0);
                    }
                }
            }

            // A link-aware movement method is required for the ClickableSpans to receive taps.
            contentText.setTextViewMovementMethod(TextViewFixTouchConsume.LinkTouchMovementMethod.getInstance());

            contentText.setContentTextViewOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A raised flag means the tap was already handled as a topic; it is cleared so
                    // that the next plain tap reaches the listener.
                    if (suppressContentClick) {
                        suppressContentClick = false;
                    } else {
                        if (contentListener != null) {
                            contentListener.onContentClick(DynamicItemLayout.this.dynamic);
                        }
                    }
                }
            });
            // forceExpanded is passed to the expandable text view together with the spans.
            contentText.setText(stb, forceExpanded);
        }

        if (dynamic.getIsComment() == 0) {
            commentText.setSelected(false);
        } else {
            commentText.setSelected(true);
        }
        // Zero comments shows the fixed label, and counts above 999 are capped, for example 1500
        // becomes "999+".
        if (dynamic.getTotalCommentNum() == 0) {
            commentText.setVisibility(View.VISIBLE);
            commentText.setText("评论");
        } else {
            commentText.setVisibility(View.VISIBLE);
            int commentNum = dynamic.getTotalCommentNum();
            commentText.setText(commentNum > 999 ? "999+" : commentNum + "");
        }
        // Zero likes shows the fixed label in the unselected state; counts above 9999 show
        // "9999+".
        if (dynamic.getTotalPraiseNum() == 0) {
            praiseText.setSelected(false);
            praiseText.setVisibility(View.VISIBLE);
            praiseText.setText("点赞");
        } else {
            if (dynamic.getIsPraise() == 0) {
                praiseText.setSelected(false);
            } else {
                praiseText.setSelected(true);
            }
            praiseText.setVisibility(View.VISIBLE);
            int thumbsupNum = dynamic.getTotalPraiseNum();
            praiseText.setText(thumbsupNum > 9999 ? "9999+" : thumbsupNum + "");
        }

        boolean hasRecommendReason = false;
        // A recommend reason is shown only for type 1 posts in the whereFrom 1 list with
        // showTypeIcon on. The type != 2 test adds nothing once type must equal 1.
        if (showTypeIcon && dynamic.getType() != 2) {
            if (dynamic.getType() == 1 && whereFrom == 1) {
                hasRecommendReason = true;
            }
        }
        // Only the first label's image is shown. getLabelList() must not return null here.
        if (dynamic.getLabelList().size() != 0 && showTypeIcon) {
            typeIcon.setVisibility(View.VISIBLE);
            ImageLoader2.load(dynamic.getLabelList().get(0).getUrl(), typeIcon);
        } else {
            typeIcon.setVisibility(View.GONE);
        }

        // The remark name is preferred, and the nickname is used when it is empty.
        String nickName = dynamic.dynamicUser.getRemarkName();
        String oldNickName = dynamic.dynamicUser.getNickname();
        if (TextUtils.isEmpty(nickName)) {
            nickName = oldNickName;
        }

        if (hasRecommendReason) {
            RecommendDetail recommendDetail = dynamic.getRecommendDetail();
            if (recommendDetail != null && !StringUtils.isEmpty(recommendDetail.getRecommendReason())) {
                String prefix = "";
                int recommendType = recommendDetail.getRecommendType();
                // Recommend types 1, 2 and 3 get a verb prefix; any other type gets an empty
                // prefix.
                if (recommendType == 1) {
                    prefix = "看过 ";
                } else if (recommendType == 2) {
                    prefix = "听过 ";
                } else if (recommendType == 3) {
                    prefix = "读过 ";
                }
                if (maxTextWidth <= 0) {
                    maxTextWidth = DisplayUtil.getDisWidth() - DensityUtil.dip2px(getContext(), 119);
                }
                String recommend =  recommendDetail.getRecommendReason();
                if (maxTextWidth > 0) {
                    // Recommend-source taps are forwarded to recommendListener with no null check,
                    // so setOnClickRecommendSourceListener must be called before such a tap.
                    nameRecommendLayout.setOnClickRecommendSpanListener(new AutoLengthLayout.OnRecommendSourceClickListener() {
                        @Override
                        public void onClickRecommendSource(int recommendType,String hobbyId) {
                            recommendListener.onClickRecommendSource(recommendType,hobbyId);
                        }
                    });
                    nameRecommendLayout.setClickSpan(recommend,recommendType,recommendDetail.getBilinHobbyId());
                    nameRecommendLayout.setText(nickName, prefix, recommend, maxTextWidth);
                } else {
                    // Null prefix and reason with width 0 show only the name; every fallback
                    // branch uses this same call.
                    nameRecommendLayout.setText(nickName, null, null, 0);
                }
            } else {
                nameRecommendLayout.setText(nickName, null, null, 0);
            }
        } else {
            nameRecommendLayout.setText(nickName, null, null, 0);
        }
    }

    /**
     * One anchor: html is the full matched tag used for replacement, text is the visible label,
     * and url is the href value.
     */
    public static class LinkInfo {
        public String html;
        public String text;
        public String url;
    }

    /**
     * Collects anchors with three regexes. For example, <a href="u">hi</a> gives html as matched,
     * text "hi" and url "u". Because "." does not match line breaks, anchors spanning lines are
     * not found.
     */
    public List<LinkInfo> getLinks(String html) {
        Pattern re_link = Pattern.compile("<a.*?/a>");
        Pattern re_text = Pattern.compile(">[^<].*?[^>]</a>");
        Pattern re_url = Pattern.compile("href=\".*?\"");
        Matcher m_link = re_link.matcher(html);
        List<String> list_html = new ArrayList<>();
        List<String> list_text = new ArrayList<>();
        List<String> list_url = new ArrayList<>();
        while (m_link.find()) {
            String str = m_link.group();
            list_html.add(str);
            // Spaces are removed only for the href search, so whitespace inside the URL is
            // dropped; the text search uses the unmodified match.
            str = str.replace(" ", "");
            Matcher m_text = re_text.matcher(m_link.group());
            Matcher m_url = re_url.matcher(str);
            while (m_text.find()) {
                // The text pattern needs at least two characters between '>' and "</a>", so a
                // one-character label yields no text entry.
                list_text.add(m_text.group().replaceAll(">|</a>", ""));
            }
            while (m_url.find()) {
                list_url.add(m_url.group().replaceAll("href=|>", "").replace("\"", ""));
            }

        }
        List<LinkInfo> list = new ArrayList<>();
        // If any anchor gave no text or url, or more than one, the counts differ and the result is
        // empty. The content is then shown with its raw tags as plain text.
        if (list_html.size() == list_text.size() && list_html.size() == list_url.size()) {
            for (int i = 0; i < list_html.size(); i++) {
                LinkInfo info = new LinkInfo();
                info.html =(list_html.get(i));
                info.text =(list_text.get(i));
                info.url =(list_url.get(i));
                list.add(info);
            }
        }
        return list;
    }

    public void setOnClickRecommendSourceListener(AutoLengthLayout.OnRecommendSourceClickListener listener) {
        this.recommendListener = listener;
    }
    
    public View getHeadView(){
        return this.avatarView;
    }
    
    /**
     * Visibility changes only when it differs from the requested state; a GONE or INVISIBLE layout
     * becomes VISIBLE when show is true.
     */
    public void setHintLayout(boolean show){
        if(forbidHintLayout.getVisibility()==View.VISIBLE&&!show){
            forbidHintLayout.setVisibility(View.GONE);
        }else if(forbidHintLayout.getVisibility()!=View.VISIBLE&&show){
            forbidHintLayout.setVisibility(View.VISIBLE);
        }
    }
    public void setDynamicContentClickListener(ContentClickListener listener){
        this.contentListener=listener;
    }

    /**
     * onTopicClick receives the topic with its surrounding '#' marks.
     */
    public interface ContentClickListener {
        void onContentClick(Dynamic dynamic);

        void onTopicClick(String topic);
    }

}
