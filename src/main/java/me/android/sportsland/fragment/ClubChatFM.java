/*
 * Shows a club group chat: stored messages for the club are read from the local SQLite message
 * table one page at a time, newest page first, and turned into an oldest-first list with
 * time-notice rows (msgtype 0) between them. Sending appends the message to that list at once and
 * then sends it as JSON through the joined group session. Incoming messages arrive through the
 * observer callback, which reads the newest stored row and appends it the same way. exec must run
 * before any send, refresh or callback, because it creates listShow and sets the adapter that
 * later updates cast and refresh.
 */
package me.android.sportsland.fragment;

import android.app.Activity;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.avos.avoscloud.AVMessage;
import com.avos.avoscloud.Group;

import java.util.ArrayList;
import java.util.List;

import me.android.sportsland.LocationApplication;
import me.android.sportsland.R;
import me.android.sportsland.adapter.MessageListAdapter;
import me.android.sportsland.bean.MessageShow;
import me.android.sportsland.bean.MessageTrans;
import me.android.sportsland.db.DBUtils;
import me.android.sportsland.db.DataBaseManager;
import me.android.sportsland.observer.AppNewPushObserver;
import me.android.sportsland.observer.ChatClubObserver;
import me.android.sportsland.titlebar.Action;
import me.android.sportsland.titlebar.ActionClubInfo;
import me.android.sportsland.titlebar.ActionLeftArrow;
import me.android.sportsland.titlebar.ActionTitle;
import me.android.sportsland.titlebar.BaseAction;
import me.android.sportsland.util.CommonUtils;
import me.android.sportsland.util.Constants;
import me.android.sportsland.view.LoadMoreMsgListView;
import me.android.sportsland.view.ResizeLinearLayout;

public class ClubChatFM extends BaseFragment implements ChatClubObserver.ChatClubNewMsgListner {
	EditText et;
	LoadMoreMsgListView lv;
	ResizeLinearLayout resize;
	private View view;
	private Group group;
	/**
	 * Message waiting to be appended; set by the send click or by notifyReceiveNewMag just before
	 * ThisPageNewMsg reads it.
	 */
	private MessageShow newMsg;
	/**
	 * Oldest-first rows backing the adapter, holding both chat rows and msgtype 0 time notices.
	 */
	private List<MessageShow> listShow;
	private List<MessageShow> listOnePageFromDB;
	private String clubID, clubName, clubImg, clubtype, userId, userImg, userName;
	/**
	 * Row count of the last page query; refresh uses it to pick where to scroll.
	 */
	private int cursorCount;
	/**
	 * True when the last page query returned rows; refresh stops querying once a page comes back
	 * empty.
	 */
	private boolean dbHasData;
	private boolean fromDialog;
	private View tv_btn;
	private SharedPreferences sp;
	private String _id = "_id";
	private String _dialogid = "dialogid";
	private String _dialogtype = "dialogtype";
	private String _content = "content";
	private String _msgtype = "msgtype";
	private String _fromid = "fromid";
	private String _toid = "toid";
	private String _time = "time";
	private String _username = "username";
	private String _userimg = "userimg";
	/**
	 * Number of non-empty pages loaded so far; while it is 0 the query has no time cutoff.
	 */
	private int page = 0;
	private final static int MSG_RESIZE = 1;
	private final static int BIGGER = 1;
	private final static int SMALLER = 2;
	
	public ClubChatFM() {
		super();
	}
	
	/**
	 * fromDialog decides what onBackward does when leaving the screen.
	 */
	public ClubChatFM(boolean fromDialog, String clubID, String clubName, String clubImg, String clubtype) {
		super();
		this.clubID = clubID;
		this.clubName = clubName;
		this.clubImg = clubImg;
		this.fromDialog = fromDialog;
		this.clubtype = clubtype;
	}
	
