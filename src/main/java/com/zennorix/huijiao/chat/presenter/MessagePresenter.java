/*
 * Keeps the chat tab's message list for a MessageView and refreshes it from several sources. A
 * load task registered with MessageObservers calls MessageLoader with a main-looper Handler. That
 * Handler's code 1 case scans the loaded notes, broadcasts a tab-count update and replaces the
 * cached list, and its code 2 case toggles the view's tip. An EventBus handler builds or updates
 * one extra dynamic entry from dynamic notices. It also tracks an online count from NumberHolder
 * events and asks for it again after a signal reconnect until a count arrives. Greet deletions
 * clear the greet messages once no greets remain, and onDetach undoes each registration the
 * constructor makes.
 */
package com.zennorix.huijiao.chat.presenter;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.base.mvp.BasePresenter;
import com.zennorix.huijiao.bean.DynamicNotice;
import com.zennorix.huijiao.bean.MessageNote;
import com.zennorix.huijiao.call.random.model.NumberHolder;
import com.zennorix.huijiao.chat.MessageLoader;
import com.zennorix.huijiao.chat.model.IntPair;
import com.zennorix.huijiao.feature.avatar.RandomCallManager;
import com.zennorix.huijiao.hotline.eventbus.EventBusHelper;
import com.zennorix.huijiao.manager.DynamicManager;
import com.zennorix.huijiao.manager.GreetManager;
import com.zennorix.huijiao.manager.MessageManager;
import com.zennorix.huijiao.message.greet.bean.Greet;
import com.zennorix.huijiao.notify.GreetChangeSubject;
import com.zennorix.huijiao.notify.MessageObservers;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.huijiao.utils.UserConfig2;
import com.zennorix.huijiao.utils.taskexecutor.TaskExecutor;
import com.zennorix.network.signal.OnSignalReconnEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MessagePresenter extends BasePresenter<MessageView> implements GreetChangeSubject.GreetListener {

    /**
     * Registered with MessageObservers so each notification reruns the load; requestMessageList
     * runs the same task directly on the caller's thread.
     */
    private MessageObservers.TaggedRunnable loadTask;
    /**
     * Bound to the main looper, so handleMessage and the list and view updates inside it run on
     * the main thread.
     */
    private Handler messageHandler;
    /**
     * The list handed to the view; it is cleared and refilled in place, never replaced, so the
     * view's reference stays current.
     */
    private List<MessageNote> messageNotes;
    private MessageEventHandler eventHandler;
    /**
     * Entry built from the latest dynamic notice; null until the first IntPair event yields a
     * notice, then kept and re-appended after each reload.
     */
    private MessageNote dynamicNote;
    /**
     * Flag from the most recent load, resent with the list whenever the dynamic entry changes.
     */
    private boolean noChatEachOther;
    /**
     * True once a NumberHolder event carried a count; while false, a reconnect requests the count
     * again.
     */
    private boolean hasOnlineNumber;

    public MessagePresenter() {
        messageNotes = new ArrayList<>();
        noChatEachOther = false;
        messageHandler = new Handler(Looper.getMainLooper()) {
            @SuppressWarnings("unchecked")
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        List<MessageNote> messageNoteList;
                        // Code 1 carries the loaded notes in msg.obj; the unchecked cast relies on
                        // a List<MessageNote> being placed there.
                        messageNoteList = (List<MessageNote>) msg.obj;
                        BLHJApplication.app
                                .sendBroadcast(new Intent("ACTION_UPDATE_TAB_CHAT_NUM"));
                        List<Long> groups = new ArrayList<>();
                        // Local flag shadowing the field: true if any loaded note has
                        // isNoChatEachOther set, false for an empty list; updateMessageList then
                        // copies it into the field.
                        boolean noChatEachOther = false;
                        for (MessageNote note : messageNoteList) {
                            if (note.getRelation() == 17) {
                                groups.add(note.getGroupId());
                            }
                            if (note.isNoChatEachOther()) {
                                noChatEachOther = true;
                            }
                        }

                        updateMessageList(messageNoteList, noChatEachOther);
                        break;
                    case 2:
                        // Code 2 carries a Boolean for whether the view shows its tip.
                        view.updateIsShowTip((Boolean) msg.obj);
                        break;
                    default:
                        break;
                }
            }
        };
        loadTask = new MessageObservers.TaggedRunnable("MessagePresenter") {
            @Override
            public void run() {
                // Passes 1 as the message code, the case above that treats msg.obj as the loaded
                // list.
                MessageLoader.loadMessage(messageHandler, 1);
            }
        };
        // Each of the three registrations below is removed again in onDetach.
        MessageObservers.addOberver(loadTask);
        GreetChangeSubject.getInstance().addObserver(this);
        eventHandler = new MessageEventHandler();
        EventBusHelper.getInstance().regist(eventHandler);
    }

    /**
     * Replaces the cache with the fresh list and re-appends the dynamic entry so it survives
     * reloads. The view is given the cached list, including dynamicNote.
     */
    private void updateMessageList(List<MessageNote> list, boolean noChatEachOther) {
        this.noChatEachOther = noChatEachOther;
        messageNotes.clear();
        messageNotes.addAll(list);

        if (dynamicNote != null) {
            messageNotes.add(dynamicNote);
        }

        // Without an attached view the cache is still updated, so the next delivery to the view
        // includes it.
        if (isAttachView()) {
            view.requestMessageListSuccess(messageNotes, noChatEachOther);
        }
    }

    public void requestMessageList() {
        // Runs the load synchronously on the calling thread; the loaded list reaches
        // updateMessageList only through messageHandler's code 1 case.
        loadTask.run();
    }

    public String getMyRandomCallInfo() {
        String myRandomCallInfo;
        // With no recorded calls a fixed prompt is returned; otherwise the text combines the call
        // count with a rounded total time.
        int myRandomCallCount = UserConfig2.getMyRandomCallCount();
        if (myRandomCallCount > 0) {
            long myRandomCallTotalTime = UserConfig2.getMyRandomCallTotalTime();
            String callTime;
            // The total is divided by 60 to get minutes, and anything under 60 shows as 1 minute
            // rather than 0; example: 150 gives 150 / 60 = 2 minutes.
            if (myRandomCallTotalTime < 60) {
                callTime = "1" + context.getString(R.string.minute);
            } else {
                final long minutes = myRandomCallTotalTime / 60;
                // Past 99999 minutes the value is shown in hours; example: 6000060 gives 100001
                // minutes, then 100001 / 60 = 1666 hours, integer division truncating both steps.
                if (minutes > 99999) {
                    callTime = String.valueOf(minutes / 60) + context
                            .getString(R.string.hour);
                } else {
                    callTime = String.valueOf(minutes) + context.getString(R.string.minute);
                }
            }
            myRandomCallInfo = "哇，" + myRandomCallCount + "人和你通话" + callTime;
        } else {
            myRandomCallInfo = "还没记录呢，快找人打电话吧";
        }
        return myRandomCallInfo;
    }

    public void onDetach() {
        MessageObservers.removeObserver(loadTask);
        GreetChangeSubject.getInstance().removeObserver(this);
        if (eventHandler != null) {
            EventBusHelper.getInstance().unregist(eventHandler);
        }
    }

    @Override
    public void onGreetAdd(List<Greet> list) {

    }

    @Override
    public void onGreetDelete(int postion) {
        // The position argument is not used; the decision rests only on what GreetManager.query
        // returns after the deletion.
        List<Greet> greetList = GreetManager.getInstance().query();
        if (greetList == null || greetList.size() == 0) {
            // 没有招呼了，清除招呼消息
            MessageManager.getInstance().clearMessageByTarget(-1005);
        }
    }

    @Override
    public void onGreetDeleteAll() {
        // Clears the same target as onGreetDelete without querying, since every greet is gone.
        MessageManager.getInstance().clearMessageByTarget(-1005);
    }

    @SuppressWarnings("unused")
    public class MessageEventHandler {
        //动态信息更新
        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        public void onHandleEvent(final IntPair numPair) {
            // Runs on a background thread; dynamicNote and messageNotes are changed on the main
            // thread together with the view call.
            AppLogUtil.i("MessagePresenter", "OnUpdateNoticeEvent");
            // A null pair is ignored, as is a pair for which DynamicManager returns no notice.
            if(numPair == null){
                return;
            }
            // The two counts select the notice and are summed for the entry's number; example:
            // first 3 and second 2 give an info number of 5.
            final DynamicNotice notice = DynamicManager.getInstance().getLatestDynamicNotice(numPair.first, numPair.second);
            AppLogUtil.i("MessagePresenter", "is null:" + (notice == null));
            if (notice == null) {
                return;
            }
            TaskExecutor.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    //新消息，直接显示在动态条目
                    if (dynamicNote == null) {
                        // Only the first notice creates and appends an entry; later notices reuse
                        // it, and updateMessageList re-appends it after each reload.
                        dynamicNote = createNoteFromNotice(notice, numPair);
                        messageNotes.add(dynamicNote);
                        AppLogUtil.i("MessagePresenter", "add 3");
                    } else {
                        //更新原先动态条目
                        if (notice.getIsPraise() == 1) {
                            // Updates the existing object in place; because messageNotes holds
                            // this same object, the view sees the new text without re-adding it.
                            String fromNickname = notice.getFromNickname();
                            if (StringUtils.isNotEmpty(fromNickname)) {
                                dynamicNote.setContent(fromNickname.concat(" 赞了你"));
                            } else {
                                dynamicNote.setContent("获得点赞");
                            }
                        } else {
                            dynamicNote.setContent(
                                    StringUtils.isNotEmpty(notice.getContent()) ? notice.getContent() : "");
                        }
                        // The update path takes its timestamp from getCreateOn.
                        dynamicNote.setTimestamp(notice.getCreateOn());
                        dynamicNote.setInfoNum(numPair.first + numPair.second);
                        AppLogUtil.i("MessagePresenter", "event timestamp:" + notice.getCreateOn());
                        AppLogUtil.i("MessagePresenter", "update msg note.");
                    }
                    // Both branches resend the whole cached list with the last known
                    // noChatEachOther flag.
                    if (isAttachView()) {
                        view.requestMessageListSuccess(messageNotes, noChatEachOther);
                    }
                }
            });
        }

        //将动态Notice转换为MsgNote
        private MessageNote createNoteFromNotice(DynamicNotice notice, IntPair numPair) {
            // Content follows the same rules as the update branch: isPraise 1 gives the nickname
            // plus a fixed suffix, or a fixed text when the nickname is empty; otherwise the
            // notice content or an empty string.
            MessageNote messageNote = new MessageNote();
            if (notice.getIsPraise() == 1) {
                String fromNickname = notice.getFromNickname();
                if (StringUtils.isNotEmpty(fromNickname)) {
                    messageNote.setContent(fromNickname.concat(" 赞了你"));
                } else {
                    messageNote.setContent("获得点赞");
                }
            } else {
                messageNote.setContent(
                        StringUtils.isNotEmpty(notice.getContent()) ? notice.getContent() : "");
            }
            // New entries take their timestamp from getDynamicCreateOn.
            messageNote.setTimestamp(notice.getDynamicCreateOn());
            messageNote.setInfoNum(numPair.first + numPair.second);
            return messageNote;
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onHandleEvent(NumberHolder numberHolder) {
            // An intValue of 1 only clears the flag; any other value pushes longValue, narrowed to
            // int, to the view and marks the count as received.
            if (numberHolder.intValue == 1) {
                hasOnlineNumber = false;
            } else {
                view.updateOnLineNumber((int) numberHolder.longValue);
                hasOnlineNumber = true;
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onHandleEvent(OnSignalReconnEvent onSignalReconnEvent) {
            // Only a reconnect reporting defaultState, while no count has been received yet,
            // triggers a new request.
            if (onSignalReconnEvent.getNetState() == OnSignalReconnEvent.defaultState
                    && !hasOnlineNumber) {
                requestOnLineNumber();
            }
        }

    }

    public void requestOnLineNumber() {
        // Sends the request through RandomCallManager; nothing here waits for a reply.
        RandomCallManager.getInstance().getRandomCallNumberClientReq();
    }

}
