/*
 * Shows the home screen of a club the user has joined, where a four-tab bar switches among info,
 * plan, album and settings child fragments inside one container. initViews adds the info child at
 * once and requests the club's settings, whose response fills the four protected fields; the plan
 * and settings children copy those fields when first built. Children are created on first use and
 * then hidden and shown rather than replaced, with cur tracking the visible one. The
 * ClubInfoObserver registration in onCreateView is undone in onDestroy, and its callback drops the
 * cached info child so it is rebuilt.
 */
package me.android.sportsland.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;

import me.android.sportsland.R;
import me.android.sportsland.annotations.SView;
import me.android.sportsland.bean.ClubSettingInfo;
import me.android.sportsland.observer.ClubInfoObserver;
import me.android.sportsland.request.ClubSettingInfoRequest;
import me.android.sportsland.titlebar.Action;
import me.android.sportsland.titlebar.ActionLeftArrow;
import me.android.sportsland.titlebar.ActionTitle;
import me.android.sportsland.view.Tabs;

public class ClubHome_JoinedFM extends BaseFragment implements ClubInfoObserver.ClubInfoChangedListner{
	@SView(id=R.id.club_tabs)
	Tabs club_tabs;
	
	/**
	 * Set only by the settings response in initViews, so they hold their defaults (null, false, 0,
	 * false) until it arrives.
	 */
	protected String clubBrief;
	protected boolean doVerify;
	protected int sportIndex;
	protected boolean isCreator;
	private String userID;
	private boolean showBtn;
	private String clubID;
	private String clubName;
	private String clubImg;
	/**
	 * The child now shown in fm_container; every tab switch hides it, so initViews must set it
	 * before any switch happens.
	 */
	private Fragment cur;
	/**
	 * Apart from infoFM, each child stays null until its tab is first chosen and is reused after
	 * that; clubinfoChanged resets infoFM to null.
	 */
	private Fragment infoFM,planFM,albumFM,settingFM,reservedFM;
	int fm_container = R.id.fm_container;
	/**
	 * Tab order must match both icon arrays and the case numbers in the tab listener, so index 2
	 * means the album icons and albumFM.
	 */
	private String[] titles = new String[]{"资料","计划","相册","设置"};
	private int[] img_ids_highlight = new int[]{
			R.drawable.club_info_highlight,
			R.drawable.club_plan_highlight,
			R.drawable.club_album_highlight,
			R.drawable.club_setting_highlight
			};
	private int[] img_ids = new int[]{
			R.drawable.club_info,
			R.drawable.club_plan,
			R.drawable.club_album,
			R.drawable.club_setting
			};

	
	
	public ClubHome_JoinedFM(){}
	public ClubHome_JoinedFM(String clubID, String clubName, String clubImg,boolean showBtn) {
		this.clubID = clubID;
		this.clubName = clubName;
		this.clubImg = clubImg;
		this.showBtn = showBtn;
	}
	@Override
	public Action[] getActions() {
		ActionTitle title = new ActionTitle();
		title.setWeight(1);
		return new Action[]{new ActionLeftArrow(),title};
	}
	
	@Override
	public void onFragmentResume() {
		
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Paired with removeListener in onDestroy so the observer stops calling a destroyed
		// fragment.
		ClubInfoObserver.addListener(this);
		setContentView(R.layout.fm_club_home_joined);
		return getContentView();
	}
	@Override
	void initViews() {
		userID = mContext.getSharedPreferences("SportsLand", Context.MODE_PRIVATE).getString(
				"userID", "");
		FragmentTransaction transaction = mContext.getSupportFragmentManager().beginTransaction().setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
		infoFM = new Club_JoinedInfoFM(mContext, clubID, clubImg,showBtn);
		// cur must point at this child because each later switch hides cur.
		transaction.add(fm_container, infoFM,"not_BaseFragment").commit();
		cur = infoFM;
		// The request is asynchronous, so a plan or settings tab opened before the response
		// arrives is built with the default field values.
		ClubSettingInfoRequest re = new ClubSettingInfoRequest(new Response.Listener<String>() {
		@Override
		public void onResponse(String response) {
			ClubSettingInfo settingInfo = ClubSettingInfoRequest.parse(response);
			isCreator = settingInfo.isCreator();
			doVerify = settingInfo.isDoVerify();
			clubBrief = settingInfo.getClubBrief();
			sportIndex = Integer.parseInt(settingInfo.getClubType());
		}}, null, userID, clubID);
		mContext.mQueue.add(re);
	}

