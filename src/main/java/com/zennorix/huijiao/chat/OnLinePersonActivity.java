/*
 * Hosts an online-user list fragment with a back button and a filter popup. The filter button
 * toggles the popup; a chosen filter is passed to the fragment and reported as a statistics event.
 * filterShowing tracks whether the popup is open and is reset both by a second click and by the
 * popup's dismiss callback.
 */
package com.zennorix.huijiao.chat;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.base.BaseActivity;
import com.zennorix.huijiao.ui.maintabs.bilin.OnlineFragment;
import com.zennorix.huijiao.ui.maintabs.bilin.online.OnlineFilterWindow;
import com.zennorix.huijiao.utils.ActivityFragmentUtil;
import com.zennorix.huijiao.utils.StatisticsReporter;

public class OnLinePersonActivity extends BaseActivity implements View.OnClickListener {
    private OnlineFragment onlineFragment;
    private TextView filterButton;
    private ImageView backButton;
    private OnlineFilterWindow filterPopup;
    private boolean filterShowing = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_person);
        myGetActionBar().setVisibility(View.GONE);
        filterButton = findViewById(R.id.btn_filter);
        backButton = findViewById(R.id.iv_back);
        // A fragment already attached to contentFrame, as after recreation, is reused; a new one
        // is only created and added when none is found.
        onlineFragment = (OnlineFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (onlineFragment == null) {
            onlineFragment = OnlineFragment.newInstance(true);
            ActivityFragmentUtil.addFragmentToActivity(getSupportFragmentManager(), onlineFragment, R.id.contentFrame);
        }
        filterButton.setOnClickListener(OnLinePersonActivity.this);
        backButton.setOnClickListener(OnLinePersonActivity.this);

        filterPopup = new OnlineFilterWindow(this);
        filterPopup.setFilterListener(new OnlineFilterWindow.FilterListener() {
            @Override
            public void onFilter(int type, int value) {
                if (onlineFragment != null) {
                    onlineFragment.refreshDataByFilterAction(type, value);
                }
                reportFilter(type, value);
            }

            @Override
            public void dimiss() {
                // The flag is reset when the popup closes on its own, so the next click opens it
                // instead of calling dismiss again.
                filterShowing = false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_filter:
                if (!filterShowing) {
                    filterShowing = true;
                    filterPopup.showAsDropDown(filterButton, 0);
                } else {
                    filterShowing = false;
                    filterPopup.dismiss();
                }
                break;
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Maps filter values to report codes: sex 0 gives 2, sex 1 gives 1, anything else gives 3;
     * area -1 gives 1, any other area gives 2. For example, sex 0 with area -1 reports ["2", "1"]
     * under code10050001.
     */
    private void reportFilter(int sex, int area) {
        int sexCode;
        if (sex == 0) {
            sexCode = 2;
        } else if (sex == 1) {
            sexCode = 1;
        } else {
            sexCode = 3;
        }
        int areaCode;
        if (area == -1) {
            areaCode = 1;
        } else {
            areaCode = 2;
        }
        StatisticsReporter.reportTimesEvent(StatisticsReporter.code10050001, new String[]{sexCode + "", areaCode + ""});
    }
}
