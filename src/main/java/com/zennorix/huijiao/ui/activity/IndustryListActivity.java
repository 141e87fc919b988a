/*
 * Lets the user pick an industry from a list and type a career into a header field, then returns
 * both to the caller through setResult. skipTo starts it for a result with the current industry id
 * and career. initViews first shows a list cached in shared preferences and then requests a fresh
 * list, whose callback replaces the rows while keeping the preselected id and any row the user
 * already tapped. A tap stores the row's adapter position, and finish() goes through
 * applySelection, refusing to close with a toast when nothing is selected but rows exist. The
 * header view takes list position 0, which is why click positions are shifted by getTopViewCount.
 * A screen mask appears while the soft keyboard is shown and hides the keyboard when tapped.
 */
package com.zennorix.huijiao.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.base.BaseActivity;
import com.zennorix.huijiao.bean.Industry;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.ImageLoader2;
import com.zennorix.huijiao.utils.KeyboardUtil;
import com.zennorix.huijiao.utils.LogReporter;
import com.zennorix.huijiao.utils.RecordAgent;
import com.zennorix.network.volley.Request;
import com.zennorix.network.volley.http.HttpPoster;
import com.zennorix.network.volley.http.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

public class IndustryListActivity extends BaseActivity{

	private IndustryNetCallback netCallback;
	private HttpPoster volleyClient;
	
	private ListView industryListView;
	private IndustryAdapter adapter;
	private List<Industry> industryList;
	private EditText careerInput;
	private View screenMask;
	private TextView noDataView;
	
	private int industryId;
	private String career;
	
	private Industry selectedIndustry;
	
	/**
	 * Written by the keyboard listener; in this class it is read only in a log message.
	 */
	private STATE state = STATE.NORMAL;
	
