/*
 * Chooses server addresses by ISP through a HttpSrvManager scorer. makeSrvListByIsp asks the
 * scorer for up to count servers of one ISP. makeSrvListExcluIsp collects lists for the other ISPs
 * and interleaves them. Both log a message when a call takes more than 3 ms.
 */
package com.c.a.policy;

import android.util.Log;

import java.util.ArrayList;

public class SrvSelectPolicy {
	
	public HttpSrvManager scorer;
	
	public SrvSelectPolicy(HttpSrvManager scorer) {
		this.scorer = scorer;
	}
	
	public ArrayList<String> makeSrvListByIsp(String isp, int count) {
		long start = System.currentTimeMillis();
		// Returns null, without calling the scorer, for a missing or unknown ISP or a non-positive
		// count.
		if (isp == null || isp.equals("ISP_UNKNWON") || count <= 0) {
			return null;
		}
		ArrayList<String> srvList = scorer.getByScoreAndIsp(count, 1, isp);
		long now = System.currentTimeMillis();
		if ((now - start) > 3) {
			Log.i("smartdns", "HttpSrvSelectPolicy.makeSrvListByIsp cost=" + (now-start) + " isp=" + isp);
		}
		return srvList;
	}
	
	
	/**
	 * Queries each of the four ISPs except myIsp. A null myIsp queries none and returns an empty
	 * list, while "ISP_UNKNWON" queries all four, giving up to 4 × count entries.
	 */
	public ArrayList<String> makeSrvListExcluIsp(String myIsp, int count) {
		long start = System.currentTimeMillis();
		ArrayList<String> list = new ArrayList<String>();
		ArrayList<String> dxList = new ArrayList<String>();
		if (myIsp != null && !myIsp.equals("ISP_DianXin")) {
			dxList = makeSrvListByIsp("ISP_DianXin", count);
		}
		ArrayList<String> ltList = new ArrayList<String>();
		if (myIsp != null && !myIsp.equals("ISP_LianTong")) {
			ltList = makeSrvListByIsp("ISP_LianTong", count);
		}
		ArrayList<String> ydList = new ArrayList<String>();
		if (myIsp != null && !myIsp.equals("ISP_YiDong")) {
			ydList = makeSrvListByIsp("ISP_YiDong", count);
		}
		ArrayList<String> jyList = new ArrayList<String>();
		if (myIsp != null && !myIsp.equals("ISP_JiaoYuWang")) {
			jyList = makeSrvListByIsp("ISP_JiaoYuWang", count);
		}
		// Takes one entry from each list per rank in turn. With count 2, dx [d1,d2], lt [l1], yd
		// excluded and jy [j1,j2], the result is d1,l1,j1,d2,j2.
		for (int i=0; i<count; i++) {
			// The null checks cover lists that makeSrvListByIsp returned as null.
			if (dxList != null && dxList.size() > i) {
				list.add(dxList.get(i));
			}
			if (ltList != null && ltList.size() > i) {
				list.add(ltList.get(i));
			}
			if (ydList != null && ydList.size() > i) {
				list.add(ydList.get(i));
			}
			if (jyList != null && jyList.size() > i) {
				list.add(jyList.get(i));
			}
		}
		
		long now = System.currentTimeMillis();
		if ((now - start) > 3) {
			Log.i("smartdns", "HttpSrvSelectPolicy.makeSrvListExcluIsp cost=" + (now-start));
		}
		return list;
		
	}

}
