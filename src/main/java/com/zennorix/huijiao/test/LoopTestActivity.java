/*
 * A repeated-request test harness. The start button reads the total count and interval (defaults
 * 1200 and 1000 ms), resets the counters, and runs a LoopTimer. On each tick the timer refreshes
 * the elapsed time, increments the index and calls startTest, stopping once the index reaches the
 * total. Subclasses build their requests in initTest and report each outcome by sending
 * successWhat or failWhat to the handler. The handler counts the result and advances progress, so
 * progress tracks finished responses rather than requests sent.
 */
package com.zennorix.huijiao.test;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.timer.LoopTimer;
import com.zennorix.huijiao.profit.widget.CircleProgressView;
import com.zennorix.huijiao.utils.LogUtil;

import java.util.Locale;

public class LoopTestActivity extends BaseTestActivity {

    private LoopTimer loopTimer;

    private TextView indexText;
    private TextView successText;
    private TextView failedText;

    private CircleProgressView progressView;
    private EditText totalInput;
    private EditText intervalInput;

    private CheckBox isMeCheckBox;
    private TextView testTimeText;

    /**
     * Both values are in whole seconds: startTime since the epoch, elapsedSeconds since startTime.
     */
    private long startTime;
    private long elapsedSeconds;

    protected int successCount = 0;
    protected int failedCount = 0;
    private int totalCount = 1200;
    private int intervalMs = 1000;
    /**
     * Counts answered requests, success plus failure, against a progress total of totalCount.
     */
    private int progress = 0;
    private boolean firstRun = true;
    protected boolean isMe;

    private int currentIndex = 0;

    /**
     * Created in onCreate without a looper argument, so it uses the main thread's looper. Counter
     * and view updates therefore run on the UI thread, whatever thread a callback came from.
     */
    protected Handler handler;

    /**
     * Constant-initialised final fields, so they can serve as case labels in the handler's switch.
     */
    protected final int successWhat = 0;
    protected final int failWhat = 1;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the ticks so startTest is not called after the screen is gone.
        if (loopTimer != null)
            loopTimer.stop();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 始终保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_loop_test);

        totalInput = (EditText) findViewById(R.id.total);
        intervalInput = (EditText) findViewById(R.id.interval);

        totalInput.setHint(String.valueOf(totalCount));
        intervalInput.setHint(String.valueOf(intervalMs));

        indexText = (TextView) findViewById(R.id.index);
        successText = (TextView) findViewById(R.id.success);
        failedText = (TextView) findViewById(R.id.failed);

        progressView = (CircleProgressView) findViewById(R.id.progress);
        progressView.setProgress(progress);

        isMeCheckBox = (CheckBox) findViewById(R.id.is_me);

        testTimeText = (TextView) findViewById(R.id.test_time);

        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case successWhat:
                        recordSuccess();
                        break;
                    case failWhat:
                        recordFailure();
                        break;
                    default:
                        break;
                }
            }
        };

        // Runs after the handler exists and before any start click, so subclass callbacks can post
        // to it.
        initTest();

        setTitleFunction("start", new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                elapsedSeconds = 0;
                isMe = isMeCheckBox.isChecked();

                // A restart stops the running timer before a new one is created, so two loops
                // never run at once.
                if (loopTimer != null) loopTimer.stop();

                String input = totalInput.getText().toString();
                // An empty field keeps the previous value, either the default or what was entered
                // on an earlier run.
                if (!input.equals(""))
                    totalCount = Integer.valueOf(input);

                input = intervalInput.getText().toString();
                if (!input.equals(""))
                    intervalMs = Integer.valueOf(input);

                elapsedSeconds = 0;
                startTime = System.currentTimeMillis() / 1000;
                // Resets the counts and progress for the new run. currentIndex is reset in
                // createTimer.
                successCount = failedCount = progress = 0;

                progressView.setProgress(progress);
                progressView.setTotalProgress(totalCount);

                createTimer();

                LogUtil.i(title, String.format(Locale.getDefault(), "total: %d, interval: %d",
                        totalCount, intervalMs));
                loopTimer.start();

                if (firstRun) {
                    // The same listener is reinstalled under a new label. firstRun makes the
                    // relabel happen only once.
                    setTitleFunction("restart", this);
                    firstRun = false;
                }
            }
        });
    }

    private void createTimer() {
        currentIndex = 0;

        loopTimer = new LoopTimer(intervalMs) {
            @Override
            protected void onTrigger() {
                updateElapsedTime();

                // The index is incremented before startTest, so the first request is index 1. With
                // totalCount 3, toStop turns true once the third trigger has set the index to 3.
                currentIndex++;
                startTest();
                indexText.setText("index: " + currentIndex);
            }

            @Override
            protected boolean toStop() {
                return currentIndex >= totalCount;
            }
        };
    }

    /**
     * Called once per reported result, so with 1200 requests the progress view fills when 1200
     * results have come back.
     */
    protected void updateCounters() {
        progress++;
        progressView.setProgress(progress);
        successText.setText("success: " + successCount);
        failedText.setText("failed: " + failedCount);
    }

    /**
     * Hook run once from onCreate to build the request objects.
     */
    protected void initTest() {

    }

    /**
     * Hook run on every timer tick to send one request.
     */
    protected void startTest() {

    }

    protected void recordSuccess() {
        successCount++;
        updateCounters();
    }

    protected void recordFailure() {
        failedCount++;
        updateCounters();
        // Only failures are logged, with the index of the latest tick, which may be later than the
        // request that failed.
        LogUtil.i(title, String.format(Locale.getDefault(),
                "index: %2d, success: %2d, failed: %2d",
                currentIndex, successCount, failedCount));
    }

    private void updateElapsedTime() {
        // The clock is redrawn only when a new whole second has passed. At 3725 seconds it shows
        // 01:02:05: 3725/3600 gives 1 hour, 3725%3600/60 gives 2 minutes, and 3725%60 gives 5
        // seconds.
        long now = System.currentTimeMillis() / 1000 - startTime;
        long deltaTime = now - elapsedSeconds;
        if (deltaTime > 0) {
            elapsedSeconds += deltaTime;
            long hour = elapsedSeconds / 3600;
            long minute = elapsedSeconds % 3600 / 60;
            long second = elapsedSeconds % 60;
            testTimeText.setText(String.format(Locale.getDefault(), "%02d:%02d:%02d", hour, minute, second));
        }
    }
}
