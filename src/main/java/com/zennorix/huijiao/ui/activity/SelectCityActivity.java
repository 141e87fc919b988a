/*
 * Shows a two-level city list backed by CityUtil's static arrays and returns the chosen city to
 * the caller. Group 0 is a located-city slot: the shared location client is configured and started
 * in onCreate, and each location fix rewrites that slot through setLocationMsgForCity and
 * refreshes the list. Tapping a child whose id is positive sets RESULT_OK with city_id and city,
 * then finishes. The client restarts in onResume only if its options were applied, stops in
 * onPause, and loses this listener in onDestroy.
 */
package com.zennorix.huijiao.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.base.BaseActivity;
import com.zennorix.huijiao.init.location.LocationManager;
import com.zennorix.huijiao.utils.CityUtil;
import com.zennorix.huijiao.utils.RecordAgent;

public class SelectCityActivity extends BaseActivity {

	private LocationClient locationClient;
	private CityLocationListener locationListener;
	private CityExpandableAdapter cityAdapter;
	/**
	 * True only after setLocOption succeeds; onResume restarts the client only in that case.
	 */
	private boolean locationOptionSet;
	ExpandableListView expandableListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate. afterLogin defaults to true when the extra is absent.
        setAfterLoginPage(getIntent().getBooleanExtra("afterLogin",true));
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_city);
        // Client shared through the LocationManager singleton; the listener added here is removed
        // in onDestroy.
        locationClient = LocationManager.getInstance().getLocationClient();
		locationListener = new CityLocationListener();
        LocationManager.getInstance().getLocationClient().registerLocationListener(locationListener);

		startLocation();

		cityAdapter = new CityExpandableAdapter();
		expandableListView = (ExpandableListView) findViewById(R.id.expandableListView1);
		expandableListView.setGroupIndicator(null);
		expandableListView.setAdapter(cityAdapter);

        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Ids and names are parallel arrays indexed by group and child, in the same order
                // as the list.
                int city_id = CityUtil.cityIds[groupPosition][childPosition];
                String city = CityUtil.cityNames[groupPosition][childPosition];

                // An id of 0 or less, such as the located slot after a failed or unmatched fix, is
                // not selectable, and the click is left unhandled.
                if (city_id > 0) {
                    Intent data = new Intent();
                    data.putExtra("city_id", city_id);
                    data.putExtra("city", city);
                    setResult(RESULT_OK, data);
                    finish();
                    return true;
                } else
                    return false;

            }
        });

        // Group 0 is expanded so that the located slot is visible.
        expandableListView.expandGroup(0);
	}

    @Override
    protected void onResume() {
        super.onResume();
        if (locationClient != null && locationOptionSet) {
            locationClient.start();
        }
        RecordAgent.onPageResume("SelectCityActivity");
    }
    @Override
    protected void onPause() {
        super.onPause();
        if (locationClient != null) {
            locationClient.stop();
        }
        RecordAgent.onPagePause("SelectCityActivity");
    }

    @Override
    protected void onDestroy() {
        if (locationClient != null && locationListener != null) {
            locationClient.unRegisterLocationListener(locationListener);
        }
        super.onDestroy();
    }


    private void configureLocationOption() {
		try {
			// High accuracy mode, bd09ll coordinates, scan span 100 and an address request. Any
			// exception leaves locationOptionSet false.
			LocationClientOption option = new LocationClientOption();
			option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
			option.setCoorType("bd09ll");
			option.setScanSpan(100);
			option.setNeedDeviceDirect(false);
			option.setIsNeedAddress(true);
			locationClient.setLocOption(option);
			locationOptionSet = true;
		} catch (Exception e) {
			e.printStackTrace();
			locationOptionSet = false;
		}
	}

	private void startLocation() {
		this.configureLocationOption();
		// Starts only when the options were applied; otherwise a toast asks for location settings.
		if (this.locationOptionSet) {
			locationClient.start();
		} else {
			Toast.makeText(this, "请设置定位相关的参数",
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen without setting a result. Other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void setLocationMsgForCity(String city) {
		// Writes CityUtil's static arrays, so every other reader of them sees the change. The
		// search starts at group 1 because group 0 is the slot being written, and the first exact
		// match wins. For example, a city found at [3][2] copies cityIds[3][2] and groupIds[3]
		// into slot 0. An unmatched name keeps the name with id 0; a null or empty city stores ids
		// of 0 and the failure label.
		if (city != null && city.length() > 0) {
			// 未找到时编号置为 0
			int foundGroup = 0;
			int foundChild = 0;
			boolean found = false;
			outer: for (int i = 1; i < CityUtil.cityNames.length; i++) {
				String[] strings = CityUtil.cityNames[i];
				for (int j = 0; j < strings.length; j++) {
					if (CityUtil.cityNames[i][j].equals(city)) {
						foundGroup = i;
						foundChild = j;
						found = true;
						break outer;
					}
				}
			}
			CityUtil.cityIds[0][0] = found ? CityUtil.cityIds[foundGroup][foundChild] : 0;
			CityUtil.groupIds[0] = found ? CityUtil.groupIds[foundGroup] : 0;
			CityUtil.cityNames[0][0] = city;
		} else {
			CityUtil.cityIds[0][0] = 0;
			CityUtil.groupIds[0] = 0;
			CityUtil.cityNames[0][0] = "定位失败";
		}
	}

	public class CityLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {

			// A null or empty city from the fix is handled as a failed location.
			SelectCityActivity.this.setLocationMsgForCity(location.getCity());

			SelectCityActivity.this.cityAdapter.notifyDataSetChanged();

			SelectCityActivity.this.expandableListView.expandGroup(0);

		}

	}

	/**
	 * Reads CityUtil directly: the group count comes from groupNames and child counts from
	 * cityIds, so these arrays must line up with groupIds and cityNames.
	 */
	private class CityExpandableAdapter extends BaseExpandableListAdapter {

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return 0;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return CityUtil.cityIds[groupPosition][childPosition];
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.item_select_city_1, null);
				// The TextView is cached as the row's tag, so reused rows skip findViewById.
				convertView.setTag(convertView.findViewById(R.id.textView1));
			}

			TextView textView = (TextView) convertView.getTag();
			textView.setText(CityUtil.cityNames[groupPosition][childPosition]);

			return convertView;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return CityUtil.cityIds[groupPosition].length;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return 0;
		}

		@Override
		public int getGroupCount() {
			return CityUtil.groupNames.length;
		}

		@Override
		public long getGroupId(int groupPosition) {
			return CityUtil.groupIds[groupPosition];
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.item_select_city, null);
				convertView.setTag(convertView.findViewById(R.id.textView1));
			}

			TextView textView = (TextView) convertView.getTag();
			textView.setText(CityUtil.groupNames[groupPosition]);

			return convertView;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

	}

    public static void skipForResult(Activity activity,int requestCode,boolean afterLogin){
        // Launch helper: the caller gets city_id and city back in its result for requestCode.
        Intent intent = new Intent(activity,SelectCityActivity.class);
        intent.putExtra("afterLogin",afterLogin);
        activity.startActivityForResult(intent,requestCode);
    }

}
