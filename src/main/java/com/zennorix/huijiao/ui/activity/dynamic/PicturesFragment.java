/*
 * Shows a list of pictures full screen in a swipeable gallery, with a page counter, a load
 * progress bar and a failure marker for the selected picture. A caller runs addTo, or setData
 * before the fragment is attached, which stores the list and start index. onActivityCreated then
 * builds the adapter from that list. Flags in each item's map and progress reported through
 * onLoadImagePercent drive the same three progress views and the fail view. A single tap backs
 * out, and a long press offers to save the picture.
 */
package com.zennorix.huijiao.ui.activity.dynamic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.adapter.BigPictureAdapter;
import com.zennorix.huijiao.base.BaseActivity;
import com.zennorix.huijiao.networkold.DisplayUtil;
import com.zennorix.huijiao.support.selectpicture.ImageGallery;
import com.zennorix.huijiao.ui.maintabs.MainActivity;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.restart.RestartAppWhileRestoreFragment;
import com.zennorix.huijiao.utils.DynamicDialogUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 图片详情界面
 */
public class PicturesFragment extends RestartAppWhileRestoreFragment implements BigPictureAdapter.OnLoadImagePercentListener, ImageGallery.OnSingleTapListener{

	private TextView titleView;
	protected ImageGallery gallery;
	private TextView percentText;
	private View percentBackground;
	private View percentForeground;
	/**
	 * 加载图片失败的控件
	 */
	private View failView;
	private ArrayList<HashMap<String, Object>> pictureList;

