/*
 * Shows the chat message list as a RecyclerView of MessageNote rows, with an optional header row
 * that states when unanswered messages expire. A LoadMessageTask calls MessageLoader with the
 * fragment's Handler. The handler's case 1 swaps in the loaded list, appends the synthetic
 * dynamic-notice note if one exists, and refreshes the adapter and the empty view.
 * DynamicNoticeEvents arrive off the main thread through DynamicNoticeSubscriber and are posted
 * back to build or update that synthetic note. bindNormalItem picks each row's content, badge and
 * click or long-click actions by relation and target id, and the delete and call menus reload the
 * list after they change data.
 */
package com.zennorix.huijiao.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.bean.DynamicNotice;
import com.zennorix.huijiao.bean.MessageNote;
import com.zennorix.huijiao.call.CallActivity;
import com.zennorix.huijiao.chat.event.DynamicNoticeEvent;
import com.zennorix.huijiao.observer.ChatNoticeCenter;
import com.zennorix.huijiao.observer.LoadTaskCenter;
import com.zennorix.huijiao.observer.MessageLoader;
import com.zennorix.huijiao.hotline.eventbus.EventRegistry;
import com.zennorix.huijiao.manager.ApplyCallManager;
import com.zennorix.huijiao.manager.CommunicationManager;
import com.zennorix.huijiao.manager.DynamicNoticeManager;
import com.zennorix.huijiao.manager.GreetManager;
import com.zennorix.huijiao.manager.MessageManager;
import com.zennorix.huijiao.message.chat.view.ChatActivity;
import com.zennorix.huijiao.message.greet.bean.Greet;
import com.zennorix.huijiao.message.greet.view.GreetActivity;
import com.zennorix.huijiao.support.widget.ActionListDialog;
import com.zennorix.huijiao.ui.activity.FriendUserInfoActivity;
import com.zennorix.huijiao.ui.activity.MyMessageActivity;
import com.zennorix.huijiao.ui.activity.RandomCallRecordActivity;
import com.zennorix.huijiao.ui.activity.RequestCallRecrodActivity;
import com.zennorix.huijiao.utils.ChatMessageUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.DensityUtil;
import com.zennorix.huijiao.utils.ImageLoadUtil;
import com.zennorix.huijiao.utils.LogUtil;
import com.zennorix.huijiao.utils.RandomCallUtil;
import com.zennorix.huijiao.utils.ReportUtil;
import com.zennorix.huijiao.utils.StatisticsUtil;
import com.zennorix.huijiao.utils.StringUtil;
import com.zennorix.huijiao.utils.taskexecutor.TaskExecutor;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements ChatObserver so that greet deletions reported by ChatNoticeCenter can clear the greet
 * entry; the fragment registers itself in onAttach and unregisters in onDetach.
 */
public class MessageFragment extends Fragment implements ChatNoticeCenter.ChatObserver {

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private MessageAdapter adapter;

    /**
     * Rows in display order, replaced as a whole by each load; null until the first load, which
     * getItemCount counts as zero rows.
     */
    private List<MessageNote> noteList;
    private View noDataView;
    private Handler handler;
    private int itemSpacing;
    private int borderWidth;
    /**
     * When true, position 0 is the expiry header and every note shifts down by one; set from the
     * last load's hasNoChat or from a case 2 message.
     */
    private boolean showHeader;
    private LoadTaskCenter.LoadMessageTask loadTask;
    private ForbidHintView forbidHintView;
    private DynamicNoticeSubscriber eventSubscriber;
    /**
     * The background runnable in openMyMessage writes this field, together with messagePosition,
     * commentCount and praiseCount, and the follow-up runnable reads them, which is why they are
     * fields rather than locals.
     */
    private boolean noInteraction; //没有点赞和评论
    private int messagePosition; //看到的是动态通知的哪条
    private int commentCount;
    private int praiseCount;
    /**
     * Synthetic row for dynamic notices, created by the first DynamicNoticeEvent and kept across
     * reloads; each load appends it to the fresh list so it is not lost when the list is replaced.
     */
    private MessageNote dynamicNote;

