/*
 * Backs the message list RecyclerView: setMessages copies the notes and puts one or two
 * placeholder notes at the top, getItemViewType maps each position and relation to a tip row, a
 * top header or a message row, and onBindViewHolder fills each row. Message rows split on relation
 * and on special negative target ids into folder rows that open their own screens, and ordinary
 * conversation rows that open ChatActivity. Lookups through the managers run on TaskExecutor and
 * post back to the main thread, where isBoundTo drops results for holders that now show another
 * note. Long presses are handed to the two listener interfaces, which the host sets through
 * chaining setters.
 */
package com.zennorix.huijiao.chat.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.bean.MessageNote;
import com.zennorix.huijiao.manager.DynamicManager;
import com.zennorix.huijiao.manager.FriendManager;
import com.zennorix.huijiao.manager.MessageManager;
import com.zennorix.huijiao.manager.RequestCallManager;
import com.zennorix.huijiao.message.chat.view.ChatActivity;
import com.zennorix.huijiao.message.greet.view.GreetActivity;
import com.zennorix.huijiao.ui.activity.FriendUserInfoActivity;
import com.zennorix.huijiao.ui.activity.MyMessageActivity;
import com.zennorix.huijiao.ui.activity.RandomCallRecordActivity;
import com.zennorix.huijiao.ui.activity.RequestCallRecrodActivity;
import com.zennorix.huijiao.utils.HuijiaoUtils;
import com.zennorix.huijiao.utils.ImageLoader2;
import com.zennorix.huijiao.utils.RecordAgent;
import com.zennorix.huijiao.utils.StatisticsReporter;
import com.zennorix.huijiao.utils.UserConfig2;
import com.zennorix.huijiao.utils.taskexecutor.TaskExecutor;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the chat list
 * UX requires different logic depending on the type / meta data
 */
public class MessageAdapter extends RecyclerView.Adapter {

    /**
     * The first runnable in openMyMessage writes these four fields and the second reads them to
     * build the MyMessageActivity intent, so they only hold meaningful values between those two
     * steps.
     */
    private int messagePosition;
    private int commentCount;
    private int praiseCount;
    private boolean noDynamicMessage;

    /**
     * Used by conversation rows that allow calling; it gets the target user id and nickname so the
     * host can offer a call option along with clearing.
     */
    public interface CallAndClearMessageListener {
        void showCallAndClearMessageWithTarget(int targetUserId, String title);
    }

    /**
     * The host shows a confirm dialog with the given title and runs deleteMessageCallback to do
     * the actual clearing; the adapter never runs the callback itself.
     */
    public interface ClearMessageDialogListener {
        void showClearMessageDialog(String title, Runnable deleteMessageCallback);
    }

    /**
     * May stay null, in which case long presses on rows that use it are still consumed (they
     * return true) but show nothing.
     */
    private ClearMessageDialogListener clearMessageDialogListener;

    /**
     * Returns this so the host can chain both listener setters right after the constructor.
     */
    public MessageAdapter setShowClearMessageDialogListener(ClearMessageDialogListener listener) {
        this.clearMessageDialogListener = listener;
        return this;
    }

    private CallAndClearMessageListener callAndClearMessageListener;

    public MessageAdapter setShowCallAndClearMessageWithTargetListener(CallAndClearMessageListener listener) {
        this.callAndClearMessageListener = listener;
        return this;
    }

    /**
     * context is used for the profile screen and string lookups, activity for colours and for
     * starting the other screens.
     */
    private Context context;
    private Activity activity;

    /**
     * Adapter-owned list that includes the placeholder notes at the top; positions from
     * RecyclerView index straight into it.
     */
    private List<MessageNote> messages = new ArrayList<>();

    private LayoutInflater inflater;

    /**
     * Content text shown in the -1002 folder row; it is read at bind time, so setting it only
     * shows up after the next bind.
     */
    private String hintContent;

    private int onlineNumber = 0;

    /**
     * Decides whether getItemViewType treats positions 0 and 1 as tip and header or only position
     * 0 as the header.
     */
    private boolean showTip = false;

    /*
     * Types of view to be drawn
     */
    private static final int TYPE_HEADER_TIP = 0x01;         // The tip about messages that will be cleared automatically
    private static final int TYPE_ITEM_FOLLOW = 0x02;        // A node whose relation is 17
    private static final int TYPE_ITEM_MESSAGE = 0x03;       // Just a vanilla message node
    private static final int TYPE_ITEM_MESSAGE_HEADER = 0x04;// The topmost node of the list

