/*
 * Opens the app's SQLite database at schema version 1 and, when the file is first created, runs
 * the notice table's CREATE statement. The other CREATE strings hold schemas for the dialog and
 * message tables that DBUtils reads and writes.
 */
package me.android.sportsland.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库辅助器。
 * 
 * 当前只创建通知表。
 */
public class DBHelper extends SQLiteOpenHelper {
	
	private static String DB_NAME = "sportsLand.db";
	
	/**
	 * Conversation rows are matched by dialogid together with myuserid, so one device can hold
	 * rows for several accounts. The dot and isshow columns are 0/1 flags that DBUtils flips.
	 */
	private String CREATE_DIALOG = " create table  dialog"
			+ "(_id integer primary key autoincrement,"
			+ "iscreator integer,"
			+ "quiet integer," // 免打扰，是否冻结
			+ "dot integer," // 是否展示小红点
			+ "dialogid char(24),"
			+ "myuserid char(24),"
			+ "dialogtype char(10)," // 群聊/私聊
			+ "clubtype char(4)," // 俱乐部/大厅
			+ "lastmsg text," // 对话框消息
			+ "name char(24) ,"
			+ "time varchar,"
			+ "dialogimg text,"
			+ "isshow integer"
			+ ")";
	
	
	private String CREATE_MESSAGE = " create table  message(_id integer primary key autoincrement,"
			+ "dialogid char(24),"
			+ "dialogtype char(10),"
			+ "content text,"
			+ "msgtype integer,"
			+ "fromid char(24),"
			+ "toid char(24),"
			+ "time varchar,"
			+ "username char(128),"
			+ "userimg text,"
			+ "myuserid char(24)"
			+ ")";

	private String CREATE_NOTICE = " create table  notice(_id integer primary key autoincrement,"
			+ "noticeid char(24),"// id
			+ "noticetype char(10)," // 通知类型
			+ "noticecode char(4)," // 是否处理过
			+ "fromid char(24)," // 发出通知的用户id
			+ "time varchar,"
			+ "fromname char(128),"
			+ "fromimg text ,"
			+ "clubid char(24),"
			+ "clubname char(128),"
			+ "clubimg text,"
			+ "clubtype char(10),"
			+ "postid char(24),"
			+ "planclubname char(128),"
			+ "sportsdate char(24),"
			+ "sportstime char(24),"
			+ "myuserid char(24)"// 用户自己的id
			+ ")";

	public DBHelper(Context context) {
		// Null selects the default cursor factory. With the version fixed at 1, onCreate runs only
		// when the database file does not exist yet.
		super(context, DB_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_NOTICE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
