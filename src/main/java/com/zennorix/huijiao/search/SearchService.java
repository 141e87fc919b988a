/*
 * Wraps the search server calls. Each method builds a protobuf request and sends it through
 * SignalNetworkManager to bilin.searchserver.SearchServantObj, naming the remote method Search,
 * GetRelatedHotSearches or GetAllHotSearches. The search and related-search requests carry the
 * current user id from UserConfig2. Replies reach the caller's SignalResponseCallback as raw
 * bytes, which the caller parses.
 */
package com.zennorix.huijiao.search;

import bilin.searchserver.Searchserver;

import com.zennorix.huijiao.utils.UserConfig2;
import com.zennorix.network.signal.SignalNetworkManager;
import com.zennorix.network.signal.SignalResponseCallback;

/**
 * Desc: 搜索相关信令请求
 */
public class SearchService
{
    /**
     * 搜索用户和房间
     * @param searchContent 搜索内容
     * @param callback 回调
     */
    public static void search( String searchContent,SignalResponseCallback callback){
        // The short form searches users and rooms together from offset 0.
        search(searchContent, Searchserver.SearchType.USER_ROOM,0,callback);
    }

    /**
     * 搜索指定内容,key为空时使用空字符串
     *
     * @param key 要搜索的关键词
     * @param offset 偏移量
     * @param callback 回调
     */
    public static void search(String key, Searchserver.SearchType type, int offset, SignalResponseCallback callback) {
      // A null key becomes an empty string first, because protobuf builder setters reject null.
      key=  key==null?"":key;
        // Every page asks for 20 rows from offset; SearchResultView's steps of 20 rely on this
        // page size.
        Searchserver.SearchQuery query = Searchserver.SearchQuery.newBuilder().setQ(key).setRows(20).setStart(offset).setTyp(type).setUid(UserConfig2.getMyUserId()).build();
        SignalNetworkManager.getInstance().sendRequest(
                4,
                "bilin.searchserver.SearchServantObj",
                "Search",
                query.toByteArray(),
                null,
                callback);

    }

    /**
     * 获取相关热搜
     *
     * @param key 要搜索的关键词
     */
    public static void getRelatedHotSearches(String key, SignalResponseCallback callback) {
        getRelatedHotSearches(key, Searchserver.SearchType.USER_ROOM, callback);
    }

    /**
     * 获取相关热搜
     *
     * @param key 要搜索的关键词
     */
    public static void getRelatedHotSearches(String key, Searchserver.SearchType type, SignalResponseCallback callback) {
        // Unlike search, key goes to setQ unchanged here, so the caller must pass a non-null key.
        Searchserver.SearchRequest request = Searchserver.SearchRequest.newBuilder().setQ(key).setTyp(type).setUid(UserConfig2.getMyUserId()).build();
        SignalNetworkManager.getInstance().sendRequest(
                4,
                "bilin.searchserver.SearchServantObj",
                "GetRelatedHotSearches",
                request.toByteArray(),
                null,
                callback);
    }

    /**
     * 获取所有热搜
     */
    public static void getAllHotSearches(SignalResponseCallback callback) {
        // The hot-search request carries no fields, so an empty message is sent.
        Searchserver.EmptyMessage msg = Searchserver.EmptyMessage.newBuilder().build();
        SignalNetworkManager.getInstance().sendRequest(
                4,
                "bilin.searchserver.SearchServantObj",
                "GetAllHotSearches",
                msg.toByteArray(),
                null,
                callback);
    }
}
