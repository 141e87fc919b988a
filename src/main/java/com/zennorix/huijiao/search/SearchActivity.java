/*
 * Hosts the main search screen and switches one root view among three panels: history while the
 * box is empty, live matches while typing, and full results after a search is submitted. Text
 * changes, the keyboard's search action and goSearch callbacks from the history and match panels
 * all lead to one of the show* methods or to doSearch. Each show* method hides the other two
 * panels before showing its own, so only one is visible at a time. Page resume and pause are
 * reported to RecordAgent under the activity's name.
 */
package com.zennorix.huijiao.search;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import bilin.searchserver.Searchserver;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.base.BaseActivity;
import com.zennorix.huijiao.support.widget.EasyClearEditText;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.RecordAgent;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.huijiao.utils.ToastUtils;

public class SearchActivity extends BaseActivity implements SearchListener, View.OnClickListener {
    private EasyClearEditText searchEdit;

    /**
     * Bound to the main looper, so the delayed keyboard call runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private SearchMatchModule matchModule;
    private SearchHistoryView historyModule;
    private SearchResultView resultModule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        setNoTitleBar();

        // Listeners are bound before initModules creates the panels, which is why every show*
        // method null-checks its modules.
        initSearchBox();
        bindListeners();
        initModules();
    }

    @Override
    protected void onResume() {
        super.onResume();
        RecordAgent.onPageResume("SearchActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        RecordAgent.onPagePause("SearchActivity");
    }

    private void initModules() {
        View rootView = findViewById(R.id.search_root);

        // The history and match panels get this activity as their SearchListener and call back
        // into goSearch. The result panel needs only the root view.
        historyModule = new SearchHistoryView(rootView, this);
        matchModule = new SearchMatchModule(rootView, this);
        resultModule = new SearchResultView(rootView);
    }

    private void initSearchBox() {
        searchEdit = (EasyClearEditText) findViewById(R.id.search_edit);
        findViewById(R.id.iv_back).setOnClickListener(this);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ContextUtil.showSoftKeyboard(searchEdit);
            }
        }, 500);
    }

    private void bindListeners() {
        searchEdit.setSmartIconClickListener(EasyClearEditText.getDefaultSmartIconClickListener());
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    doSearch(searchEdit.getText().toString());
                }
                // Returning false lets the editor still run its default handling of the action
                // after the search starts.
                return false;
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                onInputChanged();
            }
        });
    }

    private void onInputChanged() {
        String key = searchEdit.getText().toString();
        if (!StringUtils.isEmpty(key)) {
            showMatchView(key);
        } else {
            showHistoryView();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            ContextUtil.hideSoftKeyboard(searchEdit);
            finish();
        }
    }

    private void doSearch(String key) {
        // Rejects null, empty and whitespace-only input. For example, "   " trims to "" and only
        // shows a toast, with no network check and no history entry.
        if (StringUtils.isEmpty(key) || StringUtils.isEmpty(key.trim())) {
            ToastUtils.showToast("搜索内容不能为空哦", Toast.LENGTH_SHORT);
            return;
        }

        if (!ContextUtil.checkNetworkConnection(true)) {
            return;
        }

        showResultView();
        // Trimming happens after the blank check, so "  cat " is saved to history and sent as
        // "cat".
        key = key.trim();
        historyModule.saveSerachKey(key);
        ContextUtil.hideSoftKeyboard(searchEdit);
        
        // 搜索
        resultModule.sendSearchRequest(key);
    }

    @Override
    public void goSearch(String key) {
        // setText fires the TextWatcher, which shows the match panel and posts a match task.
        // doSearch then calls showResultView, which hides that panel and removes the task, so
        // setText must come before doSearch.
        if (!StringUtils.isEmpty(key)) {
            searchEdit.setText(key);
            searchEdit.setSelection(key.length());
            doSearch(key);
        }
    }

    private void showResultView() {
        if (historyModule != null) historyModule.hideView();
        if (matchModule != null) {
            matchModule.hideView();
            matchModule.removeSearchMatchTask();
        }
        if (resultModule != null) resultModule.showView();
    }

    private void showMatchView(String key) {
        if (historyModule != null) historyModule.hideView();
        if (resultModule != null) resultModule.hideView();
        if (matchModule != null) {
            matchModule.showView();
            // Each non-empty edit posts a match lookup that covers both users and rooms for the
            // current text.
            matchModule.postSearchMatchTask(key, Searchserver.SearchType.USER_ROOM);
        }
    }

    private void showHistoryView() {
        if (matchModule != null) matchModule.hideView();
        if (resultModule != null) resultModule.hideView();
        if (historyModule != null) {
            historyModule.showView();
            historyModule.updateHistorySearch();
        }
    }
}
