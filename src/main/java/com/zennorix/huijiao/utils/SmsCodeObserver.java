/*
 * Watches the SMS content provider and copies a code matched by a caller-supplied pattern into a
 * TextView. start stores the view, pattern, sender filter and unregister flag, then registers this
 * observer. Each change runs refreshText, which asks fetchSmsCode for a match and writes it out.
 * start must come before any change arrives, because fetchSmsCode uses pattern without a null
 * check.
 */
package com.zennorix.huijiao.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmsCodeObserver extends ContentObserver {
    protected Activity activity;
    protected Handler handler;
    /**
     * The observer is registered with notifyForDescendants set to true, so changes under any
     * sub-path of this URI also trigger onChange.
     */
    private Uri smsUri = Uri.parse("content://sms");
    protected boolean unregisterOnMatch;
    protected Pattern pattern;
    protected String addressFilter;
    protected TextView textView;

    public SmsCodeObserver(Activity activity, Handler handler) {
        super(handler);
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        AppLogUtil.i("GetSmsContentUtil", " 收到消息了");
        refreshText();
    }

    public void start(TextView textView,boolean unregisterOnMatch,String addressFilter,Pattern pattern) {
        this.unregisterOnMatch = unregisterOnMatch;
        this.pattern = pattern;
        this.addressFilter = addressFilter;
        this.textView = textView;
        activity.getContentResolver()
                .registerContentObserver(smsUri, true, this);
        AppLogUtil.i("GetSmsContentUtil", "start ==>  ");
    }

    public void restart(TextView textView,String addressFilter,Pattern pattern) {
        stop();
        // restart always re-registers with unregisterOnMatch set to true, whatever the earlier
        // start used.
        start(textView,true,addressFilter,pattern);
    }

    public void stop() {
        activity.getContentResolver().unregisterContentObserver(this);
    }

    protected void refreshText() {
        String smsContent = fetchSmsCode();
        // A null or empty result leaves the view untouched and keeps the observer listening.
        if(null != smsContent && !"".equals(smsContent)) {
            // 截取需要的内容后，按需取消注册
            if (textView != null) {
                textView.setText(smsContent);
            }
            if (unregisterOnMatch) {
                activity.getContentResolver().unregisterContentObserver(this);
            }
        }
    }

    protected String fetchSmsCode() {
        String result = null;

        ContentResolver cr = activity.getContentResolver();
        String[] projection = new String[] { "body", "address", "person"};
        // Only messages dated within the last 600000 ms (ten minutes) are considered, newest _id
        // first.
        String where = " date >  " + (System.currentTimeMillis() - 10 * 60 * 1000);
        Cursor cur = null;
        // A query failure is logged and then treated like a null cursor.
        try {
            cur = cr.query(smsUri, projection, where, null, "_id desc");
        }catch (Exception je){
            je.printStackTrace();
            AppLogUtil.i("GetSmsContentUtil", "Exception ==> " + je);
        }
        if (null == cur) {
            AppLogUtil.i("GetSmsContentUtil", "cur ==> null ");
            return null;
        }
        AppLogUtil.i("GetSmsContentUtil", "getContent ==> ");
        // Only the newest row is checked; older messages in the window are ignored even if they
        // hold a code.
        if (cur.moveToNext()) {
            String number = cur.getString(cur.getColumnIndex("address"));// 手机号
            String name = cur.getString(cur.getColumnIndex("person"));// 联系人姓名列表
            String body = cur.getString(cur.getColumnIndex("body"));
            AppLogUtil.i("GetSmsContentUtil", ">>>>>>>>>>>>>>>>手机号：" + number);
            AppLogUtil.i("GetSmsContentUtil", ">>>>>>>>>>>>>>>>联系人姓名列表：" + name);
            AppLogUtil.i("GetSmsContentUtil", ">>>>>>>>>>>>>>>>短信的内容长度：" + (body == null ? 0 : body.length()));
            // With pattern \d{6} and body "your code is 482913", find locates the first match,
            // 482913.
            Matcher matcher = pattern.matcher(body == null ? "" : body);
            if (matcher.find()) {
                // A non-empty addressFilter is compiled as a regex and must also match the sender
                // address; otherwise the result stays null.
                if(addressFilter != null && !"".equals(addressFilter)) {
                    Pattern addressPatten = Pattern.compile(addressFilter);
                    Matcher numberMatcher = addressPatten.matcher(number);
                    if(numberMatcher.find()) {
                        result = matcher.group();
                    }
                }else {
                    result = matcher.group();
                }
                AppLogUtil.i("GetSmsContentUtil","res ===> " + (result == null ? "null" : "***"));
            }
        }
        cur.close();
        return result;
    }
}
