/*
 * Opens a writable database through DBHelper, which creates its tables, inserts one notice row and
 * reads it back by myuserid, showing the notice table exists with both columns.
 */
package me.android.sportsland.db;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DBHelperTest {

	@Test
	public void createsTheNoticeTable() {
		SQLiteDatabase db = new DBHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("noticeid", "n1");
		values.put("myuserid", "u1");
		db.insert("notice", null, values);
		Cursor c = db.rawQuery("select noticeid from notice where myuserid = ?", new String[] {"u1"});
		// Without a matching row, getString below throws and the test fails.
		c.moveToFirst();
		assertEquals("n1", c.getString(0));
		c.close();
		db.close();
	}
}
