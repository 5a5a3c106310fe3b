package me.android.sportsland.db;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import me.android.sportsland.util.CommonUtils;

/**
 * The dialog list rows as CommonUtils and the chat receivers keep them: last message and unread dot,
 * hidden rows, and one shared database whose opens and closes nest.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DialogTableTest {

	private DBHelper helper;

	@Before
	public void setUp() throws Exception {
		helper = new DBHelper(RuntimeEnvironment.getApplication());
		DataBaseManager.initializeInstance(helper);
		// DBHelper.onCreate makes only the notice table now; the dialog table is the one of
		// databases made when the old chat created it, with DBHelper's own statement.
		Field f = DBHelper.class.getDeclaredField("CREATE_DIALOG");
		f.setAccessible(true);
		SQLiteDatabase db = DataBaseManager.getInstance().openDatabase();
		db.execSQL((String) f.get(helper));
		DataBaseManager.getInstance().closeDatabase();
	}

	@Test
	public void lastMessageAndHiddenDialogs() {
		// Held open across the CommonUtils calls, as the chat receivers do.
		SQLiteDatabase db = DataBaseManager.getInstance().openDatabase();

		CommonUtils.insertPersonalDialog("me", "friend", "img", "Friend");
		CommonUtils.insertPersonalDialog("me", "friend", "img", "Friend");
		CommonUtils.insertPersonalDialog("other", "friend", "img", "Friend");
		assertEquals(1, listed(db, "me"));

		DBUtils.updateDialogLastMsg(db, "friend", "me", "hello", "1700000000000", 1);
		Cursor c = DBUtils.query(db, "dialog", null, "me");
		c.moveToFirst();
		assertEquals("hello", c.getString(c.getColumnIndex("lastmsg")));
		assertEquals("1700000000000", c.getString(c.getColumnIndex("time")));
		assertEquals(1, c.getInt(c.getColumnIndex("dot")));
		c.close();

		CommonUtils.setDialogNotShow("friend", "me");
		assertEquals(0, listed(db, "me"));
		assertEquals(1, listed(db, "other"));

		// A new message brings the hidden dialog back.
		DBUtils.updateDialogLastMsg(db, "friend", "me", "again", "1700000000001", 1);
		assertEquals(1, listed(db, "me"));

		DataBaseManager.getInstance().closeDatabase();
	}

	private int listed(SQLiteDatabase db, String myuserid) {
		Cursor c = DBUtils.query(db, "dialog", null, myuserid);
		int n = c.getCount();
		c.close();
		return n;
	}
}
