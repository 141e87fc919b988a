/*
 * Static wrappers around login-scoped HTTP endpoints for accompaniment music: a pre-check for
 * resources, registration after an upload, the hot and personal music lists, adding and removing
 * personal music, reporting and querying playback status, and config lookups. Every method makes
 * one HttpPoster.post call. It builds the URL with ContextUtil.makeUrlAfterLogin from a relative
 * path and passes the parameters as a flat array of alternating names and values. The response
 * goes to the supplied ResultCallback, typed to the model expected back, and nothing is cached or
 * kept between calls.
 */
package com.zennorix.huijiao.music;

import com.zennorix.huijiao.music.model.LiveMusicListInfo;
import com.zennorix.huijiao.music.model.MusicStatusFromServerInfo;
import com.zennorix.huijiao.music.model.MusicStatusReportInfo;
import com.zennorix.huijiao.music.model.MusicSwitchInfo;
import com.zennorix.huijiao.music.model.PreUploadInfo;
import com.zennorix.huijiao.music.model.SoundEffectListInfo;
import com.zennorix.huijiao.music.model.UploadMusicServerInfo;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.network.loopj.callback.ResultCallback;
import com.zennorix.network.volley.Request;
import com.zennorix.network.volley.http.HttpPoster;

/**
 * 伴奏相关接口
 */

public class MusicApi {
    /**
     * 检查资源是否存在
     *
     * @param md5  资源 md5
     * @param type 资源类型
     */
    public static void preUpload(ResultCallback<PreUploadInfo> msgHandler, String md5, int type) {
        // Parameters are read in pairs, so md5 then its value, then type then its value; adding a
        // parameter means appending both a name and a value to keep the pairs aligned.
        HttpPoster.post(msgHandler, true, ContextUtil.makeUrlAfterLogin("preUpload.do"),
                false, "preUpload",
                Request.Priority.NORMAL, false,
                "preUpload.do", new Object[]{
                "md5", md5,
                "type", type
        });
    }

    /**
     * 声音上传完毕，通知服务器
     *
     * @param title    声音标题
     * @param album    专辑
     * @param artist   艺术家
     * @param composer 作词作曲
     * @param duration 时长
     * @param artwork  artwork
     * @param size     文件尺寸
     * @param md5      声音 md5
     * @param bs2Url   bs 地址
     */
    public static void uploadMusic(ResultCallback<UploadMusicServerInfo> msgHandler, String title, String album, String artist, String composer,
                                   long duration, String artwork, long size, String md5, String bs2Url) {
        // Each of the nine arguments is sent under a parameter of the same name; the long values
        // duration and size are boxed into the Object array alongside the strings.
        HttpPoster.post(msgHandler, true, ContextUtil.makeUrlAfterLogin("music/uploadMusic.do"),
                false, "uploadMusic",
                Request.Priority.NORMAL, false,
                "music/uploadMusic.do", new Object[]{
                "title", title,
                "album", album,
                "artist", artist,
                "composer", composer,
                "duration", duration,
                "artwork", artwork,
                "size", size,
                "md5", md5,
                "bs2Url", bs2Url});
    }

    /**
     * 获取热门伴奏列表
     *
     * @param nextSortId 分页用的 sortId
     */
    public static void getHotMusicListData(ResultCallback<LiveMusicListInfo> msgHandler, String nextSortId) {
        // Paging is driven by the caller: the server sees only the nextSortId given here, and this
        // method keeps no page position of its own.
        HttpPoster.post(msgHandler, true, ContextUtil.makeUrlAfterLogin("music/hotMusic.do"),
                false, "getHotMusicListData",
                Request.Priority.NORMAL, false,
                "music/hotMusic.do", new Object[]{
                "nextSortId", nextSortId
        });
    }

    /**
     * 搜索热门伴奏列表
     *
     * @param keyWord 搜索关键词
     */
    public static void searchHotMusicListData(ResultCallback<LiveMusicListInfo> msgHandler, String keyWord) {
        // Search reuses the hot-music endpoint and the same request label as getHotMusicListData
        // and differs only by the keyWord parameter; nextSortId is fixed at "0", so each search
        // asks for the same starting position and search results cannot be paged from here.
        HttpPoster.post(msgHandler, true, ContextUtil.makeUrlAfterLogin("music/hotMusic.do"),
                false, "getHotMusicListData",
                Request.Priority.NORMAL, false,
                "music/hotMusic.do", new Object[]{
                "nextSortId", "0",
                "keyWord", keyWord
        });
    }

