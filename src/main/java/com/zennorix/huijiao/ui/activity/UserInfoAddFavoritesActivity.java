/*
 * Lets the user search for a movie, a song or a book, chosen by the "which" extra, and returns the
 * tapped item as a Serializable "object" extra with RESULT_OK. A search runs on the keyboard
 * action, on back while the keyboard is up, and on every text change while the network is
 * reachable. Each search raises searchSeq, and a reply updates the list only if its sequence is
 * still the latest, so late replies to older queries are ignored. Movie and book queries go to
 * remote search URLs; music goes through runLocalSearch on TaskExecutor. The results list is
 * shared with FavoriteAdapter, so it is cleared and refilled and then the adapter is notified.
 */
package com.zennorix.huijiao.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.adapter.FavoriteAdapter;
import com.zennorix.huijiao.base.BaseActivity;
import com.zennorix.huijiao.bean.Book;
import com.zennorix.huijiao.bean.Movie;
import com.zennorix.huijiao.bean.Music;
import com.zennorix.huijiao.call.api.BacklistenEditText;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.RecordAgent;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.huijiao.utils.taskexecutor.TaskExecutor;
import com.zennorix.network.volley.Request;
import com.zennorix.network.volley.http.HttpPoster;
import com.zennorix.network.volley.http.ResponseCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoAddFavoritesActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{
    /**
     * 0 is movie, 1 is music, 2 is book. It indexes hints and searchUrls, so it must stay within
     * 0..2.
     */
    private int searchType;
    private String[] hints = {"搜索你感兴趣的电影", "搜索你感兴趣的音乐", "搜索你感兴趣的书籍"};
    /**
     * Each URL already carries a query string, so search appends the keyword with "&q=".
     */
    private String[] searchUrls = {"https://api.douban.com/v2/movie/search?apikey=YOUR_DOUBAN_API_KEY&count=20", "https://api.douban.com/v2/music/search?apikey=YOUR_DOUBAN_API_KEY&count=20", "https://api.douban.com/v2/book/search?apikey=YOUR_DOUBAN_API_KEY&count=20"};
    private BacklistenEditText keyEdit;
    private ListView resultList;
    private ArrayList<Object> results = new ArrayList<>();
    private FavoriteAdapter resultAdapter;
    private InputMethodManager inputMethodManager;
    /**
     * Numbers issued searches. Empty queries also raise it, so clearing the box also invalidates
     * any pending reply.
     */
    private int searchSeq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState);
        setContentView(R.layout.activity_user_info_add_favorites);
        setNoTitleBar();
        // Only warns; the page still opens and searches can still be started.
        if (!new HttpPoster().checkNet()) {
            showToast("当前网络不可用，请检查你的网络设置");
        }

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        searchType = getIntent().getIntExtra("which", 0);
        keyEdit = (BacklistenEditText) findViewById(R.id.add_favorite_key);
        keyEdit.setHint(hints[searchType]);
        findViewById(R.id.add_favorite_search_cancel).setOnClickListener(this);

        resultList = (ListView) findViewById(R.id.search_list);
        // The adapter reads the same results list, so every change to the list must be followed by
        // notifyDataSetChanged.
        resultAdapter = new FavoriteAdapter(getBaseContext(), results, searchType);
        resultList.setAdapter(resultAdapter);
        resultList.setOnItemClickListener(this);
        keyEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                ContextUtil.hideSoftKeyboard(keyEdit);
                if (!new HttpPoster().checkNet()) {
                    showToast("当前网络不可用，请检查你的网络设置");
                }
                search(keyEdit.getText().toString().trim());
                AppLogUtil.i("UserInfoAddFavorites","点击完成 "+actionId) ;
                // Returning true consumes the editor action, so the keyboard's default action does
                // not also run.
                return true;
            }
        }) ;
        keyEdit.setOnKeyBoardListener(new BacklistenEditText.OnKeyBackListener() {

            @Override
            public void onKeyBack() {
                AppLogUtil.i("UserInfoAddFavorites","etTopic 键盘弹出时返回键") ;
                if (!new HttpPoster().checkNet()) {
                    showToast("当前网络不可用，请检查你的网络设置");
                }

                search(keyEdit.getText().toString().trim());
            }

        });
        keyEdit.addTextChangedListener(textWatcher);
    }

    private TextWatcher textWatcher = new TextWatcher(){

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Unlike the keyboard triggers, a text change starts a search only when the network
            // check passes.
            if ((new HttpPoster()).checkNet()) {
                search(keyEdit.getText().toString().trim());
            }
        }};

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // Each cast matches the item type that parseResponse adds for the same searchType. Any
        // other value leaves the bundle empty.
        switch (searchType) {
            case 0:
                Movie movie = (Movie) resultAdapter.getItem(position);
                bundle.putSerializable("object", movie);
                break;
            case 1:
                Music song = (Music) resultAdapter.getItem(position);
                bundle.putSerializable("object", song);
                break;
            case 2:
                Book book = (Book) resultAdapter.getItem(position);
                bundle.putSerializable("object", book);
                break;
        }
        intent.putExtras(bundle);
        this.setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        RecordAgent.onPageResume("UserInfoAddFavoritesActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        RecordAgent.onPagePause("UserInfoAddFavoritesActivity");

        // Hides the keyboard for whichever view has focus, so it does not stay open once the page
        // is no longer in front.
        if (inputMethodManager.isActive()) {
            View currentFocus = getCurrentFocus();
            if (currentFocus != null)
                inputMethodManager.hideSoftInputFromWindow(
                        currentFocus.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_favorite_search_cancel:
                finish();
                break;
        }
    }

    private void search(String key) {
        AppLogUtil.i("UserInfoAddFavorites", "search, key:" + key + ", which:"+ searchUrls[searchType]);
        final String url;
        // Removes every space, not only the ends; for example, "star wars" becomes "starwars".
        key = key.replace(" ", "");
        // The sequence is taken before the empty check, so even an empty query supersedes earlier
        // requests.
        final int seq = ++searchSeq;
        if(StringUtils.isEmpty(key)) {
            // An empty query clears the list at once, with no network call.
            results.clear();
            resultAdapter.notifyDataSetChanged();
            return;
        }
        if(searchType == 1) {
            runLocalSearch(key);
        } else {
            // Uri.encode escapes the keyword so characters such as "&" cannot split the query
            // string.
            url = searchUrls[searchType] + "&q=" + Uri.encode(key);
            HttpPoster.postNoCommonHead(new ResponseCallback() {

                @Override
                public boolean onSuccess(String response) {
                    AppLogUtil.i("UserInfoAddFavorites", "onSuccess, response:" + response);
                    // For example, typing "a" sends seq 1 and then "ab" sends seq 2; if the reply
                    // for seq 1 arrives afterwards, 1 != 2 and it is ignored. Empty bodies and the
                    // "网络未连接" marker string are skipped too.
                    if (seq == searchSeq && !StringUtils.isEmpty(response) && !"网络未连接".equals(response)) {
                        results.clear();
                        parseResponse(response);
                        resultAdapter.notifyDataSetChanged();
                    }
                    return false;
                }

                @Override
                public boolean onFail(String response) {
                    AppLogUtil.i("UserInfoAddFavorites", "onFail, response:" + response);
                    return false;
                }
            }, url, false, "UserInfoAddFavorites", Request.Priority.LOW);
        }

    }

    private void parseResponse(String response) {
        try {
            JSONObject object = new JSONObject(response);
            switch (searchType) {
                case 0:
                    // The array key depends on the type: "subjects" for movies, "musics" for music
                    // and "books" for books.
                    JSONArray movies = object.getJSONArray("subjects");
                    for (int i = 0; i < movies.length(); ++i) {
                        Movie movie = (new Movie()).parseMovie(movies.getJSONObject(i));
                        results.add(movie);
                    }
                    break;
                case 1:
                    JSONArray musics = object.getJSONArray("musics");
                    for (int i = 0; i < musics.length(); ++i) {
                        Music music = new Music().parseMusic(musics.getJSONObject(i));
                        results.add(music);
                    }
                    break;
                case 2:
                    JSONArray books = object.getJSONArray("books");
                    for (int i = 0; i < books.length(); ++i) {
                        Book book = new Book().parseBook(books.getJSONObject(i));
                        results.add(book);
                    }
                    break;
            }

        } catch (JSONException e) {
            // Items parsed before the error stay in results and are shown by the caller's
            // notifyDataSetChanged.
            e.printStackTrace();
        }

    }
    private void runLocalSearch(String key) {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {

            }
        });
    }
}
