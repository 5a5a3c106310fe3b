/*
 * Shows a one-to-one chat with the peer dialogID, reading its rows from the local SQLite message
 * table and sending new text through the shared LocationApplication session. exec loads the newest
 * page into listShow and binds the adapter. Each pull-to-refresh prepends an older page through
 * getOnePageDataFromDB and generateList, which insert time notices (msgtype 0) wherever
 * neighbouring messages are more than ten minutes apart. Sent messages and messages reported by
 * ChatPrivateListObserver are appended by ThisPageNewMsg, so listShow and the list adapter must
 * exist before either path runs. setFaceLayoutExpandState swaps an emoji pager panel with the soft
 * keyboard, and faceExpanded records which one is showing.
 */
package me.android.sportsland.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.avos.avoscloud.AVMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.android.sportsland.LocationApplication;
import me.android.sportsland.R;
import me.android.sportsland.adapter.FaceViewPagerAdapter;
import me.android.sportsland.adapter.MessageListAdapter;
import me.android.sportsland.annotations.SView;
import me.android.sportsland.bean.MessageShow;
import me.android.sportsland.bean.MessageTrans;
import me.android.sportsland.db.DBUtils;
import me.android.sportsland.db.DataBaseManager;
import me.android.sportsland.observer.AppNewPushObserver;
import me.android.sportsland.observer.ChatPrivateListObserver;
import me.android.sportsland.titlebar.Action;
import me.android.sportsland.titlebar.ActionLeftArrow;
import me.android.sportsland.titlebar.ActionTitle;
import me.android.sportsland.util.CommonUtils;
import me.android.sportsland.util.Constants;
import me.android.sportsland.util.DisplayUtils;
import me.android.sportsland.view.LoadMoreMsgListView;
import me.android.sportsland.view.LoadMoreMsgListView.OnRefreshListener;
import me.android.sportsland.view.ResizeLinearLayout;
import me.android.sportsland.view.ResizeLinearLayout.OnResizeListener;

