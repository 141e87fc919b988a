package com.zennorix.huijiao.dao;

import com.zennorix.huijiao.BLHJApplication;
import com.j256.ormlite.android.AndroidDatabaseConnection;
import com.j256.ormlite.android.apptools.OpenHelperManager;

public class OrmConnectionProvider {
	/**
	 * Returns a writable connection with auto-commit off, so the caller must commit or roll back
	 * and then close it.
	 */
	public static AndroidDatabaseConnection getOrmConnection(){
		DatabaseHelper helper =	OpenHelperManager.getHelper(BLHJApplication.instance, DatabaseHelper.class);
		AndroidDatabaseConnection connection  = new AndroidDatabaseConnection(helper.getWritableDatabase(), true);
		connection.setAutoCommit(false);
		return connection;
	}
}
