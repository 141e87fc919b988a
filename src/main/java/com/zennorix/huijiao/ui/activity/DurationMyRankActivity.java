/*
 * Shows the signed-in user's ranking detail for one day, whose date in milliseconds comes in as an
 * intent extra. onCreate lays out the views, reads the date, and then calls loadDataByDate. That
 * method either parses two cached JSON strings from shared preferences or posts the timestamp to
 * the server. Both paths end in fillViews, which sets the rank badge, the call figures, the
 * avatar, the win-percent bar and an encouragement line. Tapping the title opens a date picker
 * that keeps choices inside the activity window, updates selectedMillis and reloads. The two share
 * buttons read the loaded myDurationDetail, so they depend on a load having finished.
 */
package com.zennorix.huijiao.ui.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.base.BaseActivity;
import com.zennorix.huijiao.bean.DurationInfo;
import com.zennorix.huijiao.bean.MyDurationDetail;
import com.zennorix.huijiao.networkold.ActivityContext;
import com.zennorix.huijiao.networkold.DimenUtil;
import com.zennorix.huijiao.networkold.ImageLoader;
import com.zennorix.huijiao.networkold.JsonResponseCallback;
import com.zennorix.huijiao.support.widget.DateSelectDialog;
import com.zennorix.huijiao.utils.ConfigUtils;
import com.zennorix.huijiao.utils.GroupStatusUtils;
import com.zennorix.huijiao.utils.LogUtil;
import com.zennorix.huijiao.utils.StatisticsUtils;
import com.zennorix.huijiao.utils.TextMeasureUtils;
import com.zennorix.huijiao.utils.UserUtils;
import com.zennorix.huijiao.utils.share.SinaShareHelper;
import com.zennorix.huijiao.utils.share.WeixinShareHelper;

import java.util.Calendar;

