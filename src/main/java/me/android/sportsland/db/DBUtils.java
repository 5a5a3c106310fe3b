/*
 * Static helpers over the dialog, message and notice tables, each using an open SQLiteDatabase
 * supplied by the caller; most statements match rows by the current user's id in myuserid. Message
 * inserts keep a per-dialog cap by dropping the oldest row first. Dialogs are hidden or shown
 * through the isshow flag, which query respects when listing them. Several update helpers catch
 * and print exceptions and then return 0 rows.
 */
package me.android.sportsland.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import me.android.sportsland.util.Constants;

/**
 * 数据库帮助类
 * 
 */
public class DBUtils {
	
	/**
	 * 插入；聊天记录达到 Constants.DIALOG_MAX_MSG_NUM 条时先删除最旧的一条
	 * 
	 * @param db
	 * @param tableName
	 * @param myID
	 * @param values
	 * @return 新插入行的行号，失败为 -1
	 */
	public static long insert(SQLiteDatabase db, String tableName, String myID, ContentValues values) {
		if (tableName.equals("message")) { // 插入聊天记录
			String dialogid = (String) values.get("dialogid");
			// Rows are sorted by time, so the first cursor row is the oldest message of this
			// dialog for this user.
			Cursor c =  db.query(tableName, null, "dialogid=? and myuserid=?", new String[] { dialogid , myID}, null, null,"time");
			// Only one row is removed, so once a dialog reaches the cap the delete plus the insert
			// below keep its count unchanged. For example, with the cap at N and N rows stored,
			// the dialog still holds N rows afterwards.
			if (c.getCount() >= Constants.DIALOG_MAX_MSG_NUM) {
				c.moveToFirst();
				String id = c.getString(c.getColumnIndex("_id"));
				db.delete("message", "_id=?", new String[] { id });
			}
			c.close();
		}
		// Other tables are inserted as given; SQLiteDatabase.insert returns -1 when the insert
		// fails.
		long result = db.insert(tableName, null, values);
		return result;
	}

	/**
	 * 查询数据
	 * 
	 * @param db 数据库
	 * @param tableName 表格
	 * @param uniqueness 唯一标识
	 * @param myuserid
	 * @return
	 */
	public static Cursor query(SQLiteDatabase db, String tableName, String uniqueness,String myuserid) {
		Cursor c = null;
		if (tableName.equals("dialog")) { // 聊天列表
			// The user's own id is also bound to dialogid!=?, so a dialog whose id equals the user
			// id is left out, and hidden dialogs with isshow=0 are skipped.
			c = db.query(tableName, null, "dialogid!=? and myuserid=? and isshow=1", new String[] { myuserid,myuserid }, null, null, null);
		} else if (tableName.equals("message")) { // 聊天详情
			// Ordering by _id returns messages in insertion order.
			c = db.query(tableName, null, "dialogid=? and myuserid=?", new String[] { uniqueness ,myuserid}, null, null, "_id");
		} else if (tableName.equals("notice")) {
			c = db.query(tableName, null, "myuserid=?", new String[] { myuserid}, null, null, "_id");
		}
		// Null for any table name other than the three handled above.
		return c;
	}
	
	/**
	 * 将对话框中的小红点取消
	 * 
	 * @param db
	 * @param dialogID
	 * @return
	 */
	public static int dialogDotCancle(SQLiteDatabase db, String dialogID,String myuserid) {
		ContentValues values = new ContentValues();
		values.put("dot", 0);
		int result = 0;
		try {
			result = db.update("dialog", values, "dialogid=? and myuserid=?", new String[] { dialogID ,myuserid});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 更新对话框的最后一条消息、时间和小红点，并让对话框重新显示在列表中
	 * 
	 * @param db
	 * @param dialogID
	 * @param myuserid
	 * @param lastmsg 最后一条消息
	 * @param time 毫秒数字符串
	 * @param dot 1 显示小红点，0 不显示
	 * @return 更新的行数
	 */
	public static int updateDialogLastMsg(SQLiteDatabase db, String dialogID, String myuserid, String lastmsg, String time, int dot) {
		ContentValues values = new ContentValues();
		values.put("lastmsg", lastmsg);
		values.put("time", time);
		values.put("dot", dot);
		// Setting isshow to 1 brings a dialog hidden by setDialogNotShow back into the list that
		// query returns.
		values.put("isshow", 1);
		int result = 0;
		try {
			result = db.update("dialog", values, "dialogid=? and myuserid=?", new String[] { dialogID, myuserid });
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 插入对话框；已有该对话框时只让它重新显示
	 * 
	 * @param db
	 * @param myuserid
	 * @param values 对话框的各列，须含 dialogid
	 */
	public static void insertDialog(SQLiteDatabase db, String myuserid, ContentValues values) {
		String dialogid = (String) values.get("dialogid");
		Cursor c = db.query("dialog", null, "dialogid=? and myuserid=?", new String[] { dialogid, myuserid }, null, null, null);
		// The count is read and the cursor closed before writing, so an existing dialog keeps its
		// stored columns and only its isshow flag changes.
		int count = c.getCount();
		c.close();
		if (count < 1) {
			db.insert("dialog", null, values);
		} else {
			ContentValues show = new ContentValues();
			show.put("isshow", 1);
			db.update("dialog", show, "dialogid=? and myuserid=?", new String[] { dialogid, myuserid });
		}
	}

	/**
	 * 对话框设置成不在列表中显示
	 * 
	 * @param db
	 * @param dialogID
	 * @param myuserid
	 * @return 更新的行数
	 */
	public static int setDialogNotShow(SQLiteDatabase db, String dialogID, String myuserid) {
		ContentValues values = new ContentValues();
		// The row is kept, so its fields survive and updateDialogLastMsg or insertDialog can show
		// it again.
		values.put("isshow", 0);
		int result = 0;
		try {
			result = db.update("dialog", values, "dialogid=? and myuserid=?", new String[] { dialogID, myuserid });
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 删除数据
	 * 
	 * @param db
	 * @param tableName
	 * @param uniqueness
	 */
	public static int del(SQLiteDatabase db, String tableName, String uniqueness,String userID) {
		int rows = 0;
		if (tableName.equals("dialog")) {
			rows = db.delete(tableName, "dialogid=? and myuserid=?", new String[] { uniqueness ,userID});
		}else if(tableName.equals("notice")){
			rows = db.delete(tableName, "noticeid=? and myuserid=?", new String[] { uniqueness,userID });
		}
		// Zero for table names other than dialog and notice, or when no row matches.
		return rows;
	}
	
	/**
	 * 更新数据是否响应过
	 * @param noticeID
	 * @param code
	 */
	public static void updateNoticeHandled(SQLiteDatabase db,String noticeID,String code,String userid) {
		ContentValues values = new ContentValues();
		values.put("noticecode", code);
		try {
			db.update("notice", values, "noticeid=? and myuserid=?", new String[] { noticeID  ,userid});
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
}
