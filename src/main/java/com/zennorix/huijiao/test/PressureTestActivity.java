/*
 * A launcher for the test screens. It lists each class in the activities array by simple name and
 * starts the tapped one with an explicit Intent.
 */
package com.zennorix.huijiao.test;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;

public class PressureTestActivity extends BaseTestActivity {

    private ListView activityList;

    /**
     * The array order is the list order, and list positions index straight into it.
     */
    private Class[] activities = {
            AutoTestConfigActivity.class,
            FetchBilinCoinActivity.class,
            FetchGiftListActivity.class,
            AllTypeMsgRandomSenderActivity.class
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pressure_test);
        initViews();
    }

    private void initViews() {
        activityList = (ListView) findViewById(R.id.activity_list);
        // The resource id 0 is never used, because getView is overridden and builds its own
        // TextView.
        activityList.setAdapter(new ArrayAdapter<Class>(this, 0, activities) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView itemView;
                // A recycled row is reused only if it is a TextView. Otherwise a new one is made
                // with fixed text size and padding.
                if (convertView instanceof TextView) {
                    itemView = (TextView) convertView;
                } else {
                    itemView = new TextView(getContext());
                    itemView.setTextSize(24);
                    itemView.setPadding(10, 10, 10, 10);
                }
                itemView.setText(activities[position].getSimpleName());
                return itemView;
            }
        });
        activityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(asContext(), activities[position]);
                asContext().startActivity(intent);
            }
        });
    }

    /**
     * Inside the anonymous listener, this is the listener itself, so this method supplies the
     * activity as the Context.
     */
    private Context asContext() {
        return this;
    }
}
