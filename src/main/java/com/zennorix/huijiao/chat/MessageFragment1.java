/*
 * Message list page that shows message notes in a RecyclerView, with a no-data view for an empty
 * list and a sliding tip bar for removed messages. initView wires the adapter and the two dialogs
 * it asks for; results come back from MessagePresenter through the MessageView callbacks. onResume
 * refreshes the hint text and requests the list each time the page returns. Two boolean config
 * flags, each cleared once read, decide whether the tip bar appears.
 */
package com.zennorix.huijiao.chat;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.base.BaseMvpFragment;
import com.zennorix.huijiao.base.mvp.CreatePresenter;
import com.zennorix.huijiao.bean.MessageNote;
import com.zennorix.huijiao.call.CallActivity;
import com.zennorix.huijiao.chat.adapter.MessageAdapter;
import com.zennorix.huijiao.chat.presenter.MessagePresenter;
import com.zennorix.huijiao.chat.presenter.MessageView;
import com.zennorix.huijiao.manager.MessageManager;
import com.zennorix.huijiao.notify.ChatObservers;
import com.zennorix.huijiao.support.widget.ListDialog;
import com.zennorix.huijiao.utils.ContextUtil;

import java.util.List;

/**
 * Description : the main page of message
 */
@CreatePresenter(presenter = MessagePresenter.class)
public class MessageFragment1 extends BaseMvpFragment implements MessageView {
    private RecyclerView recyclerView;
    private View noDataView;
    private MessageAdapter adapter;
    private MessagePresenter presenter;
    private HintTipController forbidHintBar;
    private String hintContent = "还没记录呢，快找人打电话吧";

    @Override
    protected void initView() {
        // The presenter is cast from the first entry the presenter providers hold.
        presenter = (MessagePresenter) getPresenterProviders().getPresenter(0);
        recyclerView = (RecyclerView) findViewById(R.id.message_recycler_view);
        noDataView = findViewById(R.id.view_no_data);
        adapter = new MessageAdapter(getActivity(), getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        // The tip bar wraps the hint_layout_forbid view; if that view is absent, the controller
        // ignores showTip.
        forbidHintBar = new HintTipController(getActivity(), findViewById(R.id.hint_layout_forbid), "部分不文明消息已被删除");
        presenter.requestOnLineNumber();
        // This flag is reset after use, so the check acts once per time it is set. The tip still
        // only appears if has_invalid_message_data is also set.
        if (ContextUtil.getBooleanConfig("has_clear_invalid_message_data", false)) {
            showInvalidMessageTip();
            ContextUtil.setBooleanConfig("has_clear_invalid_message_data", false);
        }
        adapter.setShowClearMessageDialogListener(new MessageAdapter.ClearMessageDialogListener() {
            @Override
            public void showClearMessageDialog(String title, final Runnable callback) {
                // Single-item dialog: tapping the item runs the adapter's callback and then
                // reloads the list. With a null callback, nothing happens.
                new ListDialog(mActivity, title, new String[]{"删除对话"}, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (callback != null) {
                            callback.run();
                            presenter.requestMessageList();
                        }
                    }
                }).show();
            }
        }).setShowCallAndClearMessageWithTargetListener(new MessageAdapter.CallAndClearMessageListener() {
            @Override
            public void showCallAndClearMessageWithTarget(final int target, String title) {
                new ListDialog(getActivity(), title, new String[]{"免费电话", "删除对话"}, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Item 0 starts a direct call to target only when a network connection is
                        // found. Any other item clears that target's messages and reloads the
                        // list.
                        if (position == 0) {
                            if (ContextUtil.checkNetworkConnection(true)) {
                                CallActivity.skipDirectCall(getActivity(), target, 0);
                            }
                        } else {
                            MessageManager.getInstance().clearMessageByTarget(target);
                            presenter.requestMessageList();
                        }
                    }
                }).show();
            }
        });

    }

    @Override
    public void requestMessageListSuccess(List<MessageNote> messages, boolean isClearAction) {
        adapter.setMessages(messages, isClearAction);
        // An empty list shows the no-data view; any other size hides it.
        noDataView.setVisibility(messages.size() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void updateIsShowTip(boolean isShow) {
        adapter.setShowTip(isShow);
    }

    @Override
    public void updateOnLineNumber(int onLineNumber) {
        adapter.setOnLineNumber(onLineNumber);
    }

    @Override
    public void onResume() {
        super.onResume();
        hintContent = presenter.getMyRandomCallInfo();
        adapter.setHintContent(hintContent);
        // All chat observers are removed each time the page resumes, before the list is requested
        // again.
        ChatObservers.removeAllObserver();
        showInvalidMessageTip();
        presenter.requestMessageList();
    }

    private void showInvalidMessageTip() {
        // The flag is cleared before the tip is shown, so each set flag gives at most one tip,
        // even when forbidHintBar is null.
        if (ContextUtil.getBooleanConfig("has_invalid_message_data", false)) {
            ContextUtil.setBooleanConfig("has_invalid_message_data", false);
            if (forbidHintBar != null) {
                forbidHintBar.showTip();
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_message;
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Detach is passed on to the presenter after the fragment's own handling.
        presenter.onDetach();
    }
}
