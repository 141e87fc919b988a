/*
 * UiMsg carrying one string body with a getter but no setter. toString puts the body before the
 * base UiMsg text, separated by a slash.
 */
package com.renviren.ndk.dto;

public class CommStringMsg extends UiMsg {

    private String body;

    public String getBody() {
        return body;
    }

    @Override
    public String toString() {
        String baseString = super.toString();
        StringBuilder builder = new StringBuilder();
        builder.append("CommStringMsg.toString body:").append(body).append("/").append(baseString);
        return builder.toString();
    }
}
