package me.android.sportsland.fragment;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import me.android.sportsland.util.Constants;
import me.android.sportsland.util.DisplayUtils;
import me.android.sportsland.view.ChildTouchListView;

/**
 * Shows the signed-in user's notices. Every fetch is stored in the "notice" table first, and the
 * list is then rebuilt from that table.
 */
public class NoticeListFM extends BaseFragment {
	@SView(id = R.id.lv)
	ChildTouchListView lv;
	@SView(id = R.id.tv_empty)
	TextView tv_empty;
	@SView(id = R.id.tv_notice)
	TextView tv_notice;
	@SView(id = R.id.rl_notice)
	View rl_notice;
	/**
	 * These names are column names in the "notice" table and must match it for both reading and
	 * writing.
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
	private SharedPreferences sp;
	String _myuserid = "myuserid";
	private String userID;
    public NoticeListFM(String userID){
    	this.userID = userID;
    }
    /**
     * This constructor leaves userID null, so the per-user preference keys become "redFoundnull"
     * and "nullnotice".
     */
    public NoticeListFM(){}

	@Override
	public Action[] getActions() {
		ActionTitle at = new ActionTitle();
		at.setWeight(1);
		return new Action[] { new ActionLeftArrow(), at };
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setContentView(R.layout.fm_notice_list);
    	SQLiteDatabase  db =DataBaseManager.getInstance().openDatabase();
		// Runs before the list loads, with the database opened and closed around this one call.
		DBUtils.dialogDotCancle(db, "notice",userID);
		DataBaseManager.getInstance().closeDatabase();
		sp = mContext.getSharedPreferences("SportsLand", Context.MODE_PRIVATE);
		return getContentView();
	}

	@Override
	void initViews() {
		setNotice();
	}

	/**
	 * 初始化消息
	 */
	private void setNotice() {
		// The new-item count is stored per user. A count of 0 hides the banner.
		int redFound = sp.getInt("redFound"+userID, 0);
		if (redFound == 0) {
			rl_notice.setVisibility(View.GONE);
		} else{
			rl_notice.setVisibility(View.VISIBLE);
			tv_notice.setText("你有"+redFound+"条新消息");
		}
	}

