/*
 * BaseAdapter that also calls its own DataSetChangeListener list on every notifyDataSetChanged,
 * after the standard observers.
 */
package com.zennorix.huijiao.adapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * <p> BaseAdapter的封装，允许注册一组观察着
 * 
 */
public abstract class ObservableBaseAdapter extends BaseAdapter {

	private List<DataSetChangeListener> observers = new ArrayList<>();

	public void registObserver(DataSetChangeListener listener) {
		observers.add(listener);
	}

	/**
	 * Removes every entry that is this same object, so a single call undoes repeated
	 * registrations.
	 */
	public void unregistObserver(DataSetChangeListener listener) {
		Iterator<DataSetChangeListener> iterator = observers.iterator();
		while (iterator.hasNext()) {
			if (iterator.next() == listener) {
				iterator.remove();
			}
		}
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		// Listeners run in registration order.
		for (DataSetChangeListener observer : observers) {
			observer.onDataSetChanged();
		}
	}

	public interface DataSetChangeListener {
		void onDataSetChanged();
	}
}
