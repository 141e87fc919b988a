/*
 * Shows a dialog that counts a remaining time down once per second, alongside a piece of content
 * text and a view count. The constructor stores the three values, then init inflates the layout,
 * fills the text views and starts countDownTask when the initial time formats to non-empty text.
 * The task lowers countDownMillis, posts each new label to the main thread and reschedules itself
 * through TaskExecutor. Every path that closes the dialog goes through dismiss, and its listener
 * removes the task. The setters only change fields; refreshView pushes them into the views.
 */
package com.zennorix.huijiao.support.widget.button;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.support.widget.BaseDialog;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.huijiao.utils.TimeUtil;
import com.zennorix.huijiao.utils.taskexecutor.TaskExecutor;

public class ExceedFrequencyDialog extends BaseDialog {

    private RelativeLayout closeLayout;
    private TextView leftTimeView;

    private TextView lastContentView;
    private TextView readNumView;
    /**
     * Shared by countDownTask, setCountDownMillis and refreshView, so a new value set while the
     * task is scheduled changes the next tick.
     */
    private long countDownMillis;
    private long viewCount;
    private String content;

    private Runnable countDownTask = new Runnable() {
        @Override
        public void run() {
            // Each tick first takes off one second. Example: starting at 3500 ms, the ticks show
            // 2500 and then 1500, and the third tick reaches 500, shows "00:00" and stops.
            countDownMillis = countDownMillis - 1000;
            if (countDownMillis > 1000) {
                final String time = TimeUtil.getmmssByMillisSeconds(countDownMillis);
                if (StringUtils.isNotEmpty(time)) {
                    TaskExecutor.postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            leftTimeView.setText(time);
                        }
                    });

                }
                // Reschedules itself one second later; this branch is the only place that keeps
                // the countdown going.
                TaskExecutor.execute(this, 1000);
            } else {
                // At 1000 ms or less, the label is set to "00:00" and the task is not scheduled
                // again.
                TaskExecutor.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        leftTimeView.setText("00:00");
                    }
                });

            }
        }
    };

    /**
     * Removing the dialog from its window dismisses it, so the dismiss listener also cancels the
     * countdown.
     */
    @Override
    public void onDetachedFromWindow() {
        closeDialog();
    }

    /**
     * The fields are assigned before init because initViews reads all three.
     */
    public ExceedFrequencyDialog(Context context, long countDownMillis, long viewCount, String content) {
        super(context, R.style.get_friend_dialog_style);
        this.countDownMillis = countDownMillis;
        this.viewCount = viewCount;
        this.content = content;
        init();
    }

    private void init() {
        initViews();
        initListeners();
    }

    private void initViews(){
        Context context = getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        setContentView(inflater.inflate(R.layout.dialog_get_friend_exceed_frequency,null));
        setCanceledOnTouchOutside(true);
        // Cancels the scheduled countdown however the dialog is dismissed, including by a touch
        // outside it.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                removeCountDown();
            }
        });
        leftTimeView = (TextView) findViewById(R.id.tv_left_time);
        lastContentView = (TextView) findViewById(R.id.tv_content_last);
        readNumView = (TextView) findViewById(R.id.tv_read_num);
        closeLayout = (RelativeLayout) findViewById(R.id.layout_close);
        Resources resources = context.getResources();
        String timeText = TimeUtil.getmmssByMillisSeconds(countDownMillis);
        // The countdown starts only when the initial time formats to non-empty text; otherwise the
        // time label keeps its layout text.
        if (StringUtils.isNotEmpty(timeText)) {
            leftTimeView.setText(timeText);
            showCountDown();
        }
        lastContentView.setText(content);
        readNumView.setText(resources.getString(R.string.exceed_read_number,
                String.valueOf(viewCount)));
    }

    private void initListeners(){
        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeDialog();
            }
        });
    }

    private void closeDialog(){
        dismiss();
    }

    /**
     * The first tick runs one second after this call.
     */
    public void showCountDown() {
        TaskExecutor.execute(countDownTask,1000);
    }

    private void removeCountDown() {
        if (countDownTask != null) {
            TaskExecutor.removeTask(countDownTask);
        }
    }

    /**
     * These setters change no view; refreshView must be called afterwards to show the new values.
     */
    public void setViewCount(long viewCount) {
        this.viewCount = viewCount;
    }

    public void setCountDownMillis(long countDownMillis) {
        this.countDownMillis = countDownMillis;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Updates the labels from the current fields without restarting the countdown. Empty formatted
     * time text leaves the old time label in place.
     */
    public void refreshView() {
        Context context = getContext();
        Resources resources = context.getResources();
        String timeText = TimeUtil.getmmssByMillisSeconds(countDownMillis);
        if (StringUtils.isNotEmpty(timeText)) {
            leftTimeView.setText(timeText);
        }
        lastContentView.setText(content);
        readNumView.setText(resources.getString(R.string.exceed_read_number,
                String.valueOf(viewCount)));
    }
}
