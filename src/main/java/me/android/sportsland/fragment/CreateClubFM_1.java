/*
 * First step of club creation: the user picks a sport from a grid, and the sport code is held in
 * sport. The "下一步" action refuses to continue until a sport is set. It then opens CreateClubFM_2
 * with userID and that code.
 */
package me.android.sportsland.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import java.util.List;

import me.android.sportsland.R;
import me.android.sportsland.annotations.SView;
import me.android.sportsland.titlebar.Action;
import me.android.sportsland.titlebar.ActionLeftArrow;
import me.android.sportsland.titlebar.ActionText;
import me.android.sportsland.titlebar.ActionTitle;
import me.android.sportsland.titlebar.BaseAction;
import me.android.sportsland.util.CommonUtils;

public class CreateClubFM_1 extends BaseFragment{

	private String userID;
	
	@SView(id = R.id.gv)
	GridView gv;
	
	/**
	 * -1 means no sport chosen yet; it is replaced only by setSport.
	 */
	private int sport=-1;
	
	/**
	 * 选运动项目
	 */
	public CreateClubFM_1() {}

	public CreateClubFM_1(String myID) {
		userID=myID;
	}
	@Override
	public Action[] getActions() {
		ActionTitle title = new ActionTitle();
		title.setWeight(1);
		ActionText next = new ActionText("下一步");
		next.setActionListenner(new BaseAction.OnActionListenner() {
			
			@Override
			public void onAction() {
				// Until setSport has run, the user only gets a dialog and stays on this page.
				if (sport==-1) {
					CommonUtils.createOneButtonDialog(mContext, "提示", "请选择一个运动项目", null);
				}else {
					jumpTo(new CreateClubFM_2(userID, sport));
				}
			}
		});
		return new Action[]{new ActionLeftArrow(),title,next};
	}
	

	/**
	 * Only the last string of the list is kept, parsed as an int; for ["3", "7"], sport becomes 7.
	 * An empty list or a non-numeric last entry throws.
	 */
	@Override
	public void setSport(List<String> sports) {
		sport = Integer.parseInt(sports.get(sports.size()-1));
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setContentView(R.layout.fm_create_club_1);
		return getContentView();
	}

	@Override
	void initViews() {
	}

	@Override
	void initEvents() {
	}

	@Override
	public void exec() {
		
	}

	@Override
	public String getTitle() {
		return "选择俱乐部类型";
	}

	@Override
	public boolean showTitle() {
		return true;
	}

	@Override
	public boolean isRoot() {
		return false;
	}

	@Override
	public boolean showActionButton() {
		return false;
	}

	@Override
	public boolean isSingleton() {
		return true;
	}

	@Override
	public android.view.View.OnClickListener getActionButtonOnclickListener() {
		return null;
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
		super.onDestroy();
	}
}
