/*
 * After a plan is posted, this screen lets the user invite people to it, and its path depends on
 * planType. A club plan hides the tabs and loads one club-member list. Any other plan shows two
 * tabs, friends and nearby, and each tab loads its list once through the activity's Volley queue
 * and binds it to an InviteToPlanAdapter. Three share icons post a link to the plan on WeChat,
 * WeChat Moments or QQ through ShareSDK, and this fragment is the listener that shows a toast with
 * the result.
 */
package me.android.sportsland.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;

import com.android.volley.Response;

import java.util.HashMap;

import me.android.sportsland.R;
import me.android.sportsland.adapter.InviteToPlanAdapter;
import me.android.sportsland.annotations.SView;
import me.android.sportsland.bean.InviteToPlanData;
import me.android.sportsland.bean.Plan;
import me.android.sportsland.bean.UserInfoOfSL;
import me.android.sportsland.request.ListInviteFriendToPlanRequest;
import me.android.sportsland.request.ListInviteMemberToClubPlanRequest;
import me.android.sportsland.request.ListInviteStrangerRequest;
import me.android.sportsland.titlebar.Action;
import me.android.sportsland.titlebar.ActionLeftArrow;
import me.android.sportsland.titlebar.ActionTitle;
import me.android.sportsland.util.Constants;

/**
 * 约伴发布后的邀请界面
 */
public class InviteToPlanFM extends BaseFragment implements PlatformActionListener {

	@SView(id = R.id.rl_invite_friend)
	View rl_invite_friend;
	@SView(id = R.id.iv_invite_friend)
	ImageView iv_invite_friend;
	@SView(id = R.id.tv_invite_friend)
	TextView tv_invite_friend;
	@SView(id = R.id.rl_invite_stranger)
	View rl_invite_stranger;
	@SView(id = R.id.iv_invite_stranger)
	ImageView iv_invite_stranger;
	@SView(id = R.id.tv_invite_stranger)
	TextView tv_invite_stranger;
	/**
	 * Holds both tabs and their lists; initViews hides it for club plans.
	 */
	@SView(id = R.id.ll_user_plan)
	View ll_user_plan;
	@SView(id = R.id.ll_invite_friend)
	View ll_invite_friend;
	@SView(id = R.id.lv_invite_friend)
	ListView lv_invite_friend;
	@SView(id = R.id.lv_invite_stranger)
	ListView lv_invite_stranger;
	@SView(id = R.id.iv_weixin)
	View iv_weixin;
	@SView(id = R.id.iv_friends)
	View iv_friends;
	@SView(id = R.id.iv_qq)
	View iv_qq;
	/**
	 * The Weibo icon gets no click handler here and is hidden in initViews.
	 */
	@SView(id=R.id.iv_weibo)
	View iv_weibo;


	/**
	 * Shown only when the friend response has zero entries.
	 */
	@SView(id=R.id.tv_no_friend)
	TextView tv_no_friend;
	
	
	
	/**
	 * -1 means no tab yet, 0 is friends, 1 is nearby; starting at -1 lets the first click from
	 * exec pass the early-return guard.
	 */
	private int currentInviteTab = -1;// 当前被选中的
	/**
	 * These ids go into every request, adapter and share URL; planType equal to "club" selects the
	 * club-member path.
	 */
	private String userID, postID, planType, clubID;
	private UserInfoOfSL user;
	/**
	 * Yellow marks the selected tab's label and black the other one.
	 */
	private int color_black = Color.parseColor("#222222"), color_yellow = Color.parseColor("#FFAD00");

	/**
	 * Null means the tab's list has not arrived yet, so each tab fetches only until its first
	 * response is stored.
	 */
	private InviteToPlanData inviteFriendData, inviteStrangerData;

	
	/**
	 * 计划内容
	 */
	private String sportsDate;
	/**
	 * The share text reads sportsDate characters 5–6 as the month and from index 8 on as the day,
	 * as in a yyyy-MM-dd value, so the string must be at least 8 characters long or substring
	 * throws.
	 */
	private String sportsTime;
	/**
	 * Key looked up in Constants.SPORTS_TITLES_map to name the sport in the share text.
	 */
	private int sportsType;
	
	/**
	 * Leaves every field null, while initViews and exec call planType.equals, so the screen needs
	 * the other constructor.
	 */
	public InviteToPlanFM() {
		
	}
	
