/*
 * Maps a key to a list of pending ImageRequest objects. addQueue starts a new one-element list and
 * replaces any list already held for that key. add appends to an existing list, and remove drops
 * the whole list.
 */
package com.zennorix.huijiao.networkold;

import com.zennorix.huijiao.utils.AppLogUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class ImageQueueMap {

	public  ImageQueueMap(){};
	private HashMap<String,ArrayList<ImageRequest>> queueMap = new HashMap<String,ArrayList<ImageRequest>>();
	
	public ArrayList<ImageRequest> getQueue(String key){
		return queueMap.get(key);
	}
	public void addQueue(String key,ImageRequest request){
		ArrayList<ImageRequest> queue = new ArrayList<ImageRequest>();
		queue.add(request);
		queueMap.put(key, queue);
	}
	public boolean containsKey(String key){
		return queueMap.containsKey(key);
	}
	public void add(String key,ImageRequest request){
		// The key must already exist, or get returns null and this throws NullPointerException;
		// check containsKey first.
		queueMap.get(key).add(request);
	}
	public void remove(String key){
		queueMap.remove(key);
		AppLogUtil.error("图片加载","当前队列数量："+queueMap.size());
	}
}
