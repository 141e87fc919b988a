package com.zennorix.huijiao.signin.model;

import android.support.annotation.Keep;

/**
 * The sign-in page texts: word1 unsigned hint, word2 signed hint, word3 recorded hint, word4 the commit button.
 */
@Keep
public class SignTextRes {
    private String word1;
    private String word2;
    private String word3;
    private String word4;

    public String getWord1() {
        return word1;
    }

    public void setWord1(String word1) {
        this.word1 = word1;
    }

    public String getWord2() {
        return word2;
    }

    public void setWord2(String word2) {
        this.word2 = word2;
    }

    public String getWord3() {
        return word3;
    }

    public void setWord3(String word3) {
        this.word3 = word3;
    }

    public String getWord4() {
        return word4;
    }

    public void setWord4(String word4) {
        this.word4 = word4;
    }
}