	/**
	 * Copies only date, time and sport type out of plan, which must not be null.
	 */
	public InviteToPlanFM(String userID, String postID, String planType, String clubID, UserInfoOfSL user, Plan plan) {
        this.userID = userID;
        this.postID = postID;
		this.planType = planType;
		this.clubID = clubID;
		this.user = user;
		this.sportsDate=plan.getSportsDate();
        this.sportsTime=plan.getSportsTime();
        this.sportsType=plan.getSportsType();
	}

	/**
	 * Back arrow on the left, with the title given weight 1 so it fills the rest of the bar.
	 */
	@Override
	public Action[] getActions() {
		ActionTitle title = new ActionTitle();
		title.setWeight(1);
		return new Action[] { new ActionLeftArrow(), title };
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setContentView(R.layout.fm_invite_to_plan);
		return getContentView();
	}

	@Override
	void initViews() {
		iv_weibo.setVisibility(View.GONE);

		// Club plans show only the club list and its header; other plans show only the tab area.
		if (planType.equals("club")) {// 俱乐部约伴
			ll_user_plan.setVisibility(View.GONE);
			lv_invite_club.setVisibility(View.VISIBLE);
			tv_title_club.setVisibility(View.VISIBLE);
		} else {
			ll_user_plan.setVisibility(View.VISIBLE);
			lv_invite_club.setVisibility(View.GONE);
			tv_title_club.setVisibility(View.GONE);
		}
	}