	/**
	 * Last known pixel width of the progress bar background. It is kept so that a background not
	 * yet laid out (width 0) still scales against the previous width.
	 */
	private int barWidth;
	private int startPosition;
	protected BigPictureAdapter adapter;
	/**
	 * Set in onAttach. While it is null, a single tap opens MainActivity instead of going back.
	 */
	private Activity activity;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity=activity;
	}

	public PicturesFragment() {
		super();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup view = (ViewGroup) inflater.inflate(R.layout.activity_select_pic_gallery, null);
		// The title layout is inflated into the root view, so the title is looked up inside the
		// returned group.
		ViewGroup titleGroup=(ViewGroup) inflater.inflate(R.layout.big_pic_fragment_title, view);
		titleView = (TextView) titleGroup.findViewById(com.yy.uikit.R.id.title);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	   	// These views are found through the activity's window, not the fragment's own view.
	   	percentBackground = getActivity().findViewById(R.id.v_percent_background);
		percentForeground = getActivity().findViewById(R.id.v_percent_foreground);
		failView = getActivity().findViewById(R.id.iv_fail);
		percentText = (TextView)getActivity().findViewById(R.id.tv_percent);
	    gallery = (ImageGallery) getActivity().findViewById(R.id.gallery);
		gallery.setVerticalFadingEdgeEnabled(false);
		gallery.setHorizontalFadingEdgeEnabled(false);
		gallery.setOnSingleTapListener(this);
		// pictureList must already be set through setData or addTo. The value 55.0F is passed
		// through to the adapter unchanged.
		adapter = new BigPictureAdapter(getActivity(), pictureList, 55.0F);
		adapter.setOnLoadImagePercentListener(this);
		gallery.setAdapter(adapter);
		// Opens on the clicked picture rather than the first.
		gallery.setSelection(startPosition);
		//图片滚动器
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// Shows a one-based counter, so the third of five pictures reads 3/5. With a
				// single picture the title is hidden.
				int currentItem = gallery.getSelectedItemPosition() + 1;
				int itemCount = adapter.getCount();
				AppLogUtil.i("PicturesFragment", "onItemSelected "+currentItem + "/" + itemCount);
				if(itemCount > 1){
					titleView.setVisibility(View.VISIBLE);
					titleView.setText(currentItem+"/" + itemCount);
				}else{
					titleView.setVisibility(View.GONE);
				}
				
				HashMap<String, Object> item = adapter.getItem(position);
				if(item == null) return;
				
				// When "q" is true and "smallImage" is not true, the picture is shown as failed:
				// all progress views hide and the fail marker shows.
				if(item.containsKey("q") && (Boolean)item.get("q")){
					if(!(item.containsKey("smallImage") && (Boolean)item.get("smallImage"))){
						percentBackground.setVisibility(View.GONE);
						percentForeground.setVisibility(View.GONE);
						percentText.setVisibility(View.GONE);
						failView.setVisibility(View.VISIBLE);
						return;
					}
				}

				failView.setVisibility(View.GONE);
				// Without a "t" entry there is no progress to show, so the bar stays hidden.
				if(!item.containsKey("t")){
					percentBackground.setVisibility(View.GONE);
					percentForeground.setVisibility(View.GONE);
					percentText.setVisibility(View.GONE);
				}else{
					int percent = (Integer) item.get("p");
					int totalPercent = (Integer) item.get("t");
					
					if(totalPercent == percent){
						percentBackground.setVisibility(View.GONE);
						percentForeground.setVisibility(View.GONE);
						percentText.setVisibility(View.GONE);
					}else{
						percentBackground.setVisibility(View.VISIBLE);
						percentForeground.setVisibility(View.VISIBLE);
						percentText.setVisibility(View.VISIBLE);
						
						// The percent text is p out of t, so p 30 and t 120 show 25%. The
						// foreground width is barWidth times p over t, so a 400 px bar gives 100
						// px. The long cast keeps that product within range before dividing.
						percentText.setText((percent * 100 / totalPercent) + "%");
						if(percentBackground.getWidth() > 0) barWidth = percentBackground.getWidth();
						percentForeground.getLayoutParams().width = (int)((long) barWidth * percent / totalPercent);
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			
			}

		});
		// Returning true consumes the long press.
		gallery.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,int position, long arg3) {
				onLongClickPic(position);
				return true;
			}
		});
	}
	
	/**
	 * Must run before onActivityCreated, which reads both fields to build the adapter and select
	 * the first picture.
	 */
	public void setData(ArrayList<HashMap<String, Object>> pictureList, int startPosition){
		this.pictureList = pictureList;
		this.startPosition = startPosition;
	}
	
	/**
	 * Does nothing when DisplayUtil.isSdFreeEnough returns false or the fragment is detached.
	 * Subclasses may override this with their own menu.
	 */
	public void onLongClickPic(int position){
		if(!DisplayUtil.isSdFreeEnough()){
			return;
		}
		if(getActivity()==null){
			return;
		}
		String bigUrlPath = adapter.getItemUrl(position);
		String smallUrlPath = adapter.getItemPath(position);
		DynamicDialogUtil.showDynamicSavePicture(getActivity(), bigUrlPath, smallUrlPath);
	}

	@Override
	public void onLoadImagePercent(int percent, int totalPercent, int position,
			boolean isOk) {
		// Reports for any picture other than the selected one are ignored, because the views
		// describe only the selected picture.
		if(position != gallery.getSelectedItemPosition()) {
			return;
		}
		if(isOk){
			percentBackground.setVisibility(View.GONE);
			percentForeground.setVisibility(View.GONE);
			percentText.setVisibility(View.GONE);
			HashMap<String, Object> item = adapter.getItem(position);
			// After a finished load, a "smallImage" entry that is false shows the fail marker. A
			// missing entry hides it.
			if(item.containsKey("smallImage") && !(Boolean)item.get("smallImage")){
				failView.setVisibility(View.VISIBLE);
			}else{
				failView.setVisibility(View.GONE);
			}
		} else {
			failView.setVisibility(View.GONE);
			// Uses the same scaling as onItemSelected. Once percent reaches totalPercent, the bar
			// hides even before isOk arrives.
			if(percent < totalPercent){
				percentBackground.setVisibility(View.VISIBLE);
				percentForeground.setVisibility(View.VISIBLE);
				percentText.setVisibility(View.VISIBLE);
				percentText.setText((percent * 100 / totalPercent) + "%");
				if(percentBackground.getWidth() > 0) barWidth = percentBackground.getWidth();
				percentForeground.getLayoutParams().width = (int)((long) barWidth * percent / totalPercent);
			}else{
				percentBackground.setVisibility(View.GONE);
				percentForeground.setVisibility(View.GONE);
				percentText.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onSingleTap(ImageGallery mColumnScroll) {
		// Backing out pops this fragment when addTo put it on the back stack.
		if(activity!=null){
			activity.onBackPressed();
		}else{
			// With no attached activity, brings MainActivity to the front, and the reorder flag
			// reuses an existing instance of it.
			Intent intent = new Intent();
			intent.setClass(BLHJApplication.instance, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
		}
    }
	
	public void addTo(FragmentActivity mActivity, int viewId,
			ArrayList<HashMap<String, Object>> newPictureList, int clickPosition) {
		setData(newPictureList, clickPosition);
		FragmentTransaction ft = mActivity.getSupportFragmentManager().beginTransaction();
		// The animations are for enter, exit, pop enter and pop exit. Adding to the back stack is
		// what lets a back press remove the viewer.
		ft.setCustomAnimations(R.anim.activity_for_big_pic_enter, R.anim.activity_for_big_pic_finish, R.anim.activity_for_big_pic_enter, R.anim.activity_for_big_pic_finish);
		ft.add(viewId, this);
		ft.addToBackStack(null);
		// Allowing state loss lets the commit proceed even after the activity has saved its state.
		ft.commitAllowingStateLoss();

		// Hides the status bar. For a BaseActivity, the window view also gets a top margin from
		// DisplayUtil.getS and is laid out without screen limits.
		mActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		if(mActivity instanceof BaseActivity){
			((BaseActivity) mActivity).setAddFragment(true);
			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)
					((BaseActivity) mActivity).getWindowView().getLayoutParams();
			layoutParams.setMargins(0, DisplayUtil.getS(mActivity), 0, 0);
			mActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
					WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		}
	}
}
