/*
 * Shows a user's notification list by merging each server reply into a local SQLite table and then
 * displaying everything that table holds for the user. exec queues a GetNoticeRequest. Its
 * listener updates a banner with the new-notice count, writes the received messages with saveToDb,
 * and reloads the user's stored rows into listFromDb with getFromDb. It then shows either the list
 * or the empty text. Creating the view calls DBUtils.dialogDotCancle for this user, tapping the
 * banner opens NoticeForTimeLineFMv6, and going back resets a per-user SharedPreferences counter
 * and notifies AppNewPushObserver.
 */
package me.android.sportsland.fragment;

import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import me.android.sportsland.R;
import me.android.sportsland.adapter.NoticeAdapter;
import me.android.sportsland.annotations.SView;
import me.android.sportsland.bean.Club;
import me.android.sportsland.bean.Notice;
import me.android.sportsland.bean.NoticeDatav6;
import me.android.sportsland.bean.Plan;
import me.android.sportsland.bean.UserInfoOfSL;
import me.android.sportsland.db.DBUtils;
import me.android.sportsland.db.DataBaseManager;
import me.android.sportsland.observer.AppNewPushObserver;
import me.android.sportsland.request.GetNoticeRequest;
import me.android.sportsland.titlebar.Action;
import me.android.sportsland.titlebar.ActionLeftArrow;
import me.android.sportsland.titlebar.ActionTitle;
import me.android.sportsland.util.CommonUtils;

public class NoticeListFMv6 extends BaseFragment {

	public NoticeListFMv6() {
	}

	/**
	 * Used as the filter and owner value in every database call and in the request; the
	 * no-argument constructor leaves it null.
	 */
	private String userID;

	public NoticeListFMv6(String userID) {
		this.userID = userID;
	}

	@Override
	public Action[] getActions() {
		ActionTitle title = new ActionTitle();
		title.setWeight(1);
		return new Action[] { new ActionLeftArrow(), title };
	}

