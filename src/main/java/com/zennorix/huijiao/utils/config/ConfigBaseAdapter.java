/*
 * Base class for list adapters; it keeps the given Context and builds one LayoutInflater from it
 * for subclasses to inflate item views.
 */
package com.zennorix.huijiao.utils.config;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

public abstract class ConfigBaseAdapter extends BaseAdapter{
	protected Context context;
	protected LayoutInflater inflater;

	public ConfigBaseAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

}