	@Override
	void initEvents() {
		club_tabs.setOnTabSelectedListenner(new Tabs.OnTabSelectedListenner() {
			@Override
			public void OnTabSelect(int tabSelected) {
				FragmentTransaction transaction = mContext
						.getSupportFragmentManager().beginTransaction()
						.setCustomAnimations(android.R.anim.fade_in,
								android.R.anim.fade_out);
				// Each case follows the same steps: it returns without committing if the tab is
				// already visible and builds the child on first use. It then hides cur, adds the
				// child if it is not attached or shows it if it is, and records it as cur. Hiding
				// instead of removing keeps each child's state across switches.
				switch (tabSelected) {
				case 0:
					if (cur == infoFM)
						return;
					// infoFM is null after clubinfoChanged, so the info child is rebuilt here with
					// the updated clubImg.
					if (infoFM == null) {
						infoFM = new Club_JoinedInfoFM(mContext, clubID, clubImg,showBtn);
					}
					if (!infoFM.isAdded()) {
						transaction.hide(cur)
								.add(fm_container, infoFM,"not_BaseFragment").commit();
					} else {
						transaction.hide(cur).show(infoFM).commit();
					}
					cur = infoFM;
					break;
				case 1:
					if (cur == planFM)
						return;
					if (planFM == null)
						planFM = new Club_PlanFMv3(mContext, userID, clubID,isCreator, sportIndex, clubImg, clubName);
					if (!planFM.isAdded()) {
						transaction.hide(cur)
								.add(fm_container, planFM,"not_BaseFragment").commit();
					} else {
						transaction.hide(cur).show(planFM).commit();
					}
					cur = planFM;
					break;
				case 2:
					if (cur == albumFM)
						return;
					if (albumFM == null) {
						albumFM = new Club_AlbumFM(mContext, userID, clubID);
					}
					if (!albumFM.isAdded()) {
						transaction.hide(cur)
								.add(fm_container, albumFM,"not_BaseFragment").commit();
					} else {
						transaction.hide(cur).show(albumFM).commit();
					}
					cur = albumFM;
					break;
				case 3:
					if (cur == settingFM)
						return;
					if (settingFM == null) {
						settingFM = new Club_SettingFM(isCreator, mContext,userID, clubID, clubName, clubImg,ClubHome_JoinedFM.this,doVerify,clubBrief,sportIndex);
					}
					if (!settingFM.isAdded()) {
						transaction.hide(cur)
								.add(fm_container, settingFM,"not_BaseFragment").commit();
					} else {
						transaction.hide(cur).show(settingFM).commit();
					}
					cur = settingFM;
					break;
				default:
					break;
				}
			}
		});

		
		club_tabs.setOnItemListenner(new Tabs.OnItemSwithedListenner() {
			// A deselected tab gets white text, the plain icon at the same index and a dark bottom
			// bar.
			@Override
			public void OnUnswitch(View viewUnselected, int position) {
				((TextView) viewUnselected.findViewById(R.id.tab_tv))
						.setTextColor(Color.parseColor("#ffffff"));
				((ImageView) viewUnselected.findViewById(R.id.tab_iv))
						.setImageResource(img_ids[position]);
				viewUnselected.findViewById(R.id.bottom).setBackgroundColor(Color.parseColor("#2B2A29"));
			}

			@Override
			public void OnSwitch(View viewSelected, int position) {
				((TextView) viewSelected.findViewById(R.id.tab_tv))
						.setTextColor(Color.parseColor("#FFAD00"));
				((ImageView) viewSelected.findViewById(R.id.tab_iv))
						.setImageResource(img_ids_highlight[position]);
				viewSelected.findViewById(R.id.bottom).setBackgroundColor(Color.parseColor("#FFAD00"));
			}

			@Override
			public void OnInit(View itemView, int index) {
				((ImageView) itemView.findViewById(R.id.tab_iv))
						.setImageResource(img_ids[index]);
				((TextView) itemView.findViewById(R.id.tab_tv))
						.setText(titles[index]);
				itemView.findViewById(R.id.bottom).setBackgroundColor(Color.parseColor("#2B2A29"));
			}
		});

		club_tabs.init(titles, R.layout.tabs_fm_club);
		// Tab 0 is marked as selected to match infoFM, which initViews has already added.
		club_tabs.selectTagOnly(0);
	}

	@Override
	public void exec() {
	}

	@Override
	public String getTitle() {
		// Uses the current clubName, which clubinfoChanged may replace.
		return clubName+"俱乐部";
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
		return false;
	}

	@Override
	public boolean showBottomBar() {
		return false;
	}
	@Override
	public void onDestroy() {
		ClubInfoObserver.removeListener(this);
		super.onDestroy();
	}
	@Override
	public void clubinfoChanged(String img, String name, String brief) {
		this.clubImg = img;
		this.clubName = name;
		// An attached but hidden info child is removed so that the next choice of tab 0 adds a
		// fresh one. A visible one stays on screen, but because infoFM becomes null, choosing tab
		// 0 no longer equals cur and swaps in a new instance.
		if (infoFM != null && infoFM.isAdded() && cur != infoFM) {
			mContext.getSupportFragmentManager().beginTransaction().remove(infoFM).commit();
		}
		infoFM = null;
	}

}
