/*
 * Ties the full-screen picture viewer to one Dynamic. Each addTo turns the Dynamic's pictures into
 * the map list the viewer reads, stores the Dynamic and picks a page id. One overload then adds
 * this fragment itself, and the other opens the image detail activity. onLongClickPic reads both
 * stored fields, so an addTo must run before a long press.
 */
package com.zennorix.huijiao.ui.activity.dynamic;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.zennorix.huijiao.bean.Dynamic;
import com.zennorix.huijiao.bean.DynamicPictureUrl;
import com.zennorix.huijiao.bean.LocalImage;
import com.zennorix.huijiao.service.DynamicPublishManager;
import com.zennorix.huijiao.ui.NavigationUtils;
import com.zennorix.huijiao.ui.dialog.DynamicMenu;
import com.zennorix.huijiao.utils.RecordAgent;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.huijiao.utils.UserConfig2;
import com.zennorix.support.NineImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 动态图片经常要和动态联系在一起
 * 
 */
public class DynamicPicturesFragment extends PicturesFragment{

	/**
	 * Set by either addTo and handed to the long-press menu. It stays null until an addTo has run.
	 */
	private Dynamic dynamic;
	/**
	 * Prefix for the recorded event and passed to the menu. It stays null until setPageId or an
	 * addTo sets it.
	 */
	private String pageId;
	public DynamicPicturesFragment() {
		super();
	}
	
	public void setPageId(String pageId) {
		this.pageId = pageId;
	}

	@Override
	public void onLongClickPic(int position) {
		// A null or empty page id skips recording. For example, pageId "96" records the event
		// "96-1002".
		if(!StringUtils.isEmpty(pageId)){
			RecordAgent.onRecordEvent(pageId + "-1002");
		}
		// Replaces the parent's save-picture dialog with a menu for the whole Dynamic. The
		// listener answers the menu's save requests from the adapter and handles the delete
		// action.
		DynamicMenu menu=new DynamicMenu(getActivity(), dynamic,position,new DynamicMenu.DynamicActionListener() {
			@Override
			public String getSavePicUrl(int position) {
				return adapter.getItemUrl(position);
			}
			
			@Override
			public String getSavePicPath(int position) {
				return adapter.getItemPath(position);
			}
			

			@Override
			public void onDeleteDynamic(Dynamic dynamic) {//删除动作的响应
				// Hands the delete to the publish manager first, then backs out, which pops this
				// fragment off the back stack that the parent's addTo pushed it onto.
				DynamicPublishManager.getInstance().delDynamicAction(dynamic);
				getActivity().onBackPressed();
			}

	
		}
		,pageId
		);
		menu.showMenu();
	}
	/**
	  *
	  * @param mActivity
	  * @param viewId
	  * @param newDynamic
	  * @param clickPosition 当前点击的那一张
	  * 
	  */
	 public void addTo(FragmentActivity mActivity, int viewId, Dynamic newDynamic,int clickPosition) {
	   	 // Each picture becomes a map keyed by names the adapter reads. Local images are used only
	   	 // when the Dynamic's server image list is null or empty.
	   	 ArrayList<HashMap<String, Object>> pictureList = new ArrayList<HashMap<String,Object>>();
			List<DynamicPictureUrl> imgList=newDynamic.getImgList();
			//点击任何一张图片，都要进入详情页面
			int dynamic_image_position=0;
			if(imgList==null||imgList.isEmpty()){
				List<LocalImage> list=newDynamic.getLocalImagesFromJson();
				if(list!=null&&!list.isEmpty()){
					for (LocalImage localImage : list) {
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("localPath", localImage.getLocalImagePath());
						map.put("localWidth", localImage.getWidth());
						map.put("localHeight", localImage.getHeight());
						map.put("dynamic_position", 0);
						map.put("dynamic_image_position", dynamic_image_position++);//dynamic_image_position 比position更精细化
						pictureList.add(map);
					}
				}
			}else{
				for (DynamicPictureUrl dynamicPictureUrl : imgList) {
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("bigUrl", dynamicPictureUrl.getBigUrl());
					map.put("dynamic_position", 0);
					map.put("dynamic_image_position", dynamic_image_position++);
		
					map.put("smallUrl", dynamicPictureUrl.getSmallUrl());
		
					// Display width and height come from NineImageView's sizing of the server
					// size. Local images instead keep their own width and height under the
					// localWidth and localHeight keys.
					int[] showSize = NineImageView.formatImageSize(mActivity,
							dynamicPictureUrl.getSize());
					map.put("width", showSize[0]);
					map.put("height", showSize[1]);
					pictureList.add(map);
				}
			}
			this.dynamic=newDynamic;
			// Picks one of two page ids by whether the Dynamic's user id equals the current user's
			// id.
			setPageId(newDynamic.getDynamicUserId()==UserConfig2.getMyUserIdInt()?"96":"95");
			// The parent stores the list and start index and commits this fragment into viewId.
			addTo(mActivity, viewId, pictureList, clickPosition);
	}

	/**
	 * Builds the same picture list as the other addTo but does not add this fragment. Instead it
	 * opens the image detail activity with the list, the clicked index and the Dynamic.
	 */
	public void addTo(FragmentActivity mActivity, int viewId,
			Dynamic newDynamic, int clickPosition, View writerLayout){
		ArrayList<HashMap<String, Object>> pictureList = new ArrayList<HashMap<String,Object>>();
		ArrayList<DynamicPictureUrl> list = new ArrayList<DynamicPictureUrl>();
		List<DynamicPictureUrl> imgList=newDynamic.getImgList();
		if(imgList!=null){
			for(int i=0; i<imgList.size(); ++i){
				list.add(imgList.get(i));
			}
		}
		//点击任何一张图片，都要进入详情页面
		int dynamic_image_position=0;
		if(imgList==null||imgList.isEmpty()){
			List<LocalImage> localImages=newDynamic.getLocalImagesFromJson();
			if(localImages!=null&&!localImages.isEmpty()){
				for (LocalImage localImage : localImages) {
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("localPath", localImage.getLocalImagePath());
					map.put("localWidth", localImage.getWidth());
					map.put("localHeight", localImage.getHeight());
					map.put("dynamic_position", 0);
					map.put("dynamic_image_position", dynamic_image_position++);//dynamic_image_position 比position更精细化
					pictureList.add(map);
				}
			}
		}else{
			for (DynamicPictureUrl dynamicPictureUrl : imgList) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("bigUrl", dynamicPictureUrl.getBigUrl());
				map.put("dynamic_position", 0);
				map.put("dynamic_image_position", dynamic_image_position++);
	
				map.put("smallUrl", dynamicPictureUrl.getSmallUrl());
	
				int[] showSize = NineImageView.formatImageSize(mActivity,
						dynamicPictureUrl.getSize());
				map.put("width", showSize[0]);
				map.put("height", showSize[1]);
				pictureList.add(map);
			}
		}
		this.dynamic=newDynamic;
		setPageId(newDynamic.getDynamicUserId()==UserConfig2.getMyUserIdInt()?"96":"95");
		NavigationUtils.toImageDetailActivity(mActivity, pictureList, clickPosition, newDynamic);
	}
}
