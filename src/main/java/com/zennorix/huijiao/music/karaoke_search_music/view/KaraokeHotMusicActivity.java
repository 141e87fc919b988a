package com.zennorix.huijiao.music.karaoke_search_music.view;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.base.BaseActivity;
import com.zennorix.huijiao.music.karaoke_search_music.model.KaraokeSong;
import com.zennorix.huijiao.music.karaoke_search_music.presenter.KaraokeSearchManager;
import com.zennorix.huijiao.ui.NavigationUtils;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * The room's karaoke song list: the hot songs, shown and picked like search results, and an entry
 * to the song search.
 */
public class KaraokeHotMusicActivity extends BaseActivity {
    private KaraokeSearchResultView resultView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_karaoke_hot_music);
        setTitle(getString(R.string.karaoke_hot_title));
        resultView = new KaraokeSearchResultView(findViewById(R.id.karaoke_hot_root)) {
            private int total;

            @Override
            public void onLoadHotMusicSuccess(List<KaraokeSong> hotMusics, int count) {
                total = count;
                super.onLoadHotMusicSuccess(hotMusics, count);
            }

            // Load-more here asks for the next page of hot songs, not a keyword search.
            @Override
            public void sendSearchLoadMoreRequest(String keyword) {
                int shown = ((RecyclerView) findViewById(R.id.search_result_recyclerview)).getAdapter().getItemCount();
                if (shown < total) {
                    KaraokeSearchManager.getInstance().loadHotMusicListData(shown);
                }
            }
        };
        resultView.showView();
        findViewById(R.id.karaoke_hot_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationUtils.toSearchKaraokeSongActivity(new WeakReference<>(v.getContext()));
            }
        });
        // The hot list comes back through resultView, registered in onResume.
        resultView.onResume();
        KaraokeSearchManager.getInstance().loadHotMusicListData(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        resultView.onDestroy();
    }
}
