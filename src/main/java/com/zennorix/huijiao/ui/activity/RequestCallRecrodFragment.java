/*
 * Lists one direction of call requests, received or sent as chosen by the fragment argument, and
 * lets the user open a chat, delete one request or clear them all. initView binds the list and
 * builds the single adapter for that direction. It then creates and registers refreshObserver,
 * which loads both directions off the main thread, applies them back on it, redraws and toggles
 * the empty view. The adapter pulls rows through getCount and getItem, which read the lists the
 * last refresh stored. onResume and the delete-all path rerun the refresh, and onDestroy
 * unregisters it.
 */
package com.zennorix.huijiao.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.adapter.RequestCallRecordAdapter;
import com.zennorix.huijiao.base.BaseFragment;
import com.zennorix.huijiao.bean.MessageNote;
import com.zennorix.huijiao.manager.MessageManager;
import com.zennorix.huijiao.manager.RequestCallManager;
import com.zennorix.huijiao.message.chat.view.ChatActivity;
import com.zennorix.huijiao.notify.MessageObservers;
import com.zennorix.huijiao.support.widget.ToastDialog;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.RecordAgent;
import com.zennorix.huijiao.utils.taskexecutor.TaskExecutor;

import java.util.List;

public class RequestCallRecrodFragment extends BaseFragment implements RequestCallRecordAdapter.RecordDataSource {

    public static String TAG = "RequestCallRecrodActivity";

    /**
     * Stays false until loadRequests reads the argument, so every handler that reads it assumes
     * initView has already run.
     */
    private boolean isSend = false;

    /**
     * Only one of these adapters is created per instance, the one matching isSend. The other stays
     * null, which is why the refresh null-checks both.
     */
    private RequestCallRecordAdapter receiveAdapter;
    private RequestCallRecordAdapter sendAdapter;
	protected ListView listView;
    protected View emptyView;
	
    private MessageManager noteManager;
    /**
     * The single reload path, shared by initView, onResume, clearAllMessage and onDestroy.
     */
    private MessageObservers.TaggedRunnable refreshObserver;
    /**
     * Both lists are replaced wholesale on the main thread by the refresh. Until the first refresh
     * finishes they are null, and the data-source methods treat null as empty.
     */
    private List<MessageNote> receiveNotes;
    private List<MessageNote> sendNotes;

    /**
     * Passing true gives the sent-requests list and false the received one; loadRequests reads the
     * value back.
     */
    public static RequestCallRecrodFragment instance(boolean isSend){
        RequestCallRecrodFragment fragment = new RequestCallRecrodFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSendRadio", isSend);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getResourceId() {
        return R.layout.fragment_random_call_record;
    }
	