	@Override
	public Action[] getActions() {
		ActionTitle title = new ActionTitle();
		title.setWeight(1);
		ActionClubInfo info = new ActionClubInfo();
		info.setActionListenner(new BaseAction.OnActionListenner() {
			@Override
			public void onAction() {
				jumpTo(new ClubHome_JoinedFM(clubID, clubName, clubImg, false));
			}
		});
		return new Action[] { new ActionLeftArrow(), title, info };	
	}
		
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fm_chat, null);		
		// Registers for new-message callbacks; the matching removal is in onDestroy.
		ChatClubObserver.addListener(this);
		return view;
	}
	
	@Override
	void initViews() {	
		// Missing preference keys give empty strings for the user fields.
		sp = mContext.getSharedPreferences("SportsLand", Activity.MODE_PRIVATE);
		userId = sp.getString("userID", "");
		Constants.userId = userId;
		userImg = sp.getString("userImg", "");
		userName = sp.getString("userName", "");
		et = (EditText) view.findViewById(R.id.et);
		lv = (LoadMoreMsgListView) view.findViewById(R.id.lv);
		resize = (ResizeLinearLayout) view.findViewById(R.id.resize);
		tv_btn = view.findViewById(R.id.tv_btn);
		group = LocationApplication.session.getGroup(clubID);
		// The group is joined here so that the sendMessage call in the click handler goes through
		// it.
		group.join();
	}
	
	@Override
	void initEvents() {
		resize.setOnResizeListener(new ResizeLinearLayout.OnResizeListener() {
			@Override
			public void OnResize(int w, int h, int oldw, int oldh) {
				// A smaller new height is taken as the soft keyboard opening; the handler then
				// scrolls to the bottom.
				int change = BIGGER;
				if (h < oldh) { // 软件盘弹起
					change = SMALLER;
				}
				Message msg = new Message();
				msg.what = MSG_RESIZE;
				msg.arg1 = change;
				mHandler.sendMessage(msg);
			}
		});
		tv_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String content = et.getText().toString();
				if (TextUtils.isEmpty(content))
					Toast.makeText(mContext, "请输入内容", Toast.LENGTH_SHORT).show();
				else {
					MessageShow show = new MessageShow();
					show.setContent(content);
					show.setFromid(userId);
					// msgtype 1 marks a chat row, unlike the msgtype 0 time notices.
					show.setMsgtype(1);
					// Kept in Constants.sendTime so ThisPageNewMsg can time the first notice when
					// the list is still empty.
					Constants.sendTime = String.valueOf(System.currentTimeMillis());
					show.setTime(Constants.sendTime);
					show.setToid(clubID);
					show.setUserimg(userImg);
					show.setUsername(userName);
					newMsg = show;
					ThisPageNewMsg();
					MessageTrans message = new MessageTrans();
					message.setMsg(content);
					message.setFromid(userId);
					message.setImg(userImg);
					message.setName(userName);
					// The JSON sent carries only the text and the sender's id, image and name, not
					// the local timestamp.
					AVMessage avMessage = new AVMessage(JSON.toJSONString(message), false);
					group.sendMessage(avMessage);
					et.setText("");
				}
			}
		});
		lv.setOnRefreshListener(new LoadMoreMsgListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// After an empty page, pulling to refresh only ends the refresh animation.
				if (dbHasData) {
					getOnePageDataFromDB();
					lv.onRefreshFinish();
					HeaderViewListAdapter ha = (HeaderViewListAdapter) lv.getAdapter();
					((BaseAdapter) ha.getWrappedAdapter()).notifyDataSetChanged();
					// A non-empty page was inserted above the old rows, so selecting position
					// MSG_PAGE_SIZE keeps the view close to where it was; an empty result jumps to
					// the top.
					if (cursorCount > 0)
						lv.setSelection(Constants.MSG_PAGE_SIZE);
					else
						lv.setSelection(0);
				}
				lv.onRefreshFinish();
			}
		});
	}
	
	@Override
	public void exec() {
		listShow = new ArrayList<MessageShow>();
		listOnePageFromDB = new ArrayList<MessageShow>();
		getOnePageDataFromDB();
		lv.setAdapter(new MessageListAdapter(userId, mContext, listShow));
		// Starts scrolled to the newest message.
		lv.setSelection(lv.getCount() - 1);
	}
	
	private void getOnePageDataFromDB() {
		listOnePageFromDB.clear();
		// After the first page, only rows older than the oldest loaded one are read, so rows
		// stored while chatting do not shift the page.
		String sql = "select * from message where dialogid=? "
				+ (page > 0 ? " and cast(time as integer) < ?" : "")
				+ " order by time desc limit " + Constants.MSG_PAGE_SIZE;
		// listShow.get(0) is the notice that generateList put at the top, and its time equals the
		// oldest loaded message, so the next page starts just before it.
		String[] args = page > 0 ? new String[] { clubID, listShow.get(0).getTime() } : new String[] { clubID };
		SQLiteDatabase db = DataBaseManager.getInstance().openDatabase();
		Cursor cursor = db.rawQuery(sql, args);
		// page grows only for a non-empty result, so an empty page leaves the cutoff unchanged.
		cursorCount = cursor.getCount();
		if (cursorCount > 0) {
			page++;
			dbHasData = true;
		} else {
			dbHasData = false;
		}
		while (cursor.moveToNext()) {
			MessageShow msg = new MessageShow();
			String content = cursor.getString(cursor.getColumnIndex(_content));
			int msgtype = cursor.getInt(cursor.getColumnIndex(_msgtype));
			String fromid = cursor.getString(cursor.getColumnIndex(_fromid));
			String dialogid = cursor.getString((cursor.getColumnIndex(_dialogid)));
			String time = cursor.getString(cursor.getColumnIndex(_time));
			String toid = cursor.getString(cursor.getColumnIndex(_toid));
			String username = cursor.getString(cursor.getColumnIndex(_username));
			String userimg = cursor.getString(cursor.getColumnIndex(_userimg));
			msg.setContent(content);
			msg.setFromid(fromid);
			msg.setMsgtype(msgtype);
			msg.setTime(time);
			msg.setToid(toid);
			msg.setDialogid(dialogid);
			msg.setUserimg(userimg);
			msg.setUsername(username);
			listOnePageFromDB.add(msg);
		}
		cursor.close();
		DataBaseManager.getInstance().closeDatabase();
		generateList();
	}
	
	/**
	 * The page arrives newest first; inserting each row at index 0 reverses it so it lands
	 * oldest-first above the rows already shown. When two neighbours are more than 600000 ms
	 * apart, a notice with the newer row's time is placed between them: for times 2,000,000 and
	 * 1,000,000 the gap of 1,000,000 gives older message, notice 2,000,000, newer message. A final
	 * notice with the oldest time heads the page.
	 */
	private void generateList() {
		if (listOnePageFromDB.size() > 0) {
			for (int i = 0; i < listOnePageFromDB.size(); i++) {
				listShow.add(0, listOnePageFromDB.get(i));
				if (i + 1 < listOnePageFromDB.size()) {
					long m = Long.parseLong(listOnePageFromDB.get(i).getTime());
					long n = Long.parseLong(listOnePageFromDB.get(i + 1).getTime());
					if (m - n > 600000) { // 10分钟
						MessageShow notice2 = new MessageShow();
						notice2.setMsgtype(0);
						notice2.setTime(listOnePageFromDB.get(i).getTime());
						listShow.add(0, notice2);
					}
				}
			}
			MessageShow notice = new MessageShow();
			notice.setMsgtype(0);
			notice.setTime(listOnePageFromDB.get(listOnePageFromDB.size() - 1).getTime());
			listShow.add(0, notice);
		}
	}
	
	/**
	 * Appends newMsg at the bottom. A time notice goes before it when the list is empty, or when
	 * it is more than 600000 ms after the last row's time. For example, last 1,000,000 and new
	 * 1,700,000 differ by 700,000, so a notice is added. The last row may itself be a notice,
	 * whose time is that of the message it precedes.
	 */
	protected void ThisPageNewMsg() {
		if (listShow.size() > 0) {
			String new_time = newMsg.getTime();
			String last_time = listShow.get(listShow.size() - 1).getTime();
			if (Long.parseLong(new_time) - Long.parseLong(last_time) > 600000) {
				MessageShow notice2 = new MessageShow();
				notice2.setMsgtype(0);
				notice2.setTime(newMsg.getTime());
				listShow.add(notice2);
			}
		} else {
			MessageShow notice2 = new MessageShow();
			notice2.setMsgtype(0);
			notice2.setTime(Constants.sendTime);
			listShow.add(notice2);
		}
		listShow.add(newMsg);
		HeaderViewListAdapter ha = (HeaderViewListAdapter) lv.getAdapter();
		((BaseAdapter) ha.getWrappedAdapter()).notifyDataSetChanged();
		// Selecting the full count scrolls to the newly added row.
		lv.setSelection(lv.getCount());
	}
	
	/**
	 * Resize events are handled through this Handler instead of inside the resize callback.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_RESIZE:
				if (msg.arg1 != BIGGER) { // 软盘弹起
					lv.setSelection(lv.getCount());
				}
				break;
			}
		};
	};
	
	@Override
	public void onDestroy() {
		ChatClubObserver.removeListener(this);
		super.onDestroy();
	}
	
	@Override
	public void notifyReceiveNewMag() {
		SQLiteDatabase db = DataBaseManager.getInstance().openDatabase();
		// The last row of this cursor is taken as the newest stored message for the club. If the
		// cursor has no rows, newMsg keeps its previous value.
		Cursor cursor = DBUtils.query(db, "message", clubID, userId);
		if (cursor.moveToLast()) {
			MessageShow msg = new MessageShow();
			String content = cursor.getString(cursor.getColumnIndex(_content));
			int msgtype = cursor.getInt(cursor.getColumnIndex(_msgtype));
			String fromid = cursor.getString(cursor.getColumnIndex(_fromid));
			String dialogid = cursor.getString((cursor.getColumnIndex(_dialogid)));
			String time = cursor.getString(cursor.getColumnIndex(_time));
			String toid = cursor.getString(cursor.getColumnIndex(_toid));
			String username = cursor.getString(cursor.getColumnIndex(_username));
			String userimg = cursor.getString(cursor.getColumnIndex(_userimg));
			msg.setContent(content);
			msg.setFromid(fromid);
			msg.setMsgtype(msgtype);
			msg.setTime(time);
			msg.setToid(toid);
			msg.setDialogid(dialogid);
			msg.setUserimg(userimg);
			msg.setUsername(username);
			newMsg = msg;
		}
		cursor.close();
		DataBaseManager.getInstance().closeDatabase();
		ThisPageNewMsg();
	}
	
	
	@Override
	public String getTitle() {
		// String.valueOf turns a null club name into the text "null" before the suffix is added.
		return new StringBuilder(String.valueOf(clubName)).append("俱乐部").toString();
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
	public void onFragmentResume() {}

	@Override
	public boolean onBackward() {
		// Leaving the chat clears its unread marks in three places: the stored red dot, the shared
		// message-dot display, and the dialog's flag in the database.
		CommonUtils.removeRedDialog(mContext, clubID, userId); // 移除聊天红点
		AppNewPushObserver.notifyShowMsgDot();
		SQLiteDatabase db = DataBaseManager.getInstance().openDatabase();
		DBUtils.dialogDotCancle(db, clubID, userId);
		DataBaseManager.getInstance().closeDatabase();
		
		boolean backable;
		// When opened from a dialog this returns false; otherwise it first switches the bottom
		// tabs to index 3 and returns true.
		if (fromDialog)
			backable = false;
		else {
			mContext.getBottomTabs().select(3);
			backable = true;
		}
		return backable;
	}

	@Override
	public boolean showBottomBar() {
		return false;
	}	
	
}
