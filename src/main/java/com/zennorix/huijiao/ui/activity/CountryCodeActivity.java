/*
 * The list comes from the country_codes string array. Each entry is split into name and code, kept
 * in countries, and shown as the name followed by the code with a '+' before it. A tapped row
 * returns that row's name and code as the result. The back button finishes without setting one.
 */
package com.zennorix.huijiao.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zennorix.huijiao.activity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks a country dialling code. The login and phone screens start it for result (request code 3)
 * and read "country_name" and "country_id" (the code without '+') from the result.
 */
public class CountryCodeActivity extends Activity {

    private final List<String[]> countries = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country_code);
        List<String> labels = new ArrayList<>();
        // Each entry is "name|code".
        for (String entry : getResources().getStringArray(R.array.country_codes)) {
            // split takes a regex, so the bar is escaped. Each entry must contain a bar, because
            // country[1] is read just below.
            String[] country = entry.split("\\|");
            countries.add(country);
            labels.add(country[0] + "  +" + country[1]);
        }
        ListView listView = (ListView) findViewById(R.id.list_country);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, labels));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                // countries is filled in the same order as labels, so the tapped list position
                // indexes both.
                data.putExtra("country_name", countries.get(position)[0]);
                data.putExtra("country_id", countries.get(position)[1]);
                setResult(RESULT_OK, data);
                finish();
            }
        });
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