	@Override
	void initEvents() {
		tv_notice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The count is cleared and the banner hidden before the jump, so the banner does
				// not reappear with a stale count.
				CommonUtils.clearRedFound(mContext,userID);
				rl_notice.setVisibility(View.GONE);
				jumpTo(new NoticeInFoundShow(userID));
			}
		});
	}

	@Override
	public void exec() {
		GetNoticeRequest get = new GetNoticeRequest(
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// Stored rows are shown rather than the parsed list, so notices saved on
						// earlier visits appear too.
						List<Notice> list = GetNoticeRequest.parse(response).getMessageList();
						saveToDb(list);
						getFromDb();
						// Zero rows shows the empty text instead of the list.
						if (listFromDb.size() > 0) {
							lv.setAdapter(new NoticeAdapter(mContext,listFromDb,userID));
							// These shared values are assigned right before the list height is
							// computed from its children.
							Constants.MULTILINETV_OTHERWIDTH = DisplayUtils.dip2px(mContext,164);
							Constants.MULTILINETV_reserve_height = DisplayUtils.dip2px(mContext,0);
							CommonUtils.setListViewHeightBasedOnChildren(
									mContext, lv, 0);
							tv_empty.setVisibility(View.GONE);
							lv.setVisibility(View.VISIBLE);
						} else {
							tv_empty.setVisibility(View.VISIBLE);
							lv.setVisibility(View.GONE);
						}

					}
				}, null,userID);
				mContext.mQueue.add(get);
	}
	private List<Notice> listFromDb = new ArrayList<Notice>(); 
	/**
	 * Refills listFromDb and then reverses the whole list, so it ends up in the opposite order
	 * to the one DBUtils.query returns.
	 */
	protected void getFromDb() {	
		SQLiteDatabase db =DataBaseManager.getInstance().openDatabase();
		listFromDb.clear();
		Cursor cursor = DBUtils.query(db, "notice", null,userID);
		while(cursor.moveToNext()){ 
			String clubid = cursor.getString(cursor.getColumnIndex(_clubid));
			String clubname = cursor.getString(cursor.getColumnIndex(_clubname));
			String clubimg = cursor.getString(cursor.getColumnIndex(_clubimg));
			int clubtype = cursor.getInt(cursor.getColumnIndex(_clubtype));
			String fromimg = cursor.getString(cursor.getColumnIndex(_fromimg));
			String fromname = cursor.getString(cursor.getColumnIndex(_fromname));
			String time = cursor.getString(cursor.getColumnIndex(_time));
			String fromid = cursor.getString(cursor.getColumnIndex(_fromid));
			String noticetype = cursor.getString(cursor.getColumnIndex(_noticetype));
			String noticeid = cursor.getString(cursor.getColumnIndex(_noticeid));
			String postid = cursor.getString(cursor.getColumnIndex(_postid));
			String noticecode = cursor.getString(cursor.getColumnIndex(_noticecode));
			String planClubName = cursor.getString(cursor.getColumnIndex(_planclubname));
			String sportsDate = cursor.getString(cursor.getColumnIndex(_sportsdate));
			String sportsTime = cursor.getString(cursor.getColumnIndex(_sportstime));
			String myuserid = cursor.getString(cursor.getColumnIndex(_myuserid));
			Notice n = new Notice();
			Club c = new Club();
			UserInfoOfSL user = new UserInfoOfSL();
			Plan p = new Plan();
			c.setClubID(clubid);
			c.setClubImg(clubimg);
			c.setClubName(clubname);
			c.setClubType(clubtype);
			user.setUserID(fromid);
			user.setUserImg(fromimg);
			user.setUserName(fromname);
			p.setPlanClubName(planClubName);
			p.setSportsDate(sportsDate);
			p.setSportsTime(sportsTime);
			n.setPlanInfo(p);
			n.setClubInfo(c);
			n.setSenderInfo(user);
			n.setPostID(postid);
			n.setAddDate(time);
			n.setNoticeCode(noticecode);
			n.setMessageType(noticetype);
			n.setNoticeID(noticeid);
			n.setMyuserid(myuserid);
			listFromDb.add(n);
		}
		cursor.close();
		DataBaseManager.getInstance().closeDatabase();
		// Reversing here turns the query's row order around for display.
		Collections.reverse(listFromDb);
	}

	protected void saveToDb(List<Notice> list) {
		List<ContentValues> lv = new ArrayList<ContentValues>();
		for (Notice n: list) {
			ContentValues cv = new ContentValues();
			cv.put(_noticeid, n.getNoticeID());
			cv.put(_noticetype, n.getMessageType());
			cv.put(_noticecode, n.getNoticeCode());
			// Sender info is read without a null check, so every parsed notice must carry it.
			cv.put(_fromid, n.getSenderInfo().getUserID());
			cv.put(_myuserid, userID);
			String time = n.getAddDate();
			// The server time is stored as epoch milliseconds in text form, parsed in the device's
			// default time zone.
			DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date d1 = null;
			try {
				d1 = df.parse(time);
				cv.put(_time, d1.getTime() + "");
			} catch (ParseException e) {
				e.printStackTrace();
				// If the text does not fit the pattern, the row is stamped with the current time
				// instead.
				cv.put(_time, System.currentTimeMillis() + "");
			}
			cv.put(_fromname, n.getSenderInfo().getUserName());
			cv.put(_fromimg, n.getSenderInfo().getUserImg());
			cv.put(_postid, n.getPostID());
			// Plan and club columns are only put when that part is present. Otherwise the insert
			// leaves them out.
			if (n.getPlanInfo()!=null) {
				cv.put(_sportsdate, n.getPlanInfo().getSportsDate());
				cv.put(_sportstime, n.getPlanInfo().getSportsTime());
				cv.put(_planclubname, n.getPlanInfo().getPlanClubName());
			}
			if (n.getClubInfo()!=null) {
				cv.put(_clubid, n.getClubInfo().getClubID());
				cv.put(_clubtype, n.getClubInfo().getClubType());
				cv.put(_clubname, n.getClubInfo().getClubName());
				cv.put(_clubimg, n.getClubInfo().getClubImg());
			}
			lv.add(cv);
		}
		// Values are prepared first so the database stays open only for the inserts.
		SQLiteDatabase db =DataBaseManager.getInstance().openDatabase();
		for (ContentValues cv : lv) {
			DBUtils.insert(db, "notice",userID, cv);
		}
		DataBaseManager.getInstance().closeDatabase();
	}

	@Override
	public String getTitle() {
		return "通知";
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
	public void onFragmentResume() {

	}

	@Override
	public boolean onBackward() {
		// Leaving the screen resets this user's notice count to 0 and tells observers to refresh
		// the message dot. Returning false does not stop the back navigation.
		sp.edit().putInt(userID+"notice", 0).commit();
		AppNewPushObserver.notifyShowMsgDot();
		return false;
	}
}
