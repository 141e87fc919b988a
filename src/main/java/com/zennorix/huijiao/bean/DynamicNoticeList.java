/*
 * Wraps the list of dynamic notices returned by the server in one object.
 */
package com.zennorix.huijiao.bean;

import java.util.ArrayList;

/**
 * 动态消息(用于表示服务区端返回的消息)
 */
public class DynamicNoticeList {
	private ArrayList<DynamicNotice> list;

	public ArrayList<DynamicNotice> getList() {
		return list;
	}

	public void setList(ArrayList<DynamicNotice> list) {
		this.list = list;
	}

}
