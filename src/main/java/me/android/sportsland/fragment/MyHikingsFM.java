/*
 * A title-bar page that shows the fm_my_hikings layout under a back arrow and a title reading
 * "我的户外行". It hides the action button and bottom bar, and answers false to isRoot and true to
 * isSingleton.
 */
package me.android.sportsland.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import me.android.sportsland.R;
import me.android.sportsland.titlebar.Action;
import me.android.sportsland.titlebar.ActionLeftArrow;
import me.android.sportsland.titlebar.ActionTitle;

public class MyHikingsFM extends BaseFragment{


	private String userID;


	/**
	 * The framework re-creates fragments through this public no-argument constructor, which leaves
	 * userID null.
	 */
	public MyHikingsFM() {
	}


	public MyHikingsFM(String userID) {
		this.userID = userID;
	}


	@Override
	public Action[] getActions() {
		ActionTitle title = new ActionTitle();
		title.setWeight(1);
		return new Action[]{
				new ActionLeftArrow(),
				title,
		};
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflater argument plays no part; the layout goes through BaseFragment's
		// setContentView, and the resulting view comes back from getContentView.
		setContentView(R.layout.fm_my_hikings);
		
		return getContentView();
	}
	

	@Override
	public String getTitle() {
		return "我的户外行";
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
	public boolean showActionButton() {
		return false;
	}

	@Override
	public boolean showTitle() {
		return true;
	}

	@Override
	public android.view.View.OnClickListener getActionButtonOnclickListener() {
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
