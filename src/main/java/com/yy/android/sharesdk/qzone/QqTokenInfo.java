/*
 * Token with the QQ number added; the inherited zipInfo does not write it.
 */
package com.yy.android.sharesdk.qzone;

public class QqTokenInfo extends TokenInfo {

    private String qqNum;

    public String getQqNum() {
        return qqNum;
    }

    public void setQqNum(String qqNum) {
        this.qqNum = qqNum;
    }
}
