package com.zennorix.huijiao.dao;

import com.zennorix.huijiao.BLHJApplication;
import com.j256.ormlite.android.AndroidDatabaseConnection;
import com.j256.ormlite.android.apptools.OpenHelperManager;

public class OrmConnectionProvider {
	/**
	 * Returns a writable connection; callers open their transaction with setSavePoint and end it
	 * with commit(savePoint).
	 */
	public static AndroidDatabaseConnection getOrmConnection(){
		DatabaseHelper helper =	OpenHelperManager.getHelper(BLHJApplication.instance, DatabaseHelper.class);
		AndroidDatabaseConnection connection  = new AndroidDatabaseConnection(helper.getWritableDatabase(), true);
		return connection;
	}
}
