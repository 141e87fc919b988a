/*
 * Opens an SQLite file at path plus name, holding the read or write side of one fair lock only
 * while the open call runs.
 */
package com.zennorix.huijiao.dao;

import android.database.sqlite.SQLiteDatabase;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class DatabaseConnector {
	private ReadWriteLock lock = new ReentrantReadWriteLock(true);
	private Lock readLock = lock.readLock();
	private Lock writeLock = lock.writeLock();

	public SQLiteDatabase getReadableDataBase(String path, String databaseName) {
		readLock.lock();
		try {
			// Plain concatenation: path needs a trailing slash, e.g. "/data/db/" plus "a.db".
			return SQLiteDatabase.openDatabase(path.concat(databaseName), null,
					SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		} finally {
			readLock.unlock();
		}
	}

	public SQLiteDatabase getWritableDataBase(String path, String databaseName) {
		writeLock.lock();
		try {
			// Same open flags as the readable variant; only the side of the lock taken differs.
			return SQLiteDatabase.openDatabase(path.concat(databaseName), null,
					SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		} finally {
			writeLock.unlock();
		}
	}
}