    public MessageAdapter(Context context, Activity activity) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.activity = activity;
    }

    /**
     * The caller's list is copied, not kept, so later changes to it do not reach the adapter.
     * Example: three notes with showTip true give five entries, tip at 0, header at 1, notes at 2
     * to 4; with showTip false, four entries, header at 0 and notes at 1 to 3.
     */
    public void setMessages(List<MessageNote> messages, boolean showTip) {
        this.showTip = showTip;
        // Clearing before addAll replaces the old contents rather than appending, so calling
        // setMessages twice does not stack placeholder notes.
        this.messages.clear();
        this.messages.addAll(messages);
        if (showTip) {
            // We append two headers (one for tip of messages older than x days)
            this.messages.add(0, new MessageNote());
            this.messages.add(1, new MessageNote());
        } else {
            // Otherwise only the top header
            this.messages.add(0, new MessageNote());
        }
        // A full refresh is needed because every position shifts once the placeholders are
        // inserted.
        notifyDataSetChanged();
    }

    public void setHintContent(String hintContent) {
        this.hintContent = hintContent;
    }

    public void setShowTip(boolean showTip) {
        this.showTip = showTip;
    }

    public void setOnLineNumber(int onLineNumber) {
        this.onlineNumber = onLineNumber;
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    /**
     * Determine view type from the position and the note's relation.
     * When the tip is shown, it takes the first position and the top header the second.
     */
    @Override
    public int getItemViewType(int position) {
        // Placeholder positions are checked before getRelation is read, so the empty MessageNote
        // objects in those slots never reach the relation test.
        if (showTip) {
            if (position == 0) return TYPE_HEADER_TIP;
            if (position == 1) return TYPE_ITEM_MESSAGE_HEADER;

            // Only notes from the caller's list get here; relation 17 picks the follow type,
            // though onCreateViewHolder gives it the same layout and holder as a plain message.
            if (messages.get(position).getRelation() == 17) {
                return TYPE_ITEM_FOLLOW;
            }
            return TYPE_ITEM_MESSAGE;
        }
        if (position == 0) return TYPE_ITEM_MESSAGE_HEADER;
        if (messages.get(position).getRelation() == 17) {
            return TYPE_ITEM_FOLLOW;
        }
        return TYPE_ITEM_MESSAGE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Anything that is neither the tip nor the header, including TYPE_ITEM_FOLLOW, falls
        // through to item_message_new and a NormalViewHolder.
        if (viewType == TYPE_HEADER_TIP) {
            View view = inflater.inflate(R.layout.item_message_header, parent, false);
            return new TipViewHolder(view);
        }
        if (viewType == TYPE_ITEM_MESSAGE_HEADER) {
            View view = inflater.inflate(R.layout.item_message_top, parent, false);
            return new HeaderHolder(view);
        }

        View view = inflater.inflate(R.layout.item_message_new, parent, false);
        return new NormalViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Dispatches on the holder class, not the view type; the tip and header holders only exist
        // for those two types.
        if (holder instanceof TipViewHolder) {
            // The number from UserConfig2 is put between two fixed text pieces to form the expiry
            // hint shown above the list.
            final int expireTimeSeconds = UserConfig2.getDayOfDestoryMsg();
            ((TipViewHolder) holder).expireHintText.setText("超过" + expireTimeSeconds + "天未收到回应的消息，系统将自动清除");
        } else if (holder instanceof HeaderHolder) {
            // The header has no data to bind
        } else if (holder instanceof NormalViewHolder) {
            // position indexes the adapter-owned list, which at this point still has the
            // placeholder notes at the front.
            bindNormalViewHolder((NormalViewHolder) holder, messages.get(position), position);
        }
    }

    /**
     * Sets every view a recycled holder may carry over from its earlier row: name, colour, time,
     * badge, avatar, content and both listeners. Each branch sets its own click and long-press
     * listeners, so no listener from an earlier bind is left behind.
     */
    private void bindNormalViewHolder(final NormalViewHolder holder, final MessageNote note, int position) {

        holder.nameText.setText(note.getNickname());
        // VIP users get an opaque red name; the folder branches below switch back to black because
        // they replace the name with a fixed title.
        holder.nameText.setTextColor(note.isVipUser() ? 0xFFD32F2F : ContextCompat.getColor(activity, R.color.black));
        holder.timeText.setText(HuijiaoUtils.getChatTime2(note.getTimestamp(), false));

        final int infoNum = note.getInfoNum();
        final int relation = note.getRelation();

        // The avatar opens a profile only for a positive target id with relation other than 13 or
        // 18, so the negative-id folder rows never get a profile click.
        if (note.getTargetUserId() <= 0 || relation == 13 || relation == 18) {
            holder.avatarView.setOnClickListener(null);
        } else {
            holder.avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FriendUserInfoActivity.skipTo(context, note.getTargetUserId(), "");
                    RecordAgent.recordRealTime("CLICK", "11-3105", String.valueOf(System.currentTimeMillis()));
                    StatisticsReporter.reportTimesEvent(StatisticsReporter.code10170003,
                            new String[]{note.getTargetUserId() + "", StatisticsReporter.altTypeCode4});
                }
            });
        }
        // Reset on every bind, before the branches below either set a fixed drawable or call
        // loadAvatar for the avatar.
        holder.avatarView.setTag(R.id.tag_imageLoader, "");
        // Relation 18 rows show a fixed avatar, no badge and no tap action; only a long press,
        // which offers deleteEvaluationCenterMessage through the clear dialog.
        if (relation == 18) {
            holder.nameText.setTextColor(ContextCompat.getColor(activity, R.color.black));
            holder.messageNumText.setVisibility(View.GONE);
            HuijiaoUtils.setContent(note.getChatMsgType(), note.getContent(), holder.contentText);
            holder.avatarView.setImageResource(R.drawable.message_list_tag_evaluation);
            holder.itemView.setOnClickListener(null);
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (clearMessageDialogListener != null) {
                        clearMessageDialogListener.showClearMessageDialog(note.getNickname(), new Runnable() {
                            @Override
                            public void run() {
                                MessageManager.getInstance().deleteEvaluationCenterMessage();
                            }
                        });
                    }
                    return true;
                }
            });
        } else if (note.getTargetUserId() == -1002) {
            holder.nameText.setText(R.string.title_activity_random_call_record);
            holder.nameText.setTextColor(ContextCompat.getColor(activity, R.color.black));
            holder.contentText.setText(hintContent);
            holder.messageNumText.setVisibility(View.GONE);
            holder.avatarView.setImageResource(R.drawable.message_list_random_call);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MessageManager.getInstance().updateFolderInfoNum(0, -1002);
                    RecordAgent.recordRealTime("CLICK", "11-1233", String.valueOf(System.currentTimeMillis()));
                    StatisticsReporter.reportTimesEvent(StatisticsReporter.code10110005, null);
                    RandomCallRecordActivity.skipTo(activity, RandomCallRecordActivity.class, new Intent());
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (clearMessageDialogListener != null) {
                        clearMessageDialogListener.showClearMessageDialog(context.getString(R.string.title_activity_random_call_record), new Runnable() {
                            @Override
                            public void run() {
                                MessageManager.getInstance().clearRandomCallMessages();
                            }
                        });
                    }
                    return true;
                }
            });
        } else if (note.getTargetUserId() == -1005) {
            holder.nameText.setText(R.string.title_activity_greet);
            holder.nameText.setTextColor(ContextCompat.getColor(activity, R.color.black));
            holder.contentText.setText(infoNum > 0 ? "有" + infoNum + "个招呼还没处理哟" : "");
            // The badge text is only written for a non-zero count. Example: 7 shows "7", 150 shows
            // "99+", and 0 leaves the old text but hides the view.
            if (infoNum != 0) {
                holder.messageNumText.setText(infoNum > 99 ? "99+" : String.valueOf(infoNum));
            }
            holder.messageNumText.setVisibility(infoNum == 0 ? View.GONE : View.VISIBLE);
            holder.avatarView.setImageResource(R.drawable.icon_greet);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RecordAgent.recordRealTime("CLICK", "11-1232", String.valueOf(System.currentTimeMillis()));
                    StatisticsReporter.reportTimesEvent(StatisticsReporter.code10110001, null);
                    MessageManager.getInstance().updateFolderInfoNum(0, -1005);
                    GreetActivity.skipTo(activity, GreetActivity.class, new Intent());
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (clearMessageDialogListener != null) {
                        clearMessageDialogListener.showClearMessageDialog(context.getString(R.string.title_activity_greet), new Runnable() {
                            @Override
                            public void run() {
                                MessageManager.getInstance().clearRencentGreetMessages();
                            }
                        });
                    }
                    return true;
                }
            });
        } else if (note.getTargetUserId() == -1003) {
            holder.messageNumText.setVisibility(View.GONE);
            holder.nameText.setText(R.string.title_activity_recent_login_record);
            holder.nameText.setTextColor(ContextCompat.getColor(activity, R.color.black));
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    final int applyCallNum = RequestCallManager.getInstance().getApplyCallNum();
                    TaskExecutor.postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // The holder may have been scrolled away and rebound while the count
                            // was read, so the text is only written if it still shows this same
                            // note.
                            if (isBoundTo(holder, note)) {
                                // A positive count puts the number in front of the queue text;
                                // zero or less shows the fixed request-sent text.
                                holder.contentText.setText(applyCallNum > 0 ? applyCallNum + "人正在排队等待" : "通话申请已发出");
                            }
                        }
                    });
                }
            });
            holder.avatarView.setImageResource(R.drawable.message_list_say_hi);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RecordAgent.recordRealTime("CLICK", "11-1038", String.valueOf(System.currentTimeMillis()));
                    StatisticsReporter.reportTimesEvent(StatisticsReporter.code10110004, null);
                    MessageManager.getInstance().updateFolderInfoNum(0, -1003);
                    RequestCallRecrodActivity.skipTo(activity, RequestCallRecrodActivity.class, new Intent());
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (clearMessageDialogListener != null) {
                        clearMessageDialogListener.showClearMessageDialog(context.getString(R.string.title_activity_recent_login_record), new Runnable() {
                            @Override
                            public void run() {
                                MessageManager.getInstance().clearRencentLoginMessages();
                            }
                        });
                    }
                    return true;
                }
            });

        } else {
            // Ordinary conversation row: badge from infoNum as in the greeting folder, fixed
            // avatars for the two nicknames compared below, otherwise the avatar loaded from
            // getSmallUrl.
            if (infoNum != 0) {
                holder.messageNumText.setText(infoNum > 99 ? "99+" : String.valueOf(infoNum));
            }
            holder.messageNumText.setVisibility(infoNum == 0 ? View.GONE : View.VISIBLE);
            if ("比邻团队".equals(note.getNickname())) {
                holder.avatarView.setImageResource(R.drawable.icon_avatar_bilin);
            } else if("动态通知".equals(note.getNickname())){
                holder.avatarView.setImageResource(R.drawable.icon_avatar_notice);
            } else {
                loadAvatar(holder.avatarView, note.getSmallUrl());
            }
            HuijiaoUtils.setContent(note.getChatMsgType(), note.getContent(), holder.contentText);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the first fixed nickname with target id 0 logs the first pair of
                    // events; every other row, including the second fixed nickname, logs the
                    // conversation-open pair.
                    if ("比邻团队".equals(note.getNickname()) && note.getTargetUserId() == 0) {
                        RecordAgent.recordRealTime("CLICK", "11-1039", String.valueOf(System.currentTimeMillis()));
                        StatisticsReporter.reportTimesEvent(StatisticsReporter.code10110003, null);
                    } else {
                        RecordAgent.recordRealTime("CLICK", "11-1037", String.valueOf(System.currentTimeMillis()));
                        StatisticsReporter.reportTimesEvent(StatisticsReporter.code10170009, new String[]{"2"});
                    }
                    // The second fixed nickname opens MyMessageActivity through openMyMessage; its
                    // count is only cleared on the note in memory, whereas other rows also store
                    // the cleared count through updateMessage before opening ChatActivity.
                    if ("动态通知".equals(note.getNickname())) {
                        StatisticsReporter.reportTimesEvent(StatisticsReporter.code10110013, null);
                        note.setInfoNum(0);
                        openMyMessage();
                    } else {
                        note.setInfoNum(0);
                        MessageManager.getInstance().updateMessage(note);
                        ChatActivity.skipTo(activity, note.getTargetUserId(), note.getSmallUrl(), note.getNickname(), note.getIsMeUser());
                    }

                }
            });
            // Cleared first so a recycled holder does not keep its previous row's long-press
            // action while canCall is worked out in the background; until the result posts back, a
            // long press here does nothing.
            holder.itemView.setOnLongClickListener(null);
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // Friends and users in communication (status 3001) get the call option on long click
                    final boolean canCall = relation == 1
                            || FriendManager.getInstance().getUserCommunctionStatus(note.getTargetUserId()) == 3001;
                    TaskExecutor.postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // Same guard as the -1003 row: drop the result if the holder now shows
                            // a different note.
                            if (!isBoundTo(holder, note)) {
                                return;
                            }
                            // canCall picks between the call-and-clear listener and the plain
                            // clear dialog; only the plain clear path logs an event and calls
                            // clearMessageByTarget itself.
                            if (canCall) {
                                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                                    @Override
                                    public boolean onLongClick(View v) {
                                        if (callAndClearMessageListener != null) {
                                            callAndClearMessageListener.showCallAndClearMessageWithTarget(note.getTargetUserId(), note.getNickname());
                                        }
                                        return true;
                                    }
                                });
                            } else {
                                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                                    @Override
                                    public boolean onLongClick(View v) {
                                        if (clearMessageDialogListener != null) {
                                            clearMessageDialogListener.showClearMessageDialog(note.getNickname(), new Runnable() {
                                                @Override
                                                public void run() {
                                                    RecordAgent.recordRealTime("CLICK", "11-1234", String.valueOf(System.currentTimeMillis()));
                                                    RecordAgent.onRecordEvent("11-1234");
                                                    MessageManager.getInstance().clearMessageByTarget(note.getTargetUserId());
                                                }
                                            });
                                        }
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

    /**
     * Requests a 55 by 55 size. If the resolved URL is empty, no load starts and the image view
     * shows the default head.
     */
    private void loadAvatar(ImageView avatarImg, String url) {
        // The URL is resolved for the requested size first; an empty result means no network load
        // and the default head is set straight away.
        String trueLoadUrl = ImageLoader2.getTrueLoadUrl(url, 55.0f, 55.0f);
        if (!TextUtils.isEmpty(trueLoadUrl)) {
            ImageLoader2.loadBitmapWithSubImageView(trueLoadUrl, avatarImg, R.drawable.default_head);
        } else {
            avatarImg.setImageResource(R.drawable.default_head);
        }
    }

    /**
     * Compares by reference, not equals, so only the exact note object passed to
     * bindNormalViewHolder matches. Example: a holder bound at position 5, later rebound at
     * position 12, now points at a different note and the late result is dropped; NO_POSITION or a
     * position past the end also returns false.
     */
    private boolean isBoundTo(RecyclerView.ViewHolder holder, MessageNote note) {
        int pos = holder.getAdapterPosition();
        return pos != RecyclerView.NO_POSITION && pos < messages.size() && messages.get(pos) == note;
    }

    /**
     * Holds the single text view for the expiry hint in the tip row.
     */
    public class TipViewHolder extends RecyclerView.ViewHolder {
        TextView expireHintText;

        TipViewHolder(View v) {
            super(v);
            expireHintText = (TextView) v.findViewById(R.id.tv_expire_hint);
        }
    }

    /**
     * The top header layout has nothing to bind, so no views are looked up.
     */
    public class HeaderHolder extends RecyclerView.ViewHolder {

        HeaderHolder(View v) {
            super(v);

        }
    }

    /**
     * Looks up the five row views once per inflation so each bind only sets values on them.
     */
    public class NormalViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView timeText;
        TextView messageNumText;
        TextView contentText;
        ImageView avatarView;

        NormalViewHolder(View v) {
            super(v);

            nameText = (TextView) v.findViewById(R.id.tv_name);
            timeText = (TextView) v.findViewById(R.id.tv_time);
            messageNumText = (TextView) v.findViewById(R.id.tv_tip_messageNum);
            contentText = (TextView) v.findViewById(R.id.tv_content);
            avatarView = (ImageView) v.findViewById(R.id.iv_avatar);
        }
    }


    /**
     * The first runnable reads comment and praise counts into the shared fields; the second starts
     * MyMessageActivity from those fields, so it relies on running after the first.
     */
    private void openMyMessage() {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                noDynamicMessage = false;
                commentCount = DynamicManager.getInstance().getCommentCount();
                praiseCount = DynamicManager.getInstance().getPraiseCount();
                // Both counts positive gives position -1; only comments gives 0; only praises
                // gives 1; neither gives 0 with noDynamicMessage true. Example: 3 comments and 0
                // praises gives position 0 with message_is_from_dynamic true.
                if (commentCount > 0 && praiseCount > 0) {
                    messagePosition = -1;
                } else if (commentCount > 0) {
                    messagePosition = 0;
                } else if (praiseCount > 0) {
                    messagePosition = 1;
                } else {
                    noDynamicMessage = true;
                    messagePosition = 0;
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                // message_is_from_dynamic is the negation of noDynamicMessage, so it is false only
                // when both counts were zero or less.
                MyMessageActivity.skipTo(activity, MyMessageActivity.class,
                        new Intent().putExtra("message_is_from_dynamic", !noDynamicMessage)
                                .putExtra("message_position", messagePosition)
                                .putExtra("comment_count", commentCount)
                                .putExtra("praise_count", praiseCount));
            }
        });
    }
}
