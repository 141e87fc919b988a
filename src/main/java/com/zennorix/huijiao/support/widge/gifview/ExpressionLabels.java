/*
 * Holds a fixed, publicly writable array of 24 caption strings, looked up by position.
 */
package com.zennorix.huijiao.support.widge.gifview;

public class ExpressionLabels {

    public static String[] labels={
            "我来也","低迷","得意","无语","打你","扯蛋","按摩","邪恶","搞怪","害羞",
            "好奇","好耶","元芳?","花痴","黄瓜","抓狂","抠鼻","拍死你","切克闹","自信",
            "揉揉","思考","吐血","委屈",};
}
