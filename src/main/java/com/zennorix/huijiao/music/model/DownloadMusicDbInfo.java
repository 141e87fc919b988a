/*
 * ORMLite entity for the download_music_info table, adding no fields beyond TableMusicInfo.
 */
package com.zennorix.huijiao.music.model;

import android.support.annotation.Keep;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "download_music_info")
@Keep
public class DownloadMusicDbInfo extends TableMusicInfo{

}
