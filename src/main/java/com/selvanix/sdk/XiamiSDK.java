/*
 * Wraps one MusicManager, set up in the constructor with the app key and secret, the device id and
 * the SDK version, and exposes music catalogue queries on top of it. Each synchronous query builds
 * a parameter map, sends it through queryMusic under a method name such as "Search.songs", checks
 * the reply with the private isResponseValid, and turns the JSON data into entity objects with
 * ModelParser and JsonUtil.parseList. Paged queries return a Pair of QueryInfo, whose count comes
 * from "total_number", and the parsed list. Null marks a failed or empty result. The deprecated
 * callback methods start a new Thread per call, run the synchronous counterpart, and call the
 * callback on that worker thread, mostly with status 0 whatever the result. Local audio files are
 * read and written through TagEditor.
 */
package com.selvanix.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selvanix.audio.TagEditor;
import com.selvanix.audio.tag.AudioTag;
import com.selvanix.core.api.ApiResponse;
import com.selvanix.core.util.DeviceUtil;
import com.selvanix.core.util.JsonUtil;
import com.selvanix.music.json.parser.ModelParser;
import com.selvanix.music.model.RadioCategory;
import com.selvanix.sdk.callback.ArtistCountInfoCallback;
import com.selvanix.sdk.callback.OnlineAlbumsCallback;
import com.selvanix.sdk.callback.OnlineArtistCallback;
import com.selvanix.sdk.callback.OnlineArtistsCallback;
import com.selvanix.sdk.callback.OnlineCollectsCallback;
import com.selvanix.sdk.callback.OnlineHotWordsCallback;
import com.selvanix.sdk.callback.OnlineSongCallback;
import com.selvanix.sdk.callback.OnlineSongsCallback;
import com.selvanix.sdk.callback.RadioCategoriesCallback;
import com.selvanix.sdk.callback.SearchAlbumsCallback;
import com.selvanix.sdk.callback.SearchArtistsCallback;
import com.selvanix.sdk.callback.SearchCollectsCallback;
import com.selvanix.sdk.callback.SearchSongsCallback;
import com.selvanix.sdk.callback.StringCallback;
import com.selvanix.sdk.entities.ArtistBook;
import com.selvanix.sdk.entities.ArtistRegion;
import com.selvanix.sdk.entities.Banner;
import com.selvanix.sdk.entities.ExactSearch;
import com.selvanix.sdk.entities.HotWord;
import com.selvanix.sdk.entities.LanguageType;
import com.selvanix.sdk.entities.OnlineAlbum;
import com.selvanix.sdk.entities.OnlineArtist;
import com.selvanix.sdk.entities.OnlineCollect;
import com.selvanix.sdk.entities.OnlineSong;
import com.selvanix.sdk.entities.QueryInfo;
import com.selvanix.sdk.entities.RankType;
import com.selvanix.sdk.entities.SearchSummaryResult;
import com.selvanix.sdk.entities.SearchTipBlock;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XiamiSDK {

    /**
     * Log tag used by the Log.e calls in the lyric, file-reading and tag-writing methods.
     */
    private static final String TAG = "XiamiSDK";
    /**
     * Version name and code are handed to MusicManager in the constructor, so every request made
     * through this instance carries these values; keep the two in step when either changes.
     */
    public static final String VERSION_NAME = "v0.0.16";
    public static final int VERSION_CODE = 16;

    /**
     * The single client behind every query in this class. The callback methods call it from their
     * own new threads, so it can be used by several threads at once.
     */
    MusicManager musicManager;

	/**
	 * The device id and both version values are set right after the manager is created, before any
	 * query can run, so that the first request already carries them.
	 */
	public XiamiSDK(Context context, String appKey, String appSecret) {
		musicManager = new MusicManager(context, appKey, appSecret);
        musicManager.setDeviceId(DeviceUtil.getDeviceID(context));
        musicManager.setAppVersionName(VERSION_NAME);
        musicManager.setAppVersion(VERSION_CODE);
	}

    /**
     * create music player instance
     * @return
     */
    public MusicPlayer createMusicPlayer(){
        // Returns a fresh player on every call; nothing from this instance, not even the manager,
        // is passed to it.
        return new MusicPlayer();
    }

    /**
     * get list of song's detail
     * @param songs target songs
     * @param callback operation callback
     */
    @Deprecated
    final void getSongDetail(final List<OnlineSong> songs, final OnlineSongsCallback callback) {
        // Package-private and final. The worker thread reports status 0 even when the detail
        // lookup returns null, so callers must test the list itself.
        new Thread(new Runnable() {
            @Override
            public void run() {
               List<OnlineSong> result = getSongDetailSync(songs);
               callback.onResponse(0, result);
            }
        }).start();
    }

    /**
     * get list of song's detail
     * @param songs target songs
     * @return
     */
    private List<OnlineSong> getSongDetailSync(List<OnlineSong> songs) {
        // Joins the song ids with commas: songs with ids 5 and 9 give "5,9," and the trailing
        // comma is then cut to give "5,9". An empty list leaves "" and the request is still sent.
        // The for-each loop needs songs to be non-null.
        StringBuilder ids = new StringBuilder();
        for (OnlineSong song : songs) {
            ids.append(song.getSongId()).append(",");
        }
        if (ids.length() > 0) {
            ids.deleteCharAt(ids.length() - 1);
        }

        Map<String, Object> params = new HashMap<>();
        params.put("ids", ids.toString());

        // The reply is expected to be a JSON object whose "songs" member holds the list of
        // detailed songs.
        ApiResponse response = musicManager.queryMusic("Songs.getByIds", params);
        if (isResponseValid(response)) {
            // The data is read as a JSON object, and the "songs" member is optional here; when it
            // is absent the method falls through to return null.
            JsonElement jsonArray = response.getData().getAsJsonObject().get("songs");
            if (jsonArray != null) {
                ModelParser<OnlineSong> parser = new ModelParser<>(OnlineSong.class);
                List<OnlineSong> onlineSongs = JsonUtil.parseList(jsonArray, parser);
                return onlineSongs;
            }
        }
        // Null covers both a rejected reply and a reply without "songs".
        return null;
    }

    /**
     * Parsed entities with an id of zero or below are treated as "not found", since a parsed
     * object can come back without a real id.
     */
    private boolean isAlbumValid(OnlineAlbum album) {
        return album != null && album.getAlbumId() > 0;
    }

    /**
     * Same rule as for albums: only a positive artist id counts as a real result.
     */
    private boolean isArtistValid(OnlineArtist artist) {
        return artist != null && artist.getId() > 0;
    }

    /**
     * Same rule for collects, keyed on the list id.
     */
    private boolean isCollectValid(OnlineCollect collect) {
        return collect != null && collect.getListId() > 0;
    }

    /**
     * judge if response is valid
     * @param responseCode
     * @param response
     * @return
     */
    final Boolean isResponseValid(int responseCode, ApiResponse response){
        // Package-private overload that judges an external status code: true only when the code is
        // 0, the response exists and its data is non-null. It returns a boxed Boolean.
        return (responseCode == 0 && response != null && response.getData() != null) ? true : false;
    }

    private boolean isResponseValid(ApiResponse response) {
        // Used by every query here: the reply counts only when its status string equals "ok" and
        // its data is neither Java null nor a JSON null. Anything else makes the caller return
        // null.
        boolean result = false;
        if (response != null && response.getStatus().equals("ok")) {
            JsonElement data = response.getData();
            if (data != null && !data.isJsonNull()) {
                result = true;
            }
        }
        return result;
    }

    private boolean isSongValid(OnlineSong song) {
        return song != null && song.getSongId() > 0;
    }

    /**
     * get albums by artist id
     * @param artistId
     * @param limit
     * @param page
     * @param callback
     */
    @Deprecated
    public void fetchAlbumsByArtistId(long artistId, int limit, int page, OnlineAlbumsCallback callback) {
        // Callback form of fetchAlbumsByArtistIdSync. When the sync call returns null, both the
        // QueryInfo and the album list reach the callback as null, still with status 0.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Pair<QueryInfo, List<OnlineAlbum>> result = fetchAlbumsByArtistIdSync(artistId, limit, page);
                List<OnlineAlbum> albums = null;
                QueryInfo queryInfo = null;
                if (result != null) {
                    albums = result.second;
                    queryInfo = result.first;
                }

                callback.onResponse(0, queryInfo, albums);
            }
        }).start();
    }

    /**
     * get albums by artist id
     * @param artistId
     * @param limit
     * @param page
     * @return
     */
    public Pair<QueryInfo, List<OnlineAlbum>> fetchAlbumsByArtistIdSync(long artistId, int limit, int page) {
        // Sends the artist id with the page and limit; "Artists.albums" answers with an object
        // holding "total_number" and "albums".
        Map<String, Object> params = new HashMap<>();
        params.put("id", artistId);
        params.put("page", page);
        params.put("limit", limit);

        ApiResponse response = musicManager.queryMusic("Artists.albums", params);
        Pair<QueryInfo, List<OnlineAlbum>> result = null;
        if (isResponseValid(response)) {
            JsonObject jsonObject = response.getData().getAsJsonObject();
            QueryInfo queryInfo = new QueryInfo();
            // "total_number" is optional. When it is missing the QueryInfo keeps whatever count it
            // starts with, and the Pair is still built.
            JsonElement totalNumber = jsonObject.get("total_number");
            if (totalNumber != null) {
                queryInfo.setResultCount(totalNumber.getAsInt());
            }
            ModelParser<OnlineAlbum> parser = new ModelParser<>(OnlineAlbum.class);
            List<OnlineAlbum> albums = JsonUtil.parseList(jsonObject.get("albums"), parser);
            result = new Pair<>(queryInfo, albums);
        }
        return result;
    }

    /**
     * get artist wordbook
     * @param region
     * @param limit
     * @param page
     * @return
     */
    public ArtistBook fetchArtistBookSync(ArtistRegion region, int limit, int page) {

        Map<String, Object> params = new HashMap<>();
        // The region is sent as the enum constant's declared name, so renaming a constant changes
        // what the server receives.
        params.put("type", region.name());
        params.put("limit", limit);
        params.put("page", page);

        ApiResponse response = musicManager.queryMusic("Artists.wordbookNew", params);
        ArtistBook artistBook = null;
        if (isResponseValid(response)) {
            ModelParser<ArtistBook> parser = new ModelParser<>(ArtistBook.class);
            // The whole data element is parsed into one ArtistBook rather than read from a named
            // member.
            artistBook = parser.parse(response.getData());
        }
        return artistBook;
    }

    /**
     * get count info of an artist
     * @param artistId
     * @param callback
     */
    @Deprecated
    public void fetchArtistCountInfo(long artistId, ArtistCountInfoCallback callback) {

        // Callback form of fetchArtistCountInfoSync; a null map is delivered with status 0.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, Integer> countInfo = fetchArtistCountInfoSync(artistId);
                callback.onResponse(0, countInfo);
            }
        }).start();
    }

    /**
     * get count info of an artist
     * @param artistId
     * @return
     */
    public HashMap<String, Integer> fetchArtistCountInfoSync(long artistId) {
        // Only the artist id is sent to "Artists.countInfo".
        Map<String, Object> params = new HashMap<>();
        params.put("id", artistId);

        ApiResponse response = musicManager.queryMusic("Artists.countInfo", params);
        if (isResponseValid(response)) {
            JsonElement dataObject = response.getData();
            if (dataObject != null) {
                JsonObject jsonObject = dataObject.getAsJsonObject();
                HashMap<String, Integer> countInfo = new HashMap<>();
                // The server names "albums_count" and "songs_count" are renamed to "album_count"
                // and "song_count" in the returned map. Both members must be present and numeric
                // for the map to be built.
                countInfo.put("album_count", jsonObject.get("albums_count").getAsInt());
                countInfo.put("song_count", jsonObject.get("songs_count").getAsInt());
                return countInfo;
            }
        }
        // Null when the reply is rejected.
        return null;
    }

    /**
     * get detail of an artist
     * @param artistId
     * @param callback
     */
    @Deprecated
    public void fetchArtistDetail(long artistId, OnlineArtistCallback callback) {
        // Callback form of the one-argument fetchArtistDetailSync, so the full description is
        // always requested here.
        new Thread(new Runnable() {
            @Override
            public void run() {
                OnlineArtist OnlineArtist = fetchArtistDetailSync(artistId);
                callback.onResponse(0, OnlineArtist);
            }
        }).start();
    }

    /**
     * get detail of an artist
     * @param artistId
     * @return
     */
    public OnlineArtist fetchArtistDetailSync(long artistId) {
        // Always asks for the full description, so this gives the same request as
        // fetchArtistDetailSync(artistId, true).
        OnlineArtist OnlineArtist = null;

        Map<String, Object> params = new HashMap<>();
        params.put("id", artistId);
        params.put("description", "show");

        ApiResponse response = musicManager.queryMusic("Artists.detail", params);
        if (isResponseValid(response)) {
            JsonElement dataObject = response.getData();
            ModelParser<OnlineArtist> parser = new ModelParser<>(OnlineArtist.class);
            OnlineArtist = parser.parse(dataObject);
            // A reply that parses to an artist without a positive id is turned into null, so
            // callers only see real artists.
            if (!isArtistValid(OnlineArtist)) {
                OnlineArtist = null;
            }
        }
        return OnlineArtist;
    }

    /**
     * get detail of an artist
     * @param artistId
     * @param getFullDes
     * @return
     */
    public OnlineArtist fetchArtistDetailSync(long artistId, boolean getFullDes) {
        // With getFullDes false the "description" key is left out entirely rather than sent with
        // another value.
        OnlineArtist OnlineArtist = null;

        Map<String, Object> params = new HashMap<>();
        params.put("id", artistId);
        if (getFullDes) params.put("description", "show");

        ApiResponse response = musicManager.queryMusic("Artists.detail", params);
        if (isResponseValid(response)) {
            JsonElement dataObject = response.getData();
            ModelParser<OnlineArtist> parser = new ModelParser<>(OnlineArtist.class);
            OnlineArtist = parser.parse(dataObject);
            if (!isArtistValid(OnlineArtist)) {
                OnlineArtist = null;
            }
        }
        return OnlineArtist;
    }

    /**
     * load banners of sdk
     * @return
     */
    public List<Banner> fetchBannerSync() {

        // The map is empty: "Mobile.sdkImage" takes no arguments, and the banners sit under the
        // "imgs" member of the data object.
        HashMap<String, Object> params = new HashMap<>();

        ApiResponse response = musicManager.queryMusic("Mobile.sdkImage", params);

        if (isResponseValid(response)) {
            JsonElement dataArray = response.getData().getAsJsonObject().get("imgs");
            if (dataArray != null) {
                ModelParser<Banner> parser = new ModelParser<>(Banner.class);
                return JsonUtil.parseList(dataArray, parser);
            }
        }
        return null;
    }

    /**
     * get hot words
     * @param callback
     */
    @Deprecated
    public void fetchHotWords(final OnlineHotWordsCallback callback) {
        // Callback form of fetchHotWordsSync, also reached through searchHotWords.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<HotWord> hotWords = fetchHotWordsSync();
                callback.onResponse(0, hotWords);
            }
        }).start();
    }

    /**
     * get hot words
     * @return
     */
    public List<HotWord> fetchHotWordsSync() {
        // Page 1, limit 50 and type "rank" are fixed; callers cannot page through the hot words.
        Map<String, Object> params = new HashMap<>();
        params.put("page", 1);
        params.put("limit", 50);
        params.put("type", "rank");

        ApiResponse response = musicManager.queryMusic("Search.getMobileHotWords", params);
        List<HotWord> hotWords = null;
        if (isResponseValid(response)) {
            JsonElement dataObject = response.getData();
            JsonObject jsonObject = dataObject.getAsJsonObject();
            ModelParser<HotWord> parser = new ModelParser<>(HotWord.class);
            // The hot words are read from the "result" member of the data object.
            hotWords = JsonUtil.parseList(jsonObject.get("result"), parser);
        }
        return hotWords;
    }

    /**
     * get radio detail
     * @param type
     * @param id
     * @param callback
     */
    @Deprecated
    public void fetchRadioDetail(final int type, final long id, final OnlineSongsCallback callback) {
        // Callback form of fetchRadioDetailSync; a null list is delivered with status 0.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<OnlineSong> OnlineSongs = fetchRadioDetailSync(type, id);
                callback.onResponse(0, OnlineSongs);
            }
        }).start();
    }

    /**
     * get detail of a radio
     * @return
     */
    public List<OnlineSong> fetchRadioDetailSync(final int type, final long id) {
        // Both the radio type and the id are sent as given; the reply's "songs" member holds the
        // tracks.
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("id", id);

        ApiResponse response = musicManager.queryMusic("Radios.detail", params);
        List<OnlineSong> OnlineSongs = null;
        if (isResponseValid(response)) {
            JsonElement dataObject = response.getData();
            JsonObject jsonObject = dataObject.getAsJsonObject();
            ModelParser<OnlineSong> parser = new ModelParser<>(OnlineSong.class);
            OnlineSongs = JsonUtil.parseList(jsonObject.get("songs"), parser);
        }
        return OnlineSongs;
    }

    /**
     * get radio lists
     * @param callback
     */
    @Deprecated
    public void fetchRadioLists(final RadioCategoriesCallback callback) {
        // Callback form of fetchRadioListsSync.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<RadioCategory> radioCategories = fetchRadioListsSync();
                callback.onResponse(0, radioCategories);
            }
        }).start();
    }

    /**
     * get radio lists
     * @return
     */
    public List<RadioCategory> fetchRadioListsSync() {

        // "Radios.info" takes no arguments, and its data is parsed directly as the category list,
        // not read from a member.
        HashMap<String, Object> params = new HashMap<>();

        ApiResponse response = musicManager.queryMusic("Radios.info", params);

        if (isResponseValid(response)) {
            ModelParser<RadioCategory> parser = new ModelParser<>(RadioCategory.class);
            return JsonUtil.parseList(response.getData(), parser);
        }
        return null;
    }

    /**
     * busi: get auto-tips of an input
     * param: {"key": "xxx"}
     * @return
     */
    public List<SearchTipBlock> fetchSearchTipsSync(String key) {

        // The typed text is sent unchanged as "key", and the data element itself is parsed as the
        // list of tip blocks.
        Map<String, Object> params = new HashMap<>();
        params.put("key", key);

        ApiResponse response = musicManager.queryMusic("Search.autoTips", params);

        List<SearchTipBlock> searchTipBlocks = null;
        if (isResponseValid(response)) {
            ModelParser<SearchTipBlock> parser = new ModelParser<>(SearchTipBlock.class);
            searchTipBlocks = JsonUtil.parseList(response.getData(), parser);
        }

        return searchTipBlocks;
    }

    /**
     * get songs by artist id
     * @param artistId
     * @param callback
     */
    @Deprecated
    public void fetchSongsByArtistId(long artistId, OnlineSongsCallback callback) {

        // Callback form of fetchSongsByArtistIdSync.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<OnlineSong> OnlineSongs = fetchSongsByArtistIdSync(artistId);
                callback.onResponse(0, OnlineSongs);
            }
        }).start();
    }

    /**
     * get songs by artist id
     * @return
     */
    public List<OnlineSong> fetchSongsByArtistIdSync(long artistId) {
        // No paging is sent, so the server decides how many hot songs "Artists.hotSongs" returns.
        Map<String, Object> params = new HashMap<>();
        params.put("id", artistId);

        ApiResponse response = musicManager.queryMusic("Artists.hotSongs", params);
        List<OnlineSong> OnlineSongs = null;
        if (isResponseValid(response)) {
            JsonObject jsonObject = response.getData().getAsJsonObject();
            ModelParser<OnlineSong> parser = new ModelParser<>(OnlineSong.class);
            OnlineSongs = JsonUtil.parseList(jsonObject.get("songs"), parser);
        }
        return OnlineSongs;
    }

    /**
     * find a song from server according to song id actively
     * @param songId
     * @param callback
     */
    @Deprecated
    public void findSongById(long songId, OnlineSongCallback callback) {
        // Uses quality L as the default.
        findSongById(songId, OnlineSong.Quality.L, callback);
    }

    /**
     * find a song from server according to song id actively
     * @param songId
     * @param callback
     */
    @Deprecated
    public void findSongById(final long songId, final OnlineSong.Quality quality, final OnlineSongCallback callback) {
        // Callback form of findSongByIdSync; a missing song arrives as null with status 0.
        new Thread(new Runnable() {
            @Override
            public void run() {
                OnlineSong song = findSongByIdSync(songId, quality);
                callback.onResponse(0, song);
            }
        }).start();
    }

    /**
     * find a song from server according to song id actively
     * @param songId
     * @param quality:
     * @return
     */
    public OnlineSong findSongByIdSync(long songId, OnlineSong.Quality quality) {
        OnlineSong OnlineSong = null;

        Map<String, Object> params = new HashMap<>();
        params.put("id", songId);
        // The quality is sent as the enum constant's name under "type".
        params.put("type", quality.name());

        ApiResponse response = musicManager.queryMusic("Songs.detailWithEncrypt", params);
        if (isResponseValid(response)) {
            JsonElement dataObject = response.getData();
            if (dataObject != null && !dataObject.isJsonNull()) {
                JsonObject songObject = response.getData().getAsJsonObject();
                ModelParser<OnlineSong> parser = new ModelParser<>(OnlineSong.class);
                // The song is read from the "song" member of the data object, not from the data
                // root.
                OnlineSong = parser.parse(songObject.get("song"));
            }
            // A parsed song without a positive id becomes null, so callers never see a placeholder
            // song.
            if (!isSongValid(OnlineSong)) {
                OnlineSong = null;
            }
        }
        return OnlineSong;
    }

    /**
     * busi: find songs from server according to meta data actively
     * @param songName
     * @param artistName
     * @param albumName
     * @return
     */
    public List<OnlineSong> findSongByNameSync(String songName, String artistName, String albumName) {
        // Song name and artist name must both be non-empty; TextUtils.isEmpty treats null and ""
        // alike, and in that case the method returns null without any request.
        List<OnlineSong> onlineSongs = null;
        if (!TextUtils.isEmpty(songName) && !TextUtils.isEmpty(artistName)) {

            Map<String, Object> params = new HashMap<>();
            // Each field is sent as a list holding one Pair keyed "0". The album is optional: null
            // leaves out "al", but an empty album string is still sent.
            List<Pair<String, String>> songs = new ArrayList<>();
            songs.add(new Pair<>("0", songName));
            params.put("s", songs);

            List<Pair<String, String>> artists = new ArrayList<>();
            artists.add(new Pair<>("0", artistName));
            params.put("ar", artists);

            if (albumName != null) {
                List<Pair<String, String>> albums = new ArrayList<>();
                albums.add(new Pair<>("0", albumName));
                params.put("al", albums);
            }

            ApiResponse response = musicManager.queryMusic("Songs.matchSong", params);
            if (isResponseValid(response)) {
                ModelParser<OnlineSong> parser = new ModelParser<>(OnlineSong.class);
                // The data element itself is parsed as the match list. Only the first entry is
                // checked: for example, [{id 0}] gives null, while [{id 12}, {id 0}] is returned
                // whole. An empty list also gives null.
                onlineSongs = JsonUtil.parseList(response.getData(), parser);
                if (onlineSongs.size() > 0) {
                    OnlineSong song = onlineSongs.get(0);
                    // if find no song, song's id is not valid
                    if (song.getSongId() <= 0) {
                        onlineSongs = null;
                    }
                } else {
                    onlineSongs = null;
                }
            }
        }
        return onlineSongs;
    }

    /**
     * find album detail from server according to album id actively
     * @param albumId
     * @param callback
     */
    @Deprecated
    public void getAlbumsDetail(long albumId, OnlineSongsCallback callback) {
        // Callback form of getAlbumsDetailSync that hands on only the album's songs; a missing
        // album gives a null list with status 0.
        new Thread(new Runnable() {
            @Override
            public void run() {
                OnlineAlbum OnlineAlbum = getAlbumsDetailSync(albumId);
                List<OnlineSong> OnlineSongs = null;
                if (OnlineAlbum != null) {
                    OnlineSongs = OnlineAlbum.getSongs();
                }
                callback.onResponse(0, OnlineSongs);
            }
        }).start();
    }

    /**
     * find album detail from server according to album id actively
     * @param albumId
     * @return
     */
    public OnlineAlbum getAlbumsDetailSync(long albumId) {
        // Always sends full_des and description, the same request as getAlbumsDetailSync(albumId,
        // true).
        OnlineAlbum OnlineAlbum = null;

        Map<String, Object> params = new HashMap<>();
        params.put("id", albumId);
        params.put("full_des", true);
        params.put("description", "show");

        ApiResponse response = musicManager.queryMusic("Albums.detail", params);
        if (isResponseValid(response)) {
            ModelParser<OnlineAlbum> parser = new ModelParser<>(OnlineAlbum.class);
            OnlineAlbum = parser.parse(response.getData());
            // An album without a positive id is reported as not found.
            if (!isAlbumValid(OnlineAlbum)) {
                OnlineAlbum = null;
            }
        }
        return OnlineAlbum;
    }

    /**
     * find album detail from server according to album id actively
     * @param albumId
     * @param getFullDes
     * @return
     */
    public OnlineAlbum getAlbumsDetailSync(long albumId, boolean getFullDes) {
        // With getFullDes false, both full_des and description are left out of the request.
        OnlineAlbum OnlineAlbum = null;

        Map<String, Object> params = new HashMap<>();
        params.put("id", albumId);
        if (getFullDes) {
            params.put("full_des", true);
            params.put("description", "show");
        }

        ApiResponse response = musicManager.queryMusic("Albums.detail", params);
        if (isResponseValid(response)) {
            ModelParser<OnlineAlbum> parser = new ModelParser<>(OnlineAlbum.class);
            OnlineAlbum = parser.parse(response.getData());
            if (!isAlbumValid(OnlineAlbum)) {
                OnlineAlbum = null;
            }
        }
        return OnlineAlbum;
    }

    /**
     * get artists of a region
     * @param artistRegion
     * @param callback OnlineArtistsCallback
     */
    @Deprecated
    public void getArtists(final ArtistRegion artistRegion, final OnlineArtistsCallback callback) {
        // Reads the first page of the artist book with limit 0 and passes only its artist list to
        // the callback; a missing book gives null.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArtistBook artistBook = fetchArtistBookSync(artistRegion, 0, 1);
                List<OnlineArtist> artists = null;
                if (artistBook != null) {
                    artists = artistBook.getArtists();
                }
                callback.onResponse(0, artists);
            }
        }).start();
    }

    /**
     * get detail of a collect
     * @param collectId
     * @param callback
     */
    @Deprecated
    public void getCollectDetail(long collectId, OnlineSongsCallback callback) {
        // Callback form of getCollectDetailSync that delivers only the collect's songs.
        new Thread(new Runnable() {
            @Override
            public void run() {
                OnlineCollect collect = getCollectDetailSync(collectId);
                List<OnlineSong> collectSongs = null;
                if (collect != null) {
                    collectSongs = collect.getSongs();
                }
                callback.onResponse(0, collectSongs);
            }
        }).start();
    }

    /**
     * get detail of a collect
     * @param collectId
     * @return
     */
    public OnlineCollect getCollectDetailSync(long collectId) {
        // Always asks for tags and the full description, the same request as
        // getCollectDetailSync(collectId, true, true).
        OnlineCollect collect = null;

        Map<String, Object> params = new HashMap<>();
        params.put("id", collectId);
        params.put("tag", "show");
        params.put("full_des", true);

        ApiResponse response = musicManager.queryMusic("Collects.detail", params);
        if (isResponseValid(response)) {
            ModelParser<OnlineCollect> parser = new ModelParser<>(OnlineCollect.class);
            collect = parser.parse(response.getData());
            // A collect without a positive list id is reported as not found.
            if (!isCollectValid(collect)) {
                collect = null;
            }
        }
        return collect;
    }

    /**
     * get detail of a collect
     * @param collectId
     * @param getTag
     * @param getFullDes
     * @return
     */
    public OnlineCollect getCollectDetailSync(long collectId, boolean getTag, boolean getFullDes) {
        // Each flag only adds its key; a false flag leaves the key out rather than sending false.
        OnlineCollect collect = null;

        Map<String, Object> params = new HashMap<>();
        params.put("id", collectId);
        if (getTag) params.put("tag", "show");
        if (getFullDes) params.put("full_des", true);

        ApiResponse response = musicManager.queryMusic("Collects.detail", params);
        if (isResponseValid(response)) {
            ModelParser<OnlineCollect> parser = new ModelParser<>(OnlineCollect.class);
            collect = parser.parse(response.getData());
            if (!isCollectValid(collect)) {
                collect = null;
            }
        }
        return collect;
    }

    /**
     * get recommend collects
     * @param limit
     * @param page
     * @param callback
     */
    @Deprecated
    public void getCollectsRecommend(int limit, int page, OnlineCollectsCallback callback) {
        // Callback form of getCollectsRecommendSync; a null Pair gives null QueryInfo and a null
        // list.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Pair<QueryInfo, List<OnlineCollect>> result = getCollectsRecommendSync(limit, page);
                QueryInfo queryInfo = null;
                List<OnlineCollect> collects = null;
                if (result != null) {
                    queryInfo = result.first;
                    collects = result.second;
                }
                callback.onResponse(0, queryInfo, collects);
            }
        }).start();
    }

    /**
     * get recommend collects
     * @param limit
     * @param page
     * @return
     */
    public Pair<QueryInfo, List<OnlineCollect>> getCollectsRecommendSync(int limit, int page) {
        // The recommended collects come from the "collects" member, with the total count in
        // "total_number".
        Map<String, Object> params = new HashMap<>();
        params.put("limit", limit);
        params.put("page", page);

        ApiResponse response = musicManager.queryMusic("Collects.recommend", params);
        Pair<QueryInfo, List<OnlineCollect>> result = null;
        if (isResponseValid(response)) {
            JsonObject jsonObject = response.getData().getAsJsonObject();
            QueryInfo queryInfo = new QueryInfo();
            JsonElement totalNumber = jsonObject.get("total_number");
            if (totalNumber != null) {
                queryInfo.setResultCount(totalNumber.getAsInt());
            }
            ModelParser<OnlineCollect> parser = new ModelParser<>(OnlineCollect.class);
            List<OnlineCollect> collects = JsonUtil.parseList(jsonObject.get("collects"), parser);
            result = new Pair<>(queryInfo, collects);
        }
        return result;
    }

    /**
     * busi: get guess likes
     * param: {"limit":"10","listen":"111,132,153"}
     * @param limit
     * @return
     */
    public List<OnlineSong> getGuessSongsSync(int limit, List<String> listenIds) {
        // The limit is always sent. The listen ids are joined with commas, for example
        // ["111","132","153"] becomes "111,132,153".
        Map<String, Object> params = new HashMap<>();
        params.put("limit", limit);

        // A null id list leaves out "listen", while an empty list still sends "listen" as "".
        if (listenIds != null) {
            StringBuilder listens = new StringBuilder();
            for (String songId : listenIds) {
                listens.append(songId).append(",");
            }
            if (listens.length() > 0) {
                listens.deleteCharAt(listens.length() - 1);
            }

            params.put("listen", listens.toString());
        }

        ApiResponse response = musicManager.queryMusic("Recommend.DailySongs", params);

        List<OnlineSong> OnlineSongs = null;
        if (isResponseValid(response)) {
            JsonObject jsonObject = response.getData().getAsJsonObject();
            ModelParser<OnlineSong> parser = new ModelParser<>(OnlineSong.class);
            // The daily songs are read from the "songs" member.
            OnlineSongs = JsonUtil.parseList(jsonObject.get("songs"), parser);
        }
        return OnlineSongs;
    }

    /**
     * get hot artists with limit and page
     * @param callback OnlineArtistsCallback
     */
    @Deprecated
    public void getHotArtists(final int limit, final int page, final OnlineArtistsCallback callback) {
        // Callback form of getHotArtistsSync.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<OnlineArtist> OnlineArtists = getHotArtistsSync(limit, page);
                callback.onResponse(0, OnlineArtists);
            }
        }).start();
    }

    /**
     * get hot artists with limit and page
     * @param limit
     * @param page
     * @return
     */
    public List<OnlineArtist> getHotArtistsSync(int limit, int page) {

        Map<String, Object> params = new HashMap<>();
        params.put("limit", limit);
        params.put("page", page);

        ApiResponse response = musicManager.queryMusic("Artists.promotions", params);
        List<OnlineArtist> OnlineArtists = null;
        if (isResponseValid(response)) {
            // The data of "Artists.promotions" is read directly as a JSON array of artists, not as
            // an object with a member.
            JsonArray jsonArray = response.getData().getAsJsonArray();
            if (jsonArray != null) {
                ModelParser<OnlineArtist> parser = new ModelParser<>(OnlineArtist.class);
                OnlineArtists = JsonUtil.parseList(jsonArray, parser);
            }
        }
        return OnlineArtists;
    }

    /**
     * get lrc data of a song
     * @param song
     * @param callback
     */
    @Deprecated
    public void getLrc(final OnlineSong song, final StringCallback callback) {
        // The empty check runs on the caller's thread, so the failure callback with status 1
        // arrives synchronously, while success arrives on a new thread. getLyricFile must be
        // non-null because trim is called on it. The callback gets the song's lyric file value as
        // stored, not downloaded content.
        if (song == null || TextUtils.isEmpty(song.getLyricFile().trim())) {
            Log.e(TAG, "getLrc: empty song or empty lyric file path.");
            callback.onResponse(1, null);
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    callback.onResponse(0, song.getLyricFile());
                }
            }).start();
        }
    }

    /**
     * get lrc file content by song name and artist
     * @param songName
     * @param artist
     * @param callback
     */
    @Deprecated
    public void getLrcByName(String songName, String artist, final StringCallback callback) {
        // Chains three steps: a worker thread matches the song by name with no album, this adapter
        // then calls getLrcBySongId with the first match's id, and that method fetches the song
        // and calls getLrc. No match is reported as status 0 with null, since the adapter passes
        // on the status it got.
        final OnlineSongsCallback songsCallback = new OnlineSongsCallback() {
            @Override
            public void onResponse(int status, List<OnlineSong> onlineSongs) {
                if (status == 0 && onlineSongs != null && onlineSongs.size() > 0) {
                    getLrcBySongId(onlineSongs.get(0).getSongId(), callback);
                } else {
                    callback.onResponse(status, null);
                }
            }
        };
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Empty song or artist names make findSongByNameSync return null, which the
                // adapter turns into a null lyric with status 0.
                List<OnlineSong> OnlineSongs = findSongByNameSync(songName, artist, null);
                songsCallback.onResponse(0, OnlineSongs);
            }
        }).start();
    }

    /**
     * get lrc data of a song by id
     * @param songId
     * @param callback
     */
    @Deprecated
    public void getLrcBySongId(final long songId, final StringCallback callback) {
        // Refetches the song at quality L to get its lyric file. A missing song gives status 1 on
        // this worker thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                OnlineSong song = findSongByIdSync(songId, OnlineSong.Quality.L);
                if (song != null) {
                    // getLrc runs on this worker thread and may start yet another thread for its
                    // success callback.
                    getLrc(song, callback);
                } else {
                    callback.onResponse(1, null);
                }
            }
        }).start();
    }

    /**
     * Get new albums in time current order
     * @param limit
     * @param page
     * @return
     */
    public Pair<QueryInfo, List<OnlineAlbum>> getNewAlbumsSync(int limit, int page) {
        // Uses LanguageType.all as the default language filter.
        return getNewAlbumsSync(LanguageType.all, limit, page);
    }

    /**
     * Get new albums in time current order
     * @param languageType
     * @param limit
     * @param page
     * @return
     */
    public Pair<QueryInfo, List<OnlineAlbum>> getNewAlbumsSync(final LanguageType languageType, int limit, int page) {
        // The language type is sent as the enum constant's name; the reply holds "total_number"
        // and "albums".
        Map<String, Object> params = new HashMap<>();
        params.put("limit", limit);
        params.put("page", page);
        params.put("type", languageType.name());
        ApiResponse response = musicManager.queryMusic("Rank.getNewAlbum", params);
        Pair<QueryInfo, List<OnlineAlbum>> result = null;
        if (isResponseValid(response)) {
            JsonObject jsonObject = response.getData().getAsJsonObject();
            QueryInfo queryInfo = new QueryInfo();
            JsonElement totalNumber = jsonObject.get("total_number");
            if (totalNumber != null) {
                queryInfo.setResultCount(totalNumber.getAsInt());
            }
            ModelParser<OnlineAlbum> parser = new ModelParser<>(OnlineAlbum.class);
            List<OnlineAlbum> albums = JsonUtil.parseList(jsonObject.get("albums"), parser);
            result = new Pair<>(queryInfo, albums);
        }
        return result;
    }

    /**
     * get rank list of songs
     * @param rankType
     * @param callback
     */
    @Deprecated
    public void getRankSongs(RankType rankType, OnlineSongsCallback callback) {
        // Callback form of getRankSongsSync.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<OnlineSong> OnlineSongs = getRankSongsSync(rankType);
                callback.onResponse(0, OnlineSongs);
            }
        }).start();
    }

    /**
     * get rank list of songs
     * @param rankType
     * @return
     */
    public List<OnlineSong> getRankSongsSync(RankType rankType) {

        Map<String, Object> params = new HashMap<>();
        // The rank type travels as its enum constant name; songs are read from "songs".
        params.put("type", rankType.name());

        ApiResponse response = musicManager.queryMusic("Rank.Song", params);

        List<OnlineSong> OnlineSongs = null;
        if (isResponseValid(response)) {
            JsonObject jsonObject = response.getData().getAsJsonObject();
            ModelParser<OnlineSong> parser = new ModelParser<>(OnlineSong.class);
            OnlineSongs = JsonUtil.parseList(jsonObject.get("songs"), parser);
        }
        return OnlineSongs;
    }

    /**
     * get recommend songs
     * @param callback OnlineSongsCallback
     */
    @Deprecated
    public void getRecommendSongs(final OnlineSongsCallback callback) {
        // Goes through the no-argument getRecommendSongsSync, so only the first page of 10 songs
        // is delivered.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<OnlineSong> OnlineSongs = getRecommendSongsSync();
                callback.onResponse(0, OnlineSongs);
            }
        }).start();
    }

    /**
     * get recommend songs
     * @return
     */
    public Pair<QueryInfo, List<OnlineSong>> getRecommendSongsSync(int limit, int page) {
        // Makes two requests in order: "Recommend.getBackSongs" for the page, then
        // getSongDetailSync with the ids of the parsed songs. The list in the Pair is the detail
        // reply, not the first parse.
        Map<String, Object> params = new HashMap<>();
        params.put("limit", limit);
        params.put("page", page);
        ApiResponse response = musicManager.queryMusic("Recommend.getBackSongs", params);
        Pair<QueryInfo, List<OnlineSong>> result = null;
        if (isResponseValid(response)) {
            JsonObject jsonObject = response.getData().getAsJsonObject();
            QueryInfo queryInfo = new QueryInfo();
            JsonElement totalNumber = jsonObject.get("total_number");
            if (totalNumber != null) {
                queryInfo.setResultCount(totalNumber.getAsInt());
            }
            ModelParser<OnlineSong> parser = new ModelParser<>(OnlineSong.class);
            List<OnlineSong> parsedSongs = JsonUtil.parseList(jsonObject.get("songs"), parser);

            // getSongDetailSync loops over parsedSongs, so this step relies on parseList giving a
            // list. If the detail request fails, the Pair carries the QueryInfo with a null list.
            result = new Pair<>(queryInfo, getSongDetailSync(parsedSongs));
        }
        return result;
    }

    /**
     * Shortcut for page 1 with limit 10. It keeps only the song list from the raw Pair and drops
     * the count.
     */
    public List<OnlineSong> getRecommendSongsSync() {
        List<OnlineSong> OnlineSongs = null;
        Pair pair = getRecommendSongsSync(10, 1);

        if (pair != null)
            OnlineSongs = (List<OnlineSong>) pair.second;
        return OnlineSongs;
    }

    /**
     * 获取相关歌手
     * @param artistId
     * @param limit
     * @return
     */
    public List<OnlineArtist> getRelatedArtist(int artistId, int limit) {
        // The limit is sent only when positive; 0 or a negative value leaves it to the server. The
        // data of "Artists.similar" is parsed directly as the artist list.
        Map<String, Object> params = new HashMap<>();
        params.put("id", artistId);
        if (limit > 0) params.put("limit", limit);

        ApiResponse response = musicManager.queryMusic("Artists.similar", params);
        if (isResponseValid(response)) {
            JsonElement jsonArray = response.getData();
            if (jsonArray != null) {
                ModelParser<OnlineArtist> parser = new ModelParser<>(OnlineArtist.class);
                return JsonUtil.parseList(jsonArray, parser);
            }
        }
        return null;
    }

    /**
     * 获取相关歌单
     * @param songId
     * @param limit
     * @return
     */
    public List<OnlineCollect> getRelatedCollects(int songId, int limit) {
        // The song id goes to "Songs.songsToCollects", and the related collects are read from its
        // "collects" member. The limit is sent only when positive.
        Map<String, Object> params = new HashMap<>();
        params.put("id", songId);
        if (limit > 0) params.put("limit", limit);

        ApiResponse response = musicManager.queryMusic("Songs.songsToCollects", params);
        if (isResponseValid(response)) {
            JsonElement jsonElement = response.getData().getAsJsonObject().get("collects");
            if (jsonElement != null) {
                ModelParser<OnlineCollect> parser = new ModelParser<>(OnlineCollect.class);
                return JsonUtil.parseList(jsonElement, parser);
            }
        }
        return null;
    }

    /**
     * 获取相关歌曲
     * @param songId
     * @param limit
     * @return
     */
    public List<OnlineSong> getRelatedSongs(int songId, int limit) {
        // A negative id or limit returns null with no request, while 0 passes. Unlike the other
        // related queries, the limit is always sent here.
        if (songId < 0 || limit < 0)
            return null;

        Map<String, Object> params = new HashMap<>();
        params.put("id", songId);
        params.put("limit", limit);

        ApiResponse response = musicManager.queryMusic("Songs.roaming", params);
        if (isResponseValid(response)) {
            // The data of "Songs.roaming" is parsed directly as the song list.
            JsonElement jsonArray = response.getData();
            if (jsonArray != null) {
                ModelParser<OnlineSong> parser = new ModelParser<>(OnlineSong.class);
                return JsonUtil.parseList(jsonArray, parser);
            }
        }
        return null;
    }

    /**
     * get this week hot alums
     * @param limit
     * @param page
     * @param callback
     */
    @Deprecated
    public void getWeekHotAlbums(final int limit, final int page, final OnlineAlbumsCallback callback) {
        // Callback form of getWeekHotAlbumsSync; a null Pair gives null for both callback
        // arguments.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Pair<QueryInfo, List<OnlineAlbum>> result = getWeekHotAlbumsSync(limit, page);
                QueryInfo queryInfo = null;
                List<OnlineAlbum> albums = null;
                if (result != null) {
                    queryInfo = result.first;
                    albums = result.second;
                }
                callback.onResponse(0, queryInfo, albums);
            }
        }).start();
    }
    
    /**
     * Get album by hot degree of this week
     * @param limit
     * @param page
     * @return
     */
    public Pair<QueryInfo, List<OnlineAlbum>> getWeekHotAlbumsSync(int limit, int page) {
        // Uses LanguageType.all as the default language filter.
        return getWeekHotAlbumsSync(LanguageType.all, limit, page);
    }

    /**
     * Get album by hot degree of this week
     * @param languageType
     * @param limit
     * @param page
     * @return
     */
    public Pair<QueryInfo, List<OnlineAlbum>> getWeekHotAlbumsSync(final LanguageType languageType, final int limit, final int page) {
        // Same reply shape as getNewAlbumsSync, sent to "Rank.getWeekHotAlbums".
        Map<String, Object> params = new HashMap<>();
        params.put("limit", limit);
        params.put("page", page);
        params.put("type", languageType.name());
        ApiResponse response = musicManager.queryMusic("Rank.getWeekHotAlbums", params);
        Pair<QueryInfo, List<OnlineAlbum>> result = null;
        if (isResponseValid(response)) {
            JsonObject jsonObject = response.getData().getAsJsonObject();
            QueryInfo queryInfo = new QueryInfo();
            JsonElement totalNumber = jsonObject.get("total_number");
            if (totalNumber != null) {
                queryInfo.setResultCount(totalNumber.getAsInt());
            }
            ModelParser<OnlineAlbum> parser = new ModelParser<>(OnlineAlbum.class);
            List<OnlineAlbum> albums = JsonUtil.parseList(jsonObject.get("albums"), parser);
            result = new Pair<>(queryInfo, albums);
        }
        return result;
    }

    /**
     * read cover picture data from special file
     * @return
     */
    public Bitmap readAPIC(String filePath, BitmapFactory.Options options) {
        // The file is checked for existence before TagEditor reads it; a missing file is logged
        // and gives null. The path must be non-null for the File constructor.
        if (new File(filePath).exists()) {
            return TagEditor.readAPIC(filePath, options);
        } else {
            Log.e(TAG, "readAPIC, file not exists");
            return null;
        }
    }

    /**
     * read file tags from special file, return a map with keys {@link AudioTag.Field}
     * @param filePath
     * @return
     */
    public Map<String, String> readFileTags(String filePath) {
        // Same existence check as readAPIC. The returned map is keyed by AudioTag.Field names, as
        // the doc says.
        if (new File(filePath).exists()) {
            return TagEditor.readFileTags(filePath);
        } else {
            Log.e(TAG, "readFileTags, file not exists");
            return null;
        }
    }

    /**
     * search albums by key
     * @param key
     * @param limit
     * @param page
     * @param callback
     */
    @Deprecated
    public void searchAlbums(String key, int limit, int page, OnlineAlbumsCallback callback) {

        // The anonymous subclass only forwards the unpacked result. Note that SearchAlbumsRunnable
        // takes page before limit, the reverse of this method's own parameters.
        new Thread(new SearchAlbumsRunnable(key, page, limit) {
            @Override
            public void searchAlbumsSync(List<OnlineAlbum> albums, QueryInfo queryInfo) {
                callback.onResponse(0, queryInfo, albums);
            }
        }).start();
    }

    /**
     * search albums by key
     * @param key
     * @param limit
     * @param page
     * @param callback
     */
    @Deprecated
    public void searchAlbums(String key, int limit, int page, SearchAlbumsCallback callback) {

        // Same flow as the OnlineAlbumsCallback overload; the callback type picks the overload.
        new Thread(new SearchAlbumsRunnable(key, page, limit) {
            @Override
            public void searchAlbumsSync(List<OnlineAlbum> albums, QueryInfo queryInfo) {
                callback.onResponse(0, queryInfo, albums);
            }
        }).start();
    }

    /**
     * search albums synchronously
     * @param key
     * @param limit
     * @param page
     * @return
     */
    public Pair<QueryInfo, List<OnlineAlbum>> searchAlbumsSync(String key, int limit, int page) {
        // "Search.albums" answers with "total_number" and "albums", unpacked the same way as the
        // other paged queries.
        Map<String, Object> params = new HashMap<>();
        params.put("key", key);
        params.put("page", page);
        params.put("limit", limit);

        ApiResponse response = musicManager.queryMusic("Search.albums", params);
        Pair<QueryInfo, List<OnlineAlbum>> result = null;
        if (isResponseValid(response)) {
            JsonObject jsonObject = response.getData().getAsJsonObject();
            QueryInfo queryInfo = new QueryInfo();
            JsonElement totalNumber = jsonObject.get("total_number");
            if (totalNumber != null) {
                queryInfo.setResultCount(totalNumber.getAsInt());
            }
            ModelParser<OnlineAlbum> parser = new ModelParser<>(OnlineAlbum.class);
            List<OnlineAlbum> albums = JsonUtil.parseList(jsonObject.get("albums"), parser);
            result = new Pair<>(queryInfo, albums);
        }
        return result;
    }

    /**
     * search artists by key
     * @param key
     * @param limit
     * @param page
     * @param callback
     */
    @Deprecated
    public void searchArtists(final String key, final int limit, final int page, final OnlineArtistsCallback callback) {

        // This overload drops the QueryInfo, so callers of the older callback cannot see the total
        // count.
        new Thread(new SearchArtistsRunnable(key, page, limit) {
            @Override
            public void searchArtistsSync(List<OnlineArtist> artists, QueryInfo queryInfo) {
                callback.onResponse(0, artists);
            }
        }).start();
    }

    /**
     * search artists by key
     * @param key
     * @param limit
     * @param page
     * @param callback
     */
    @Deprecated
    public void searchArtists(final String key, final int limit, final int page, final SearchArtistsCallback callback) {

        // The SearchArtistsCallback form hands on both the count and the list.
        new Thread(new SearchArtistsRunnable(key, page, limit) {
            @Override
            public void searchArtistsSync(List<OnlineArtist> artists, QueryInfo queryInfo) {
                callback.onResponse(0, queryInfo, artists);
            }
        }).start();
    }

    /**
     * search artists synchronously
     * @param key
     * @param limit
     * @param page
     * @return
     */
    public Pair<QueryInfo, List<OnlineArtist>> searchArtistsSync(String key, int limit, int page) {
        // Results come from the "artists" member, with the total in "total_number".
        Map<String, Object> params = new HashMap<>();
        params.put("key", key);
        params.put("page", page);
        params.put("limit", limit);

        ApiResponse response = musicManager.queryMusic("Search.artists", params);
        Pair<QueryInfo, List<OnlineArtist>> result = null;
        if (isResponseValid(response)) {
            JsonObject jsonObject = response.getData().getAsJsonObject();
            QueryInfo queryInfo = new QueryInfo();
            JsonElement totalNumber = jsonObject.get("total_number");
            if (totalNumber != null) {
                queryInfo.setResultCount(totalNumber.getAsInt());
            }
            ModelParser<OnlineArtist> parser = new ModelParser<>(OnlineArtist.class);
            List<OnlineArtist> artists = JsonUtil.parseList(jsonObject.get("artists"), parser);
            result = new Pair<>(queryInfo, artists);
        }
        return result;
    }

    /**
     * search collects by key
     * @param key
     * @param limit
     * @param page
     * @param callback
     */
    @Deprecated
    public void searchCollects(String key, int limit, int page, final OnlineCollectsCallback callback) {

        // SearchCollectsRunnable also takes page before limit.
        new Thread(new SearchCollectsRunnable(key, page, limit) {
            @Override
            public void searchCollectsSync(List<OnlineCollect> collects, QueryInfo queryInfo) {
                callback.onResponse(0, queryInfo, collects);
            }
        }).start();
    }

    /**
     * search collects by key
     * @param key
     * @param limit
     * @param page
     * @param callback
     */
    @Deprecated
    public void searchCollects(String key, int limit, int page, final SearchCollectsCallback callback) {

        // Same flow, for the SearchCollectsCallback type.
        new Thread(new SearchCollectsRunnable(key, page, limit) {
            @Override
            public void searchCollectsSync(List<OnlineCollect> collects, QueryInfo queryInfo) {
                callback.onResponse(0, queryInfo, collects);
            }
        }).start();
    }

    /**
     * search collects synchronously
     * @param key
     * @param limit
     * @param page
     * @return
     */
    public Pair<QueryInfo, List<OnlineCollect>> searchCollectsSync(String key, int limit, int page) {
        // Results come from the "collects" member of "Search.collects".
        Map<String, Object> params = new HashMap<>();
        params.put("key", key);
        params.put("page", page);
        params.put("limit", limit);

        ApiResponse response = musicManager.queryMusic("Search.collects", params);
        Pair<QueryInfo, List<OnlineCollect>> result = null;
        if (isResponseValid(response)) {
            JsonObject jsonObject = response.getData().getAsJsonObject();
            QueryInfo queryInfo = new QueryInfo();
            JsonElement totalNumber = jsonObject.get("total_number");
            if (totalNumber != null) {
                queryInfo.setResultCount(totalNumber.getAsInt());
            }
            ModelParser<OnlineCollect> parser = new ModelParser<>(OnlineCollect.class);
            List<OnlineCollect> collects = JsonUtil.parseList(jsonObject.get("collects"), parser);
            result = new Pair<>(queryInfo, collects);
        }
        return result;
    }

    /**
     * get hot words
     * @param callback
     */
    @Deprecated
    public void searchHotWords(OnlineHotWordsCallback callback) {
        // Only forwards to fetchHotWords, so the same fixed page, limit and type apply.
        fetchHotWords(callback);
    }

    /**
     * search songs by key
     * @param key
     * @param limit
     * @param page
     * @param callback
     */
    @Deprecated
    public void searchSong(String key, int limit, int page, final OnlineSongsCallback callback) {

        // SearchSongsRunnable takes limit before page, unlike the other three runnables. This
        // overload drops the QueryInfo.
        new Thread(new SearchSongsRunnable(key, limit, page) {
            @Override
            public void searchSongsSync(List<OnlineSong> songs, QueryInfo queryInfo) {
                callback.onResponse(0, songs);
            }
        }).start();
    }

    /**
     * search songs by key
     * @param key
     * @param limit
     * @param page
     * @param callback
     */
    @Deprecated
    public void searchSong(String key, int limit, int page, final SearchSongsCallback callback) {

        // The SearchSongsCallback form hands on the count as well as the songs.
        new Thread(new SearchSongsRunnable(key, limit, page) {
            @Override
            public void searchSongsSync(List<OnlineSong> onlineSongs, QueryInfo queryInfo) {
                callback.onResponse(0, queryInfo, onlineSongs);
            }
        }).start();
    }

    /**
     * search songs synchronously
     * @param key
     * @param limit
     * @param page
     * @return
     */
    public Pair<QueryInfo, List<OnlineSong>> searchSongSync(String key, int limit, int page) {
        // Songs come from the "songs" member, with the total in "total_number".
        Map<String, Object> params = new HashMap<>();
        params.put("key", key);
        params.put("limit", limit);
        params.put("page", page);

        ApiResponse response = musicManager.queryMusic("Search.songs", params);
        Pair<QueryInfo, List<OnlineSong>> result = null;
        if (isResponseValid(response)) {
            JsonObject jsonObject = response.getData().getAsJsonObject();
            QueryInfo queryInfo = new QueryInfo();
            JsonElement totalNumber = jsonObject.get("total_number");
            if (totalNumber != null) {
                queryInfo.setResultCount(totalNumber.getAsInt());
            }
            ModelParser<OnlineSong> parser = new ModelParser<>(OnlineSong.class);
            List<OnlineSong> onlineSongs = JsonUtil.parseList(jsonObject.get("songs"), parser);
            result = new Pair<>(queryInfo, onlineSongs);
        }
        return result;
    }

    /**
     * 全局搜索专辑 歌手 歌单
     * @param key
     * @param limit
     * @param page
     * @return
     */
    public SearchSummaryResult searchSummarySync(String key, int limit, int page) {

        // Key, limit and page go to "Search.summary", whose whole data element is parsed into one
        // SearchSummaryResult.
        Map<String, Object> params = new HashMap<>();
        params.put("key", key);
        params.put("limit", limit);
        params.put("page", page);

        ApiResponse response = musicManager.queryMusic("Search.summary", params);
        SearchSummaryResult result = null;
        if (isResponseValid(response)) {
            ModelParser<SearchSummaryResult> parser = new ModelParser<>(SearchSummaryResult.class);
            result = parser.parse(response.getData());
            // The exact-search part needs a second step, parseExactData, after the general parse;
            // a result without it is returned as parsed.
            ExactSearch exactSearch = result.getExactSearch();
            if (exactSearch != null) {
                exactSearch.parseExactData();
            }
        }

        return result;
    }

    /**
     * write file tags into special mp3 file
     * @param inputFilePath
     * @param outputFilePath
     * @param song
     * @param cover
     * @return
     */
    public boolean writeFileTags(String inputFilePath, String outputFilePath, OnlineSong song, Bitmap cover) {
        // The song must be non-null. Its fields are stored under AudioTag.Field names, and the
        // numeric disc and track values become decimal strings, for example track 3 becomes "3".
        Map<String, String> fileTags = new HashMap<>();
        fileTags.put(AudioTag.Field.TITLE.name(), song.getSongName());
        fileTags.put(AudioTag.Field.SINGER.name(), song.getSingers());
        fileTags.put(AudioTag.Field.ALBUM.name(), song.getAlbumName());
        fileTags.put(AudioTag.Field.ARTIST.name(), song.getArtistName());
        fileTags.put(AudioTag.Field.DISC.name(), String.valueOf(song.getCdSerial()));
        fileTags.put(AudioTag.Field.TRACK.name(), String.valueOf(song.getTrack()));

        byte[] bytes = null;
        if (cover != null) {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // The cover is encoded as PNG, for which Android ignores the quality value, and is
            // then recycled. The caller's Bitmap cannot be drawn after this call.
            cover.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
            bytes = byteArrayOutputStream.toByteArray();
            cover.recycle();
        }
        // The MIME type is "image/png" even when there is no cover and the image data is null.
        return writeFileTags(inputFilePath, outputFilePath, fileTags, bytes, "image/png");
    }

    /**
     * write file tags into special mp3 file
     * @param inputFilePath
     * @param outputFilePath
     * @param fileTags
     * @param coverData
     * @param picMimeType
     * @return
     */
    public boolean writeFileTags(String inputFilePath, String outputFilePath, Map<String, String> fileTags, byte[] coverData, String picMimeType) {
        // Only identical path strings are rejected; two different strings that name the same file
        // pass this check.
        if (inputFilePath.equals(outputFilePath)) {
            Log.e(TAG, "output file must not be same with input file");
            return false;
        } else {
            // The result is TagEditor's success flag.
            return TagEditor.writeFileTags(inputFilePath, outputFilePath, fileTags, coverData, picMimeType);
        }
    }

    /**
     * Template runnable: run calls the outer album search, unpacks the Pair and passes both parts
     * to the abstract hook on the worker thread. The constructor takes key, page, limit in that
     * order.
     */
    @Deprecated
    private abstract class SearchAlbumsRunnable implements Runnable {

        /**
         * The search arguments are stored at construction and read once when run is called.
         */
        private String key;
        private int page, limit;

        public SearchAlbumsRunnable(String key, int page, int limit) {
            this.key = key;
            this.page = page;
            this.limit = limit;
        }

        @Override
        public void run() {
            // XiamiSDK.this is needed: the hook's name, searchAlbumsSync, matches the outer
            // method's, and a method declared in the inner class hides outer methods of the same
            // name whatever their parameters.
            Pair<QueryInfo, List<OnlineAlbum>> result = XiamiSDK.this.searchAlbumsSync(key, limit, page);
            List<OnlineAlbum> albums = null;
            QueryInfo queryInfo = null;
            if (result != null) {
                queryInfo = result.first;
                albums = result.second;
            }
            // Both arguments are null when the search returned null.
            searchAlbumsSync(albums, queryInfo);
        }

        /**
         * Called on the worker thread with the unpacked results.
         */
        public abstract void searchAlbumsSync(List<OnlineAlbum> albums, QueryInfo queryInfo);
    }

    /**
     * Same template for artists, with the same page-before-limit constructor order.
     */
    @Deprecated
    private abstract class SearchArtistsRunnable implements Runnable {

        private String key;
        private int page, limit;

        public SearchArtistsRunnable(String key, int page, int limit) {
            this.key = key;
            this.page = page;
            this.limit = limit;
        }

        @Override
        public void run() {
            // Qualified with XiamiSDK.this for the same reason as in the album runnable: the hook
            // shares the outer method's name.
            Pair<QueryInfo, List<OnlineArtist>> result = XiamiSDK.this.searchArtistsSync(key, limit, page);
            List<OnlineArtist> artists = null;
            QueryInfo queryInfo = null;
            if (result != null) {
                queryInfo = result.first;
                artists = result.second;
            }
            // Null values reach the hook when the search returned null.
            searchArtistsSync(artists, queryInfo);
        }

        public abstract void searchArtistsSync(List<OnlineArtist> artists, QueryInfo queryInfo);
    }

    /**
     * Same template for collects, with page before limit.
     */
    @Deprecated
    private abstract class SearchCollectsRunnable implements Runnable {

        private String key;
        private int page, limit;

        public SearchCollectsRunnable(String key, int page, int limit) {
            this.key = key;
            this.page = page;
            this.limit = limit;
        }

        @Override
        public void run() {
            // The qualified call is again required because the hook is also named
            // searchCollectsSync.
            Pair<QueryInfo, List<OnlineCollect>> result = XiamiSDK.this.searchCollectsSync(key, limit, page);
            List<OnlineCollect> collects = null;
            QueryInfo queryInfo = null;
            if (result != null) {
                queryInfo = result.first;
                collects = result.second;
            }
            searchCollectsSync(collects, queryInfo);
        }

        public abstract void searchCollectsSync(List<OnlineCollect> collects, QueryInfo queryInfo);
    }

    /**
     * Song variant of the template; its constructor takes limit before page, so callers must pass
     * them in that order.
     */
    @Deprecated
    private abstract class SearchSongsRunnable implements Runnable {

        private String key;
        private int limit, page;

        public SearchSongsRunnable(String key, int limit, int page) {
            this.key = key;
            this.limit = limit;
            this.page = page;
        }

        @Override
        public void run() {
            // No qualifier is needed here, since the outer method is searchSongSync while the hook
            // is searchSongsSync.
            Pair<QueryInfo, List<OnlineSong>> data = searchSongSync(key, limit, page);
            List<OnlineSong> results = null;
            QueryInfo queryInfo = null;
            if (data != null) {
                queryInfo = data.first;
                results = data.second;
            }
            // Both values are null when the search failed.
            searchSongsSync(results, queryInfo);
        }

        public abstract void searchSongsSync(List<OnlineSong> results, QueryInfo queryInfo);
    }

}
