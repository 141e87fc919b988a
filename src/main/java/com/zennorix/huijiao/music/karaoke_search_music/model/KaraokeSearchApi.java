/*
 * Sends karaoke song queries over the signal network and turns the protobuf replies into
 * KaraokeSong lists. Hot-song paging and keyword search each send a request whose response handler
 * parses the bytes and passes the response's result map to dispatchSongs. That method picks the
 * "song" entry, parses each JSON document and hands the list, with the server's total count, to
 * the KaraokeSongsCallback. Empty or unparsable replies end without any callback call, and
 * callbacks run on whichever thread invokes onSignalResponse.
 */
package com.zennorix.huijiao.music.karaoke_search_music.model;

import bilin.searchserver.Searchserver;

import com.alibaba.fastjson.JSON;
import com.zennorix.huijiao.search.SearchService;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.CollectionUtil;
import com.zennorix.huijiao.utils.UserConfig2;
import com.zennorix.network.signal.SignalNetworkManager;
import com.zennorix.network.signal.SignalResponseCallback;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * kok 唱歌 搜索歌曲
 */

public class KaraokeSearchApi {

    /**
     * Log tag for exceptions caught while the response handlers run.
     */
    private final String tag = "KaraokeSearchMusicApi";


    /**
     * Receives one page of parsed songs plus the total match count reported by the server, which
     * can be larger than the page.
     */
    public interface KaraokeSongsCallback {
        void getKaraokeSongDatas(List<KaraokeSong> songInfos, int total);
    }

    /**
     * 获取热门歌曲的的具体实现
     */
    public void searchHotKaraokeMusic(int startIndex, final KaraokeSongsCallback callback) {
        // Asks for a fixed page size of 10 rows, with startIndex passed through unchanged as the
        // start field and the current user's id attached.
        Searchserver.PageRequest pageRequest = Searchserver.PageRequest.newBuilder()
                .setRows(10)
                .setStart(startIndex)
                .setUid(UserConfig2.getMyUserId())
                .build();
        SignalNetworkManager.getInstance().sendRequest(4, "bilin.searchserver.SearchServantObj", "GetHotSongs", pageRequest.toByteArray(), null, new SignalResponseCallback() {
            @Override
            public int onSignalResponse(byte[] bytes) {
                // Returns -2 for a missing body or a protobuf parse failure, and 0 once the
                // response has been parsed and handled.
                if (bytes == null) {
                    return -2;
                }
                try {
                    Searchserver.MultiSearchResponse multiSearchResponse = Searchserver.MultiSearchResponse.parseFrom(bytes);
                    handleHotSongsResponse(multiSearchResponse, callback);
                    return 0;
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                }
                return -2;
            }
        });

    }

    /**
     * 热门歌曲回调的结果
     *
     * @param response
     * @param callback
     */
    private void handleHotSongsResponse(Searchserver.MultiSearchResponse response, KaraokeSongsCallback callback) {
        try {
            // An empty result map returns silently, so the caller's callback is never invoked for
            // that request.
            if (response == null || CollectionUtil.empty(response.getDataMap())) {
                return;
            }
            Map<String, Searchserver.SearchResult> dataMap = response.getDataMap();
            dispatchSongs(dataMap, callback);
        } catch (Exception e) {
            AppLogUtil.error(tag, e);
        }
    }


    /**
     * 搜索指定歌曲的具体实现
     */
    public void searchSong(String keyword, int startIndex, final KaraokeSongsCallback callback) {
        // Keyword search goes through SearchService with the SONG type; no page size is set by
        // this method, unlike the hot list.
        SearchService.search(keyword, Searchserver.SearchType.SONG, startIndex, new SignalResponseCallback() {
            @Override
            public int onSignalResponse(byte[] bytes) {
                if (bytes == null) {
                    return -2;
                }
                try {
                    Searchserver.SingleSearchResponse singleSearchResponse = Searchserver.SingleSearchResponse.parseFrom(bytes);
                    handleSearchResponse(singleSearchResponse, callback);
                    return 0;
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                }
                return -2;
            }
        });

    }

    /**
     * 搜索指定歌曲回调的结果
     *
     * @param response
     * @param callback
     */
    private void handleSearchResponse(Searchserver.SingleSearchResponse response, KaraokeSongsCallback callback) {
        try {
            if (response == null || CollectionUtil.empty(response.getDataMap())) {
                return;
            }
            Map<String, Searchserver.SearchResult> dataMap = response.getDataMap();
            dispatchSongs(dataMap, callback);
        } catch (Exception e) {
            AppLogUtil.error(tag, e);
        }
    }


    /**
     * 分发歌曲数据
     *
     * @param dataMap
     * @param callback
     */
    private void dispatchSongs(Map<String, Searchserver.SearchResult> dataMap, KaraokeSongsCallback callback) {
        // Every map entry is scanned, but only a non-empty result under the key "song" produces a
        // callback; because map keys are unique, the callback fires at most once per response.
        for (Map.Entry<String, Searchserver.SearchResult> entry : dataMap.entrySet()) {
            String key = entry.getKey();
            Searchserver.SearchResult searchResult = entry.getValue();
            if (searchResult == null || CollectionUtil.empty(searchResult.getDocsList())) {
                continue;
            }
            if (!"song".equals(key)) {
                continue;
            }
            List<String> docs = searchResult.getDocsList();
            // total is the server's numFound, e.g. 57 matches while docs holds only the current
            // page of 10.
            int total = searchResult.getNumFound();
            if (!CollectionUtil.empty(docs)) {
                List<KaraokeSong> songInfos = new ArrayList<>();
                for (String docst : docs) {
                    // Each document is a JSON object mapped onto KaraokeSong; the package address
                    // in pkg is copied into bs2Url, which getSaveFileName reads for the file
                    // suffix.
                    KaraokeSong songInfo = JSON.parseObject(docst, KaraokeSong.class);
                    songInfo.setBs2Url(songInfo.getPkg());
                    songInfos.add(songInfo);
                }
                if (callback != null) {
                    callback.getKaraokeSongDatas(songInfos, total);
                }
            }
        }
    }


    /**
     * 调用该接口返回搜索的相关热推词
     *
     * @param keyword
     * @param pageIndex
     * @param callback
     */
    public void getRelatedHotSongSearches(String keyword, int pageIndex, final KaraokeSongsCallback callback) {
        // The reply is parsed as a HotSearchReply and handed to handleRelatedSearchResponse,
        // returning -2 or 0 by the same rule as the other requests.
        SearchService.getRelatedHotSearches(keyword, Searchserver.SearchType.SONG, new SignalResponseCallback() {
            @Override
            public int onSignalResponse(byte[] bytes) {
                if (bytes == null) {
                    return -2;
                }
                try {
                    Searchserver.HotSearchReply hotSearchReply = Searchserver.HotSearchReply.parseFrom(bytes);
                    handleRelatedSearchResponse(hotSearchReply, callback);
                    return 0;
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                }
                return -2;
            }
        });

    }

    /**
     * 相关推荐搜索的回调结果
     *
     * @param response
     * @param callback
     */
    private void handleRelatedSearchResponse(Searchserver.HotSearchReply response, KaraokeSongsCallback callback) {

    }
}
