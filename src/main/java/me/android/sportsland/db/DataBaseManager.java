/*
 * Wraps one SQLiteOpenHelper in a process-wide singleton. Every instance method is synchronized,
 * so the open count and the database handle change under the same lock.
 */
package me.android.sportsland.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库管理器。
 * 
 * 整个应用共用一个打开的数据库：每次 openDatabase() 计数加一，每次 closeDatabase() 计数减一，
 * 计数回到 0 时才真正关闭，所以两者必须成对调用。
 */
public class DataBaseManager {

	private static DataBaseManager instance;

	private SQLiteOpenHelper mDatabaseHelper;
	private int mOpenCounter;
	private SQLiteDatabase mDatabase;

	private DataBaseManager(SQLiteOpenHelper helper) {
		mDatabaseHelper = helper;
	}

	/**
	 * 在 Application 启动时调用一次
	 */
	public static synchronized void initializeInstance(SQLiteOpenHelper helper) {
		instance = new DataBaseManager(helper);
	}

	public static synchronized DataBaseManager getInstance() {
		if (instance == null) {
			throw new IllegalStateException(DataBaseManager.class.getSimpleName()
					+ " is not initialized, call initializeInstance(..) method first.");
		}
		return instance;
	}

	public synchronized SQLiteDatabase openDatabase() {
		mOpenCounter++;
		if (mOpenCounter == 1) {
			// Only the first opener asks the helper, and later callers get the same handle. For
			// example, open, open, close leaves the count at 1 with the database still open.
			mDatabase = mDatabaseHelper.getWritableDatabase();
		}
		return mDatabase;
	}

	public synchronized void closeDatabase() {
		mOpenCounter--;
		if (mOpenCounter == 0) {
			mDatabase.close();
		}
	}
}
