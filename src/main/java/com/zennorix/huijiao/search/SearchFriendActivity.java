/*
 * Searches the signed-in user's follow and friend lists fetched through FriendManager. loadFriends
 * builds a pinyin index of the merged lists on a background executor. Every text change or
 * keyboard search runs a lookup on that executor and hands the result list to ResultHandler on the
 * UI thread. A digits-only query is matched as a user ID prefix; any other query goes through
 * PinyinIndexUtil. Message 1 shows the matches with the key highlighted, and message 2 hides the
 * list and shows a no-result line. The activity also closes when a FinishActivityEvent is posted
 * on the default EventBus.
 */
package com.zennorix.huijiao.search;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.adapter.SearchAdapter;
import com.zennorix.huijiao.base.BaseActivity;
import com.zennorix.huijiao.bean.Friend;
import com.zennorix.huijiao.hotline.eventbus.FinishActivityEvent;
import com.zennorix.huijiao.manager.FriendManager;
import com.zennorix.huijiao.support.widget.EasyClearEditText;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.UserIdProvider;
import com.zennorix.huijiao.utils.taskexecutor.TaskExecutor;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SearchFriendActivity extends BaseActivity implements View.OnClickListener, SearchListener {
    private EasyClearEditText searchEdit;
    private RecyclerView resultList;
    private TextView emptyView;
    /**
     * Created in initViews and set to null in onDestroy. Background searches read it once and drop
     * their result when it is null.
     */
    private ResultHandler resultHandler;
    private SearchAdapter adapter;
    /**
     * ResultHandler reads this field's value at the moment a message is handled. It uses that
     * value as the adapter's search key and inside the no-result text.
     */
    private String keyword = "";
    /**
     * Stays null until loadFriends finishes on its background thread. Searches made before then
     * return no matches.
     */
    List<CNPinyin<Friend>> friendPinyins;

    /**
     * Holds the activity only weakly, so queued messages don't keep a closed activity alive. It
     * ignores messages once the activity is finishing or destroyed.
     */
    static class ResultHandler extends Handler {
        WeakReference<SearchFriendActivity> activityRef;

        ResultHandler(SearchFriendActivity activity) {
            activityRef = new WeakReference<SearchFriendActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activityRef != null) {
                SearchFriendActivity activity = activityRef.get();
                if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                    switch (msg.what) {
                        case 1:
                            //匹配到结果
                            ArrayList<CNPinyinIndex<Friend>> friends = (ArrayList<CNPinyinIndex<Friend>>) msg.obj;
                            activity.resultList.setVisibility(View.VISIBLE);
                            activity.emptyView.setText("");
                            activity.adapter.setSearchKey(activity.keyword);
                            activity.adapter.setFriendData(friends);
                            activity.adapter.notifyDataSetChanged();
                            break;
                        case 2:
                            //没有匹配到结果
                            List<CNPinyinIndex<Friend>> datas = (List<CNPinyinIndex<Friend>>) msg.obj;
                            activity.adapter.setFriendData(datas);
                            activity.adapter.notifyDataSetChanged();
                            activity.resultList.setVisibility(View.GONE);
                            if(!TextUtils.isEmpty(activity.keyword)){
                                String keyword = activity.keyword;
                                // The no-result line embeds the keyword in quotes, and highlight
                                // colours the first literal occurrence of the keyword within that
                                // line.
                                SpannableString highlightKeyword = highlight(activity.getResources().getColor(R.color.orange_normal),"没有找到与\"" + keyword + "\"相关的联系人",activity.keyword);
                                activity.emptyView.setText(highlightKeyword);
                            }else{
                                activity.emptyView.setText("");
                            }
                            break;
                    }
                }
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_friend);

        initViews();
        setNoTitleBar();
        initSearchBox();
        bindListeners();
        // Friend loading starts after the listeners are bound. An early keystroke can therefore
        // search while friendPinyins is still null, and it gets message 2.
        loadFriends();
        // Registered last in onCreate and unregistered in onDestroy, so finish events reach only a
        // live activity.
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onEvent(FinishActivityEvent event){
        finish();
    }

    private void initViews() {
        resultList = (RecyclerView) findViewById(R.id.search_result_recyclerview);
        emptyView = (TextView) findViewById(R.id.tv_search_fail);
        resultHandler = new ResultHandler(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        resultList.setLayoutManager(layoutManager);
        adapter = new SearchAdapter(this);
        resultList.setAdapter(adapter);
    }

    private void initSearchBox() {
        searchEdit = (EasyClearEditText) findViewById(R.id.search_edit);
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        }
    }

    private void bindListeners() {
        searchEdit.setSmartIconClickListener(EasyClearEditText.getDefaultSmartIconClickListener());
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    keyword = searchEdit.getText().toString();
                    ContextUtil.hideSoftKeyboard(searchEdit);//输入完毕关闭键盘
                    search(keyword);
                }
                return false;
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Searching from onTextChanged starts a separate background lookup for every edit,
                // including one for the cleared box.
                keyword = s.toString();
                search(keyword);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void search(final String keyword) {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                ArrayList<CNPinyinIndex<Friend>> results;
                // An empty query yields an empty list and so message 2, which clears both the
                // result list and the no-result text.
                if (TextUtils.isEmpty(keyword)) {
                    results = new ArrayList<>();
                } else {
                    if (isNumeric(keyword)) {
                        //纯数字，根据用户ID在CNPinyin里面进行匹配
                        results = searchByUserId(keyword);
                    } else {
                        //数字，汉字，字母混合，按名称匹配
                        results = searchByName(keyword);
                    }
                }
                ResultHandler handler = resultHandler;
                if (handler == null) {
                    return;
                }
                if (results.size() > 0) {
                    handler.sendMessage(handler.obtainMessage(1, results));
                } else {
                    handler.sendMessage(handler.obtainMessage(2, results));
                }
            }
        });
    }

    /**
     * Scans from the last character back and returns false at the first non-digit.
     * Character.isDigit also accepts non-ASCII digits such as full-width ones. An empty string
     * would return true, but search checks for empty first.
     */
    public boolean isNumeric(String str) {
        int i = str.length();
        while (--i >= 0) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * 使用汉字，字母，数字，符号进行名称搜索
     */
    private ArrayList<CNPinyinIndex<Friend>> searchByName(String keyword) {
        // Returns an empty list instead of indexing when loadFriends hasn't filled the index yet.
        if (this.friendPinyins == null) {
            return new ArrayList<CNPinyinIndex<Friend>>();
        }
        ArrayList<CNPinyinIndex<Friend>> results = PinyinIndexUtil.indexList(this.friendPinyins, keyword);
        return results;
    }

    private void loadFriends() {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                int myUserId = UserIdProvider.getMyUserIdInt();
                List<Friend> follows = FriendManager.getInstance().getFriends(myUserId, 0);
                List<Friend> friends = FriendManager.getInstance().getFriends(myUserId, 1);

                List<Friend> mergeFriends = new ArrayList<>();
                // The lists fetched with 0 and 1 are concatenated in that order, and no repeats
                // are removed.
                mergeFriends.addAll(follows);
                mergeFriends.addAll(friends);
                // Assigned only after the whole list is built, so a search sees either null or the
                // finished index.
                friendPinyins = PinyinFactory.createCNPinyinList(mergeFriends);
            }
        });
    }

    /**
     * 使用数字根据用户ID在缓存中进行搜索匹配
     */
    private ArrayList<CNPinyinIndex<Friend>> searchByUserId(String keyword) {
        ArrayList<CNPinyinIndex<Friend>> results = new ArrayList<>();
        if (friendPinyins == null) {
            return results;
        }
        for (int i = 0; i < friendPinyins.size(); i++) {
            CNPinyin<Friend> friendPinyin = friendPinyins.get(i);
            Friend friend = friendPinyin.data;
            int userId = friend.getUserId();
            String userIdStr = String.valueOf(userId);
            // Prefix match on the decimal ID: keyword "12" matches 1205 but not 3120.
            if (userIdStr.startsWith(keyword)) {
                //匹配到
                String wholename = friend.getNickname() + "  (" + userIdStr + ")";
                // The 3 skips the two spaces and the bracket. For nickname "Amy", ID 12345 and
                // keyword "123", wholename is "Amy  (12345)", start is 6 (the '1') and end is 9.
                int start = friend.getNickname().length() + 3;//key的起始位置
                int end = keyword.length() + start;
                CNPinyinIndex<Friend> cnPinyinIndex = new CNPinyinIndex<>(friendPinyin, start, end);
                cnPinyinIndex.setSearchUidName(wholename);
                results.add(cnPinyinIndex);
            }
        }

        return results;
    }

    private static SpannableString highlight(int color, String raw, String phrase) {
        SpannableString spanString = new SpannableString(raw);
        // 按字面匹配关键字，避免输入中的正则特殊字符导致异常
        Matcher matcher = Pattern.compile(Pattern.quote(phrase)).matcher(spanString);
        // Only the first occurrence is coloured; later ones stay plain.
        if (matcher.find()) {
            int matchStart = matcher.start();
            int matchEnd = matcher.end();
            spanString.setSpan(new ForegroundColorSpan(color), matchStart, matchEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spanString;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulling the handler makes searches still running on the executor drop their results
        // instead of posting to a destroyed activity.
        resultHandler = null;
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void goSearch(String key) {

    }
}
