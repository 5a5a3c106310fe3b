/*
 * Shows the message list: a system "notice" conversation plus RongIM conversations, deduplicated
 * by target id and sorted newest first. exec fills listOnlyData on a background thread, then
 * queues a NoticeIndexRequest. That request's success or error callback updates the shared notice
 * object and calls setListToPage, which rebuilds listForView on the UI thread for a
 * DialogListAdapterv4. The fragment registers with DialogListObserver in onCreateView and
 * unregisters in onDestroy. A resume or a new-dialog notification reruns exec.
 */
package me.android.sportsland.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import me.android.sportsland.MainActivity;
import me.android.sportsland.R;
import me.android.sportsland.adapter.DialogListAdapterv4;
import me.android.sportsland.annotations.SView;
import me.android.sportsland.bean.NoticeIndex;
import me.android.sportsland.log.Log;
import me.android.sportsland.observer.DialogListObserver;
import me.android.sportsland.request.NoticeIndexRequest;
import me.android.sportsland.rong.RCHelper;
import me.android.sportsland.titlebar.Action;
import me.android.sportsland.titlebar.ActionTitle;

public class DialogListFMv4 extends BaseFragment implements DialogListObserver.DialogNewMsgListner {
	@SView(id = R.id.lv)
	ListView lv;

	@SView(id = R.id.no_conv)
	View no_conv;

	/**
	 * Raw list written by the loader thread. Every access synchronizes on this list object.
	 */
	List<Conversation> listOnlyData = new ArrayList<Conversation>();

	/**
	 * Handed to the adapter on first display and afterwards refilled in place, so
	 * notifyDataSetChanged sees the new contents.
	 */
	List<Conversation> listForView = new ArrayList<Conversation>();
	/**
	 * Cached root view, reused so that re-creation keeps the same widgets and the same notice
	 * instance.
	 */
	private View mPage;
	private Conversation notice;
	private String userID;
	private SharedPreferences sp;

	public DialogListFMv4() {
	}

	public DialogListFMv4(MainActivity mainActivity) {
		this.mContext = mainActivity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		DialogListObserver.addListener(this);
		if (mPage == null) {
			notice = new Conversation();
			setContentView(R.layout.fm_dialog_list);
			mPage = getContentView();
		} else {
			// A view can have only one parent, so the cached page is detached from its old
			// container before it is returned again.
			ViewGroup p = (ViewGroup) mPage.getParent();
			if (p != null) {
				p.removeView(mPage);
			}
		}
		return mPage;
	}

	@Override
	public Action[] getActions() {
		return new Action[] { new ActionTitle() };
	}

	@Override
	void initViews() {
		// The user id comes from the "SportsLand" preferences and is empty when absent. It is
		// passed to the notice request and the adapter.
		sp = mContext.getSharedPreferences("SportsLand", Context.MODE_PRIVATE);
		userID = sp.getString("userID", "");
		
	}

	@Override
	void initEvents() {
	}

