/*
 * Runs the karaoke song search screen, switching between a suggestion panel driven by
 * SearchMatchModule and the result list in KaraokeSearchResultView. Each non-empty edit of the
 * input hides the results and posts a song suggestion request. The keyboard search action or a
 * goSearch callback runs search, which checks the text, switches to the results and sends the
 * trimmed keyword. The result view registers with the search manager on every resume and
 * unregisters on destroy.
 */
package com.zennorix.huijiao.music.karaoke_search_music.view;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import bilin.searchserver.Searchserver;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.base.BaseActivity;
import com.zennorix.huijiao.search.SearchMatchModule;
import com.zennorix.huijiao.search.SearchListener;
import com.zennorix.huijiao.support.widget.EasyClearEditText;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.huijiao.utils.ToastUtils;
import com.zennorix.huijiao.utils.RecordAgent;

/**
 * 搜索卡拉ok音乐
 */
public class SearchKaraokeSongActivity extends BaseActivity implements View.OnClickListener,
        SearchListener{

    //搜索输入框
    private EasyClearEditText searchEdit;

    private SearchMatchModule searchMatchModule;  //搜索匹配
    private KaraokeSearchResultView resultView; //搜索结果页

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_karaoke_song);
        setNoTitleBar();
        // Input listeners are attached before searchMatchModule and resultView exist, which is why
        // the helpers below check them for null.
        initSearchInput();
        initSearchViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        RecordAgent.onPageResume("SearchKaraokeSongActivity");
        if (resultView != null) {
            resultView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        RecordAgent.onPagePause("SearchKaraokeSongActivity");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (resultView != null) {
            resultView.onDestroy();
        }
    }

    private void initSearchViews() {
        View searchContainer = findViewById(R.id.search_root);
        //搜索匹配
        searchMatchModule = new SearchMatchModule(searchContainer, this);
        //搜索结果
        resultView = new KaraokeSearchResultView(searchContainer);
    }

    //初始化搜索输入框的一些设置
    private void initSearchInput(){
        searchEdit = (EasyClearEditText) findViewById(R.id.search_edit);
        searchEdit.setSmartIconClickListener(EasyClearEditText.getDefaultSmartIconClickListener());
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(searchEdit.getText().toString());
                }
                // Returning false leaves the editor's default handling of the action in place.
                return false;
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                onSearchTextChanged();
            }
        });
        findViewById(R.id.iv_back).setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.iv_back){
            ContextUtil.hideSoftKeyboard(searchEdit);
            finish();
        }
    }

    //搜索
    private void search(String key){
        // Null, empty and whitespace-only text is refused with a toast, and nothing changes on
        // screen.
        if(StringUtils.isEmpty(key) || StringUtils.isEmpty(key.trim())){
            ToastUtils.showToast("搜索内容不能为空哦", 0);
            return;
        }
        if(!ContextUtil.checkNetworkConnection(true)){
            return;
        }

        //切换到搜索结果
        switchToResult();

        // Trimming happens after the checks, so "  abc " is sent as "abc".
        key = key.trim();
        //隐藏键盘
        ContextUtil.hideSoftKeyboard(searchEdit);
        //发起搜索请求
        resultView.sendSearchRequest(key);
    }

    @Override
    public void goSearch(String key) {
        if(!StringUtils.isEmpty(key)){
            // setText fires the text watcher, which shows suggestions and posts a match task.
            // search then hides the panel and removes that task, so setText must come before
            // search.
            searchEdit.setText(key);
            searchEdit.setSelection(key.length());
            search(key);
        }
    }

    //切换到搜索结果
    private void switchToResult() {
        //移除搜索联想
        if (searchMatchModule != null) {
            searchMatchModule.hideView();
            //移除任务
            searchMatchModule.removeSearchMatchTask();
        }

        //展示搜索结果
        if (resultView != null) {
            resultView.showView();
        }
    }

    //展示搜索联想界面
    private void showSearchMatch(String key) {
        //隐藏搜索结果
        if (resultView != null) {
            // hideView also empties the result list, so getting back to results needs a new
            // search.
            resultView.hideView();
        }

        //展示搜索联想
        if (searchMatchModule != null) {
            searchMatchModule.showView();
            //请求搜索关联
            searchMatchModule.postSearchMatchTask(key, Searchserver.SearchType.SONG);
        }
    }

    //搜索文字变化之后的回调处理
    private void onSearchTextChanged() {
        String key = searchEdit.getText().toString();
        // Clearing the input does nothing here, so whichever panel is showing stays on screen.
        if (!StringUtils.isEmpty(key)) {
            showSearchMatch(key);
        }
    }
}
