/*
 * Gives static access to the stores for downloaded music and karaoke songs. Each accessor returns
 * that manager's getInstance result, typed as its interface, so callers don't name the concrete
 * class.
 */
package com.zennorix.huijiao.music.server;

import com.zennorix.huijiao.manager.DownloadMusicDao;
import com.zennorix.huijiao.manager.DownloadMusicManager;
import com.zennorix.huijiao.music.karaoke_search_music.model.DownloadKaraokeSongDbManager;
import com.zennorix.huijiao.music.karaoke_search_music.model.DownloadKaraokeSongDbStore;

public class MusicDbProvider {

    public static DownloadMusicDao getDownloadMusicDbManager() {
        return DownloadMusicManager.getInstance();
    }

    // 下载的KTV歌曲表
    public static DownloadKaraokeSongDbStore getDownloadKaraokeSongDbManager() {
        return DownloadKaraokeSongDbManager.getInstance();
    }

}