	/**
	 * Built once when the class loads.
	 */
	private static final String INDUSTRY_LIST_URL = ContextUtil.makeUrlAfterLogin("queryIndustryList.html");
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_job_info);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		RecordAgent.onPageResume("IndustryListActivity");
	}

	@Override
	protected void onPause() {
		super.onPause();
		RecordAgent.onPagePause("IndustryListActivity");
	}

	/**
	 * The no-data text shows when the list is null or empty and is hidden otherwise.
	 */
	private void updateEmptyView() {
		if (noDataView != null && (industryList == null || industryList.size() == 0)) {
			noDataView.setVisibility(View.VISIBLE);
		} else if (noDataView != null) {
			noDataView.setVisibility(View.GONE);
		}
	}
	
	private TextWatcher textWatcher;

	private void initViews() {
		Intent intent = getIntent();
		industryId = intent.getIntExtra("industryId", -1);
		career = intent.getStringExtra("career");
		
		noDataView = (TextView) findViewById(R.id.tv_no_data);
		industryListView = (ListView) findViewById(R.id.lv_industry);
		screenMask = findViewById(R.id.screen_mask);
		// The header is the first row of the list view, so adapter indexes are list positions
		// minus one.
		View headView = LayoutInflater.from(this).inflate(R.layout.item_industry_career, null);
		industryListView.addHeaderView(headView);
		careerInput = (EditText) headView.findViewById(R.id.et_input_job);
		if(!TextUtils.isEmpty(career)){
			careerInput.setText(career);
		}
		textWatcher = new CareerTextWatcher();
		careerInput.addTextChangedListener(textWatcher);
		industryListView.setDivider(null);
		setTitle("职业信息");
		industryList = new ArrayList<Industry>();
		volleyClient = new HttpPoster();
		netCallback = new IndustryNetCallback();
		adapter = new IndustryAdapter(this, industryList);
		// Cached rows are filled before the adapter is attached and before the network request, so
		// the list is not blank while waiting.
		loadFromLocal();
		industryListView.setAdapter(adapter);
		industryListView.setOnItemClickListener(new MyItemOnclickListener());
		requestIndustryList();
		setupKeyboardListener();
	}

	private void setupKeyboardListener() {
		KeyboardUtil.listenKeyboardState(industryListView, new KeyboardUtil.OnKeyboardStateListener() {
			@Override
			public void onVisibilityChanged(boolean keyboardVisible) {
				AppLogUtil.i("IndustryListActivity", "keyboard visibility: " + keyboardVisible);
				if (keyboardVisible) {
					state = STATE.KEYBOARD;
					screenMask.setVisibility(View.VISIBLE);
				} else {
					state = STATE.NORMAL;
					screenMask.setVisibility(View.GONE);
				}
			}
		});
		screenMask.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ContextUtil.hideSoftKeyboard(careerInput);
				AppLogUtil.i("IndustryListActivity", "screen mask clicked, state = " +
						String.valueOf(state));
			}
		});
	}

	@Override
	public void finish() {
		// applySelection runs first, so a result is set whenever something is selected. Example:
		// with 20 rows and no selection, pressing back shows the toast and the activity stays
		// open. With an empty list it closes without setting a result.
		boolean needReminder = !applySelection() && (industryList != null) && (industryList.size() != 0);
		if (needReminder){
			Toast.makeText(this, "请选择你所属的行业", Toast.LENGTH_SHORT).show();
		}else{
			super.finish();
		}
	}

	/**
	 * 将选中的行业及填写的职业通过 setResult 返回
	 * @return 有选中的行业时为 true
	 */
	private boolean applySelection() {
		Intent data = new Intent();
		// A row tapped in the adapter takes precedence over the industry preselected from the
		// incoming id.
		Industry selData = adapter.getSelectData();
		if (selData != null) {
			selectedIndustry = selData;
		}

		if (selectedIndustry != null){
			data.putExtra("industryId", selectedIndustry.getId());
			data.putExtra("industryimgUrl", selectedIndustry.getImgUrl());
			data.putExtra("industryindustryName", selectedIndustry.getName());

			// The career is trimmed, and becomes an empty string if the input view is null.
			career = (careerInput == null)?"":careerInput.getText().toString().trim();
			data.putExtra("career", career);
			LogReporter.uploadRealTimeHaveCommHead("EDIT_CAREER", "click_button", selectedIndustry.getName(), "content",career);

			setResult(RESULT_OK, data);

			try {
				if (careerInput != null) {
					ContextUtil.hideSoftKeyboard(careerInput);
				}
			} catch (Exception e) {
				AppLogUtil.e("IndustryListActivity", "hideSystemKeyBoard error", e);
			}
			return true;
		}
		return false;
	}

	class IndustryNetCallback extends ResponseCallback{
		
		@Override
		public boolean onSuccess(String response) {
			AppLogUtil.i("IndustryListActivity", "MyIndustryNetCallBack ==> ");
			
			// No list update happens once the activity is finishing; false is returned.
			if (IndustryListActivity.this.isFinishing()) {
				AppLogUtil.e("IndustryListActivity", "IndustryListActivity is finishing while network callback");
				return false;
			}
			
			JSONObject jsonObj = JSON.parseObject(response);
			String jsonIndustryList = jsonObj.getString("industryList");
			// The raw JSON is stored under "industryList", which is the key loadFromLocal reads,
			// and also under "industry_list" on the next line.
			saveToLocal(jsonIndustryList);
			ContextUtil.getSPEditor().putString("industry_list", jsonIndustryList).commit();
			// The tapped row is captured before the clear because selectedPos indexes the list
			// that is about to be replaced.
			Industry tapped = adapter.getSelectData();
			industryList.clear();
			industryList.addAll(JSONObject.parseArray(jsonIndustryList, Industry.class));
			// The selection is reset, then set again from the incoming id, and finally the tapped
			// row is re-found by id. Example: a tapped id 7 that was at index 3 and now sits at
			// index 5 ends up with selectPos 5.
			adapter.setSelectPos(-1);
			selectCurrentIndustry();
			if (tapped != null) {
				int tappedId = tapped.getId();
				for (int i = 0; i < industryList.size(); i++) {
					if (tappedId == industryList.get(i).getId()) {
						adapter.setSelectPos(i);
						break;
					}
				}
			}
			adapter.notifyDataSetChanged();
			updateEmptyView();
			return true;
		}
		
		@Override
		public boolean onFail(String error) {
			AppLogUtil.i("IndustryListActivity", "MyIndustryNetCallBack ==> " + error);
			updateEmptyView();
			return false;
		}
		
	}

	private void requestIndustryList() {
		volleyClient.post(netCallback, INDUSTRY_LIST_URL, null, false, "IndustryListActivity", Request.Priority.LOW);
	}
	
    public void saveToLocal(String jsonIndustryList) {
    	ContextUtil.getSPEditor().putString("industryList", jsonIndustryList).commit();
    }
	
	public void loadFromLocal() {
		String jsonPics = ContextUtil.getStringConfig("industryList");
		// Only a non-empty cached string is parsed; otherwise the list stays as it is and only the
		// empty view is updated.
		if (null != jsonPics && jsonPics.length() > 0) {
			industryList.clear();
			industryList.addAll(JSON.parseArray(jsonPics, Industry.class));
			selectCurrentIndustry();
			adapter.notifyDataSetChanged();
		}
		updateEmptyView();
	}

	/**
	 * Picks the first row whose id equals industryId, which is -1 when the extra was missing. With
	 * no match, both selectedIndustry and the adapter position stay unchanged.
	 */
	private void selectCurrentIndustry() {
		int index = 0;
		for (Industry cur : industryList) {
			if (industryId == cur.getId()) {
				selectedIndustry = cur;
				adapter.setSelectPos(index);
				break;
			}
			index++;
		}
	}
	
	class IndustryAdapter extends ArrayAdapter<Industry> {


    	/**
    	 * Index into the adapter's items, not including the header; -1 means no row is selected.
    	 */
    	private int selectedPos = -1;
    	/**
    	 * Passed as both width and height to ImageLoader2.getTrueLoadUrl for each row icon.
    	 */
    	private final float iconSize = 24;
    	
    	public IndustryAdapter(Context context, List<Industry> infoResults) {
    		super(context, R.layout.item_industry_list, infoResults);
    	}
    	
    	public void setSelectPos(int selectPos) {
    		this.selectedPos = selectPos;
    	}
    	
    	public Industry getSelectData() {
    		return (selectedPos >= 0) ? getItem(selectedPos) : null;
    	}


        public Boolean isTheLastItem(int position) {
                AppLogUtil.i("IndustryListActivity", "isTheLastItem ==> position " + position
                        + " industryList.size()" + getCount() + " getTopViewCount()" + getTopViewCount());
                // True only for the final adapter item, e.g. position 9 of 10.
                return (position + 1) == getCount();
        }

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View infoItem = convertView;
			ViewHolder holder;
			
        	// A new row view and holder are made only when no recycled view is passed in;
        	// otherwise the holder is taken from the view's tag.
        	if (null == infoItem) {
        		holder = new ViewHolder();
        		infoItem = LayoutInflater.from(getContext()).inflate(R.layout.item_industry_list, parent, false);
        		holder.icon = (ImageView) infoItem.findViewById(R.id.iv_industry);
        		holder.name = (TextView) infoItem.findViewById(R.id.tv_industry);
        		holder.check = (ImageView) infoItem.findViewById(R.id.cb_industry);
        		holder.divider = infoItem.findViewById(R.id.view_bai_line);
        		infoItem.setTag(holder);
        	} else {
        		holder = (ViewHolder) infoItem.getTag();
        	}
        	
        	Industry cur = getItem(position);
			// Rows without an image URL show the question icon directly, without any network load.
			if (cur.getImgUrl() != null) {
	        	HttpPoster.getImageFromNet(ImageLoader2.getTrueLoadUrl(cur.getImgUrl(), iconSize, iconSize), holder.icon, R.drawable.icon_question_
	        			, R.drawable.icon_question_, 0, 0);
			} else {
				holder.icon.setImageResource(R.drawable.icon_question_);
			}

			holder.name.setText(cur.getName());
			// Only the selected row shows its check mark.
			holder.check.setVisibility((position == selectedPos) ? View.VISIBLE : View.GONE);
			// The last row has no divider under it.
			holder.divider.setVisibility(isTheLastItem(position)?View.GONE:View.VISIBLE);
			
			return infoItem;
		}
    }
    
    class ViewHolder {
    	ImageView icon;
    	TextView name;
    	ImageView check;
    	View divider;
    }


	/**
	 * One header view sits above the industry rows.
	 */
	public int getTopViewCount(){
		int count = 1;
		return count;
	}
    
    class MyItemOnclickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
			AppLogUtil.i("IndustryListActivity", "MyItemOnclickListener ==> position " + position + " industryList.size() " + adapter.getCount() + " getTopViewCount " + getTopViewCount());
			// Position 0 is the career header and is ignored. Example: clicking list position 3
			// selects adapter index 2.
			if (position > 0){
				int trueposition = position - getTopViewCount();
				adapter.setSelectPos(trueposition);
				adapter.notifyDataSetChanged();
			}
		}
    	
    }

	/**
	 * Counts characters with codes 1 to 126 as half a unit and all others as one, then rounds.
	 * Example: "ab中" gives 0.5 + 0.5 + 1 = 2, and "abc" gives 1.5, which rounds to 2.
	 */
	private long getTextLength(CharSequence s) {
		// 包含中文的字符串长度计算
		double len = 0;
		for (int i = 0; i < s.length(); i++) {
			int ch = (int) s.charAt(i);
			if (ch > 0 && ch < 127) {
				len += 0.5;
			} else {
				len++;
			}
		}
		return Math.round(len);
	}

	/**
	 * A limit in getTextLength units: 10 non-ASCII characters or 20 ASCII ones, since 21 ASCII
	 * characters give 10.5, which rounds to 11.
	 */
	private final int maxLength = 10;
	
	class CareerTextWatcher implements TextWatcher {
		private int selectionStart;
		private int selectionEnd;
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}
		
		@Override
		public void afterTextChanged(Editable s) {
			selectionStart = careerInput.getSelectionStart();
			selectionEnd = careerInput.getSelectionEnd();
			// The watcher is detached while it deletes text so that its own edits do not call
			// afterTextChanged again; it is reattached once the cursor is restored.
			careerInput.removeTextChangedListener(textWatcher);
			// Each pass deletes from the character before the cursor up to the selection end, so
			// with a plain cursor the characters just typed are removed one by one until the
			// length is at most maxLength.
			while (getTextLength(s.toString()) > maxLength) {
				s.delete(selectionStart - 1, selectionEnd);
				selectionStart--;
				selectionEnd--;
			}
			
			careerInput.setSelection(selectionStart);
			careerInput.addTextChangedListener(textWatcher);
		}
	}
	
	/**
	 * The keyboard listener switches between these two values.
	 */
	private enum STATE {
		NORMAL,
		KEYBOARD
	}

	/**
	 * A null career is sent as an empty string. The picked values come back to originContext's
	 * onActivityResult under requestCode.
	 */
	public static void skipTo(Activity originContext, int industryId, String career, int requestCode){
		Intent intent = new Intent();
		intent.setClass(originContext, IndustryListActivity.class);
		intent.putExtra("industryId",industryId);
		intent.putExtra("career",(career==null) ? "":career);
		originContext.startActivityForResult(intent, requestCode);
	}
}
