/*
 * Shows a list of new comments that the caller already holds. The list comes in through the
 * constructor, and exec wraps it in a FoundNewNoticeAdapter without any network request. The other
 * overrides set the layout, a back-arrow title bar and the flags the base fragment reads.
 */
package me.android.sportsland.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.List;

import me.android.sportsland.R;
import me.android.sportsland.adapter.FoundNewNoticeAdapter;
import me.android.sportsland.annotations.SView;
import me.android.sportsland.bean.FoundNewComment;
import me.android.sportsland.titlebar.Action;
import me.android.sportsland.titlebar.ActionLeftArrow;
import me.android.sportsland.titlebar.ActionTitle;

public class NoticeInFoundShowFM extends BaseFragment {

	/**
	 * The list is stored as given and only read later, in exec. The no-argument constructor leaves
	 * it null, and that null is what reaches the adapter.
	 */
	public NoticeInFoundShowFM(List<FoundNewComment> commentList) {
		this.commentList = commentList;
	}

	public NoticeInFoundShowFM() {
	}

	private List<FoundNewComment> commentList;
	private String userID;

	@Override
	public Action[] getActions() {
		ActionTitle title = new ActionTitle();
		title.setWeight(1);
		return new Action[] { new ActionLeftArrow(), title };
	}

	@SView(id = R.id.lv)
	ListView lv;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout must contain a ListView with id lv for the annotated field below.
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
			}
		});
	}

	@Override
	public void exec() {

		// lv must already be bound when this runs. Each call installs a new adapter over the same
		// stored list.
		lv.setAdapter(new FoundNewNoticeAdapter(mContext, commentList));
	}

	@Override
	public String getTitle() {
		return "新动态";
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
