package com.zennorix.huijiao.hotline.videoroom.karaoke;

/**
 * 包装下载的音乐目录信息
 */

public class KaraokeLocalPaths {
    /**
     * Any of these stays null when the folder lacks the matching numbered file.
     */
    String originalPath; //原唱
    String accompanimentPath; //伴奏
    String vocalPath; //人声
}