    // 随机通话相关信息
    private int randomCallCount = 0;
    /**
     * These defaults hold until refreshRandomCallInfo first runs in onResume; the hint is the text
     * the random-call row displays.
     */
    private String randomCallDuration = "0分钟";
    private String randomCallHint = "还没记录呢，快找人打电话吧";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The task is registered with LoadTaskCenter so it can be triggered from there; it is also
        // run directly from onResume and after each deletion.
        loadTask = new LoadTaskCenter.LoadMessageTask("MessageFragment") {
            @Override
            public void run() {
                // Reads the handler field when it runs, so it uses the Handler assigned below; the
                // result comes back as a message with what 1.
                MessageLoader.loadMessage(handler, 1);
            }
        };
        LoadTaskCenter.addOberver(loadTask);

        // Created with the no-argument constructor inside onCreate, so it handles messages on the
        // main looper and may touch views and noteList directly.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        List<MessageNote> result = (List<MessageNote>) msg.obj;
                        // Sends ACTION_UPDATE_TAB_CHAT_NUM on every completed load, so receivers
                        // of that action are notified each time a fresh list arrives.
                        BLHJApplication.appContext.sendBroadcast(new Intent("ACTION_UPDATE_TAB_CHAT_NUM"));

                        List<Long> uids = new ArrayList<>();
                        boolean hasNoChat = false;
                        // One pass sets hasNoChat if any note reports isNoChatEachOther, and that
                        // flag alone decides the header; e.g. three notes with one such note give
                        // a header plus three rows.
                        for (MessageNote item : result) {
                            if (item.getRelation() == 17) {
                                uids.add(item.getGroupId());
                            }

                            if (item.isNoChatEachOther()) {
                                hasNoChat = true;
                            }
                        }

                        noteList = result;
                        // The dynamic note is not part of the loaded data, so without this append
                        // it would disappear on every reload until the next notice event.
                        if (dynamicNote != null) {
                            noteList.add(dynamicNote);
                            LogUtil.d("test_msg_note", "add 1");
                        }
                        refreshEmptyState(hasNoChat);

