/*
 * Builds a screen in code with a vertical column of five buttons and records which of the first
 * three was clicked in clickedIndex, which is public and static and so readable from any class.
 * Each button's id is 1000 plus its position, and onClick subtracts 1000 to get the position back.
 * testHolder is created in onCreate; sequenceId, enabled and items are set at declaration.
 */
package com.zennorix.huijiao.hotline.test;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zennorix.huijiao.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class TestActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Starts at 2 and keeps the last recorded value across instances of the activity for as long
     * as the process lives.
     */
    public static int clickedIndex = 2;
    private int sequenceId = 12345;
    TestHolder testHolder;
    private boolean enabled = true;
    private List<Integer> items = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        testHolder = new TestHolder();
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        linearLayout.setLayoutParams(lp);
        // Creates buttons 0 to 4 only, so getLabel gives text for 0, 1 and 2 and empty text for 3
        // and 4.
        for (int i=0; i<5; i++) {
            Button btn = new Button(this);
            ViewGroup.LayoutParams btnlp = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            btn.setLayoutParams(btnlp);
            btn.setText(getLabel(i));
            // Example: the button at i = 2 gets id 1002, and onClick maps it back to case 2.
            btn.setId(1000+i);
            btn.setOnClickListener(this);
            linearLayout.addView(btn);
        }


        setContentView(linearLayout);
    }

    private String getLabel(int index) {
        String label = "";
        switch (index) {
            case 0:
                label = "开播fragment";
                break;
            case 1:
                label = "开播dialog";
                break;
            case 2:
                label = "开播";
                break;
            case 3:
                label = "";
                break;
            case 4:
                label = "";
                break;
            case 5:
                label = "";
                break;
            case 6:
                label = "";
                break;
            case 7:
                label = "";
                break;
            case 8:
                label = "";
                break;
            case 9:
                label = "";
                break;
            default:
                label = "按钮";
        }

        return label;
    }

    @Override
    public void onClick(View v) {
        // Ids 1003 and 1004 reach cases 3 and 4, which leave clickedIndex as it was.
        switch (v.getId() - 1000) {
            case 0:
                clickedIndex = 0;
                break;
            case 1:
                clickedIndex = 1;
                break;
            case 2:
                clickedIndex = 2;
                break;
            case 3:
                break;
            case 4:
                break;
            case 5:
                break;
            case 6:
                break;
            case 7:
                break;
            case 8:
                break;
            case 9:
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
