/*
 * Shows the signed-in user's conversations, read from the local "dialog" table and sorted before
 * display. The page view is inflated once and reused, and the fragment registers with
 * DialogListObserver when its view is created and unregisters in onDestroy. A new message reloads
 * from the database only. A new dialog, or exec, first asks the server for the latest notice,
 * stores it through DBUtils for the "notice" dialog and then reloads.
 */
package me.android.sportsland.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Response;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import me.android.sportsland.MainActivity;
import me.android.sportsland.R;
import me.android.sportsland.adapter.DialogListAdapter;
import me.android.sportsland.annotations.SView;
import me.android.sportsland.bean.Dialog;
import me.android.sportsland.bean.NoticeIndex;
import me.android.sportsland.db.DBUtils;
import me.android.sportsland.db.DataBaseManager;
import me.android.sportsland.observer.DialogListObserver;
import me.android.sportsland.request.NoticeIndexRequest;
import me.android.sportsland.titlebar.Action;
import me.android.sportsland.titlebar.ActionTitle;
import me.android.sportsland.util.CommonUtils;
import me.android.sportsland.view.ChildTouchListView;

public class DialogListFM extends BaseFragment implements
		DialogListObserver.DialogNewMsgListner
{

	private View mPage;
	private SharedPreferences sp;
	private String userID;

	/**
	 * Column names read from each row of the "dialog" table in fetchList.
	 */
	private String _dialogid = "dialogid";
	private String _dialogimg = "dialogimg";
	private String _dialogtype = "dialogtype";
	private String _lastmsg = "lastmsg";
	private String _name = "name";
	private String _time = "time";
	private String _dot = "dot";
	private String _myuserid = "myuserid";
	private String _clubtype = "clubtype";

	/**
	 * Refilled by each fetchList; the adapter is built from it on the first non-empty load and
	 * only notified afterwards.
	 */
	protected List<Dialog> list = new ArrayList<Dialog>();

	@SView(id = R.id.lv)
	ChildTouchListView lv;

	@SView(id = R.id.no_conv)
	View no_conv;

	public DialogListFM()
	{
	}

	public DialogListFM(MainActivity mainActivity)
	{
		mContext = mainActivity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		DialogListObserver.addListener(this);
		if (mPage == null)
		{
			setContentView(R.layout.fm_dialog_list);
			mPage = getContentView();
		} else
		{
			// The cached page may still be attached to an old parent. A view can have only one
			// parent, so it is detached before being returned. Only mPage is removed; the other
			// children of that parent stay.
			ViewGroup parent = (ViewGroup) mPage.getParent();
			if (parent != null)
				parent.removeView(mPage);
		}
		return mPage;

	}

	@Override
	public Action[] getActions()
	{
		return new Action[]
		{ new ActionTitle() };
	}

	@Override
	void initViews()
	{
		sp = mContext.getSharedPreferences("SportsLand", Context.MODE_PRIVATE);
		// Falls back to "" when no user ID is stored, and that value is then used to query rows
		// and request notices.
		userID = sp.getString("userID", "");
		fetchList();
	}

	@Override
	void initEvents()
	{

	}

	@Override
	public void exec()
	{
		NoticeIndexRequest r = new NoticeIndexRequest(
				new Response.Listener<String>()
				{

					@Override
					public void onResponse(String response)
					{
						NoticeIndex index = NoticeIndexRequest.parse(response);
						// A null result or empty notice skips the database write; both branches
						// end with fetchList.
						if (index != null
								&& !TextUtils.isEmpty(index.getNoticeMsg()))
						{
							String msgTime = index.getMsgTime();
							DateFormat df = new SimpleDateFormat(
									"yyyy-MM-dd HH:mm:ss");
							Date date;
							// If the server time does not parse as "yyyy-MM-dd HH:mm:ss", the
							// current time is used, so a timestamp is still stored.
							try
							{
								date = df.parse(msgTime);
							} catch (ParseException e)
							{
								e.printStackTrace();
								date = new Date();
							}
							String time;
							// Stored as epoch milliseconds in string form, the form fetchList
							// reads back with Long.parseLong.
							time = String.valueOf(date.getTime());

							// Each openDatabase is closed right after its use, here and in
							// fetchList.
							SQLiteDatabase db = DataBaseManager.getInstance()
									.openDatabase();
							DBUtils.updateDialogLastMsg(db, "notice", userID,
									index.getNoticeMsg(), time, 1);
							DataBaseManager.getInstance().closeDatabase();
							fetchList();
						} else
							fetchList();
					}
				}, null, userID);
		mContext.mQueue.add(r);
	}

	private void fetchList()
	{
		// Cleared first so repeated reloads do not duplicate entries.
		list.clear();
		SQLiteDatabase db = DataBaseManager.getInstance().openDatabase();

		Cursor cursor = DBUtils.query(db, "dialog", null, userID);

		while (cursor.moveToNext())
		{
			Dialog dialog = new Dialog();
			String name = cursor.getString(cursor.getColumnIndex(_name));
			String dialogid = cursor.getString(cursor.getColumnIndex(_dialogid));
			String dialogimg = cursor.getString(cursor
					.getColumnIndex(_dialogimg));
			String dialogtype = cursor.getString(cursor
					.getColumnIndex(_dialogtype));
			String lastmsg = cursor.getString(cursor.getColumnIndex(_lastmsg));
			String time = cursor.getString(cursor.getColumnIndex(_time));
			String clubtype = cursor.getString(cursor
					.getColumnIndex(_clubtype));
			String myuserid = cursor
					.getString(cursor.getColumnIndex(_myuserid));
			int dot = cursor.getInt(cursor.getColumnIndex(_dot));

			// The time column must hold a number string, since Long.parseLong throws on anything
			// else.
			dialog.setDialogDate(Long.parseLong(time));
			dialog.setDialogID(dialogid);
			dialog.setMyuserid(myuserid);
			dialog.setDialogType(dialogtype);
			dialog.setHeadImg(dialogimg);
			dialog.setHeadTitle(name);
			dialog.setLastDialog(lastmsg);
			dialog.setDot(dot);
			dialog.setClubtype(clubtype);
			list.add(dialog);
		}

		cursor.close();
		DataBaseManager.getInstance().closeDatabase();
		// Order comes from Dialog's own comparison.
		Collections.sort(list);
		if (list.size() > 0)
		{
			no_conv.setVisibility(View.GONE);
			// The adapter and the list height are set only on the first non-empty load; later
			// loads just notify the existing adapter.
			if (lv.getAdapter() == null)
			{
				lv.setAdapter(new DialogListAdapter(userID, mContext, list));
				CommonUtils.setListViewHeightBasedOnChildren(mContext, lv, 0.0F);
			} else
			{
				DialogListAdapter ha = (DialogListAdapter) lv.getAdapter();
				ha.notifyDataSetChanged();
			}
		} else
			no_conv.setVisibility(View.VISIBLE);
	}

	@Override
	public String getTitle()
	{
		return "消息";
	}

	@Override
	public boolean showActionButton()
	{
		return false;
	}

	@Override
	public boolean showTitle()
	{
		return true;
	}

	@Override
	public View.OnClickListener getActionButtonOnclickListener()
	{
		return null;
	}

	@Override
	public boolean isRoot()
	{
		return true;
	}

	@Override
	public boolean isSingleton()
	{
		return true;
	}

	@Override
	public boolean showBottomBar()
	{
		return true;
	}

	@Override
	public void onFragmentResume()
	{
		// userID stays null until initViews reads it, so a resume before that skips the reload.
		if (userID != null)
			fetchList();
	}

	@Override
	public void onDestroy()
	{
		DialogListObserver.removeListener(this);
		super.onDestroy();
	}

	@Override
	public void notifyNewMag()
	{
		// Reloads from the local database only, while notifyNewDialog goes through exec and the
		// server.
		fetchList();
	}

	@Override
	public void notifyNewDialog()
	{
		exec();
	}

}
