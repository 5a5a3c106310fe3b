/*
 * Lets a coach collect qualification images in a list backed by r_pics, the same List object the
 * caller passed in. The choose button opens ImgFileListFM with this fragment, which reports the
 * picked paths back through imgListUploaded. Those paths are appended to r_pics and the list view
 * is refreshed. The confirm action only steps back, because the caller's list already holds every
 * addition.
 */
package me.android.sportsland.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.List;

import me.android.sportsland.R;
import me.android.sportsland.adapter.CoachPicsUploadAdapter;
import me.android.sportsland.annotations.SView;
import me.android.sportsland.titlebar.Action;
import me.android.sportsland.titlebar.ActionLeftArrow;
import me.android.sportsland.titlebar.ActionText;
import me.android.sportsland.titlebar.ActionTitle;
import me.android.sportsland.titlebar.BaseAction;

public class ChooseCoachPicsFM extends BaseFragment {
	
	@SView(id=R.id.tv_choose)
	View tv_choose;
	@SView(id=R.id.tv_coach_verify)
	View tv_coach_verify;
	@SView(id=R.id.lv)
	ListView lv;
	
	private String userID;
	private List<String> r_pics;
	
	public ChooseCoachPicsFM() {
	}
	
	public ChooseCoachPicsFM(String userID,List<String> r_pics) {
		this.userID = userID;
		this.r_pics = r_pics;
	}
	
	@Override
	public Action[] getActions() {
		ActionTitle title = new ActionTitle();
		title.setWeight(1);
		ActionText next = new ActionText("确定");
		next.setActionListenner(new BaseAction.OnActionListenner() {
			@Override
			public void onAction() {
				backward();
			}
		});
		return new Action[] { new ActionLeftArrow(),title,next};
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setContentView(R.layout.fm_course_pics);
		return getContentView();
	}

	@Override
	void initViews() {
		// Reads r_pics, so the two-argument constructor must have supplied the list; the hint is
		// shown only while the list is empty.
		if(r_pics.size() == 0)
			tv_coach_verify.setVisibility(View.VISIBLE);
		else
			tv_coach_verify.setVisibility(View.GONE);
	}

	@Override
	void initEvents() {
		tv_choose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				jumpTo(new ImgFileListFM(userID,ChooseCoachPicsFM.this));
			}
		});
	}

	@Override
	public void exec() {
		// The adapter is created here, so exec must run before imgListUploaded, which casts and
		// refreshes it.
		lv.setAdapter(new CoachPicsUploadAdapter(mContext, r_pics));
	}
	
	@Override
	public void imgListUploaded(List<String> list){
		// This appends to the caller's list object itself, which is how the selections reach the
		// caller without any return value.
		r_pics.addAll(list);
		((BaseAdapter)lv.getAdapter()).notifyDataSetChanged();
		// Running initViews again hides the empty-list hint once images have been added.
		initViews();
	}
	
	@Override
	public String getTitle() {
		return "教练资质证明";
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
	public void onFragmentResume() {
	}

	@Override
	public boolean showBottomBar() {
		return false;
	}

	

}
