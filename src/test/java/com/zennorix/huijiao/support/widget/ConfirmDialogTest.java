/*
 * Exercises the confirm, tip and choice dialogs inside a plain activity. Each test builds a
 * dialog, presses a button or cancels it, then checks which callbacks ran and whether the dialog
 * still shows. Listeners append names to the calls list, so the count and order of calls can be
 * asserted. Dialog.cancel delivers its cancel notification as a posted message, so every cancel is
 * followed by idling the main looper before the check.
 */
package com.zennorix.huijiao.support.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.zennorix.huijiao.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The confirm dialogs the screens use: which button runs which listener, and when they close. */
@RunWith(RobolectricTestRunner.class)
public class ConfirmDialogTest {

    /**
     * A fresh activity comes from setUp for each test.
     */
    private Activity activity;
    /**
     * Filled in the order listeners fire. JUnit builds a new instance for each test method, so
     * every test starts with an empty list.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Each listener made here appends its own name to the one shared list when clicked.
     */
    private View.OnClickListener record(final String name) {
        return new View.OnClickListener() {
            public void onClick(View v) {
                calls.add(name);
            }
        };
    }

    @Test
    public void leftAndRightButtonsRunTheirListenersInTextOrder() {
        // Arguments are title, message, left text, right text, then the left and right listeners.
        // The isShowing check right after shows this constructor displays the dialog itself.
        ConfirmDialog dialog = new ConfirmDialog(activity, "提示", "确定退出当前账号？", "取消", "确定",
                record("left"), record("right"));
        assertTrue(dialog.isShowing());
        Button left = (Button) dialog.findViewById(R.id.dialog_left_button);
        Button right = (Button) dialog.findViewById(R.id.dialog_right_button);
        assertEquals("取消", left.getText().toString());
        assertEquals("确定", right.getText().toString());
        right.performClick();
        // One recorded call, and it is "right", proves the left listener did not run.
        assertEquals(1, calls.size());
        assertEquals("right", calls.get(0));
        // Pressing a button also dismisses the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void singleButtonFormHidesTheOtherAndHearsCancel() {
        // The one-button form takes a single button text and a callback that hears both confirm
        // and cancel.
        ConfirmDialog dialog = new ConfirmDialog(activity, "提示", "服务器繁忙", "确定", new ConfirmCallback() {
            public void onConfirm() {
                calls.add("confirm");
            }

            public void onCancel() {
                calls.add("cancel");
            }
        });
        // In the one-button form the left button is hidden.
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_left_button).getVisibility());
        dialog.cancel();
        // Without idling, the posted cancel message has not run yet and calls would still be
        // empty.
        ShadowLooper.idleMainLooper();
        assertEquals(1, calls.size());
        assertEquals("cancel", calls.get(0));
    }

    @Test
    public void noLongerRemindBoxIsHandedToTheCallback() {
        final boolean[] remind = new boolean[1];
        // A null title is passed, and the assertion below expects the title view to be hidden.
        ConfirmDialog dialog = new ConfirmDialog(activity, null, "确认支付吗?", "7天内不再提醒", "确定",
                new ConfirmDialog.ConfirmActionCallBack() {
                    public void onConfirm(boolean isNoLongerRemind) {
                        remind[0] = isNoLongerRemind;
                    }

                    public void onCancel() {
                    }
                });
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_title).getVisibility());
        ((CheckBox) dialog.findViewById(R.id.dialog_check)).setChecked(true);
        dialog.findViewById(R.id.dialog_right_button).performClick();
        assertTrue(remind[0]);
    }

    @Test
    public void tipDialogWithoutAutoDismissStaysUp() {
        // Unlike ConfirmDialog, this TipDialog is not showing after construction. The test
        // therefore turns auto dismiss off before it calls show.
        TipDialog dialog = new TipDialog(activity, "提示", "服务器正在升级", "确定", record("ok"));
        assertFalse(dialog.isShowing());
        dialog.setAutoDismiss(false);
        dialog.show();
        dialog.findViewById(R.id.dialog_right_button).performClick();
        assertEquals(1, calls.size());
        // The listener ran once, yet the dialog stays up because auto dismiss was turned off.
        assertTrue(dialog.isShowing());
    }

    @Test
    public void choiceDialogLeftButtonIsCancel() {
        // Arguments are two button texts, then the choice callback, then a finish listener.
        ChoiceDialog dialog = new ChoiceDialog(activity, "提示", "有新版本", "暂不升级", "马上升级", new ChoiceCallback() {
            public void onConfirm() {
                calls.add("confirm");
            }

            public void onCancel() {
                calls.add("cancel");
            }
        }, new ChoiceDialog.OnFinishListener() {
            public void onFinish() {
                calls.add("finish");
            }
        });
        dialog.show();
        dialog.findViewById(R.id.dialog_left_button).performClick();
        // Idling lets posted work run. The test then expects cancel to be the first call and
        // finish to appear somewhere in the list.
        ShadowLooper.idleMainLooper();
        assertEquals("cancel", calls.get(0));
        assertTrue(calls.contains("finish"));
    }
}
