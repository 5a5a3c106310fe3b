/*
 * Shows the new comment notices for the user ID passed to the constructor. exec requests the
 * notices, keeps the parsed list and gives it to the list adapter. Tapping a row opens
 * ShowDetailFM for that row's show ID, reading it from the same list, so positions match rows.
 */
package me.android.sportsland.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.Response;

import java.util.List;

import me.android.sportsland.R;
import me.android.sportsland.adapter.FoundNewNoticeAdapter;
import me.android.sportsland.annotations.SView;
import me.android.sportsland.bean.FoundNewComment;
import me.android.sportsland.request.CommentNoticeRequest;
import me.android.sportsland.titlebar.Action;
import me.android.sportsland.titlebar.ActionLeftArrow;
import me.android.sportsland.titlebar.ActionTitle;

public class NoticeInFoundShow extends BaseFragment {

	@SView(id=R.id.lv)ListView lv;

	/**
	 * Null until exec's response is parsed; the item click indexes it by row position.
	 */
	private List<FoundNewComment> list;
	private String userID;
	public NoticeInFoundShow(String userID){
		this.userID=userID;
	}
	@Override
	public Action[] getActions() {
		ActionTitle title = new ActionTitle();
		title.setWeight(1);
		return new Action[] { new ActionLeftArrow() ,title};
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setContentView(R.layout.fm_found_new_notice);
		return getContentView();
	}

	@Override
	void initViews() {
	}

	@Override
	void initEvents() {
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The clicked position indexes list, the same list the adapter was built from, to
				// pick the show ID.
				jumpTo(new ShowDetailFM(false, userID,
						list.get(position).getShowID(), lv,null,null, false));
			}
		});
	}

	@Override
	public void exec() {
		// The error listener is null, so a failed request leaves the list view without an adapter.
		CommentNoticeRequest commentRequest = new CommentNoticeRequest(
			new Response.Listener<String>() {
				public void onResponse(String response) {
					 list = CommentNoticeRequest.parse(response);
					 lv.setAdapter(new FoundNewNoticeAdapter(mContext,list));
				}
			}, null, userID);
		mContext.mQueue.add(commentRequest);	
	}

	@Override
	public String getTitle() {
		return "新消息";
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
	
}
