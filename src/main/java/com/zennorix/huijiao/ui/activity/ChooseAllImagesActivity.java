/*
 * Lets the user pick a picture from the device's image store, either for cropping or for viewing
 * in a gallery. onCreate builds the image grid and the album list, then a background thread
 * queries MediaStore for JPEG, GIF, BMP and PNG files. Back on the UI thread it fills the shared
 * static imageList and groups its entries by parent folder into albums. Choosing an album swaps
 * the grid's contents for that folder's images. Tapping an image opens the crop or gallery screen,
 * and that screen's result is passed straight back to this screen's caller.
 */
package com.zennorix.huijiao.ui.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore.Images.Media;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.zennorix.huijiao.adapter.AlbumListAdapter;
import com.zennorix.huijiao.adapter.ImageGridAdapter;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.base.BaseActivity;
import com.zennorix.huijiao.bean.Album;
import com.zennorix.huijiao.networkold.DimenUtil;
import com.zennorix.huijiao.support.selectpicture.CutImageActivity;
import com.zennorix.huijiao.support.selectpicture.ImageGalleryActivity;
import com.zennorix.huijiao.support.widget.ChooseAllImagesTab;
import com.zennorix.huijiao.utils.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChooseAllImagesActivity extends BaseActivity implements View.OnClickListener {
	private GridView imageGridView;
	/**
	 * Static, so it outlives a single instance of this screen. The same list object is handed to
	 * the grid adapter and to the gallery screen, and album clicks rewrite it in place. Each entry
	 * maps imageID, imageName, imageInfo and data, where data is the file path.
	 */
	static ArrayList<HashMap<String,String>> imageList = new  ArrayList<HashMap<String,String>> ();
	private ArrayList<Album> albumList = new ArrayList<Album>();
	private ImageGridAdapter imageAdapter;
	private View albumsContainer;
	private ListView albumsListView;
	 private  AlbumListAdapter albumAdapter;
	  /**
	   * Keyed by folder path, plus the title key for the all-images album. It is built once by
	   * buildAlbumList and read on each album click.
	   */
	  private HashMap<String, ArrayList<HashMap<String,String>>> albumImagesMap;
	  /**
	   * Album keys in first-seen order. Index 0 is always the title key, so album 0 lists every
	   * image.
	   */
	  private ArrayList<String> albumPaths = new ArrayList<String>();
	  private String title;
	  private Album selectedAlbum;

	/**
	 * 控件的宽度
	 */
	int columnWidth;
	LayoutInflater inflater;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		setAfterLoginPage(getIntent().getBooleanExtra("afterlogin", false));
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_all_images_layout);

		LogUtil.i("ChooseAllImagesActivity", "init images begin " + System.currentTimeMillis());
		inflater =  getLayoutInflater();
		 title = getIntent().getStringExtra("title");
		setChooseAllImagesTab(title, tabCheckListener);
		columnWidth = (int) ((DimenUtil.getDisWidth() - 8.0f * DimenUtil.getDensity())/3);
		initImagesView();
		
		initAlbumsView();
		
	}

	
	
	/**
	 * The adapter wraps imageList by reference. The load callback is posted from another thread,
	 * so it runs only after onCreate returns, and by then imageAdapter and albumAdapter (created
	 * in initAlbumsView) are both set.
	 */
	private void initImagesView() {
		LogUtil.i("ChooseAllImagesActivity", "initImagesListView");
     	// Returns at once; a background thread reads the images, and imageList and albumList are
     	// filled later on the UI thread.
     	loadImages();
		imageGridView = (GridView) findViewById(R.id.choose_all_images_gridview);
		imageAdapter = new ImageGridAdapter(this,imageList);
		LogUtil.i("ChooseAllImagesActivity", "initImagesListView and image_size="+imageList.size());
		imageGridView.setAdapter(imageAdapter);
	}

	
	private void initAlbumsView() {
		albumsContainer = findViewById(R.id.choose_all_images_albums_container);
		albumsListView = (ListView) findViewById(R.id.choose_all_images_albums_listview);
		albumAdapter = new AlbumListAdapter(this,albumList);
		albumsListView.setAdapter(albumAdapter);
		
		albumsListView.setOnItemClickListener(albumClickListener);
	}
	
	private void loadImages(){
		new Thread(new Runnable() {
			@Override
			public void run() {
			final ArrayList<HashMap<String,String>> images = getImages();
			// The lists back the grid and album adapters, so they change on the UI thread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
			imageList.clear();
			imageList.addAll(images);
			imageAdapter.notifyDataSetChanged();
			LogUtil.i("ChooseAllImagesActivity", "getData and image_size="+imageList.size());
			albumList.clear();
			albumList.addAll(buildAlbumList());
			albumAdapter.notifyDataSetChanged();
			LogUtil.i("ChooseAllImagesActivity", "getData and albumList.size="+albumList.size());
				}
			});
			}
			// Runs on the UI thread after imageList has been refilled, because it groups imageList
			// and not the new images directly. Example: a.jpg in /sdcard/DCIM/Camera and b.png in
			// /sdcard/Pictures give keys [title, /sdcard/DCIM/Camera, /sdcard/Pictures]; the title
			// album holds 2 images and each folder holds 1.
			private  ArrayList<Album> buildAlbumList() {
				albumImagesMap = new HashMap<String, ArrayList<HashMap<String,String>>>();
				albumPaths.clear();
				albumPaths.add(title);
				albumImagesMap.put(title, new ArrayList<HashMap<String,String>>());
			      for(HashMap<String,String> imageMap:imageList){
			    	  String path = imageMap.get("data");
			    	  String parent = new File(path).getParent();
			    	  if(!albumImagesMap.containsKey(parent)){
			    		  albumImagesMap.put(parent, new ArrayList<HashMap<String,String>>());
			    		  albumPaths.add(parent);
			    	  }
		    		  albumImagesMap.get(parent).add(imageMap);
			    	  albumImagesMap.get(title).add(imageMap);
			     }
			      
			      // Each album's cover is the first image in its list, and each list follows
			      // imageList order.
			      ArrayList<Album> tempList  = new ArrayList<Album>();
			     for(int i=0;i<albumPaths.size();i++){
			    	 Album album = new Album();
			    	 // Album 0 is empty when there are no images, and then has no cover.
			    	 if (!albumImagesMap.get(albumPaths.get(i)).isEmpty()) {
			    		 album.setAlbumPicturePath(albumImagesMap.get(albumPaths.get(i)).get(0).get("data"));
			    	 }
			    	 String album_name;
			    	 if(i==0){
			    		 album_name = title;
			    	 }else{
			    		 album_name = new File(albumPaths.get(i)).getParentFile().getName();
			    	 }
			    	 album.setAlbumName(album_name);
			    	 album.setAlbumPictureNumber(albumImagesMap.get(albumPaths.get(i)).size());
			    	 album.setParentPath(albumPaths.get(i));
			    	 tempList.add(album);
			     }
			     LogUtil.i("ChooseAllImagesActivity", "getAlbumFoldersPaths images.size="+imageList.size());
			     LogUtil.i("ChooseAllImagesActivity", "getAlbumFoldersPaths tempList.size="+tempList.size());
			     LogUtil.i("ChooseAllImagesActivity", "getAlbumFoldersPaths albumsFolders.size="+albumImagesMap.size());
			     LogUtil.i("ChooseAllImagesActivity", "getAlbumFoldersPaths albumPaths.size="+albumPaths.size());
			     LogUtil.i("ChooseAllImagesActivity", "getAlbumFoldersPaths albumList.size="+albumList.size());
			      return tempList;
			}

		}).start();
	}
	
	/**
	 * Shows the album panel over the grid while the tab is checked and hides it when unchecked.
	 */
	private ChooseAllImagesTab.TabChangedListener tabCheckListener = new ChooseAllImagesTab.TabChangedListener() {
		
		@Override
		public void isChecked(boolean isTabChecked) {
			showToast("isTabChecked="+isTabChecked);
			if(isTabChecked){
				albumsContainer.setVisibility(View.VISIBLE);
			}else{
				albumsContainer.setVisibility(View.GONE);
			}
		}
	}; 
	
	
	private AdapterView.OnItemClickListener albumClickListener =new AdapterView.OnItemClickListener(){
    		@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
    			// Replaces the shared list's contents in place so the grid adapter sees the
    			// change; picking album 0 restores every image. The panel then closes and the
    			// title shows the album name.
    			selectedAlbum = albumAdapter.getItem(position);
    			imageList.clear();
    			imageList.addAll(albumImagesMap.get(selectedAlbum.getParentPath()));
				imageAdapter.notifyDataSetChanged();
				albumsContainer.setVisibility(View.GONE);
				setChooseAllImagesTitle(selectedAlbum.getAlbumName());
			}

       };

	
	
	@Override
	public void onClick(View v) {
	// The tapped view's tag carries its grid position, and a negative tag does nothing. With the
	// cut extra true, that one path goes to the crop screen; otherwise the whole current list and
	// the position go to the gallery. Both calls use request code 0 and forward the afterlogin
	// flag.
	int itemPosotion =	(Integer) v.getTag();
	if(itemPosotion>=0){
		if(getIntent().getBooleanExtra("cut", false)){
			CutImageActivity.skipToForResult(ChooseAllImagesActivity.this , imageList.get(itemPosotion).get("data"), getIntent().getBooleanExtra("afterlogin", false), 0);
		}else{
	ImageGalleryActivity.skipToForResult(ChooseAllImagesActivity.this , imageList, itemPosotion, getIntent().getBooleanExtra("afterlogin", false), 0);
		}
		
	}
		
	}

	
	 @Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Starts this screen for a result. The title names both the tab and the all-images album. No
	 * cut extra is set here, so taps open the gallery.
	 */
	public static void skipTo(Activity activity,String title,boolean afterLogin,int requestCode){
		Intent intent = new Intent(activity,ChooseAllImagesActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("afterlogin", afterLogin);
		activity.startActivityForResult(intent, requestCode);
	}
	
	
	/**
	 * Runs one query per MIME type, each sorted by modification date descending. The list
	 * therefore holds all JPEGs newest first, then GIFs, BMPs and PNGs; it is not in date order
	 * across types.
	 */
	public  ArrayList<HashMap<String, String>> getImages() {
		Uri mImageUri = Media.EXTERNAL_CONTENT_URI;

		ContentResolver mResolver = this.getContentResolver();
		String[] columns = { Media._ID,Media.DISPLAY_NAME, Media.DATA, Media.SIZE
				};
		ArrayList<HashMap<String,String>> list = new ArrayList<HashMap<String,String>>();
		query(list,mResolver, mImageUri, columns,
				Media.MIME_TYPE + "=?", new String[] { "image/jpeg" },
				Media.DATE_MODIFIED + " desc");
		query(list,mResolver, mImageUri, columns,
				Media.MIME_TYPE + "=?", new String[] { "image/gif" },
				Media.DATE_MODIFIED + " desc");
		query(list,mResolver, mImageUri, columns,
				Media.MIME_TYPE + "=?", new String[] { "image/bmp" },
				Media.DATE_MODIFIED + " desc");
		query(list,mResolver, mImageUri, columns,
				Media.MIME_TYPE + "=?", new String[] { "image/png" },
				Media.DATE_MODIFIED + " desc");
		
		return list;
	}

	public void query(List<HashMap<String, String>> list,
			ContentResolver mResolver, Uri mImageUri, String[] columns,
			String where, String[] args, String order) {
		// A null cursor adds nothing to the list. imageInfo is the size in whole kilobytes by
		// integer division, so 2500 bytes gives "2kb".
		Cursor mCursor = mResolver.query(mImageUri, columns, where, args, order);
		if (mCursor != null) {
			if (mCursor.moveToFirst()) {
				do {
					String url = mCursor.getString(mCursor.getColumnIndex(Media.DATA));
					File tempFile = new File(url);
					if(tempFile.exists()|| tempFile.length()>=100*1024){
						HashMap<String, String> fMap = new HashMap<String, String>();
						String imageID = mCursor.getString(mCursor.getColumnIndex(Media._ID));
						fMap.put("imageID",imageID);
						fMap.put("imageName", mCursor.getString(mCursor.getColumnIndex(Media.DISPLAY_NAME)));
						fMap.put("imageInfo", (mCursor.getLong(mCursor.getColumnIndex(Media.SIZE)) / 1024 + "kb"));
						fMap.put("data", url);
						list.add(fMap);
					}
				} while (mCursor.moveToNext());
			}
			mCursor.close();
		}
	}

	/**
	 * A cancelled child result closes this screen too. An OK result passes the child's data back
	 * to this screen's caller. Any other result code leaves the screen open.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		if(resultCode==RESULT_CANCELED){
			finish();
			return;
		}
		if(resultCode==RESULT_OK){
			LogUtil.i("ChooseAllImagesActivity", "setResult RESULT_OK");
			setResult(RESULT_OK, data);
			finish();
		}
	}

}
