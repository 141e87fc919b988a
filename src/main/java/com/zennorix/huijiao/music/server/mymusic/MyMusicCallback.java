/*
 * MyMusicFragment implements this type; it declares nothing beyond MusicDownloadListener.
 */
package com.zennorix.huijiao.music.server.mymusic;

import com.zennorix.huijiao.music.server.MusicDownloadListener;

public interface MyMusicCallback extends MusicDownloadListener{
}
