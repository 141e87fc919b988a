/*
 * Adds nothing to MusicDownloadListener; the presenter's attached views implement it.
 */
package com.zennorix.huijiao.dynamic.music.ui.mymusic;

public interface MyMusicServerListener extends com.zennorix.huijiao.music.server.MusicDownloadListener {
}