	@Override
	void initEvents() {

		iv_weixin.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Platform plat = ShareSDK.getPlatform(mContext, Wechat.NAME);
				plat.setPlatformActionListener(InviteToPlanFM.this);
				Wechat.ShareParams pram = new Wechat.ShareParams();
				// The web-page type makes WeChat post a link card that opens pram.url; the Moments
				// and QQ handlers repeat the same title, text and image.
				pram.setShareType(Platform.SHARE_WEBPAGE);
				pram.text = "我计划在" + sportsDate.substring(5, 7) + "月" + sportsDate.substring(8) + "号"+sportsTime+"去玩"+Constants.SPORTS_TITLES_map.get(sportsType)+"，一起来吧";
				pram.title = "一起去运动，等你";
				pram.url = Constants.SHAREURL+"/plan?userID="+userID+"&postID="+postID;
				pram.imageUrl = "http://share-assets.example/img/web/logo_200.png";
				plat.share(pram);
			}
		});
		iv_friends.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Platform plat = ShareSDK.getPlatform(mContext, WechatMoments.NAME);
				plat.setPlatformActionListener(InviteToPlanFM.this);
				WechatMoments.ShareParams pram = new WechatMoments.ShareParams();
				pram.setShareType(Platform.SHARE_WEBPAGE);
				pram.text = "我计划在" + sportsDate.substring(5, 7) + "月" + sportsDate.substring(8) +"号"+sportsTime+ "去玩"+Constants.SPORTS_TITLES_map.get(sportsType)+"，一起来吧";
				pram.title = "一起去运动，等你";
				pram.imageUrl = "http://share-assets.example/img/web/logo_200.png";
				pram.url = Constants.SHAREURL+"/plan?userID="+userID+"&postID="+postID;
				plat.share(pram);
			}
		});
		
		iv_qq.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Platform plat = ShareSDK.getPlatform(mContext, QQ.NAME);
				plat.setPlatformActionListener(InviteToPlanFM.this);
				QQ.ShareParams pram = new QQ.ShareParams();
				// QQ takes the link as titleUrl and sets no share type.
				pram.titleUrl = Constants.SHAREURL+"/plan?userID="+userID+"&postID="+postID;
				pram.title = "一起去运动，等你";
				pram.text = "我计划在" + sportsDate.substring(5, 7) + "月" + sportsDate.substring(8) + "号"+sportsTime+"去玩"+Constants.SPORTS_TITLES_map.get(sportsType)+"，一起来吧";
				pram.imageUrl = "http://share-assets.example/img/web/logo_200.png";
				plat.share(pram);
			}
		});

		rl_invite_friend.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Clicking the tab that is already selected does nothing, so the list is not reset
				// or fetched again.
				if (currentInviteTab == 0)
					return;
				currentInviteTab = 0;
				ll_invite_friend.setVisibility(View.VISIBLE);
				lv_invite_stranger.setVisibility(View.GONE);
				iv_invite_friend.setImageResource(R.drawable.invite_friends_highlight);
				tv_invite_friend.setTextColor(color_yellow);
				iv_invite_stranger.setImageResource(R.drawable.invite_nearby);
				tv_invite_stranger.setTextColor(color_black);
				// Switches only the visuals on later visits, because the list view keeps the
				// adapter set by the first response.
				if (inviteFriendData == null) {
					fetchInviteFriendList();
				}
			}
		});

		rl_invite_stranger.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (currentInviteTab == 1)
					return;
				currentInviteTab = 1;
				lv_invite_stranger.setVisibility(View.VISIBLE);
				ll_invite_friend.setVisibility(View.GONE);
				iv_invite_friend.setImageResource(R.drawable.invite_friends);
				tv_invite_friend.setTextColor(color_black);
				iv_invite_stranger.setImageResource(R.drawable.invite_nearby_highlight);
				tv_invite_stranger.setTextColor(color_yellow);
				if (inviteStrangerData == null) {
					fetchInviteStrangerList();
				}
			}
		});

	}

	@Override
	public void exec() {
		if(planType.equals("club")){
			fetchClubMemberList();
		}else{

			// Simulates a tap on the friends tab; since currentInviteTab is still -1, this selects
			// it and starts the first friend fetch.
			rl_invite_friend.callOnClick();

		}
	}

	/**
	 * Sends userID, postID and "1", and the error listener is null. An empty result shows
	 * tv_no_friend and sets no adapter; otherwise the hint is hidden and the list gets an adapter
	 * with false as its flag.
	 */
	protected void fetchInviteFriendList() {
		ListInviteFriendToPlanRequest re = new ListInviteFriendToPlanRequest(new Response.Listener<String>() {
			public void onResponse(String response) {
				inviteFriendData = ListInviteFriendToPlanRequest.parse(response);
				if (inviteFriendData.getContents().size() == 0) {
					tv_no_friend.setVisibility(View.VISIBLE);
				}else{
					tv_no_friend.setVisibility(View.GONE);//隐藏没有好友提示
					lv_invite_friend.setAdapter(new InviteToPlanAdapter(InviteToPlanFM.this.inviteFriendData, mContext, userID, postID, false, lv_invite_friend, clubID));
				}
			}
		}, null, userID, postID, "1");
		// Volley delivers the listener on the main thread, so the callbacks can touch views
		// directly.
		mContext.mQueue.add(re);
	}

	/**
	 * Same flow as the friend fetch but with no empty-list hint, and the adapter gets true as its
	 * flag.
	 */
	protected void fetchInviteStrangerList() {
		ListInviteStrangerRequest re = new ListInviteStrangerRequest(new Response.Listener<String>() {
			public void onResponse(String response) {
				inviteStrangerData = ListInviteFriendToPlanRequest.parse(response);
				lv_invite_stranger.setAdapter(new InviteToPlanAdapter(InviteToPlanFM.this.inviteStrangerData, mContext, userID, postID, true, lv_invite_stranger, clubID));
			}
		}, null, userID, postID, "1");
		mContext.mQueue.add(re);
	}

	/**
	 * Also sends clubID, stores the parsed result in inviteStrangerData, and binds lv_invite_club.
	 */
	protected void fetchClubMemberList() {
		ListInviteMemberToClubPlanRequest re = new ListInviteMemberToClubPlanRequest(new Response.Listener<String>() {
			public void onResponse(String response) {
				inviteStrangerData = ListInviteMemberToClubPlanRequest.parse(response);
				lv_invite_club.setAdapter(new InviteToPlanAdapter(InviteToPlanFM.this.inviteStrangerData, mContext,userID,postID, false, lv_invite_club,clubID));
			}
		}, null, userID, postID, clubID, "1");
		mContext.mQueue.add(re);
	}

	@Override
	public String getTitle() {
		return "邀请";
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
		// Reported to the base fragment's navigation as a single-instance screen.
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
	 * Shows a short toast through the activity's runOnUiThread, so the ShareSDK callbacks can call
	 * it from any thread.
	 */
	private void runOnUiThread(final String string) {
		mContext.runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(mContext, string, Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void onCancel(Platform platform, int action) {
		runOnUiThread("分享取消");
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> map) {
		runOnUiThread("分享成功");
	}

	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
		// A missing WeChat client gets its own message; every other error gives a generic failure
		// toast.
		if (throwable instanceof WechatClientNotExistException) {
			runOnUiThread("您的手机没有安装微信");
		} else {
			runOnUiThread("分享失败");
		}

	}

	/**
	 * The club list and its header are shown only for club plans; initViews toggles both together.
	 */
	@SView(id = R.id.lv_invite_club)
	ListView lv_invite_club;
	@SView(id = R.id.tv_title_club)
	View tv_title_club;

}
