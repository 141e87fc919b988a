/*
 * Event carrying a ChatBroadcastInfo plus a delay value.
 */
package com.zennorix.huijiao.hotline.room.event;

import com.zennorix.huijiao.hotline.room.bean.ChatBroadcastInfo;

public class ChatBroadcastEvent {

    private ChatBroadcastInfo chatBroadcastInfo;

    /**
     * Stays 0 when the one-argument constructor is used; toString leaves it out and prints only
     * the info.
     */
    private int delayTime = 0;

    public ChatBroadcastEvent(int delayTime, ChatBroadcastInfo chatBroadcastInfo) {
        this.delayTime = delayTime;
        this.chatBroadcastInfo = chatBroadcastInfo;
    }

    public ChatBroadcastEvent(ChatBroadcastInfo chatBroadcastInfo){
        this.chatBroadcastInfo = chatBroadcastInfo;
    }

    public int getDelayTime() {
        return delayTime;
    }

    public ChatBroadcastInfo getChatBroadcastInfo() {
        return chatBroadcastInfo;
    }

    @Override
    public String toString() {
        return "ChatBroadcastEvent{" +
                "chatBroadcastInfo=" + chatBroadcastInfo +
                '}';
    }
}
