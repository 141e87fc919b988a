/*
 * Backs a gallery of zoomable images, where each item is a HashMap that holds image sources
 * (bigUrl, smallUrl, localPath, width, height) and the load state written back into it. getView
 * starts a network load of the large image sized to half the display width. Its callback stores
 * progress in the item under p, t, q and bigImage and forwards it to the listener. After each
 * success or failure it prefetches the next item through downLoadNextBigImage. Until bigImage is
 * set, the view shows the smallUrl thumbnail. getItemPath and getItemUrl rebuild the same sized
 * URL so that they point at the same cache file or address.
 */
package com.zennorix.huijiao.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.networkold.BaseActivity;
import com.zennorix.huijiao.networkold.DisplayUtil;
import com.zennorix.huijiao.networkold.ImageLoadCallback;
import com.zennorix.huijiao.networkold.NetImageLoader;
import com.zennorix.huijiao.support.selectpicture.ZoomImageView;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.ImageLoader2;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.huijiao.utils.config.ConfigBaseAdapter;
import com.zennorix.network.volley.http.HttpPoster;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class ImageGalleryAdapter extends ConfigBaseAdapter {
	/**
	 * HashMap key： width int height int bigUrl String
	 */
	ArrayList<HashMap<String, Object>> items;
	/**
	 * Used as both width and height of the thumbnail URL when an item has no width key.
	 */
	private float imageSize = 75f;

	private OnLoadImagePercentListener listener;

	public interface OnLoadImagePercentListener {
		/**
		 * 
		 * @param p
		 *            进度
		 * @param t
		 *            总数
		 */
		void onLoadImagePercent(int p, int t, int postion, boolean isfaled);
	}

	@Override
	public long getItemId(int position) {

		// Every item reports id 0.
		return 0;
	}
	public ImageGalleryAdapter(Context context,
			ArrayList<HashMap<String, Object>> items, float imageSize) {
		super(context);
		this.context = context;
		// A context that implements the listener receives progress by default;
		// setOnLoadImagePercentListener can replace it.
		if (context instanceof OnLoadImagePercentListener) {
			this.listener = (OnLoadImagePercentListener) context;
		}
		this.items = items;
		this.imageSize = imageSize;
	}

	public void setOnLoadImagePercentListener(
			OnLoadImagePercentListener listener) {
		this.listener = listener;
	}

	/**
	 * Removes every item whose value under key equals value and returns how many were removed, for
	 * example ids 5, 7, 5 with value 5 gives 2. Matches are collected first and removed afterwards
	 * so that the for-each loop never sees the list change. It does not call notifyDataSetChanged.
	 */
	public int deleteImagesWithLongValue(long value,String key){
		if(items==null) return 0;
		ArrayList<HashMap<String, Object>> temp=new ArrayList<HashMap<String,Object>>();
		for(HashMap<String, Object> item:items){
			// The value under key must be a Long, or the cast throws.
			if(item.containsKey(key)&&(Long)item.get(key)==value){
				temp.add(item);
			}
		}
		int count=temp.size();
		if(count>0){
			items.removeAll(temp);
		}
		return count;
	}
	
	@Override
	public int getCount() {
		if (items == null)
			return 0;
		return items.size();
	}

	@Override
	public HashMap<String, Object> getItem(int position) {
		// An out-of-range position returns null instead of throwing, but items must not be null
		// here.
		if (position >= 0 && position < items.size())
			return items.get(position);
		else
			return null;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ZoomImageView imageView;
		if (convertView != null) {
			imageView = (ZoomImageView) convertView;
			// A recycled ZoomImageView still holds the previous item's state, which clearCache
			// drops before reuse.
			imageView.clearCache();
		} else {
			imageView = new ZoomImageView(context);
		}
		Gallery.LayoutParams lp = new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT,
				Gallery.LayoutParams.MATCH_PARENT);
		imageView.setLayoutParams(lp);

		final HashMap item = getItem(position);
		if (item == null) {
			return imageView;
		}

		if (item.containsKey("bigUrl")&&item.get("bigUrl")!=null) {
			String url = item.get("bigUrl").toString();
			if(url.startsWith("http")){
				// Integer division gives 0 for a display width of 0 or 1, so 400 px is used
				// instead; a width of 1080 gives 540.
				if (DisplayUtil.getDisWidth() / 2 == 0) {
					url=ImageLoader2.getDynamicPicByWidth(url,400);
				} else {
					url=ImageLoader2.getDynamicPicByWidth(url, DisplayUtil.getDisWidth() / 2);
				}
				// Replays the progress stored in the item so that a rebuilt view shows the last
				// known percentage before any new callback arrives.
				if (item != null && (Integer)item.get("p")!=null && listener != null) {
					listener.onLoadImagePercent((Integer)item.get("p"),
							(Integer)item.get("t"), position, false);
				}

				// The context must be a BaseActivity, or this cast throws.
				NetImageLoader.load_base((BaseActivity) context, url, imageView, true, -1, -1,0, false,
						new ImageLoadCallback(){
							@Override
							public void onDownLoadProgress(int percent, int total) {
								// Progress is kept in the item map rather than the view, so it
								// survives view recycling; q is false while loading and true only
								// after a failure.
								item.put("p", percent);
								item.put("t", total);
								item.put("q", false);
								if (listener != null) {
									listener.onLoadImagePercent(percent,
											total, position, false);
								}
							}
							@Override
							public void imageLoaded(Bitmap bitmap, String uri) {
								item.put("p", 100);
								item.put("t", 100);item.put("q", false);
								item.put("bigImage", true);
								if (listener != null) {
									listener.onLoadImagePercent(100,
											100, position, false);
								}
								// Prefetching the next item runs after both success and failure,
								// so a failed image does not stop the chain.
								downLoadNextBigImage(position);
							}
							@Override
							public void fail(int errorCode) {
								AppLogUtil.i("ImageGalleryAdapter","FFImageCallBack.fail position:"+position+" status:"+errorCode);
								item.put("p", 100);
								item.put("t", 100);item.put("q", true);
								if (listener != null) {
									listener.onLoadImagePercent(100,
											100, position, true);}
								downLoadNextBigImage(position);
							}
						});
	
				// bigImage is set only by an earlier imageLoaded, and MATRIX scaling is then used
				// for zooming. Otherwise the smallUrl thumbnail is loaded, so smallUrl must be
				// present.
				if (item.containsKey("bigImage")&&(Boolean) item.get("bigImage")) {
					imageView.setScaleType(ImageView.ScaleType.MATRIX);
				} else {
					if(this.items!=null){
						HashMap<String, Object> h1=this.items.get(position);
						String imgUrl =h1.get("smallUrl").toString();
						// With a width key the thumbnail URL uses the stored pixel width and
						// height; without one it uses a square of imageSize.
						if(h1.containsKey("width")){
							imgUrl=ImageLoader2.getTrueLoadUrlUsePxDynamicWebp(imgUrl, (Integer)h1.get("width"),(Integer)h1.get("height"));
						}else{
							imgUrl=ImageLoader2.getTrueLoadUrl(imgUrl, imageSize, imageSize);
						}
						HttpPoster.getImageFromNet(imgUrl,imageView,0,0,0, 0);
					}
				}
			}else{
				// A non-http bigUrl is handed to the picture-selection loader as it stands.
				com.zennorix.huijiao.support.selectpicture.ImageLoader2.loadImage(imageView, url,-1,-1);
			}
		} else if (item.containsKey("localPath")) {
			com.zennorix.huijiao.support.selectpicture.ImageLoader2.loadImage(imageView, item.get("localPath").toString(),-1,-1);
		}
		return imageView;
	}

	/**
	 * 获取当前的原图 path
	 */
	public String getItemPath(int position) {
		HashMap item = getItem(position);
		String path = null;
		if (item.containsKey("bigUrl")) {
			String url = item.get("bigUrl").toString();
			if (url.startsWith("http")) {
				if (DisplayUtil.getDisWidth() / 2 == 0) {
					url=ImageLoader2.getDynamicPicByWidth(url,400);
				} else {
					url=ImageLoader2.getDynamicPicByWidth(url, DisplayUtil.getDisWidth() / 2);
				}
				File f = NetImageLoader.getFile(url);
				if (f.exists()) {
					path = f.getAbsolutePath();
				}
			}
		} else if (item.containsKey("localPath")) {
			File file = NetImageLoader.getFile(item.get("localPath").toString());
			if (file.exists()) {
				path = file.getAbsolutePath();
			}
		}
		return path;
	}

	/**
	 * 获取当前的原图 url
	 */
	public String getItemUrl(int position) {
		HashMap item = getItem(position);
		if (item.containsKey("bigUrl")) {
			String url = item.get("bigUrl").toString();
			if (url.startsWith("http")) {
				if (DisplayUtil.getDisWidth() / 2 == 0) {
					url=ImageLoader2.getDynamicPicByWidth(url,400);
				} else {
					url=ImageLoader2.getDynamicPicByWidth(url, DisplayUtil.getDisWidth() / 2);
				}
			}
			return url;
		} else {
			return item.get("localPath").toString();
		}

	}

	/**
	 * position 当前位置 下载的是下一个的的大图（大图很大，只下载少一条吧）
	 * 
	 * @param position
	 */
	public void downLoadNextBigImage(int position) {
		
		if (items != null && (position + 1) < items.size()) {
			HashMap item = items.get(position + 1);
			if(item!=null){
				if (item.get("smallUrl") != null) {
					String imgUrl = item.get("smallUrl").toString();
					if(item.containsKey("width")){
						imgUrl=ImageLoader2.getTrueLoadUrlUsePxDynamicWebp(imgUrl,
								(Integer)item.get("width"),(Integer)item.get("height"));
					}else{
						imgUrl=ImageLoader2.getTrueLoadUrl(imgUrl, imageSize, imageSize);
					}
					ImageLoader2.load(
							imgUrl,
							new ImageView(BLHJApplication.instance));}}
		}
		if (position >= 0 && position < items.size() - 1) {
			HashMap item = getItem(position + 1);
			if(item!=null){Object uo=item.get("bigUrl");
				if(uo!=null){
					String url = uo.toString();
					// An empty or non-http bigUrl is skipped, so only remote large images are
					// prefetched.
					if(!StringUtils.isEmpty(url)&&url.startsWith("http")){
						if (DisplayUtil.getDisWidth() / 2 == 0) {
							url=ImageLoader2.getDynamicPicByWidth(url,400);	
						} else {
							url=ImageLoader2.getDynamicPicByWidth(url, DisplayUtil.getDisWidth() / 2);
						}
						ImageLoader2.load(url,
								new ImageView(BLHJApplication.instance));
					}
				}
			}
		}

	}

	
}
