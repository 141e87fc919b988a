/*
 * Drives the search screen's idle panel: a history tag row built from recent keywords and a
 * recommend tag row filled from the server's hot searches. Keywords live in an in-memory queue
 * that is seeded once from SearchHistoryStore. The whole queue is written back to the store on
 * every save. Tapping either kind of tag forwards its text to the SearchListener and reports a
 * statistics event. The delete button hides the history row and clears both the queue and the
 * store.
 */
package com.zennorix.huijiao.search;

import android.view.View;
import android.widget.ImageView;

import bilin.searchserver.Searchserver;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.support.widget.tagview.TagContainerLayout;
import com.zennorix.huijiao.support.widget.tagview.TagView;
import com.zennorix.huijiao.utils.CollectionUtil;
import com.zennorix.huijiao.utils.StatisticsReporter;
import com.zennorix.huijiao.utils.collection.LimitedQueue;
import com.zennorix.huijiao.utils.taskexecutor.TaskExecutor;
import com.zennorix.network.signal.SignalResponseCallback;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

public class SearchHistoryView {
    private View container;
    private View historyLayout;
    private TagContainerLayout historyTagContainer;
    private ImageView historyDeleteButton;
    private View recommendTitle;
    private TagContainerLayout recommendTagContainer;

    /**
     * In-memory history, oldest first. It is filled from the store only while empty and is then
     * the source the store is overwritten from. It is constructed with 10, the same count
     * loadArray trims storage to.
     */
    private Queue<String > historyQueue = new LimitedQueue<>(10);

    private SearchListener searchListener;

    public SearchHistoryView(View parent, SearchListener searchListener) {
        this.searchListener = searchListener;
        container = parent.findViewById(R.id.search_container);
        historyLayout = parent.findViewById(R.id.rl_history);
        historyTagContainer = (TagContainerLayout) parent.findViewById(R.id.tagview_history);
        historyDeleteButton = (ImageView) parent.findViewById(R.id.iv_history_delete);

        recommendTitle = parent.findViewById(R.id.tv_recommend);
        recommendTagContainer = (TagContainerLayout) parent.findViewById(R.id.tagview_recommend);

        historyTagContainer.setOnTagClickListener(historyTagListener);
        recommendTagContainer.setOnTagClickListener(recommendTagListener);

        historyDeleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideHistory();
                clearHisSearchKeys();
            }
        });

        // Both rows are filled at construction, but the recommend row only changes later, when the
        // hot-search response arrives.
        updateHistorySearch();
        updateRecommendSearch();
    }

    public void hideView() {
        if (container != null && container.getVisibility() != View.GONE) {
            container.setVisibility(View.GONE);
        }
    }

    public void showView() {
        if (container != null && container.getVisibility() != View.VISIBLE) {
            container.setVisibility(View.VISIBLE);
        }
    }

    public void updateHistorySearch() {
        List<String> historys = getHistorySearchKeys();
        if (CollectionUtil.empty(historys)) {
            hideHistory();
            return;
        }
        showHistory();
        // reverse the sequence
        int size = historys.size();
        List<String> list = new ArrayList<>();
        // Stored order is oldest first, so reversing shows the newest keyword as the first tag;
        // for example, [a, b, c] becomes [c, b, a].
        for (int i = 0; i < size; ++i) {
            list.add(historys.get(size - 1 - i));
        }

        historyTagContainer.removeAllTags();
        historyTagContainer.setTags(list);
    }

    private void hideHistory() {
        historyLayout.setVisibility(View.GONE);
        historyTagContainer.setVisibility(View.GONE);
    }

    private void showHistory() {
        historyLayout.setVisibility(View.VISIBLE);
        historyTagContainer.setVisibility(View.VISIBLE);
    }

    public void updateRecommendSearch() {
        SearchService.getAllHotSearches(new SignalResponseCallback() {
            @Override
            public int onSignalResponse(byte[] responseBytes) {
                // Returns -2 for a missing body or unparsable bytes, and 0 once the parsed
                // response is handed on; the recommend row is untouched in the failure cases.
                if (responseBytes == null) {
                    return -2;
                }

                int result = -2;
                try {
                    Searchserver.HotSearchResponse response = Searchserver.HotSearchResponse.parseFrom(responseBytes);
                    handleHotSearches(response);

                    result = 0;
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                }
                return result;
            }
        });
    }

    private void handleHotSearches(final Searchserver.HotSearchResponse response) {
        // View updates run in a Runnable posted to the main thread rather than inside the network
        // callback. A missing response or an empty hot-search list hides the title and tag row.
        TaskExecutor.postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (response == null || CollectionUtil.empty(response.getHotSearchesList())) {
                    hideRecommend();
                    return;
                }

                showRecommend();
                recommendTagContainer.removeAllTags();
                recommendTagContainer.setTags(response.getHotSearchesList());
            }
        });
    }

    private void hideRecommend() {
        recommendTitle.setVisibility(View.GONE);
        recommendTagContainer.setVisibility(View.GONE);
    }

    private void showRecommend() {
        recommendTitle.setVisibility(View.VISIBLE);
        recommendTagContainer.setVisibility(View.VISIBLE);
    }

    public void saveSerachKey(String key) {
        if (key == null || key.isEmpty()) {
            return;
        }

        // Removing an existing copy before offer moves a repeated keyword to the newest end
        // instead of storing it twice; for example, queue [a, b, c] plus b gives [a, c, b].
        if (historyQueue.contains(key)) {
            historyQueue.remove(key);
        }

        historyQueue.offer(key);

        List<String> list = new ArrayList<>();
        list.addAll(historyQueue);
        // The whole queue is rewritten each time, so stored indices follow memory order.
        SearchHistoryStore.saveArray(list);
    }

    public List<String> getHistorySearchKeys() {
        List<String> list = SearchHistoryStore.loadArray();
        // The store is copied into the queue only while the queue is empty, so after the first
        // load memory takes precedence over storage. The returned list is a new ArrayList, not the
        // queue itself.
        if (historyQueue.isEmpty()) {
            historyQueue.addAll(list);
        }
        List<String> result = new ArrayList<>();
        result.addAll(historyQueue);
        return result;
    }

    /**
     * Memory and storage are cleared together; clearing only the store would let the next
     * saveSerachKey write the old queue back.
     */
    public void clearHisSearchKeys() {
        historyQueue.clear();
        SearchHistoryStore.clear();
    }

    /**
     * History taps report code10170022 with no arguments, while recommend taps report code10170023
     * with the tag text; nothing is reported when no listener was given.
     */
    private TagView.OnTagClickListener historyTagListener = new TagView.OnTagClickListener() {
        @Override
        public void onTagClick(int position, String text) {
            if (searchListener != null) {
                searchListener.goSearch(text);
                StatisticsReporter.reportTimesEvent(StatisticsReporter.code10170022, null);
            }
        }

        @Override
        public void onTagLongClick(int position, String text) {

        }

        @Override
        public void onTagCrossClick(int position) {

        }
    };


    private TagView.OnTagClickListener recommendTagListener = new TagView.OnTagClickListener() {
        @Override
        public void onTagClick(int position, String text) {
            if (searchListener != null) {
                searchListener.goSearch(text);
                StatisticsReporter.reportTimesEvent(StatisticsReporter.code10170023, new String[]{text});
            }
        }

        @Override
        public void onTagLongClick(int position, String text) {

        }

        @Override
        public void onTagCrossClick(int position) {

        }
    };
}