@SuppressWarnings("deprecation")
public class ChatPrivateFM extends BaseFragment implements
		ChatPrivateListObserver.PrivateNewMsgListner {

	@SView(id = R.id.iv_look_keyboard)
	ImageView iv_look_keyboard;

	@SView(id = R.id.resize)
	ResizeLinearLayout resize;

	private String title;
	private String dialogType;
	private String dialogID, userId, userImg;
	protected String userName;
	private MessageShow newMsg;
	private boolean fromDialog;

	private String otherImg;

	private List<MessageShow> listShow, listOnePageFromDB;
	private SharedPreferences sp;

	@SView(id = R.id.et)
	EditText et;

	@SView(id = R.id.tv_btn)
	View tv_btn;

	@SView(id = R.id.lv)
	LoadMoreMsgListView lv;

	private int page = 0;

	@SView(id = R.id.vp)
	ViewPager vp;

	/**
	 * Index of the pager page whose indicator dot is currently drawn filled; it starts at 0 to
	 * match the dot filled in initViews.
	 */
	protected int galleryLastSelect;

	/**
	 * Codes carried in Message.arg1 by the resize listener; only SMALLER, meaning the layout got
	 * shorter, triggers a scroll to the newest row.
	 */
	private static final int BIGGER = 1;

	private static final int SMALLER = 2;

	@SView(id = R.id.indicator)
	LinearLayout indicator;

	@SView(id = R.id.faceLayout)
	View faceLayout;

	/**
	 * True when the last page query returned rows. onRefresh queries again only while it is true,
	 * so once a query comes back empty this fragment loads no further pages.
	 */
	private boolean dbHasData;

	/**
	 * Column names of the message table, passed to getColumnIndex when reading cursors.
	 */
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
	 * True while the emoji panel is visible; setFaceLayoutExpandState flips it and onBackward
	 * clears it.
	 */
	private boolean faceExpanded = false;

	private static final int MSG_RESIZE = 1;

	/**
	 * Row count of the latest page query, read by onRefresh to decide where to scroll.
	 */
	private int cursorCount;

	/**
	 * Time string of the oldest row loaded so far; while it is null, the first query has no time
	 * bound.
	 */
	private String oldestTime;

	/**
	 * dialogID serves both as the peer that is watched and messaged and as the dialog key in
	 * database queries; title is shown in the title bar and stored with the dialog when a message
	 * is sent.
	 */
	public ChatPrivateFM(boolean fromDialog, String dialogID,
			String dialogType, String title, String otherImg) {
		super();
		this.title = title;
		this.dialogType = dialogType;
		this.dialogID = dialogID;
		this.fromDialog = fromDialog;
		this.title = title;
		this.otherImg = otherImg;

	}

	public ChatPrivateFM() {
		super();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setContentView(R.layout.fm_chat);
		// Subscribes the session to this chat's single peer; the listener registered next is
		// removed again in onDestroy.
		LocationApplication.session.watchPeers(Arrays.asList(dialogID));
		ChatPrivateListObserver.addListener(this);
		return this.getContentView();
	}

	@Override
	public Action[] getActions() {
		// Left arrow first, then the title, which takes the remaining width through weight 1.
		ActionTitle title = new ActionTitle();
		title.setWeight(1);
		ActionLeftArrow left = new ActionLeftArrow();
		Action[] actions = new Action[2];
		actions[0] = left;
		actions[1] = title;
		return actions;
	}

	@Override
	void initViews() {
		// Reads the signed-in user's id, avatar and name from the SportsLand preferences, with
		// missing values becoming empty strings; the id is also published in Constants.userId.
		sp = mContext.getSharedPreferences("SportsLand", Context.MODE_PRIVATE);
		userId = sp.getString("userID", "");
		Constants.userId = userId;
		userImg = sp.getString("userImg", "");
		userName = sp.getString("userName", "");
		WindowManager wm = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		int widthScreen = wm.getDefaultDisplay().getWidth();
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) faceLayout
				.getLayoutParams();
		// The emoji panel height scales with screen width: a 1080-pixel-wide screen gives
		// (int)(1080 * 0.5462963) = 590 pixels, and the same height is passed to the pager
		// adapter.
		layoutParams.height = (int) (widthScreen * 0.5462963f);
		faceLayout.setLayoutParams(layoutParams);
		indicator.removeAllViews();
		// Five indicator dots with 3dp side padding; the first is drawn filled to match the
		// pager's starting page 0.
		for (int i = 0; i < 5; i++) {
			ImageView cirlce = new ImageView(mContext);
			cirlce.setPadding(DisplayUtils.dip2px(mContext, 3), 0,
					DisplayUtils.dip2px(mContext, 3), 0);
			if (i == 0) {
				cirlce.setImageResource(R.drawable.dot);
			} else {
				cirlce.setImageResource(R.drawable.dot_cycle);
			}
			indicator.addView(cirlce);
		}
		FaceViewPagerAdapter faceAdapter = new FaceViewPagerAdapter(mContext,
				(int) (widthScreen * 0.5462963f));

		vp.setAdapter(faceAdapter);
	}

	@Override
	void initEvents() {
		vp.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Moves the filled dot from the previously selected page to the new one and
				// records the new index; reselecting the same page changes nothing.
				if (galleryLastSelect != position) {
					((ImageView) indicator.getChildAt(galleryLastSelect))
							.setImageResource(R.drawable.dot_cycle);
					((ImageView) indicator.getChildAt(position))
							.setImageResource(R.drawable.dot);
					galleryLastSelect = position;
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		et.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Touching the text field while the panel is open closes the panel and shows the
				// keyboard; returning false lets the field still handle the touch itself.
				if (faceExpanded) {
					setFaceLayoutExpandState(faceExpanded);
				}
				return false;
			}
		});

		iv_look_keyboard.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setFaceLayoutExpandState(faceExpanded);
			}
		});

		resize.setOnResizeListener(new OnResizeListener() {

			@Override
			public void OnResize(int w, int h, int oldw, int oldh) {
				// Any height that is not smaller, including an unchanged one, counts as BIGGER.
				int change = BIGGER;
				if (h < oldh) {
					change = SMALLER;
				}
				Message msg = new Message();
				msg.what = MSG_RESIZE;
				msg.arg1 = change;
				// The scroll is queued on mHandler, so it runs after this resize callback returns
				// instead of inside it.
				mHandler.sendMessage(msg);
			}
		});

		tv_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String content = et.getText().toString();
				// Empty input only shows a prompt toast and sends nothing.
				if (TextUtils.isEmpty(content)) {
					Toast.makeText(mContext, "请输入内容", Toast.LENGTH_SHORT)
							.show();
				} else {
					CommonUtils.insertPersonalDialog(userId, dialogID, otherImg,
							title);
					MessageShow show = new MessageShow();
					show.setContent(content);
					show.setFromid(userId);
					show.setMsgtype(1);
					// The send time in milliseconds is also stored in the shared
					// Constants.sendTime.
					Constants.sendTime = String.valueOf(System
							.currentTimeMillis());
					show.setTime(Constants.sendTime);
					show.setToid(dialogID);
					show.setDialogid(dialogID);
					show.setUserimg(userImg);
					show.setUsername(userName);
					newMsg = show;
					// newMsg must be set before this call, because ThisPageNewMsg reads it; the
					// message is shown locally before it is handed to the session.
					ThisPageNewMsg();
					MessageTrans message = new MessageTrans();
					message.setMsg(content);
					message.setFromid(userId);
					message.setImg(userImg);
					message.setName(userName);
					// The peer receives MessageTrans serialized to JSON, holding the text, sender
					// id, avatar and name, addressed only to dialogID.
					AVMessage avMessage = new AVMessage(JSON.toJSONString(message), Arrays.asList(dialogID), false);
					LocationApplication.session.sendMessage(avMessage);
					et.setText("");
				}
			}
		});

		lv.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Once dbHasData is false, a pull only ends the refresh indicator and runs no
				// query.
				if (dbHasData) {
					getOnePageDataFromDB();
					// The cast expects the list view to wrap MessageListAdapter in a
					// HeaderViewListAdapter, so the inner adapter is the one notified about the
					// prepended rows.
					HeaderViewListAdapter ha = (HeaderViewListAdapter) lv
							.getAdapter();
					((BaseAdapter) ha.getWrappedAdapter())
							.notifyDataSetChanged();
					// After a non-empty load the list jumps to position MSG_PAGE_SIZE, about one
					// page down, near the rows that were at the top before; an empty load goes to
					// the top.
					if (cursorCount > 0) {
						lv.setSelection(Constants.MSG_PAGE_SIZE);
					} else {
						lv.setSelection(0);
					}
				}
				lv.onRefreshFinish();
			}
		});

	}

	@Override
	public void exec() {
		// Both lists are created here, so getOnePageDataFromDB, generateList and ThisPageNewMsg
		// all depend on exec having run first.
		listShow = new ArrayList<MessageShow>();
		listOnePageFromDB = new ArrayList<MessageShow>();
		getOnePageDataFromDB();
		lv.setAdapter(new MessageListAdapter(userId, mContext, listShow));
		// Selecting the row count positions the list at its end, on the newest message.
		lv.setSelection(lv.getCount());
	}

	/**
	 * 按时间倒序从数据库读取下一页消息，每次下拉刷新加载更早的一页
	 */
	private void getOnePageDataFromDB() {
		// listOnePageFromDB holds only the current page, while listShow accumulates every page
		// loaded.
		listOnePageFromDB.clear();
		// Each page takes the rows older than the oldest row already loaded, so the first page is
		// the newest rows. oldestTime only advances when rows come back, so an empty result
		// re-runs the same query on the next pull.
		String sql = "select * from message where dialogid=? and myuserid=?"
				+ (oldestTime != null ? " and time<?" : "")
				+ " order by time desc limit "
				+ Constants.MSG_PAGE_SIZE;
		String[] args = oldestTime != null ? new String[] { dialogID, userId,
				oldestTime } : new String[] { dialogID, userId };
		SQLiteDatabase db = DataBaseManager.getInstance().openDatabase();
		Cursor cursor = db.rawQuery(sql, args);
		// A page shorter than MSG_PAGE_SIZE still sets dbHasData, so the next pull runs one more
		// query, which returns nothing.
		cursorCount = cursor.getCount();
		if (cursorCount > 0) {
			page++;
			dbHasData = true;
		} else {
			dbHasData = false;
		}
		while (cursor.moveToNext()) {
			MessageShow msg = new MessageShow();
			String content = cursor.getString(cursor
					.getColumnIndex(_content));
			int msgtype = cursor.getInt(cursor.getColumnIndex(_msgtype));
			String fromid = cursor.getString(cursor.getColumnIndex(_fromid));
			String dialogid = cursor.getString(cursor
					.getColumnIndex(_dialogid));
			String time = cursor.getString(cursor.getColumnIndex(_time));
			String toid = cursor.getString(cursor.getColumnIndex(_toid));
			String username = cursor.getString(cursor
					.getColumnIndex(_username));
			String userimg = cursor.getString(cursor
					.getColumnIndex(_userimg));
			msg.setContent(content);
			msg.setFromid(fromid);
			msg.setMsgtype(msgtype);
			msg.setTime(time);
			msg.setToid(toid);
			msg.setDialogid(dialogid);
			msg.setUserimg(userimg);
			msg.setUsername(username);
			listOnePageFromDB.add(msg);
			// Rows arrive newest first, so the last assignment leaves the page's oldest time,
			// which bounds the next query.
			oldestTime = time;
		}
		cursor.close();
		DataBaseManager.getInstance().closeDatabase();
		generateList();
	}

	@Override
	public String getTitle() {
		return title;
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
	public OnClickListener getActionButtonOnclickListener() {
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

	/**
	 * isexpand is the state before the call. True hides the panel, focuses the text field and
	 * shows the keyboard; false shows the panel and hides the keyboard. faceExpanded always ends
	 * as the opposite of the argument.
	 */
	private void setFaceLayoutExpandState(boolean isexpand) {
		if (isexpand) {
			faceLayout.setVisibility(View.GONE);
			iv_look_keyboard.setImageResource(R.drawable.v5look);
			et.requestFocus();
			mContext.showKeyboard();
		} else {
			faceLayout.setVisibility(View.VISIBLE);
			iv_look_keyboard.setImageResource(R.drawable.v5keybord);
			mContext.hideKeyboard();
		}
		faceExpanded = !isexpand;
	}

	@Override
	public void onDestroy() {
		ChatPrivateListObserver.removeListener(this);
		super.onDestroy();
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case MSG_RESIZE:
				// Only a shrinking layout scrolls to the newest row; a growing one keeps the
				// current position.
				if (msg.arg1 != BIGGER)
					lv.setSelection(lv.getCount());
				break;

			default:
				break;
			}
		};
	};

	/**
	 * Walks the newest-first page and inserts each row at index 0, so listShow stays oldest-first
	 * with this page ahead of earlier ones. Example with times 2000000, 1300000, 1200000: the
	 * first gap of 700000 ms exceeds 600000, so a notice stamped 2000000 goes just before that
	 * message; the second gap of 100000 adds none; a final notice stamped 1200000 heads the page,
	 * giving notice, 1200000, 1300000, notice, 2000000.
	 */
	private void generateList() {
		if (listOnePageFromDB.size() > 0) {
			for (int i = 0; i < listOnePageFromDB.size(); i++) {
				listShow.add(0, listOnePageFromDB.get(i));
				if (i + 1 < listOnePageFromDB.size()) {
					long m = Long.parseLong(listOnePageFromDB.get(i)
							.getTime());
					long n = Long.parseLong(listOnePageFromDB.get(i + 1)
							.getTime());
					// 600000 ms is ten minutes; the notice carries the newer message's time.
					if (m - n > 600000L) {
						MessageShow notice = new MessageShow();
						notice.setMsgtype(0);
						notice.setTime(listOnePageFromDB.get(i).getTime());
						listShow.add(0, notice);
					}
				}
			}
			// Every non-empty page begins with a notice carrying the time of its oldest message.
			MessageShow notice = new MessageShow();
			notice.setMsgtype(0);
			notice.setTime(listOnePageFromDB.get(listOnePageFromDB.size() - 1)
					.getTime());
			listShow.add(0, notice);
		}
	}

	// 实现来自聊天列表的消息 数据的刷新
	@Override
	public void notifyReceiveNewMag() {
		SQLiteDatabase db = DataBaseManager.getInstance().openDatabase();
		// Takes the cursor's last row as the incoming message; the ordering of DBUtils.query
		// decides which row that is.
		Cursor cursor = DBUtils.query(db, "message", dialogID, userId);
		if (cursor.moveToLast()) {
			MessageShow msg = new MessageShow();
			String content = cursor.getString(cursor.getColumnIndex(_content));
			int msgtype = cursor.getInt(cursor.getColumnIndex(_msgtype));
			String fromid = cursor.getString(cursor.getColumnIndex(_fromid));
			String time = cursor.getString(cursor.getColumnIndex(_time));
			String dialogid = cursor.getString(cursor
					.getColumnIndex(_dialogid));
			String toid = cursor.getString(cursor.getColumnIndex(_toid));
			String username = cursor.getString(cursor
					.getColumnIndex(_username));
			String userimg = cursor.getString(cursor
					.getColumnIndex(_userimg));
			msg.setContent(content);
			msg.setFromid(fromid);
			msg.setMsgtype(msgtype);
			msg.setTime(time);
			msg.setDialogid(dialogid);
			msg.setToid(toid);
			msg.setUserimg(userimg);
			msg.setUsername(username);
			newMsg = msg;
		}
		cursor.close();
		DataBaseManager.getInstance().closeDatabase();
		ThisPageNewMsg();
	}

	// 当这个界面的时候收到消息，刷新页面
	protected void ThisPageNewMsg() {
		// A notice is added when the list is empty or when the new time is more than 600000 ms
		// after the last row. For example, 1000000 after 300000 is a gap of 700000 and adds one.
		// Both times are parsed as long, so a non-numeric time throws NumberFormatException.
		if (listShow.size() > 0) {
			String new_time = newMsg.getTime();
			String last_time = listShow.get(listShow.size() - 1)
					.getTime();
			if (Long.parseLong(new_time) - Long.parseLong(last_time) > 600000L) {
				MessageShow notice = new MessageShow();
				notice.setMsgtype(0);
				notice.setTime(newMsg.getTime());
				listShow.add(notice);
			}
		} else {
			MessageShow notice = new MessageShow();
			notice.setMsgtype(0);
			notice.setTime(newMsg.getTime());
			listShow.add(notice);
		}
		listShow.add(newMsg);
		HeaderViewListAdapter ha = (HeaderViewListAdapter) lv.getAdapter();
		((BaseAdapter) ha.getWrappedAdapter()).notifyDataSetChanged();
		lv.setSelection(lv.getCount());
	}

	@Override
	public boolean onBackward() {
		boolean result = true;
		// Back first closes an open emoji panel and returns true without leaving the chat.
		if (faceExpanded) {
			faceLayout.setVisibility(View.GONE);
			iv_look_keyboard.setImageResource(R.drawable.v5look);
			faceExpanded = false;
		} else {
			// On leaving, this dialog's dot state is updated through CommonUtils,
			// AppNewPushObserver and the database before the result is chosen.
			CommonUtils.removeRedDialog(mContext, dialogID, userId);
			AppNewPushObserver.notifyShowMsgDot();
			SQLiteDatabase db = DataBaseManager.getInstance()
					.openDatabase();
			DBUtils.dialogDotCancle(db, dialogID, userId);
			DataBaseManager.getInstance().closeDatabase();
			// When opened from the dialog list the method returns false; otherwise it selects
			// bottom tab 3 and returns true.
			if (fromDialog) {
				result = false;
			} else {
				mContext.getBottomTabs().select(3);
			}
		}
		return result;
	}
}
