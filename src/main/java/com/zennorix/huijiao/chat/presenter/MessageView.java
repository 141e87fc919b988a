/*
 * Callbacks the message presenter uses to push the message list, tip visibility and online count
 * to the screen.
 */
package com.zennorix.huijiao.chat.presenter;

import com.zennorix.huijiao.bean.MessageNote;

import java.util.List;

public interface MessageView {

    void updateIsShowTip(boolean showTip);

    void requestMessageListSuccess(List<MessageNote> messageNoteList, boolean noChatEachOther);

    void updateOnLineNumber(int number);

}
