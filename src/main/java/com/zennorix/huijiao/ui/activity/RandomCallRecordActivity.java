/*
 * Lists random-call records read from CallManager and keeps the list current through
 * recordObserver, a TaggedRunnable that re-queries every record and refreshes the adapter. The
 * observer is registered with MessageObservers in onCreate, runs again on each resume and after
 * each deletion, and is removed either in onPause when finishing or in onDestroy. A long press
 * deletes one record after a confirm dialog, and the title button clears all records after a
 * confirm dialog. A tap passes the record's target user to FriendUserInfoActivity.skipTo and
 * reports a statistics event.
 */
package com.zennorix.huijiao.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.adapter.RandomCallMessageAdapter;
import com.zennorix.huijiao.base.BaseActivity;
import com.zennorix.huijiao.bean.RandomCallRecord;
import com.zennorix.huijiao.manager.CallManager;
import com.zennorix.huijiao.manager.MessageManager;
import com.zennorix.huijiao.notify.MessageObservers;
import com.zennorix.huijiao.notify.MessageObservers.TaggedRunnable;
import com.zennorix.huijiao.support.widget.ConfirmDialog;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.RecordAgent;
import com.zennorix.huijiao.utils.StatisticsReporter;

public class RandomCallRecordActivity extends BaseActivity {

    protected ListView messageListView;
    protected ImageView noMessageImage;
    private RandomCallMessageAdapter recordAdapter;
    private TaggedRunnable recordObserver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_list);

        noMessageImage = (ImageView) findViewById(R.id.iv_noMessage);
        messageListView = (ListView) findViewById(R.id.listView);

        messageListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // The record is looked up by the pressed position when the row is pressed,
                // not when the user confirms.
                final RandomCallRecord record = recordAdapter.getMessages().get(position);
                new ConfirmDialog(RandomCallRecordActivity.this, "删除会话", "将删除该会话中的所有聊天内容！",
                        "取消", "确定", null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The observer runs before the count check so getCount reflects the
                        // deletion. When the last record is gone, the messages stored under user
                        // id -1002 are deleted too.
                        CallManager.getInstance().deleteRandomCallRecord(record.getTargetUserId());
                        recordObserver.run();

                        if (recordAdapter.getCount() == 0) {
                            MessageManager.getInstance().deleteMessageByUserId(-1002);
                        }
                    }
                }).show();
                return true;
            }
        });


        setTitleFunction(R.drawable.ic_delete, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RecordAgent.recordRealTime("CLICK", "322-1105", String.valueOf(System.currentTimeMillis()));
                clearAllRecords();
            }
        });

        // The empty-state image is set before the adapter is created, because the adapter is
        // handed this view along with the list.
        noMessageImage.setImageResource(R.drawable.random_call_no_record);

        recordAdapter = new RandomCallMessageAdapter(this,
                CallManager.getInstance().queryAllRancomCallRecord(), messageListView, noMessageImage);

        messageListView.setAdapter(recordAdapter);
        recordAdapter.notifyDataSetChanged();

        messageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RecordAgent.recordRealTime("CLICK", "322-3105", String.valueOf(System.currentTimeMillis()));
                    int fromUserid = recordAdapter.getMessages().get(position).getTargetUserId();
                    FriendUserInfoActivity.skipTo(RandomCallRecordActivity.this, fromUserid,null,
                            ContextUtil.BLReportSource.BLReportSourcePersonalHomepageFromChatMsgInterface.value());
                    StatisticsReporter.reportTimesEvent(StatisticsReporter.randomCallRecordClick,
                            new String[]{"" + fromUserid, StatisticsReporter.randomCallRecordSource});
                }
        });
        recordObserver = new TaggedRunnable(RandomCallRecordActivity.class.getSimpleName()) {
            @Override
            public void run() {
                // Rebuilds the adapter from a fresh query instead of patching it. Changes made
                // elsewhere, and the deletions made here, therefore show up on the next run.
                recordAdapter.setMessages(CallManager.getInstance().queryAllRancomCallRecord());
                recordAdapter.notifyDataSetChanged();
            }
        };
        MessageObservers.addOberver(recordObserver);

        RecordAgent.recordRealTime("CLICK", "322-9999", String.valueOf(System.currentTimeMillis()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-querying on resume picks up records changed while another screen was in front.
        recordObserver.run();
        AppLogUtil.info("RandomCallRecordActivity", "onResume newQueryRandomPageNotReadMsgList...");
        RecordAgent.onPageResume("RandomCallRecordActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The observer is removed and cleared only when finishing. The null then tells onDestroy
        // and clearAllRecords that it is already gone.
        if (isFinishing()) {
            MessageObservers.removeObserver(recordObserver);
            recordObserver = null;
        }
        RecordAgent.onPagePause("RandomCallRecordActivity");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Covers a destroy that was not preceded by a finishing onPause, when the observer is
        // still registered.
        if (recordObserver != null) {
            MessageObservers.removeObserver(recordObserver);
        }
    }

    /**
     * Unlike a single deletion, confirming here removes the -1002 messages every time, whatever
     * the count.
     */
    protected void clearAllRecords() {
        new ConfirmDialog(this, "清空电话匹配记录", "将删除电话匹配记录中的所有内容！", "取消",
                "确定", null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CallManager.getInstance().clearRandomCallRecord();
                MessageManager.getInstance().deleteMessageByUserId(
                        -1002);
                // The dialog can outlive onPause, which clears recordObserver when finishing, so
                // the observer is checked before it runs.
                if (recordObserver != null) {
                    recordObserver.run();
                }
            }
        }).show();
    }
}