	@SView(id = R.id.lv)
	ListView lv;
	@SView(id = R.id.tv_empty)
	TextView tv_empty;
	@SView(id = R.id.tv_notice)
	TextView tv_notice;
	@SView(id = R.id.rl_notice)
	View rl_notice;
	/**
	 * Assigned in onCreateView. The banner click handler and onBackward both use it, so they rely
	 * on the view having been created first.
	 */
	private SharedPreferences sp;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setContentView(R.layout.fm_notice_list);
		// Runs on each view creation, with the "notice" table and this user's ID, before any list
		// data is loaded.
		SQLiteDatabase db = DataBaseManager.getInstance().openDatabase();
		DBUtils.dialogDotCancle(db, "notice", userID);
		DataBaseManager.getInstance().closeDatabase();
		sp = mContext
				.getSharedPreferences("SportsLand", mContext.MODE_PRIVATE);
		return getContentView();
	}

	@Override
	void initViews() {
	}

	/**
	 * Column names of the notice table. saveToDb uses them as ContentValues keys and getFromDb
	 * looks cursor columns up by the same strings, so renaming one affects both directions.
	 */
	String _noticeid = "noticeid";
	String _noticetype = "noticetype";
	String _fromid = "fromid";
	String _time = "time";
	String _fromname = "fromname";
	String _fromimg = "fromimg";
	String _clubid = "clubid";
	String _clubname = "clubname";
	String _clubimg = "clubimg";
	String _postid = "postid";
	String _noticecode = "noticecode";
	String _planclubname = "planclubname";
	String _sportsdate = "sportsdate";
	String _sportstime = "sportstime";
	String _clubtype = "clubtype";
	/**
	 * Holds the owner's ID on each row; saveToDb takes it from userID, not from the notice itself.
	 */
	String _myuserid = "myuserid";

	@Override
	void initEvents() {
		tv_notice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The banner is cleared and hidden before navigating. showNotice is zeroed with
				// commit, which writes synchronously.
				CommonUtils.clearRedFound(mContext, userID);
				rl_notice.setVisibility(View.GONE);
				jumpTo(new NoticeForTimeLineFMv6(userID));
				sp.edit().putInt("showNotice", 0).commit();
			}
		});
	}

	@Override
	public void exec() {
		GetNoticeRequest notice = new GetNoticeRequest(
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						NoticeDatav6 noticeDatav6 = GetNoticeRequest
								.parse(response);
						if (noticeDatav6 != null) {
							// Zero hides the banner. Any other count, such as 3, shows it with the
							// number placed before the fixed text.
							int noticeCount = noticeDatav6.getNoticeCount();
							if (noticeCount == 0) {
								rl_notice.setVisibility(View.GONE);
							} else {
								rl_notice.setVisibility(View.VISIBLE);
								tv_notice.setText(noticeCount + "条新的照片动态");
							}
							List<Notice> list = noticeDatav6.getMessageList();
							// Saving before loading lets the rows just received appear in this
							// same pass. The list shown is the whole stored history for the user,
							// not just this reply.
							saveToDb(list);
							getFromDb();
							// The size check is made on the reloaded list, so stored notices still
							// appear when the reply itself carried none.
							if (listFromDb.size() > 0) {
								NoticeAdapter adapter = new NoticeAdapter(
										mContext, listFromDb, userID);
								lv.setAdapter(adapter);
								tv_empty.setVisibility(View.GONE);
								lv.setVisibility(View.VISIBLE);
							} else {
								tv_empty.setVisibility(View.VISIBLE);
								lv.setVisibility(View.GONE);
							}
						}
					}
				}, null, userID);
		mContext.mQueue.add(notice);
	}

	/**
	 * Reused across calls: getFromDb clears and refills this same instance, and the adapter is
	 * given it directly.
	 */
	private List<Notice> listFromDb = new ArrayList<Notice>();

	protected void getFromDb() {
		listFromDb.clear();
		SQLiteDatabase db = DataBaseManager.getInstance().openDatabase();
		Cursor cursor = DBUtils.query(db, "notice", null, userID);
		while (cursor.moveToNext()) {
			String clubid = cursor.getString(cursor.getColumnIndex(_clubid));
			String clubname = cursor
					.getString(cursor.getColumnIndex(_clubname));
			String clubimg = cursor.getString(cursor.getColumnIndex(_clubimg));
			String clubtype = cursor.getString(cursor.getColumnIndex(_clubtype));
			String fromimg = cursor.getString(cursor.getColumnIndex(_fromimg));
			String fromname = cursor
					.getString(cursor.getColumnIndex(_fromname));
			String time = cursor.getString(cursor.getColumnIndex(_time));
			String fromid = cursor.getString(cursor.getColumnIndex(_fromid));
			String noticetype = cursor.getString(cursor
					.getColumnIndex(_noticetype));

			String noticeid = cursor
					.getString(cursor.getColumnIndex(_noticeid));
			String postid = cursor.getString(cursor.getColumnIndex(_postid));
			String noticecode = cursor.getString(cursor
					.getColumnIndex(_noticecode));
			String planClubName = cursor.getString(cursor
					.getColumnIndex(_planclubname));
			String sportsDate = cursor.getString(cursor
					.getColumnIndex(_sportsdate));
			String sportsTime = cursor.getString(cursor
					.getColumnIndex(_sportstime));

			String myuserid = cursor.getString(cursor
					.getColumnIndex(_myuserid));
			Notice notice = new Notice();
			Club club = new Club();
			UserInfoOfSL senderInfo = new UserInfoOfSL();
			Plan plan = new Plan();
			club.setClubID(clubid);
			club.setClubImg(clubimg);
			club.setClubName(clubname);
			// clubtype is read back as text. A null or non-numeric value makes parseInt throw
			// NumberFormatException, and the type then falls back to 0; rows saved without club
			// info have no value here.
			try {
				club.setClubType(Integer.parseInt(clubtype));
			} catch (NumberFormatException e) {
				club.setClubType(0);
				e.printStackTrace();
			}
			senderInfo.setUserID(fromid);
			senderInfo.setUserImg(fromimg);
			senderInfo.setUserName(fromname);
			plan.setPlanClubName(planClubName);
			plan.setSportsDate(sportsDate);
			plan.setSportsTime(sportsTime);
			notice.setPlanInfo(plan);
			notice.setClubInfo(club);
			notice.setSenderInfo(senderInfo);
			notice.setPostID(postid);
			notice.setAddDate(time);
			notice.setNoticeCode(noticecode);
			notice.setMessageType(noticetype);
			notice.setNoticeID(noticeid);
			notice.setMyuserid(myuserid);
			listFromDb.add(notice);
		}
		cursor.close();
		DataBaseManager.getInstance().closeDatabase();
		// Reverses the cursor order, so the adapter receives the last row the query returned
		// first.
		Collections.reverse(listFromDb);
	}

	protected void saveToDb(List<Notice> list) {
		List<ContentValues> valuesList = new ArrayList<ContentValues>();
		// Null entries are skipped. Every other notice needs sender info, because its fields are
		// read below without a check.
		for (Notice notice : list) {
			if (notice == null) {
				continue;
			}
			ContentValues values = new ContentValues();
			values.put(_noticeid, notice.getNoticeID());
			values.put(_noticetype, notice.getMessageType());
			values.put(_noticecode, notice.getNoticeCode());
			values.put(_fromid, notice.getSenderInfo().getUserID());
			values.put(_myuserid, userID);
			String addDate = notice.getAddDate();
			/* yyyy-MM-dd HH:mm:ss */
			DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			try {
				Date date = df.parse(addDate);
				values.put(_time, String.valueOf(date.getTime()));
			} catch (ParseException e) {
				e.printStackTrace();
				values.put(_time, String.valueOf(System.currentTimeMillis()));
			}
			values.put(_fromname, notice.getSenderInfo().getUserName());
			values.put(_fromimg, notice.getSenderInfo().getUserImg());
			values.put(_postid, notice.getPostID());

			// Plan and club columns are put only when that object exists; otherwise they are left
			// out of this row's insert.
			if (notice.getPlanInfo() != null) {
				values.put(_sportsdate, notice.getPlanInfo().getSportsDate());
				values.put(_sportstime, notice.getPlanInfo().getSportsTime());
				values.put(_planclubname, notice.getPlanInfo()
						.getPlanClubName());
			}
			if (notice.getClubInfo() != null) {
				values.put(_clubid, notice.getClubInfo().getClubID());
				values.put(_clubtype, notice.getClubInfo().getClubType());
				values.put(_clubname, notice.getClubInfo().getClubName());
				values.put(_clubimg, notice.getClubInfo().getClubImg());
			}
			valuesList.add(values);
		}
		// All rows are built before the database is opened, so the database is open only for the
		// inserts and each row goes through DBUtils.insert with this user's ID.
		SQLiteDatabase db = DataBaseManager.getInstance().openDatabase();
		for (ContentValues v : valuesList) {
			DBUtils.insert(db, "notice", userID, v);
		}
		DataBaseManager.getInstance().closeDatabase();
	}

	@Override
	public void onFragmentResume() {
	}

	@Override
	public boolean showActionButton() {
		return false;
	}

	@Override
	public boolean showTitle() {
		return true;
	}

	@Override
	public View.OnClickListener getActionButtonOnclickListener() {
		return null;
	}

	@Override
	public boolean isRoot() {
		return false;
	}

	@Override
	public boolean isSingleton() {
		return true;
	}

	@Override
	public boolean showBottomBar() {
		return false;
	}

	@Override
	public String getTitle() {
		return "通知";
	}

	@Override
	public boolean onBackward() {
		// Zeroes the counter keyed by userID plus "notice", for example "42notice" for user 42,
		// and then calls AppNewPushObserver.notifyPushDot.
		sp.edit().putInt(userID + "notice", 0).commit();
		AppNewPushObserver.notifyPushDot();
		return false;
	}

}