    /**
     * 获取我的音乐列表
     *
     * @param nextSortId 分页用的 sortId
     */
    public static void getMyMusicListData(ResultCallback<LiveMusicListInfo> msgHandler, String nextSortId) {
        // Same paging shape as the hot list, sent to the personal-list endpoint.
        HttpPoster.post(msgHandler, true, ContextUtil.makeUrlAfterLogin("music/myMusic.do"),
                false, "getMyMusicListData",
                Request.Priority.NORMAL, false,
                "music/myMusic.do", new Object[]{
                "nextSortId", nextSortId
        });
    }

    /**
     * 删除我的音乐
     *
     * @param audioId 音乐id
     */
    public static void deleteMyMusicData(ResultCallback<Object> msgHandler, long audioId) {
        // The callback is typed to Object, so the caller gets no typed model back for a delete.
        HttpPoster.post(msgHandler, true, ContextUtil.makeUrlAfterLogin("music/removeMyMusic.do"),
                false, "deleteMyMusicData",
                Request.Priority.NORMAL, false,
                "music/removeMyMusic.do", new Object[]{
                "audioId", audioId
        });
    }

    /**
     * 获取音效数据
     */
    public static void getSoundEffectData(ResultCallback<SoundEffectListInfo> msgHandler) {
        // Sound effects and the music switch in queryMusicSwitch both come from the generic config
        // endpoint; only the "key" parameter selects which config is returned.
        HttpPoster.post(msgHandler, true, ContextUtil.makeUrlAfterLogin("getConfigByKey.do"),
                false, "getSoundEffectData",
                Request.Priority.NORMAL, false,
                "getConfigByKey.do", new Object[]{
                "key", "soundEffect"
        });
    }

    /**
     * 添加我的音乐
     *
     * @param audioId 音乐id
     */
    public static void addMyMusic(ResultCallback<String> msgHandler, long audioId) {
        HttpPoster.post(msgHandler, true, ContextUtil.makeUrlAfterLogin("music/addMyMusic.do"),
                false, "addMyMusic",
                Request.Priority.NORMAL, false,
                "music/addMyMusic.do", new Object[]{
                "audioId", audioId
        });
    }

    /**
     * 上报伴奏状态
     * status  伴奏当前状态
     * audioId 伴奏 id
     * liveId  房间号
     */
    public static void reportMusicStatus(ResultCallback<MusicStatusReportInfo> msgHandler, int status, long audioId, long liveId) {
        // status is sent as the plain int the caller passes; this method neither checks nor maps
        // it.
        HttpPoster.post(msgHandler, true, ContextUtil.makeUrlAfterLogin("music/statusReport.do"),
                false, "reportMusicStatus",
                Request.Priority.NORMAL, false,
                "music/statusReport.do", new Object[]{
                "status", status,
                "audioId", audioId,
                "liveId", liveId
        });
    }

    /**
     * 查询伴奏状态
     * liveId  房间号
     */
    public static void queryMusicStatusFromServer(ResultCallback<MusicStatusFromServerInfo> msgHandler, long liveId) {
        // Only liveId is sent and no audio id, so the query names a room, not a track.
        HttpPoster.post(msgHandler, true, ContextUtil.makeUrlAfterLogin("music/musicStatus.do"),
                false, "queryMusicStatusFromServer",
                Request.Priority.NORMAL, false,
                "music/musicStatus.do", new Object[]{
                "liveId", liveId
        });
    }

    /**
     * 查询开关配置
     */
    public static void queryMusicSwitch(ResultCallback<MusicSwitchInfo> msgHandler) {
        HttpPoster.post(msgHandler, true, ContextUtil.makeUrlAfterLogin("getConfigByKey.do"),
                false, "queryMusicSwitch",
                Request.Priority.NORMAL, false,
                "getConfigByKey.do", new Object[]{
                "key", "musicSwitch"
        });
    }
}