                        // 显示部分消息已被删除的提示
                        if (ContextUtil.getBooleanConfig("has_clear_invalid_message_data", false)) {
                            showInvalidDataTip();
                            ContextUtil.setBooleanConfig("has_clear_invalid_message_data", false);
                        }
                        break;
                    case 2:
                        // Case 2 only switches the header and refreshes; noteList is left
                        // unchanged.
                        refreshEmptyState((Boolean) msg.obj);
                        break;
                }
            }
        };

        eventSubscriber = new DynamicNoticeSubscriber();
        // Registered in onCreate and unregistered in onDetach, so notices keep arriving while the
        // view is destroyed and recreated within the same attachment.
        EventRegistry.getInstance().regist(eventSubscriber);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_message, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = (RecyclerView) view.findViewById(R.id.message_recycler_view);
        noDataView = view.findViewById(R.id.view_no_data);
        // layoutManager and adapter are built in onAttach, which runs before this method, so
        // neither is null here.
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // The tip view is created anew for each view; showInvalidDataTip skips showing the tip
        // while it is still null.
        forbidHintView = new ForbidHintView(getActivity(), view.findViewById(R.id.hint_layout_forbid), "部分不文明消息已被删除");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recomputed before the reload so that the random-call row binds with current text.
        refreshRandomCallInfo();
        MessageLoader.removeAllObserver();
        showInvalidDataTip();
        loadTask.run();
    }

    /**
     * 显示部分消息已被删除的提示
     */
    private void showInvalidDataTip() {
        // The flag is consumed before the tip is shown, so each setting gives at most one tip; it
        // is cleared even when no tip view exists yet.
        if (ContextUtil.getBooleanConfig("has_invalid_message_data", false)) {
            ContextUtil.setBooleanConfig("has_invalid_message_data", false);
            if (forbidHintView != null) {
                forbidHintView.showTip();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        layoutManager = new LinearLayoutManager(context);
        adapter = new MessageAdapter(context);
        // Paired with removeObserver in onDetach.
        ChatNoticeCenter.getInstance().addObserver(this);
        itemSpacing = DensityUtil.dip2px(context, 2);
        borderWidth = getResources().getDimensionPixelSize(R.dimen.border_half);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LoadTaskCenter.removeObserver(loadTask);
        ChatNoticeCenter.getInstance().removeObserver(this);
        if (eventSubscriber != null) {
            EventRegistry.getInstance().unregist(eventSubscriber);
        }
    }

    @Override
    public void onGreetAdd(List<Greet> greetList) {

    }

    @Override
    public void onGreetDelete(int targetUserId) {
        // The greet entry (target -1005) is cleared only when the greet store comes back null or
        // empty after a deletion; otherwise the entry stays for the remaining greets.
        List<Greet> list = GreetManager.getInstance().query();
        if (list == null || list.size() == 0) {
            MessageManager.getInstance().clearMessageByTarget(-1005);
        }
    }

    @Override
    public void onGreetDeleteAll() {
        // All greets are gone, so the greet entry is cleared without checking the store.
        MessageManager.getInstance().clearMessageByTarget(-1005);
    }

    /**
     * 刷新列表信息
     */
    private void refreshEmptyState(boolean hasNoChat) {
        // Must be set before notifyDataSetChanged, because getItemCount and getNoteAt read this
        // flag during the rebind.
        showHeader = hasNoChat;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        // The empty view shows for a null or empty list even when the header flag is set, because
        // getItemCount is then zero.
        if (noteList == null || noteList.size() == 0) {
            noDataView.setVisibility(View.VISIBLE);
        } else {
            noDataView.setVisibility(View.GONE);
        }

    }

    /**
     * Under 60 the duration shows 1 minute; otherwise the total is divided by 60 into minutes, and
     * above 99999 minutes it is divided again into hours. For example, 45 gives 1 minute, 150
     * gives 2 minutes, and 7200000 gives 120000 minutes and so 2000 hours.
     */
    private void refreshRandomCallInfo() {
        randomCallCount = RandomCallUtil.getMyRandomCallCount();
        if (randomCallCount > 0) {
            long time = RandomCallUtil.getMyRandomCallTotalTime();
            if (time < 60) {
                randomCallDuration = "1" + getString(R.string.minute);
            } else {
                long minutes = time / 60;
                if (minutes > 99999) {
                    randomCallDuration = String.valueOf(minutes / 60) + getString(R.string.hour);
                } else {
                    randomCallDuration = String.valueOf(minutes) + getString(R.string.minute);
                }
            }

            // For example, a count of 3 with a total of 150 reads 哇，3人和你通话2 followed by the minute
            // string.
            randomCallHint = "哇，" + randomCallCount + "人和你通话" + randomCallDuration;
        } else {
            // A count of zero or less resets only the hint; randomCallDuration keeps its previous
            // value.
            randomCallHint = "还没记录呢，快找人打电话吧";
        }
    }

    /**
     * With the header on, position 0 has no note and returns null, and position 3 maps to noteList
     * index 2; without the header, positions map one to one.
     */
    private MessageNote getNoteAt(int position) {
        if (showHeader) {
            if (position == 0) {
                return null;
            }
            return noteList.get(position - 1);
        } else {
            return noteList.get(position);
        }
    }

    /**
     * Reads noteList and showHeader straight from the fragment, so every change to either must be
     * followed by notifyDataSetChanged.
     */
    public class MessageAdapter extends RecyclerView.Adapter {

        private LayoutInflater inflater;

        public MessageAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Types 2 and 3 both fall through to the normal row layout; only type 1 gets the
            // header.
            if (viewType == 1) { //header
                return new HeaderViewHolder(inflater.inflate(R.layout.item_message_header, parent, false));
            } else {
                return new NormalViewHolder(inflater.inflate(R.layout.item_message_new, parent, false));
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int pos) {
            // note is null for the header position and is used only in the normal branch.
            MessageNote note = getNoteAt(pos);
            if (viewHolder instanceof HeaderViewHolder) {
                // The expiry day count is read on each bind, so the header text follows the
                // current setting.
                int dayOfDestoryMsg = RandomCallUtil.getDayOfDestoryMsg();
                ((HeaderViewHolder) viewHolder).expireHintView.
                        setText("超过" + dayOfDestoryMsg + "天未收到回应的消息，系统将自动清除");
            } else {
                bindNormalItem((NormalViewHolder) viewHolder, note);
            }
        }

        @Override
        public int getItemCount() {
            // Five notes with the header on give six rows; a null list gives zero rows even if
            // showHeader is set.
            return noteList == null ? 0 : noteList.size() + (showHeader ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            if (showHeader && position == 0) {
                return 1;
            } else {
                MessageNote note = getNoteAt(position);
                // Relation 17 gets its own view type, but onCreateViewHolder builds the same
                // holder for it as for type 3.
                if (note.getRelation() == 17) {
                    return 2;
                }
                return 3;
            }
        }
    }

    /**
     * Rebinds a recycled row from scratch: each branch sets its own avatar, content and listeners,
     * so any field a branch leaves unset keeps the value from the row's previous note. The note is
     * stored as the itemView tag, and the background callbacks compare against that tag to drop
     * results for a row that has since been rebound.
     */
    private void bindNormalItem(final NormalViewHolder holder, final MessageNote note) {
        holder.itemView.setTag(note);
        holder.nameView.setText(note.getNickname());
        holder.timeView.setText(ChatMessageUtil.getChatTime2(note.getTimestamp(), false));
        final int msgNum = note.getInfoNum();
        int relation = note.getRelation();
        // Avatar taps open a profile only for positive target ids with relations other than 13 and
        // 18; otherwise the listener is cleared so a recycled row does not keep an old profile
        // link.
        if (note.getTargetUserId() <= 0 || relation == 13 || relation == 18) {
            holder.avatarView.setOnClickListener(null);
        } else {
            final FriendInfoClickListener friendInfoClickListener = new FriendInfoClickListener(note.getTargetUserId());
            holder.avatarView.setOnClickListener(friendInfoClickListener);
        }
        holder.avatarView.setTag(R.id.tag_imageLoader, "");
        // The evaluation row has no tap action; its long press offers only delete, which removes
        // evaluation-center messages.
        if (relation == 18) {//评价中心
            holder.badgeView.setVisibility(View.GONE);
            ChatMessageUtil.setContent(note.getChatMsgType(), note.getContent(), holder.contentView);
            holder.avatarView.setImageResource(R.drawable.message_list_tag_evaluation);
            holder.itemView.setOnClickListener(null);
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showDeleteMenu(note.getNickname(), new Runnable() {
                        @Override
                        public void run() {
                            MessageManager.getInstance().deleteEvaluationCenterMessage();
                        }
                    });
                    return true;
                }
            });
        } else if (note.getTargetUserId() == -1002) {//随机通话
            holder.nameView.setText(R.string.title_activity_random_call_record);
            holder.contentView.setText(randomCallHint);
            holder.badgeView.setVisibility(View.GONE);
            holder.avatarView.setImageResource(R.drawable.message_list_random_call);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The folder count is reset before the activity check, so a tap clears the
                    // unread count even when the fragment is detached.
                    MessageManager.getInstance().updateFolderInfoNum(0, -1002);
                    StatisticsUtil.recordRealTime("CLICK", "11-1233", "" + System.currentTimeMillis());
                    ReportUtil.reportTimesEvent(ReportUtil.EVENT_RANDOM_CALL_RECORD_CLICK, null);
                    if(getActivity()==null)
                        return;
                    Intent intent = new Intent();
                    RandomCallRecordActivity.skipTo(getActivity(), RandomCallRecordActivity.class, intent);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showDeleteMenu(getString(R.string.title_activity_random_call_record), new Runnable() {
                        @Override
                        public void run() {
                            MessageManager.getInstance().clearRandomCallMessages();
                        }
                    });
                    return true;
                }
            });
        } else if (note.getTargetUserId() == -1005) {//-1005 招呼
            holder.nameView.setText(R.string.title_activity_greet);
            // For example, msgNum 4 reads 有4个招呼还没处理哟, while zero or a negative count leaves the
            // content blank.
            if (msgNum > 0) {
                holder.contentView.setText("有" + msgNum + "个招呼还没处理哟");
            } else {
                holder.contentView.setText("");
            }
            if (msgNum != 0) {
                LogUtil.d("test_chat_bg", "num:" + msgNum);
                // Counts above 99 are capped: 150 shows 99+, and 42 shows 42. The text is set only
                // for nonzero counts, and the visibility line below hides the badge at zero.
                if (msgNum > 99) {
                    holder.badgeView.setText("99+");
                } else {
                    holder.badgeView.setText(String.valueOf(msgNum));
                }
            }
            holder.badgeView.setVisibility(msgNum == 0 ? View.GONE : View.VISIBLE);
            holder.avatarView.setImageResource(R.drawable.icon_greet);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatisticsUtil.recordRealTime("CLICK", "11-1232", "" + System.currentTimeMillis());
                    ReportUtil.reportTimesEvent(ReportUtil.EVENT_GREET_CLICK, null);
                    MessageManager.getInstance().updateFolderInfoNum(0, -1005);
                    if(getActivity()==null)
                        return;
                    Intent intent = new Intent();
                    GreetActivity.skipTo(getActivity(), GreetActivity.class, intent);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showDeleteMenu(getString(R.string.title_activity_greet), new Runnable() {
                        @Override
                        public void run() {
                            MessageManager.getInstance().clearRencentGreetMessages();
                        }
                    });
                    return true;
                }
            });
        } else if (note.getTargetUserId() == -1003) { //通话申请记录
            // The content text is filled in asynchronously, so until the callback runs the row
            // shows whatever text it last had.
            holder.badgeView.setVisibility(View.GONE);
            holder.nameView.setText(R.string.title_activity_recent_login_record);
            // The apply-call count is queried on a worker thread and applied on the main thread.
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    final int applyCallNum = ApplyCallManager.getInstance().getApplyCallNum();
                    TaskExecutor.postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // Drops the result if the holder was rebound to a different note while
                            // the query ran.
                            if (holder.itemView.getTag() != note) {
                                return;
                            }
                            if (applyCallNum > 0) {
                                holder.contentView.setText(applyCallNum + "人正在排队等待");
                            } else {
                                holder.contentView.setText("通话申请已发出");
                            }
                        }
                    });
                }
            });
            holder.avatarView.setImageResource(R.drawable.message_list_say_hi);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatisticsUtil.recordRealTime("CLICK", "11-1038", "" + System.currentTimeMillis());
                    ReportUtil.reportTimesEvent(ReportUtil.EVENT_REQUEST_CALL_CLICK, null);
                    MessageManager.getInstance().updateFolderInfoNum(0, -1003);
                    if(getActivity()==null)
                        return;
                    Intent intent = new Intent();
                    RequestCallRecrodActivity.skipTo(getActivity(), RequestCallRecrodActivity.class, intent);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showDeleteMenu(getString(R.string.title_activity_recent_login_record), new Runnable() {
                        @Override
                        public void run() {
                            MessageManager.getInstance().clearRencentLoginMessages();
                        }
                    });
                    return true;
                }
            });
        } else {
            // Same badge rule as the greet row: zero hides the badge and anything above 99 shows
            // 99+.
            if (msgNum != 0) {
                LogUtil.d("test_chat_bg", "num:" + msgNum);
                // 新消息数量
                if (msgNum > 99) {
                    holder.badgeView.setText("99+");
                } else {
                    holder.badgeView.setText(msgNum + "");
                }
            }
            holder.badgeView.setVisibility(msgNum == 0 ? View.GONE : View.VISIBLE);

            // These two nicknames get built-in avatars; every other row loads its avatar from the
            // note's small URL.
            if ("比邻团队".equals(note.getNickname())) {
                holder.avatarView.setImageResource(R.drawable.icon_avatar_bilin);
            } else if ("动态通知".equals(note.getNickname())) {
                holder.avatarView.setImageResource(R.drawable.icon_avatar_notice);
            } else {
                loadAvatar(holder.avatarView, note.getSmallUrl());
            }
            ChatMessageUtil.setContent(note.getChatMsgType(), note.getContent(), holder.contentView);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The team event is reported only when the nickname matches and the target id
                    // is 0; every other row, including the dynamic-notice row, is reported as a
                    // normal message click.
                    if("比邻团队".equals(note.getNickname())&&note.getTargetUserId()==0) {
                        StatisticsUtil.recordRealTime("CLICK", "11-1039", "" + System.currentTimeMillis());
                        ReportUtil.reportTimesEvent(ReportUtil.EVENT_BILIN_TEAM_CLICK,null);
                    }else{
                        StatisticsUtil.recordRealTime("CLICK", "11-1037", "" + System.currentTimeMillis());
                        ReportUtil.reportTimesEvent(ReportUtil.EVENT_MESSAGE_ITEM_CLICK, new String[]{"2"});
                    }
                    // The dynamic-notice row is not a stored conversation: its count is zeroed
                    // only in memory, and it opens the notice screen instead of a chat.
                    if ("动态通知".equals(note.getNickname())) {
                        ReportUtil.reportTimesEvent(ReportUtil.EVENT_DYNAMIC_NOTICE_CLICK, null); //动态通知
                        note.setInfoNum(0);
                        openMyMessage();
                    } else {
                        // The cleared count is saved through updateMessage before the activity
                        // check, so it persists even when the chat screen is not opened.
                        note.setInfoNum(0);
                        MessageManager.getInstance().updateMessage(note);
                        if(getActivity()==null)
                            return;
                        ChatActivity.skipTo(getActivity(), note.getTargetUserId(), note.getSmallUrl(),
                                note.getNickname(), note.getIsMeUser());
                    }
                }
            });
            // Cleared first so that a recycled row cannot offer the previous note's menu while the
            // call check runs.
            holder.itemView.setOnLongClickListener(null);
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // Relation 1 makes the row callable without any query; otherwise the row is
                    // callable only when the communication status equals 3001.
                    final boolean canCall = relation == 1 || CommunicationManager.getInstance().getUserCommunctionStatus(note.getTargetUserId()) == 3001;
                    TaskExecutor.postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (holder.itemView.getTag() != note) {
                                return;
                            }
                            // Callable rows offer a call plus delete, and all other rows offer
                            // delete only.
                            if (canCall) {
                                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                                    @Override
                                    public boolean onLongClick(View v) {
                                        showCallMenu(note.getTargetUserId(), note.getNickname());
                                        return true;
                                    }
                                });
                            } else {
                                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                                    @Override
                                    public boolean onLongClick(View v) {
                                        showDeleteMenu(note.getNickname(), new Runnable() {
                                            @Override
                                            public void run() {
                                                StatisticsUtil.recordRealTime("CLICK", "11-1234", "" + System.currentTimeMillis());
                                                StatisticsUtil.onRecordEvent("11-1234");
                                                MessageManager.getInstance().clearMessageByTarget(note.getTargetUserId());
                                            }
                                        });
                                        return true;
                                    }
                                });
                            }
                        }
                    });
                }
            });
        }

    }

    private void loadAvatar(ImageView avatarView, String path) {
        // The avatar is requested at 55 by 55. An empty resolved URL shows the default head.
        String trueUrl = ImageLoadUtil.getTrueLoadUrl(path, 55f, 55f);
        if (!TextUtils.isEmpty(trueUrl)) {
            ImageLoadUtil.loadBitmapWithSubImageView(trueUrl, avatarView, R.drawable.default_head);
        } else {
            avatarView.setImageResource(R.drawable.default_head);
        }
    }

    /**
     * Shows a one-item menu titled with from. Choosing the item runs action and then reloads
     * through loadTask so the list reflects the deletion; a null action changes nothing and
     * triggers no reload.
     */
    private void showDeleteMenu(String from, final Runnable action) {
        if (getActivity() == null) {
            return;
        }

        new ActionListDialog(getActivity(), from,
                new String[]{"删除对话"},
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (action != null) {
                            action.run();
                            loadTask.run();
                        }
                    }
                })
                .show();
    }

    private void showCallMenu(final int userId, final String nickname) {
        if (getActivity() == null) {
            return;
        }
        new ActionListDialog(getActivity(), nickname,
                new String[]{"免费电话", "删除对话"},
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                        // Item 0 starts a free call only if the network check passes; any other
                        // item deletes the conversation with userId and reloads.
                        if (position == 0) {
                            if (ContextUtil.checkNetworkConnection(true)) {
                                CallActivity.skipDirectCall(getActivity(), userId, 0);
                            }
                        } else {
                            MessageManager.getInstance().clearMessageByTarget(userId);
                            loadTask.run();
                        }
                    }
                })
                .show();

    }

    /**
     * 跳转到我的消息
     */
    private void openMyMessage() {
        // Captured once, so the follow-up runnable opens from this activity even if getActivity
        // returns something else by then.
        final FragmentActivity activity = getActivity();
        if (activity != null) {
            // The first runnable reads the counts into fields and the second consumes those
            // fields, so the second must run after the first.
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    noInteraction = false;
                    commentCount = DynamicNoticeManager.getInstance().getCommentCount();
                    praiseCount = DynamicNoticeManager.getInstance().getPraiseCount();
                    // Both kinds present give position -1, only comments give 0, only praises give
                    // 1, and neither sets noInteraction with position 0. For example, 3 comments
                    // and 0 praises give position 0 and message_is_from_dynamic true.
                    if (commentCount > 0 && praiseCount > 0) {
                        messagePosition = -1;
                    } else {
                        if(commentCount > 0) {
                            messagePosition = 0;
                        }else if(praiseCount > 0) {
                            messagePosition = 1;
                        } else {
                            noInteraction = true;
                            messagePosition = 0;
                        }
                    }
                }
            }, new Runnable() {
                @Override
                public void run() {
                    // message_is_from_dynamic is the inverse of noInteraction, so it is false only
                    // when neither count is above zero.
                    MyMessageActivity.skipTo(activity, MyMessageActivity.class,
                            new Intent().putExtra("message_is_from_dynamic", !noInteraction)
                                    .putExtra("message_position", messagePosition)
                                    .putExtra("comment_count", commentCount)
                                    .putExtra("praise_count", praiseCount));
                }
            });
        }
    }

    /**
     * 好友信息点击监听器
     */
    public class FriendInfoClickListener implements View.OnClickListener {
        /**
         * Fixed at construction so that each row's listener keeps its own user id.
         */
        private int friendUserId;

        public FriendInfoClickListener(int friendUserId) {
            this.friendUserId = friendUserId;
        }

        @Override
        public void onClick(View view) {
            // Both opening the profile and reporting the click are skipped when the fragment has
            // no activity.
            if(getActivity()==null)
                return;
            FriendUserInfoActivity.skipTo(getActivity(), friendUserId, "");
            StatisticsUtil.recordRealTime("CLICK", "11-3105", "" + System.currentTimeMillis());
            ReportUtil.reportTimesEvent(ReportUtil.EVENT_FRIEND_INFO_CLICK, new String[]{friendUserId + ""});
        }
    }

    /**
     * Caches the five row views once per inflated row, so binding does not repeat the lookups.
     */
    public class NormalViewHolder extends RecyclerView.ViewHolder {
        ImageView avatarView;
        TextView nameView;
        TextView contentView;
        TextView timeView;
        TextView badgeView;

        public NormalViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            badgeView = (TextView) itemView.findViewById(R.id.tv_tip_messageNum);
            contentView = (TextView) itemView.findViewById(R.id.tv_content);
            avatarView = (ImageView) itemView.findViewById(R.id.iv_avatar);
        }
    }

    /**
     * Holds the single text view of the expiry header row.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView expireHintView;
        public HeaderViewHolder(View itemView) {
            super(itemView);
            expireHintView = (TextView) itemView.findViewById(R.id.tv_expire_hint);
        }
    }

    /**
     * The instance registered with EventRegistry in onCreate; it turns DynamicNoticeEvent counts
     * into the synthetic dynamic-notice row.
     */
    public class DynamicNoticeSubscriber {
        /**
         * BACKGROUND mode delivers this event off the main thread, which is why the list update
         * and adapter refresh are posted to the main thread.
         */
        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        public void onHandleEvent(final DynamicNoticeEvent event) {
            LogUtil.d("test_chat_mod", "OnUpdateNoticeEvent");
            if (event != null) {
                // The latest notice is looked up on this background thread; a null notice leaves
                // the row unchanged.
                final DynamicNotice notice = DynamicNoticeManager.getInstance().getLatestDynamicNotice(event.commentNum, event.praiseNum);
                LogUtil.d("test_msg", "is null:"+(notice==null));
                if (notice != null) {
                    TaskExecutor.postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // Runs on the main thread, so dynamicNote and noteList are touched
                            // only from the same thread as the Handler.
                            String dynamicNoticeName = "动态通知";
                            if (dynamicNote == null) {
                                dynamicNote = new MessageNote();
                                dynamicNote.setNickname(dynamicNoticeName);
                                // A praise with a sender nickname reads the nickname plus 赞了你, a
                                // praise without a nickname reads 获得点赞, and any other notice shows
                                // its content or an empty string.
                                if(notice.getIsPraise()==1) {
                                    String from = notice.getFromNickname();
                                    if(StringUtil.isNotEmpty(from)) {
                                        dynamicNote.setContent(from.concat(" 赞了你"));
                                    } else {
                                        dynamicNote.setContent("获得点赞");
                                    }
                                }else
                                    dynamicNote.setContent(StringUtil.isNotEmpty(notice.getContent()) ? notice.getContent() : "");
                                dynamicNote.setTimestamp(notice.getDynamicCreateOn());
                                // The badge is the sum of both counts; e.g. 2 comments and 3
                                // praises show 5.
                                dynamicNote.setInfoNum(event.commentNum + event.praiseNum);
                                // the loaded list picks up dynamicNote when it arrives
                                if (noteList != null) {
                                    noteList.add(dynamicNote);
                                }
                                LogUtil.d("test_msg_note", "add 3");
                            } else {
                                // The existing note is updated in place, so the list that already
                                // holds it shows the change on refresh without being appended
                                // again.
                                if(notice.getIsPraise() == 1) {
                                    String from = notice.getFromNickname();
                                    if(StringUtil.isNotEmpty(from)) {
                                        dynamicNote.setContent(from.concat(" 赞了你"));
                                    } else {
                                        dynamicNote.setContent("获得点赞");
                                    }
                                } else
                                    dynamicNote.setContent(StringUtil.isNotEmpty(notice.getContent()) ? notice.getContent() : "");
                                dynamicNote.setTimestamp(notice.getCreateOn());
                                dynamicNote.setInfoNum(event.commentNum + event.praiseNum);
                                LogUtil.d("test_chat_bg", "event timestamp:" + notice.getCreateOn());
                                LogUtil.d("test_msg_note", "update msg note.");
                            }
                            // Also runs when noteList is null, and the list then stays empty until
                            // the first load arrives.
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        }
    }
}
