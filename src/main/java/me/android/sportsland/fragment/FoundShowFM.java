/*
 * Shows a pull-to-refresh feed of sports moments and lets the user start posting a new one. exec()
 * asks for the feed with userID and "1" through the shared Volley queue, and puts in a new adapter
 * only when the reply has content. Each adapter gets the civs list. The handler shows those views
 * while the list scrolls and hides them 2 s after scrolling stops, or 2 s after data loads. The
 * fragment is added to PostShowInFoundObserver in onCreateView and removed in onDestroy. Until
 * then, postShowInFound reloads the feed.
 */
package me.android.sportsland.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

import me.android.sportsland.R;
import me.android.sportsland.adapter.FoundShowAdapter;
import me.android.sportsland.annotations.SView;
import me.android.sportsland.bean.FoundShowData;
import me.android.sportsland.log.Log;
import me.android.sportsland.observer.PostShowInFoundObserver;
import me.android.sportsland.request.FoundShowRequest;
import me.android.sportsland.titlebar.Action;
import me.android.sportsland.titlebar.ActionLeftArrow;
import me.android.sportsland.titlebar.ActionPostShow;
import me.android.sportsland.titlebar.ActionTitle;
import me.android.sportsland.titlebar.BaseAction;
import me.android.sportsland.util.Constants;
import me.android.sportsland.view.CircleImageView;
import me.android.sportsland.view.RefreshListView;

/**
 * 发现--->运动瞬间
 */
public class FoundShowFM extends BaseFragment implements PostShowInFoundObserver.PostShowInFoundListner {

	@SView(id = R.id.lv)
	RefreshListView lv;

	protected FoundShowAdapter adapter;

	private String userID;

	private SharedPreferences sp;
	/**
	 * Views owned by whichever FoundShowAdapter exec made last. The handler only switches their
	 * visibility.
	 */
	private List<CircleImageView> civs = new ArrayList<CircleImageView>();
	private Animation anim_hide, anim_show;
	/**
	 * Message codes for the handler. SHOE_CIV is the one that makes the views visible.
	 */
	private final int HIDE_CIV = 0, SHOE_CIV = 1;

	Handler handler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			// Only views whose visibility actually changes are animated, so repeated messages do
			// not restart the animation.
			switch (msg.what) {
			case HIDE_CIV:
				for (CircleImageView civ : civs) {
					if (civ.getVisibility() == View.VISIBLE) {
						civ.setVisibility(View.INVISIBLE);
						civ.startAnimation(anim_hide);
					}
				}
				break;
			case SHOE_CIV:
				for (CircleImageView civ : civs) {
					if (civ.getVisibility() != View.VISIBLE) {
						civ.setVisibility(View.VISIBLE);
						civ.startAnimation(anim_show);
					}
				}
				break;
			}
		};
	};

	public FoundShowFM(String userID) {
		this.userID = userID;
	}

	public FoundShowFM() {
	}

	@Override
	public Action[] getActions() {
		ActionTitle title = new ActionTitle();
		title.setWeight(1);
		ActionPostShow post = new ActionPostShow();
		post.setActionListenner(new BaseAction.OnActionListenner() {

			@Override
			public void onAction() {
				// The list is stored in a static field before the post screen opens, so code
				// outside this fragment can reach it.
				Constants.foundShowLV = lv;
				jumpTo(new PostShowChooseSportFM(userID));
			}
		});
		return new Action[] { new ActionLeftArrow(), title, post };
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setContentView(R.layout.fm_found_moment);
		// Added here and removed in onDestroy. While added, a finished post makes postShowInFound
		// run exec again.
		PostShowInFoundObserver.addListener(this);
		sp = mContext.getSharedPreferences("SportsLand", Context.MODE_PRIVATE);

		anim_show = AnimationUtils.loadAnimation(mContext, R.anim.anim_show_500);
		anim_hide = AnimationUtils.loadAnimation(mContext, R.anim.anim_hide_500);

		return getContentView();
	}

	@Override
	void initViews() {
	}

	@Override
	void initEvents() {
		lv.setOnRefreshListener(new RefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				exec(); // send request; the refresh indicator ends when the response or error arrives.
			}
		});

		lv.setMyOnScrollListener(new RefreshListView.OnMyScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 0 is the idle scroll state. civs hide 2 s after scrolling stops and show almost
				// at once while scrolling. Messages queued earlier are removed first.
				handler.removeMessages(HIDE_CIV);
				handler.removeMessages(SHOE_CIV);
				if (scrollState == 0) {
					handler.sendEmptyMessageDelayed(HIDE_CIV, 2000);
				} else {
					handler.sendEmptyMessageDelayed(SHOE_CIV, 1);
				}
			}
		});
	}

	@Override
	public void exec() {
		// An adapter with empty data is stored in Constants before the request goes out. It is not
		// attached to the list.
		adapter = new FoundShowAdapter(mContext, userID, new FoundShowData(), lv, civs);
		Constants.FoundShowAdapter = adapter;
		FoundShowRequest re = new FoundShowRequest(new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				// The refresh indicator is ended on both success and error, so a pull never stays
				// spinning.
				lv.onRefreshFinish();// notify custom refresh listview
				FoundShowData data = FoundShowRequest.parse(response);
				// An empty reply leaves the list on its previous adapter, while Constants still
				// holds the empty one.
				if (data.getContents().size() > 0) {
					adapter = new FoundShowAdapter(mContext, userID, data, lv, civs);
					Constants.FoundShowAdapter = adapter;
					lv.setAdapter(adapter);
					// New data schedules the same 2 s hide that stopping a scroll does.
					handler.sendEmptyMessageDelayed(HIDE_CIV, 2000);
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				lv.onRefreshFinish();// notify custom refresh listview
			}
		}, userID, "1");
		mContext.mQueue.add(re);
	}

	@Override
	public String getTitle() {
		return "运动瞬间";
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
	public void onDestroy() {
		PostShowInFoundObserver.removeListener(this);
		super.onDestroy();
	}

	@Override
	public void postShowInFound() {
		// Reloads the whole feed from the first request so that the new post appears.
		exec();
		Log.d("scrollState", "data.getContents()====postShowInFound");
	}
}
