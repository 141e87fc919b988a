/*
 * A process-wide static registry maps a long view id to that view's surface or texture, play
 * notifier and picture listener. Inserts, lookups and removals each run under one shared lock, so
 * threads can use it concurrently.
 */
package com.zalsaza.live.video;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import java.util.HashMap;
import java.util.Map;

public class YCViewManager {
	
	/**
	 * Holds either a SurfaceTexture or a Surface, depending on the constructor; the other stays
	 * null.
	 */
	public static class YCViewRelated {
		public long mUserGroupId;
		public SurfaceTexture st = null;
		public Surface sf = null;
		public PlayNotify playlis;
		public YcViewPicListener picLis;
		
		public YCViewRelated(SurfaceTexture st, PlayNotify plis, YcViewPicListener pic, long uid) {
			this.st = st;
			this.sf = null;
			this.playlis = plis;
			this.picLis = pic;
			mUserGroupId = uid;
		}
		public YCViewRelated(Surface sf, PlayNotify plis, YcViewPicListener pic, long uid) {
			this.st = null;
			this.sf = sf;
			this.playlis = plis;
			this.picLis = pic;
			mUserGroupId = uid;
		}
	}

	private static Map<Long, YCViewRelated> mYcViews=new HashMap<Long, YCViewManager.YCViewRelated>();
	
	private static Object mViewsLock = new Object();


	/**
	 * Returns true when an entry for this id was replaced, and false on the first insert.
	 */
	public static boolean insertView(long view, YCViewRelated related) {
		synchronized (mViewsLock) {
			return !(mYcViews.put(view, related) == null);
		}
	}
	
	public static YCViewRelated getView(long view) {
		synchronized (mViewsLock) {
			return mYcViews.get(view);
		}
	}
	
	/**
	 * Returns the removed entry, or null when the id was not registered.
	 */
	public static YCViewRelated deleteView(long view) {
		synchronized (mViewsLock) {
			return mYcViews.remove(view);
		}
	}
	
	public static interface YcViewPicListener {
		public void viewPicSizeChange(int x, int y, int width, int height);
		public void freeFrameData(byte[] data);
	}
}