	@Override
	public void exec() {
		if(RongIM.getInstance()==null)
			RCHelper.prepareRongIMChat(mContext);
		// The notice is the same object on every run. Its fixed target id "notice" lets
		// deduplication keep a single copy.
		notice.setConversationTitle("通知");
		notice.setConversationType(Conversation.ConversationType.SYSTEM);
		notice.setTargetId("notice");
		
		NoticeIndexRequest r = new NoticeIndexRequest(
				new Response.Listener<String>() {

					@SuppressLint("SimpleDateFormat")
					@Override
					public void onResponse(String response) {
						NoticeIndex index = NoticeIndexRequest
								.parse(response);
						if (index != null
								&& !TextUtils.isEmpty(index.getNoticeMsg())) {

							// An unparsable server time falls back to now, so the notice still
							// gets a usable sort key.
							String msgTime = index.getMsgTime();
							DateFormat df = new SimpleDateFormat(
									"yyyy-MM-dd HH:mm:ss");
							Date date;
							try {
								date = df.parse(msgTime);
							} catch (ParseException e) {
								e.printStackTrace();
								date = new Date();
							}
							notice.setLatestMessage(new TextMessage(index
									.getNoticeMsg()));
							notice.setReceivedTime(date
									.getTime());
							// A fresh notice counts as one unread. Its text and time are cached so
							// that empty replies or failures can show it again with zero unread.
							// If nothing is cached, a default text and time 0 are used.
							notice.setUnreadMessageCount(1);
							sp.edit()
									.putString("lastNoticeMsg",
											index.getNoticeMsg())
									.putLong(
											"lastNoticeTime",
											date.getTime()).commit();
						} else {
							notice.setLatestMessage(new TextMessage(sp
									.getString("lastNoticeMsg",
											"欢迎来到动力场")));
							notice.setReceivedTime(sp.getLong(
											"lastNoticeTime",
											sp.getLong(
													"lastNoticeTime",
													0L)));
							notice.setUnreadMessageCount(0);
						}
						setListToPage();
					}

				},

				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						notice.setLatestMessage(new TextMessage(sp
								.getString("lastNoticeMsg",
										"欢迎来到动力场")));
						notice.setReceivedTime(sp.getLong(
										"lastNoticeTime",
										sp.getLong(
												"lastNoticeTime",
												0L)));
						notice.setUnreadMessageCount(0);
						setListToPage();
					}
				}, userID);
		
		// Conversations are fetched off the UI thread. The request is queued only after
		// listOnlyData is replaced, so its callback renders this round's conversations.
		new Thread(new Runnable() {

			@Override
			public void run() {
				List<Conversation> data = new ArrayList<Conversation>();
				data.add(notice);
				if (RongIM.getInstance() != null) {
					if (RongIM.getInstance().getRongIMClient() != null) {
						List<Conversation> conversationList = RongIM
								.getInstance().getRongIMClient()
								.getConversationList();
						if (conversationList != null) {
							data.addAll(conversationList);
						}
					}
				}
				
				synchronized (listOnlyData) {
					listOnlyData.clear();
					listOnlyData.addAll(data);
				}
				mContext.mQueue.add(r);
			}
		}).start();
	}

	/**
	 * Posts to the UI thread. The adapter is created on the first non-empty list and only notified
	 * afterwards. An empty list reveals no_conv.
	 */
	protected void setListToPage() {
		
		mContext.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				prepareListForView();
				if (listForView.size() > 0) {
					if (lv.getAdapter() == null) {
						lv.setAdapter(new DialogListAdapterv4(userID,
								mContext, listForView));
						Log.d("DialogListAdapter", "set");
					} else {
						DialogListAdapterv4 adapter = (DialogListAdapterv4) lv
								.getAdapter();
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
						Log.d("DialogListAdapter", "notify");
					}
				}else{
					no_conv.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	/**
	 * The first pass keeps the first entry per target id and skips nulls; for example, ids
	 * [notice, A, B, A] become [notice, A, B]. The second pass drops entries whose id is absent
	 * from the snapshot.
	 */
	protected void prepareListForView() {
		// Works on a snapshot, since the loader thread may refill the field meanwhile.
		List<Conversation> listOnlyData;
		synchronized (this.listOnlyData) {
			listOnlyData = new ArrayList<Conversation>(this.listOnlyData);
		}
		List<Conversation> listForViewTemp = new ArrayList<Conversation>();
		boolean findEqual;
		int i,j;
		for (i = 0; i < listOnlyData.size(); i++) {
			findEqual = false;
			Conversation itemData = listOnlyData.get(i);
			if (itemData != null) {
				for (j = 0; j < listForViewTemp.size(); j++) {
					Conversation itemView = listForViewTemp.get(j);
					if (itemView != null) {
						if (itemData.getTargetId().equals(
								itemView.getTargetId())) {
							findEqual = true;
							break;
						}
					}
				}
				if (!findEqual) {
					listForViewTemp.add(itemData);
				}
			}
		}

		List<Integer> removeItems = new ArrayList<Integer>();
		for (j = 0; j < listForViewTemp.size(); j++) {
			findEqual = false;
			Conversation itemView = listForViewTemp.get(j);
			if (itemView != null) {
				for (i = 0; i < listOnlyData.size(); i++) {
					Conversation itemData = listOnlyData.get(i);
					if (itemData != null) {
						if (itemData.getTargetId().equals(
								itemView.getTargetId())) {
							findEqual = true;
							break;
						}
					}
				}
				if (!findEqual) {
					removeItems.add(j);
				}
			}
		}
		if (removeItems.size() > 0) {
			for (int l = removeItems.size() - 1; l >= 0; l--) {
				listForViewTemp.remove(removeItems.get(l));
			}
		}
		
		// newest conversation first
		Collections.sort(listForViewTemp, new Comparator<Conversation>() {

			@Override
			public int compare(Conversation lhs,
					Conversation rhs) {
				return Long.compare(rhs.getReceivedTime(), lhs.getReceivedTime());
			}
		});
		
		listForView.clear();
		listForView.addAll(listForViewTemp);
	}

	@Override
	public String getTitle() {
		return "消息";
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
		return true;
	}

	@Override
	public boolean isSingleton() {
		return true;
	}

	@Override
	public boolean showBottomBar() {
		return true;
	}

	/**
	 * Reloads only once views are bound, i.e. when lv is non-null.
	 */
	@Override
	public void onFragmentResume() {
		if (lv != null) {
			exec();
		}
	}

	@Override
	public void onDestroy() {
		DialogListObserver.removeListener(this);
		super.onDestroy();
	}

	@Override
	public void notifyNewMag() {
	}

	/**
	 * A new conversation triggers a full reload; notifyNewMag does nothing.
	 */
	@Override
	public void notifyNewDialog() {
		exec();
	}
}
