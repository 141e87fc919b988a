package com.zennorix.huijiao.bean;

/**
 * 虾米音乐
 */
public class MusicXiami {
}