	@Override
	public void initView(View view) {
		
        // bindViews must run before loadRequests, because loadRequests sets the adapter on listView.
        bindViews(view);
        loadRequests();
        noteManager = MessageManager.getInstance();
        refreshObserver = new MessageObservers.TaggedRunnable(RequestCallRecrodFragment.class
                .getSimpleName()) {
            @Override
            public void run() {
                AppLogUtil.info(TAG, "refresh data.." + System.currentTimeMillis());
                // The two loads run through TaskExecutor.execute, and the results are assigned
                // only inside postToMainThread. This way the lists and adapters are touched only
                // on the main thread, where the adapter reads them.
                TaskExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Both directions are fetched even though this instance shows one; the
                        // false result feeds receiveNotes and the true result feeds sendNotes.
                        final List<MessageNote> receivemessages = noteManager
                                .getRecentLoginMessage(false);
                        final List<MessageNote> sendMsgs = noteManager
                                .getRecentLoginMessage(true);
                        AppLogUtil.info(TAG, "load send:"+sendMsgs+", receive:"+receivemessages);
                        // 更新UI
                        TaskExecutor.postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                receiveNotes = receivemessages;
                                sendNotes = sendMsgs;

                                if(receiveAdapter != null){
                                    receiveAdapter.notifyDataSetChanged();
                                }
                                if(sendAdapter != null){
                                    sendAdapter.notifyDataSetChanged();
                                }
                                updateEmptyState();
                            }
                        });
                    }
                });
            }
        };
        // Registration is undone in onDestroy with the same reference.
        MessageObservers.addOberver(refreshObserver);
        AppLogUtil.info(TAG, "onCreate "+System.currentTimeMillis());
		RecordAgent.onRecordEvent("322-9999");
	}

    private void loadRequests() {
        // With no arguments, or no such key thanks to getBoolean's default, isSend stays false and
        // the fragment shows the received list.
        if(getArguments() != null){
            isSend = getArguments().getBoolean("isSendRadio", false);
        }
        if(isSend){
            sendAdapter = new RequestCallRecordAdapter(appContext, RequestCallRecordAdapter.Type.SEND, this);
            listView.setAdapter(sendAdapter);
        }else{
            receiveAdapter = new RequestCallRecordAdapter(appContext, RequestCallRecordAdapter.Type.RECEIVE, this);
            listView.setAdapter(receiveAdapter);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        
        AppLogUtil.info(TAG, "PushUtil.onPullJustOnlinePage..");
        // Reloads on every resume, so returning to the page shows requests added or removed
        // meanwhile. This needs the refreshObserver created in initView. The click event id
        // follows isSend: true gives "331-9999".
        refreshObserver.run();
		RecordAgent.recordRealTime("CLICK",
				(isSend ? "331" : "330") + "-9999",
				String.valueOf(System.currentTimeMillis()));
    }
    
	@Override
	public void onPause() {
		super.onPause();
		RecordAgent
                .onPagePause(isSend ? "SendRequestCallRecord"
                        : "ReceiveRequestCallRecord");
	}    
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before initView created the observer.
        if(refreshObserver != null){
            MessageObservers.removeObserver(refreshObserver);
        }
    }

    @Override
    public void unInitView() {

    }

    /**
     * Returns 0 while a list is null, such as before the first refresh completes, so the adapter
     * draws no rows.
     */
    @Override
    public int getCount(RequestCallRecordAdapter.Type type) {
        if(type == RequestCallRecordAdapter.Type.SEND){
            return sendNotes != null ? sendNotes.size():0;
        }else{
            return receiveNotes != null ? receiveNotes.size():0;
        }
    }

    @Override
    public MessageNote getItem(int position, RequestCallRecordAdapter.Type type) {
        // Returns null for a null list or for a position at or past its size, for example position
        // 3 with 3 notes, instead of throwing.
        if(type == RequestCallRecordAdapter.Type.RECEIVE){
            //收到的申请
            if(receiveNotes != null && position < receiveNotes.size()){
                return receiveNotes.get(position);
            }
        }else{
            if(sendNotes != null && position < sendNotes.size()){
                return sendNotes.get(position);
            }
        }
        return null;
    }

    private void bindViews(View view) {
        emptyView = view.findViewById(R.id.iv_noMessage);
        listView = (ListView) view.findViewById(R.id.listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                                                // Row 0 is ignored, and each later row maps to note
                                                // index position - 1: tapping row 2 opens the chat
                                                // for the note at index 1. The note's target user
                                                // id, small image url and nickname go to
                                                // ChatActivity.skipTo.
                                                if (position == 0) {
                                                    return;
                                                }
                                                RecordAgent
                                                        .recordRealTime(
                                                                "CLICK",
                                                                (isSend ? "331" : "330") + "-1037",
                                                                String.valueOf(System
                                                                        .currentTimeMillis()));

                                                int clickPos = position - 1;
                                                MessageNote note = getItem(clickPos, (isSend)?RequestCallRecordAdapter.Type.SEND:RequestCallRecordAdapter.Type.RECEIVE);
                                                ChatActivity.skipTo(getActivity(),
                                                        note.getTargetUserId(), note.getSmallUrl(), note.getNickname(), false);
                                            }
                                        }
        );
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                                                @Override
                                                public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int position, long l) {
                                                    // Returning true here and below consumes the long
                                                    // press, so the ListView does not also fire the item
                                                    // click. Row 0 is skipped with the same one-row
                                                    // offset as the click listener.
                                                    if (position == 0) {
                                                        return true;
                                                    }
                                                    // Captured as final so the later dialog callback can
                                                    // use it. The note is looked up only on confirm,
                                                    // against whatever list the refresh has stored by
                                                    // then.
                                                    final int deleteItemPosition = position - 1;
                                                    new ToastDialog(appContext, "提示", "确定要删除通话申请",
                                                            "确定", "取消", null,
                                                            new ToastDialog.ConfirmListener() {
                                                                @Override
                                                                public void onPositiveClick() {
                                                                    // Deletes through RequestCallManager by the note's
                                                                    // target user id, using the send or receive method
                                                                    // chosen by isSend. A null note skips the delete,
                                                                    // but the click event is still recorded.
                                                                    if (isSend) {
                                                                        MessageNote note = getItem(deleteItemPosition,
                                                                                RequestCallRecordAdapter.Type.SEND);
                                                                        if(note != null){
                                                                            RequestCallManager.getInstance().deleteSendRequestCall(note.getTargetUserId());
                                                                        }

                                                                        RecordAgent
                                                                                .recordRealTime(
                                                                                        "CLICK",
                                                                                        "331-1030",
                                                                                        String.valueOf(System
                                                                                                .currentTimeMillis()));
                                                                    }else{
                                                                        MessageNote note = getItem(deleteItemPosition,
                                                                                RequestCallRecordAdapter.Type.RECEIVE);
                                                                        if(note != null){
                                                                            RequestCallManager.getInstance().deleteReceiveRequsetCall(note.getTargetUserId());
                                                                        }

                                                                        RecordAgent
                                                                                .recordRealTime(
                                                                                        "CLICK",
                                                                                        "330-1030",
                                                                                        String.valueOf(System
                                                                                                .currentTimeMillis()));
                                                                    }

                                                                }
                                                            });
                                                    return true;
                                                }
                                            }
        );
    }
    
    /**
     * Opens its own confirmation, and only the positive button clears the list for this fragment's
     * direction.
     */
    public void clearAllMessage() {
        new ToastDialog(appContext, "清空申请通话记录", "将删除所有的通话申请!", "确定", "取消", null,  new ToastDialog.ConfirmListener() {
            @Override
                public void onPositiveClick() {
                RequestCallManager manager = RequestCallManager.getInstance();
                if(!isSend){
                    manager.clearReceiveRequestCall();
                }else{
                    manager.clearSendRequstCall();
                }
                // The empty view is shown at once, before the asynchronous reload finishes. The
                // refresh then runs updateEmptyState, which sets visibility from the reloaded
                // list.
                listView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);

                refreshObserver.run();
				RecordAgent.onRecordEvent("322-1105");
            }
        });
    }
    /**
     * Looks only at the list for this fragment's direction. For a sent fragment, sendNotes that is
     * null or of size 0 hides the list and shows the empty view, while one note shows the list and
     * hides the empty view.
     */
    private void updateEmptyState(){
        boolean showEmpty = false;
        if(isSend){
            showEmpty = sendNotes == null || sendNotes.size() == 0;
        }else{
            showEmpty = receiveNotes == null || receiveNotes.size() == 0;
        }
        if (showEmpty) {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }
}