public class DurationMyRankActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds this activity and is assigned in initData. fillViews casts it to ActivityContext for
     * the image loader, so it must be set before any load; onCreate runs initData before
     * loadDataByDate for this reason.
     */
    private Context context;

    /**
     * failLayout and dateLayout are switched as a pair: one is visible and the other is gone.
     * initViews hides both until the first load decides which one shows.
     */
    private View failLayout;
    private ImageView failImage;
    private TextView failText;

    private View dateLayout;

    private View screenLayout;

    /**
     * The day currently shown, in milliseconds. It starts from the intent extra and is replaced
     * only when a picked date passes the range check. saveDetailCache also uses it to build its
     * cache keys.
     */
    private long selectedMillis;

    private View topBgView;

    private View avatarLayout;
    private ImageView avatarImage;
    private TextView nicknameText;

    private View progressView;

    private ImageView hasGetImage;
    private TextView durationText;

    private View winPercentLayout;
    private TextView winedText;
    private TextView winRateText;
    private TextView userText;

    private TextView encourageText;

    private View middleInsideLayout;
    private TextView todayCallHourText;
    private TextView todayCallMinText;
    private TextView todayCallFrequencyText;
    private TextView totalCallHourText;
    private TextView totalCallMinText;

    private View shareLayout;
    private TextView shareWeiboText;
    private TextView shareWeixinText;

    /**
     * The last loaded activity info and personal detail, from the cache or the network. They stay
     * null until the first successful load, and while durationInfo is null the date picker skips
     * its range check.
     */
    private DurationInfo durationInfo;
    private MyDurationDetail myDurationDetail;

    private ImageView crownImage;
    private TextView titleText;

    private ImageView currentDayImage;
    private View middleLine1;
    private View middleLine2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: views must exist before initData sets the title, and selectedMillis
        // must be read before loadDataByDate uses it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_market_duration_my_duration);
        initViews();
        initData();
        LogUtil.i("DurationMyRankActivity", "--屏幕宽--"
                + DimenUtil.getDisWidth() + "--高--" + DimenUtil.getDisHight());
        loadDataByDate(selectedMillis);
    }

    /**
     * 从网络上加载页面需要填充的数据
     *
     * @param selectedMills 用户选择的日期，如果为「我的」标签则是今天的毫秒值
     */
    private void fetchFromNetwork(long selectedMills) {
        showProgressDialog("加载中...");
        LogUtil.i("DurationMyRankActivity", "从网络中加载...");
        post(ConfigUtils.makeUrlAfterLogin(
                "getMyDurablePowerInfo.html"), null, true, true, new JsonResponseCallback() {
            @Override
            public boolean onSuccess(JSONObject response) {
                if (response != null) {
                    LogUtil.i("DurationMyRankActivity", response.toString());
                    // The activityInfo and details sections are parsed into beans. The same
                    // details JSON is what saveDetailCache stores, so cached and fetched data
                    // share one format.
                    durationInfo = JSON.parseObject(response.getJSONObject("activityInfo").toString(), DurationInfo.class);
                    myDurationDetail = JSON.parseObject(response.getJSONObject("details").toString(), MyDurationDetail.class);
                    // The cache is written before fillViews. The server's today value, not the
                    // device clock, decides whether the selected day counts as today.
                    saveDetailCache(response, durationInfo.getToday());
                    fillViews(durationInfo, myDurationDetail);
                    failLayout.setVisibility(View.GONE);
                    dateLayout.setVisibility(View.VISIBLE);
                    dismissProgressDialog();
                } else {
                    failLayout.setVisibility(View.VISIBLE);
                    dateLayout.setVisibility(View.GONE);
                    dismissProgressDialog();
                }
                return false;
            }

            @Override
            public boolean onFail(JSONObject response) {
                failLayout.setVisibility(View.VISIBLE);
                dateLayout.setVisibility(View.GONE);
                dismissProgressDialog();
                return false;
            }

        }, "timestamp", selectedMills);
    }

    /**
     * 缓存
     */
    protected void saveDetailCache(JSONObject response, long today) {
        String key;
        String value;
        // Formatted day strings are compared, so the time of day is ignored. Detail JSON is stored
        // only when the selected day differs from the server's today, so this method never caches
        // the current day.
        if (GroupStatusUtils.turnMillsToDate(selectedMillis).compareTo(GroupStatusUtils.turnMillsToDate(today)) != 0) {
            // The key is the formatted date, then "DURATION_MY", then the user id. This is the
            // same pattern loadDataByDate reads, so entries are kept per user and per day.
            key = GroupStatusUtils.turnMillsToDate(selectedMillis) + "DURATION_MY" + UserUtils.getMyUserIdInt();
            value = response.getJSONObject("details").toString();
            ConfigUtils.getSPEditor().putString(key, value).commit();
        }
        // 864000000 ms is ten days. The entry dated ten days before the selected day is removed if
        // it exists, which prunes old entries one at a time as days are viewed; entries for other
        // dates are left alone.
        long beforeSelectedMills = selectedMillis - 864000000;
        key = GroupStatusUtils.turnMillsToDate(beforeSelectedMills) + "DURATION_MY" + UserUtils.getMyUserIdInt();
        value = ConfigUtils.getSP().getString(key, "");
        if (value != null && value.length() > 0) {
            ConfigUtils.getSPEditor().remove(key).commit();
        }
    }

    /**
     * 使用活动信息和我的持久力详情填充页面
     */
    private void fillViews(DurationInfo durationInfo, MyDurationDetail myDurationDetail) {
        // Compares formatted dates to choose between the "today" background and the background for
        // another chosen day.
        if (GroupStatusUtils.turnMillsToDate(selectedMillis).compareTo(GroupStatusUtils.turnMillsToDate(durationInfo.getToday())) == 0) {
            currentDayImage.setBackgroundResource(R.drawable.market_duration_my_top_bg_today);
        } else {
            currentDayImage.setBackgroundResource(R.drawable.market_duration_my_top_bg_current_day);
        }
        // Ranks 1 to 3 each get their own badge. Any other value, including 0 or a negative
        // number, shows the no-rank image.
        int currentRank = myDurationDetail.getRank();
        // 排名
        if (currentRank == 1) {
            crownImage.setImageResource(R.drawable.market_duration_my_rank_1);
        } else if (currentRank == 2) {
            crownImage.setImageResource(R.drawable.market_duration_my_rank_2);
        } else if (currentRank == 3) {
            crownImage.setImageResource(R.drawable.market_duration_my_rank_3);
        } else {
            crownImage.setImageResource(R.drawable.market_duration_my_rank_no);
        }
        // 今日持久力
        durationText.setText(myDurationDetail.getDurablePower() + "");
        // 头像
        ImageLoader.load_base((ActivityContext) context, myDurationDetail.getSmallUrl(), avatarImage, true, -1,
                -1, R.drawable.default_head, true, null).setFailedResId(
                R.drawable.default_head);
        nicknameText.setText(myDurationDetail.getNickname());
        // totalCallTime fills the fields named today, and longestCall fills the fields named
        // total. Each value is split by splitDuration into hours at index 0 and minutes at index
        // 1.
        long totalCallTime = myDurationDetail.getTotalCallTime();
        long[] split = new long[2];
        this.splitDuration(totalCallTime, split);
        todayCallHourText.setText(split[0] + "");
        todayCallMinText.setText(split[1] + "");
        todayCallFrequencyText.setText(myDurationDetail.getTotalCallNum() + "");
        long longestCall = myDurationDetail.getLongestCall();
        long[] longestCallSplit = new long[2];
        splitDuration(longestCall, longestCallSplit);
        totalCallHourText.setText(longestCallSplit[0] + "");
        totalCallMinText.setText(longestCallSplit[1] + "");
        // 持久力百分比进度条
        int winPercent = Integer.parseInt(myDurationDetail.getWinPercent());
        // 496 is the same design width that initViews gives progressView, so the filled part is
        // winPercent percent of the bar. For example, 37 gives 0.37 × 496 = 183.52, which the cast
        // truncates to 183 before it is passed to DimenUtil.
        DimenUtil.setViewParamsInRL(hasGetImage, (int) (winPercent * 1.0 / 100.0 * 496.0), -1, 0, 0, 0, 0);
        winRateText.setText("全国" + winPercent + "%");
        // The checks run in ascending order, so the branches cover 0, 1–10, 11–20, 21–50, 51–80,
        // 81–98 and 99–100. A negative value lands in the ≤10 branch. A value over 100 sets
        // nothing, so the previous text stays.
        if (winPercent == 0) {
            encourageText.setText("快打个电话测算你的持久力");
        } else if (winPercent <= 10) {
            encourageText.setText("药不能停哟");
        } else if (winPercent <= 20) {
            encourageText.setText("革命尚未成功，时长仍需控制。");
        } else if (winPercent <= 50) {
            encourageText.setText("不服来战");
        } else if (winPercent <= 80) {
            encourageText.setText("不间断作战可还行？");
        } else if (winPercent <= 98) {
            encourageText.setText("带你超神带你飞");
        } else if (winPercent <= 100) {
            encourageText.setText("太久......也是病");
        }
    }

    private void initData() {
        // The title's function text is the date label, and tapping it opens the date picker. The
        // returned TextView is kept so showDatePicker's callback can update the label.
        titleText = setTitleFunctionText(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });
        this.context = this;
        // 0 is both the default and the rejected value, so a missing extra or an explicit 0 both
        // throw and abort the launch. Callers should start this activity through skipTo with a
        // real date.
        selectedMillis = getIntent().getLongExtra("selectMills", 0);
        if (0 == selectedMillis) {
            throw new RuntimeException("请传入用户选择日期对应的毫秒值！");
        }
        titleText.setText(GroupStatusUtils.turnMillsToDate(selectedMillis));
    }

    /**
     * Puts the day in milliseconds under "selectMills", the key that initData reads.
     */
    public static void skipTo(Activity context, long selectedMills) {
        Intent intent = new Intent();
        intent.setClass(context, DurationMyRankActivity.class);
        intent.putExtra("selectMills", selectedMills);
        context.startActivity(intent);
    }

    private void initViews() {
        screenLayout = findViewById(R.id.rl_screen);
        // screenLayout is also the view captured as the Weibo share image, so its bottom padding
        // is part of that picture.
        screenLayout.setPadding(0, 0, 0, DimenUtil.getRealHeight(48));
        failLayout = findViewById(R.id.ll_fail);
        // Both result layouts start hidden. loadDataByDate or the network callback reveals one of
        // them.
        failLayout.setVisibility(View.GONE);
        failImage = (ImageView) findViewById(R.id.iv_fail);
        failImage.setOnClickListener(this);

        failText = (TextView) findViewById(R.id.tv_fail);
        DimenUtil.setTextSizeByPx(failText, 28);
        DimenUtil.setViewParamsInLL(failText, -2, -2, 0, 38, 0, 0);

        dateLayout = findViewById(R.id.rl_date);
        dateLayout.setVisibility(View.GONE);

        topBgView = findViewById(R.id.top_bg);
        DimenUtil.setViewParamsInRL(topBgView, -1, 510, 0, 0, 0, 0);
        crownImage = (ImageView) findViewById(R.id.crown);
        DimenUtil.setViewParamsInRL(crownImage, 52, 46, 184, 32, 0, 0);
        avatarImage = (ImageView) findViewById(R.id.avatar);
        avatarLayout = findViewById(R.id.rl_avatar);
        avatarLayout.setPadding(DimenUtil.getRealWidth(4), DimenUtil.getRealWidth(4),
                DimenUtil.getRealWidth(4), DimenUtil.getRealWidth(4));
        // setViewParamsInRL returns the params it applied. Width and height are then both
        // overwritten with getRealWidth(226), which keeps the avatar frame square because both
        // sides use the width conversion.
        RelativeLayout.LayoutParams p = DimenUtil.setViewParamsInRL(avatarLayout, 226, 226, 94, 10, 0, 0);
        p.width = DimenUtil.getRealWidth(226);
        p.height = DimenUtil.getRealWidth(226);
        avatarLayout.setLayoutParams(p);
        nicknameText = (TextView) findViewById(R.id.nickname);
        DimenUtil.setTextSizeByPx(nicknameText, 30);
        DimenUtil.setViewParamsInRL(nicknameText, -2, 50, 14, 0, 0, 0);
        nicknameText.setPadding(DimenUtil.getRealWidth(16), 0, DimenUtil.getRealWidth(16), 0);
        progressView = findViewById(R.id.progress);
        // The bar's design width of 496 is the constant fillViews uses to size hasGetImage, so
        // change both together.
        DimenUtil.setViewParamsInRL(progressView, 496, 40, 0, 36, 0, 0);
        hasGetImage = (ImageView) findViewById(R.id.iv_has_get);
        durationText = (TextView) findViewById(R.id.tv_duration);
        DimenUtil.setViewParamsInRL(durationText, -2, -2, 0, 0, 0, -36);
        DimenUtil.setTextSizeByPx(durationText, 38);

        winPercentLayout = findViewById(R.id.ll_win_percent);
        DimenUtil.setViewParamsInRL(winPercentLayout, -2, -2, 0, 40, 0, 0);
        winedText = (TextView) findViewById(R.id.tv_you_have_wined);
        DimenUtil.setTextSizeByPx(winedText, 34);
        winRateText = (TextView) findViewById(R.id.tv_win_rate);
        DimenUtil.setTextSizeByPx(winRateText, 60);
        userText = (TextView) findViewById(R.id.tv_user);
        DimenUtil.setTextSizeByPx(userText, 34);
        encourageText = (TextView) findViewById(R.id.xiao_zhang);
        DimenUtil.setTextSizeByPx(encourageText, 28);
        DimenUtil.setViewParamsInRL(encourageText, -2, -2, 0, 26, 0, 0);

        middleInsideLayout = findViewById(R.id.ll_middle_inside);
        DimenUtil.setViewParamsInRL(middleInsideLayout, -1, 112, 24, 50, 24, 0);
        TextView textOne = (TextView) findViewById(R.id.tv_today_call_time_text);
        DimenUtil.setTextSizeByPx(textOne, 22);
        DimenUtil.setViewParamsInLL(textOne, -2, -2, 0, 0, 0, 0);
        todayCallHourText = (TextView) findViewById(R.id.tv_today_call_time_value);
        DimenUtil.setTextSizeByPx(todayCallHourText, 32);
        DimenUtil.setTextSizeByPx((TextView) findViewById(R.id.tv_today_call_time_hour), 18);
        todayCallMinText = (TextView) findViewById(R.id.tv_today_call_time_min_value);
        DimenUtil.setTextSizeByPx(todayCallMinText, 32);
        DimenUtil.setTextSizeByPx((TextView) findViewById(R.id.tv_today_call_time_min_text), 18);
        TextView textFrequency = (TextView) findViewById(R.id.tv_today_call_frequency_text);
        DimenUtil.setTextSizeByPx(textFrequency, 22);
        DimenUtil.setViewParamsInLL(textFrequency, -2, -2, 0, 0, 0, 0);
        todayCallFrequencyText = (TextView) findViewById(R.id.tv_today_call_frequency_value);
        DimenUtil.setTextSizeByPx(todayCallFrequencyText, 32);
        DimenUtil.setTextSizeByPx((TextView) findViewById(R.id.tv_today_call_frequency_frequency), 18);
        TextView textThree = (TextView) findViewById(R.id.tv_today_call_time_total_text);
        DimenUtil.setTextSizeByPx(textThree, 22);
        DimenUtil.setViewParamsInLL(textThree, -2, -2, 0, 0, 0, 0);
        totalCallHourText = (TextView) findViewById(R.id.tv_today_call_time_total_value_hour);
        DimenUtil.setTextSizeByPx(totalCallHourText, 32);
        DimenUtil.setTextSizeByPx((TextView) findViewById(R.id.tv_today_call_time_total_hour), 18);
        totalCallMinText = (TextView) findViewById(R.id.tv_today_call_time_total_value_min);
        DimenUtil.setTextSizeByPx(totalCallMinText, 32);
        DimenUtil.setTextSizeByPx((TextView) findViewById(R.id.tv_today_call_time_total_min), 18);

        shareLayout = findViewById(R.id.ll_share);
        DimenUtil.setViewParamsInRL(shareLayout, -1, 100, 24, 0, 24, 0);
        shareWeiboText = (TextView) findViewById(R.id.tv_share_to_weibo);
        DimenUtil.setViewParamsInLL(shareWeiboText, 0, -1, 0, 0, 16, 0);
        DimenUtil.setTextSizeByPx(shareWeiboText, 32);
        shareWeiboText.setOnClickListener(this);
        shareWeixinText = (TextView) findViewById(R.id.tv_share_to_weixin);
        DimenUtil.setTextSizeByPx(shareWeixinText, 32);
        shareWeixinText.setOnClickListener(this);

        currentDayImage = (ImageView) findViewById(R.id.iv_current_day_or_today_duration);
        middleLine1 = findViewById(R.id.view_middle_line_1);
        DimenUtil.setViewParamsInLL(middleLine1, 2, 60, 0, 0, 0, 0);
        middleLine2 = findViewById(R.id.view_middle_line_2);
        DimenUtil.setViewParamsInLL(middleLine2, 2, 60, 0, 0, 0, 0);
    }

    @Override
    public void onClick(View v) {
        // Tapping the failure image retries the load for the same day, and the cache is checked
        // again first.
        if (v.getId() == R.id.iv_fail) {
            loadDataByDate(selectedMillis);
        } else if (v.getId() == R.id.rl_select_date) {
            showDatePicker();
        } else if (v.getId() == R.id.tv_share_to_weibo) {
            // 分享到新浪微博统计
            StatisticsUtils.uploadRealTimeHaveCommHead("SHARE_STAMINA", "share_microblog", System.currentTimeMillis());
            shareToWeibo();
        } else if (v.getId() == R.id.tv_share_to_weixin) {
            // 分享到微信统计
            StatisticsUtils.uploadRealTimeHaveCommHead("SHARE_STAMINA", "share_myfriends", System.currentTimeMillis());
            shareToWeixin();
        }
    }

    private void shareToWeibo() {
        LogUtil.i("DurationMyRankActivity", "shareToSina()");
        LogUtil.i("DurationMyRankActivity", "准备截屏");
        // screenLayout is rendered to a bitmap when the button is tapped, so the shared image
        // shows whatever the screen displays at that moment.
        Bitmap bitmapFromLayoutView = TextMeasureUtils.getBitmapFromLayoutView(screenLayout);
        LogUtil.i("DurationMyRankActivity", "截屏结束");
        long totalCallTime = myDurationDetail.getTotalCallTime();
        long[] split = new long[2];
        splitDuration(totalCallTime, split);
        // Hours and minutes come from the same splitDuration call as the today fields. The win
        // percent is inserted as its raw string, not the parsed int.
        String intentText = "#持久力吉尼斯纪录#我的持久力是" + split[0] + "小时" + split[1] + "分钟，击败" + myDurationDetail.getWinPercent()
                + "%的用户，革命尚未成功，时长仍需控制。不服来战！@示例账号";
        SinaShareHelper.getInstance().shareToSina(this, intentText, 0, bitmapFromLayoutView, "TRANSACTION_SHARE_DURATION");
    }

    private void shareToWeixin() {
        // The log compares the converted design height of the middle container with its laid-out
        // height; it has no effect on the share.
        LogUtil.i("DurationMyRankActivity", "中间容器设置高度" + DimenUtil.getRealHeight(112) + "实际高度" + middleInsideLayout.getHeight());
        long totalCallTime = myDurationDetail.getTotalCallTime();
        long[] split = new long[2];
        splitDuration(totalCallTime, split);
        String text = "我的持久力是" + split[0] + "小时" + split[1] + "分钟，击败" + myDurationDetail.getWinPercent()
                + "%的用户，革命尚未成功，时长仍需控制。不服来战！";
        // The share URL comes from the loaded detail, and the same text is passed for two text
        // arguments.
        WeixinShareHelper.getInstance().shareToWeiXin(myDurationDetail.getDurablePowerShareUrl(), text, text,
                "TRANSACTION_SHARE_DURATION", R.drawable.duration_share_to_weixin);
    }

    private void showDatePicker() {
        // The picker opens on the currently shown day.
        Calendar cd = Calendar.getInstance();
        cd.setTimeInMillis(selectedMillis);
        int year = cd.get(Calendar.YEAR);
        int month = cd.get(Calendar.MONTH) + 1; //Java月份从0开始算
        int day = cd.get(Calendar.DAY_OF_MONTH);
        DateSelectDialog dateDlg = new DateSelectDialog(context, "选择日期", year, month, day,
                "确定", "取消", new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {
                Calendar cd = Calendar.getInstance();
                // monthOfYear - 1 undoes the +1 passed to the dialog, so here the dialog works in
                // 1-based months. Only year, month and day are set, so selectedDate keeps the
                // current clock time; the comparisons below use formatted dates and ignore it.
                cd.set(year, monthOfYear - 1, dayOfMonth);
                long selectedDate = cd.getTime().getTime();
                String dateText = GroupStatusUtils.turnMillsToDate(selectedDate);
                // The range check runs only once activity info has been loaded; before that, any
                // date is accepted.
                if (durationInfo != null) {
                    String auditDate = GroupStatusUtils.turnMillsToDate(durationInfo.getBeginDate());
                    String endDate = GroupStatusUtils.turnMillsToDate(durationInfo.getEndDate());
                    String today = GroupStatusUtils.turnMillsToDate(durationInfo.getToday());
                    // If today is after the end date, the allowed window is begin to end;
                    // otherwise it is begin to today, which rejects future days. For example, with
                    // a window from day 1 to day 10 and today being day 5, day 7 is rejected; once
                    // today is past day 10, day 7 is allowed but day 11 is not.
                    if (today.compareTo(endDate) > 0) {
                        if (dateText.compareTo(auditDate) < 0 || dateText.compareTo(endDate) > 0) {
                            Toast.makeText(context, "只能查看活动期间的数据", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } else {
                        if (dateText.compareTo(auditDate) < 0 || dateText.compareTo(today) > 0) {
                            Toast.makeText(context, "只能查看活动期间的数据", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                }
                // The title, selectedMillis and the reload change only after the check passes, so
                // a rejected pick leaves the shown day unchanged.
                titleText.setText(dateText);
                selectedMillis = selectedDate;
                loadDataByDate(selectedMillis);
            }
        }, null);
        dateDlg.show();
    }

    /**
     * 通过日期来加载数据，先查缓存，再查网络
     *
     * @param millisDate 日期的毫秒值
     */
    protected void loadDataByDate(long millisDate) {
        // A cache hit needs both the per-user detail entry and the DURATION_ALL_INFO entry to be
        // non-blank. If either is missing, the network is used, and that path replaces both beans.
        String myDetailKey = GroupStatusUtils.turnMillsToDate(millisDate) + "DURATION_MY" + UserUtils.getMyUserIdInt();
        String myDetailCache = ConfigUtils.getSP().getString(myDetailKey, "");
        String allDetailKey = GroupStatusUtils.turnMillsToDate(millisDate) + "DURATION_ALL_INFO";
        String allDetailCache = ConfigUtils.getSP().getString(allDetailKey, "");
        if (myDetailCache != null && myDetailCache.trim().length() > 0
                && allDetailCache != null && allDetailCache.trim().length() > 0) {
            LogUtil.i("DurationMyRankActivity", "从缓存中取数据");
            // A cache hit shows no progress dialog and does not call saveDetailCache, so no
            // pruning happens on this path.
            myDurationDetail = JSON.parseObject(myDetailCache, MyDurationDetail.class);
            durationInfo = JSON.parseObject(allDetailCache, DurationInfo.class);
            fillViews(durationInfo, myDurationDetail);
            failLayout.setVisibility(View.GONE);
            dateLayout.setVisibility(View.VISIBLE);
        } else {
            fetchFromNetwork(millisDate);
        }
    }

    private void splitDuration(long duration, long[] split) {
        long totalCallTimeHour = 0;
        long totalCallTimeMin = 0;
        // A duration from 1 to 59 becomes 0 hours and 1 minute, so a short non-zero value does not
        // show as zero; for example, 45 gives [0, 1]. Zero and values of 60 or more go to the
        // GroupStatusUtils helpers.
        if (duration < 60 && duration > 0) {
            totalCallTimeMin = 1;
        } else {
            totalCallTimeHour = GroupStatusUtils.getHourFromMills(duration);
            totalCallTimeMin = GroupStatusUtils.getMinFromMills(duration);
        }
        // Results go into the caller's array, hours at index 0 and minutes at index 1, so the
        // array must hold at least two elements.
        split[0] = totalCallTimeHour;
        split[1] = totalCallTimeMin;
    }

}
