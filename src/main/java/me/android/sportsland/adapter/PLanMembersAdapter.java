/*
 * Fills a paged list of plan members, one row per UserInfoOfSL, and lets the viewing user join,
 * check in, take photos and invite from their own row. Each row's layout depends on the sign of
 * compareToday. When it is zero or negative, rows show a status and up to four photo thumbnails.
 * When it is positive, thumbnails are hidden. The viewer's row shows either the join cell or the
 * sign/invite cell, depending on plan.getIsJoin(); other members get the info cell. onLoading
 * appends later pages to the shared list, and hasNextPage reads the latest PlanUserData. Check-in
 * starts a Baidu location client; its listener checks the distance and posts a PlanCheckInRequest,
 * then asks planDetailFM to refresh.
 */
package me.android.sportsland.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.facebook.drawee.view.SimpleDraweeView;
import com.loopj.android.image.SmartImageView;

import java.util.List;

import me.android.sportsland.MainActivity;
import me.android.sportsland.R;
import me.android.sportsland.bean.Club;
import me.android.sportsland.bean.FoundShow;
import me.android.sportsland.bean.Plan;
import me.android.sportsland.bean.PlanUserData;
import me.android.sportsland.bean.Position;
import me.android.sportsland.bean.UserInfoOfSL;
import me.android.sportsland.fragment.CameraFM;
import me.android.sportsland.fragment.InviteToPlanFM;
import me.android.sportsland.fragment.PlanDetailFMv3;
import me.android.sportsland.fragment.UserInfoFMv6;
import me.android.sportsland.fragment.UserPlanShowListFM;
import me.android.sportsland.request.JoinPlanRequest;
import me.android.sportsland.request.PlanCheckInRequest;
import me.android.sportsland.request.PlanUserListRequest;
import me.android.sportsland.util.CommonUtils;
import me.android.sportsland.util.Constants;
import me.android.sportsland.util.DisplayUtils;
import me.android.sportsland.view.MyLoading;

/**
 * Rows are built through BaseLoadingAdapter's getConvertViewRsc/setDataToConvertView pair, and
 * paging goes through onLoading and hasNextPage.
 */
public class PLanMembersAdapter extends BaseLoadingAdapter {

	/**
	 * The same list object returned by the first page's getContents(); later pages are appended
	 * into it rather than replacing it.
	 */
	private List<UserInfoOfSL> list;
	private MainActivity mContext;
	/**
	 * userID is the viewer, compared with each row's user to pick the viewer's own cells. postID
	 * goes into every request. An empty clubID means the plan is not a club plan.
	 */
	private String userID, postID, planType, creatorID, clubID;
	private PlanUserData userData;
	/**
	 * Last requested page number. It starts at 1 because the first page arrives through the
	 * constructor.
	 */
	private int page;
	/**
	 * Only the sign of compareToday is used: negative, zero and positive each take a separate
	 * branch below.
	 */
	private int dp5, dp60, dp8, dp20, compareToday, color_yellow, color_black,
			color_gray, sportsItem;
	private Drawable drawable_qiandao;
	private PlanDetailFMv3 planDetailFM;
	private Position sportsPosition;
	private Plan plan;
	/**
	 * Replaced on every check-in tap; the previous client is stopped first, so only one keeps
	 * polling.
	 */
	private LocationClient mLocationClient;
	private boolean iAmClubUser;
	
	public PLanMembersAdapter(MainActivity context, String userID,
			String planType, String postID, PlanUserData userData,
			String planCreatorID, int compareToday, int sportsItem,
			Position sportsPosition, Plan plan, PlanDetailFMv3 planDetailFM,
			String clubID,Club club) {
		super();
		mContext = context;
		this.planType = planType;
		this.userID = userID;
		this.clubID = clubID;
		this.postID = postID;
		this.userData = userData;
		this.planDetailFM = planDetailFM;
		this.plan = plan;
		list = userData.getContents();
		// Read once here, so club must be non-null, and a later membership change is not seen by
		// this adapter.
		iAmClubUser=club.isClubUser();
		page = 1;
		creatorID = planCreatorID;
		dp5 = DisplayUtils.dip2px(context, 5);
		dp60 = DisplayUtils.dip2px(context, 60);
		dp8 = DisplayUtils.dip2px(context, 8);
		dp20 = DisplayUtils.dip2px(context, 20);
		this.compareToday = compareToday;

		color_yellow = Color.parseColor("#FFAD00");
		color_black = Color.parseColor("#000000");
		color_gray = Color.parseColor("#898989");
		this.sportsItem = sportsItem;
		this.sportsPosition = sportsPosition;

		// setCompoundDrawables draws using the drawable's bounds, so they must be set. At dp8 = 16
		// px, the width is (int)(16 / 1.5) = 10 px and the height is 16 px.
		drawable_qiandao = context.getResources().getDrawable(
				R.drawable.qiandao_status);
		drawable_qiandao.setBounds(0, 0, (int) (dp8 / 1.5), dp8);
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}
	
	@Override
	public void onLoading() {
		// The page is raised before sending, so the request asks for the next page.
		page++;
		PlanUserListRequest u = new PlanUserListRequest(
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// userData is replaced so that hasNextPage reflects the newest page's end
						// flag, while list keeps all earlier rows.
						userData = PlanUserListRequest.parse(response);
						list.addAll(userData.getContents());
						notifyDataSetChanged();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Rolls the counter back so that the next onLoading asks for the same page
						// again.
						page--;
					}
				}, userID, postID, String.valueOf(page));
		mContext.mQueue.add(u);
	}

	@Override
	public int getConvertViewRsc(int position) {
		return R.layout.lv_plan_members;
	}

	@Override
	public void setDataToConvertView(int position, View view, ViewGroup parent) {

		View rl_user_bg = ViewHolder.get(view, R.id.rl_user_bg);
		SimpleDraweeView iv_user = ViewHolder.get(view, R.id.iv_user);
		TextView tv_status = ViewHolder.get(view, R.id.tv_status);
		View ll_tv_status = ViewHolder.get(view, R.id.ll_tv_status);
		View cell_i_no_join = ViewHolder.get(view, R.id.cell_i_no_join);
		TextView tv_btn_join = ViewHolder.get(view, R.id.tv_btn_join);
		View cell_i_no_sign = ViewHolder.get(view, R.id.cell_i_no_sign);
		final ImageView iv_sign = ViewHolder.get(view, R.id.iv_sign);
		ImageView iv_take_photo = ViewHolder.get(view, R.id.iv_take_photo);
		final ImageView iv_invite = ViewHolder.get(view, R.id.iv_invite);
		View cell_other_info = ViewHolder.get(view, R.id.cell_other_info);
		TextView tv_name = ViewHolder.get(view, R.id.tv_name);
		View cell_pic = ViewHolder.get(view, R.id.cell_pic);
		LinearLayout ll_pics = ViewHolder.get(view, R.id.ll_pics);
		View ll_pic_num = ViewHolder.get(view, R.id.ll_pic_num);
		TextView tv_user_show_counts = ViewHolder.get(view,
				R.id.tv_user_show_counts);
		TextView tv_status_msg = ViewHolder.get(view, R.id.tv_status_msg);

		// 数据
		final UserInfoOfSL user = list.get(position);
		// Applies raw pixel padding, not dp, to the creator's row so the background shows around
		// it. Both branches set padding because row views are recycled.
		if (user.getUserID().equals(creatorID)) {
			rl_user_bg.setPadding(3, 3, 3, 3);
		} else {
			rl_user_bg.setPadding(0, 0, 0, 0);
		}
		iv_user.setImageURI(Uri.parse(user.getUserImg()));
		tv_name.setText(user.getUserName());

		set_tv_status(tv_status, tv_status_msg, user, compareToday,
				ll_tv_status);

		// Today or past: status and thumbnails are shown.
		if (compareToday <= 0) {
			tv_status.setVisibility(View.VISIBLE);
			// On a past plan the viewer did not join, the viewer's own row is hidden entirely. The
			// else branch restores visibility for recycled views.
			if (compareToday < 0 && user.getUserID().equals(userID)
					&& !plan.getIsJoin()) {
				view.setVisibility(View.GONE);
			} else {
				view.setVisibility(View.VISIBLE);
			}
			if (user.getUserID().equals(userID)) {
				cell_other_info.setVisibility(View.GONE);
				if (plan.getIsJoin()) {
					cell_i_no_sign.setVisibility(View.VISIBLE);
					cell_i_no_join.setVisibility(View.GONE);

					done_isJoin(cell_i_no_sign, cell_i_no_join, user, iv_sign,
							iv_invite);
				} else {
					cell_i_no_sign.setVisibility(View.GONE);
					cell_i_no_join.setVisibility(View.VISIBLE);
				}
			} else {
				setOtherhistory(user, cell_other_info, cell_i_no_sign,
						cell_i_no_join);

			}


			// At most four thumbnails are added, each followed by a dp5 spacer. With three shows
			// that makes six children; the trailing spacer is removed below, leaving five.
			if (user.getShowList() != null && user.getShowList().size() > 0) {
				cell_pic.setVisibility(View.VISIBLE);
				List<FoundShow> showList = user.getShowList();
				ll_pics.removeAllViews();
				int length = 0;
				for (FoundShow foundShow : showList) {
					// The loop still walks the whole list but adds nothing after the fourth item.
					if (length < 4) {
						SmartImageView pic = new SmartImageView(mContext);
						pic.setBackgroundResource(R.drawable.bg_gray);
						pic.setLayoutParams(new LinearLayout.LayoutParams(dp60, dp60));
						// The suffix "!180px" is appended to each image URL before loading.
						pic.setImageUrl(foundShow.getShowImg() + "!180px",
								R.drawable.bg_gray);
						View v = new View(mContext);
						v.setLayoutParams(new LinearLayout.LayoutParams(dp5,
								LinearLayout.LayoutParams.MATCH_PARENT));
						ll_pics.addView(pic);
						ll_pics.addView(v);
						length++;
					}
				}
				// The badge uses getShowCount(), not the list size, so it appears only when the
				// total exceeds four.
				if (user.getShowCount() > 4) {
					ll_pic_num.setVisibility(View.VISIBLE);
					tv_user_show_counts
							.setText(String.valueOf(user.getShowCount()));
				} else {
					ll_pic_num.setVisibility(View.GONE);
				}

				// Drops the trailing spacer so no gap follows the last picture.
				if (ll_pics.getChildCount() > 1) {
					ll_pics.removeViewAt(ll_pics.getChildCount() - 1);
				}
			} else {
				cell_pic.setVisibility(View.GONE);
			}
		} else {
			// Future plan: no thumbnails. done_isJoin sets the cell visibility itself, so it is
			// not repeated here.
			cell_pic.setVisibility(View.GONE);
			if (user.getUserID().equals(userID)) {
				cell_other_info.setVisibility(View.GONE);
				if (plan.getIsJoin()) {
					done_isJoin(cell_i_no_sign, cell_i_no_join, user, iv_sign,
							iv_invite);
				} else {
					cell_i_no_sign.setVisibility(View.GONE);
					cell_i_no_join.setVisibility(View.VISIBLE);
				}

			} else {
				setOtherhistory(user, cell_other_info, cell_i_no_sign,
						cell_i_no_join);
			}

		}

		// 按钮

		if (TextUtils.isEmpty(clubID)) {// 非俱乐部活动
			// The gray background matches the click check below: a club plan and a viewer who is
			// not a member.
			tv_btn_join.setBackgroundResource(R.drawable.bg_circle_green);
		} else if (iAmClubUser) {// 是会员
			tv_btn_join.setBackgroundResource(R.drawable.bg_circle_green);
		} else {// 不是会员
			tv_btn_join.setBackgroundResource(R.drawable.bg_circle_gray);
		}
		tv_btn_join.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(!TextUtils.isEmpty(clubID)&&!iAmClubUser){//俱乐部活动,还不是成员
					Toast.makeText(mContext, "你不是本俱乐部成员,不能参加", Toast.LENGTH_SHORT).show();
				}else{
					String lat;
					String lon;
					// Constants.POSITION is a shared static field that the location listener fills
					// on a successful fix. Without it, a fixed coordinate converted by
					// convertBaidu2GC is sent instead.
					if (Constants.POSITION != null) {
						lat = String.valueOf(Constants.POSITION.getLatitude());
						lon = String
								.valueOf(Constants.POSITION.getLongitude());
					} else {
						LatLng convertBaidu2GC = CommonUtils
								.convertBaidu2GC(new LatLng(39.913385,
										116.403694));
						Position pos2 = new Position(convertBaidu2GC.latitude,
								convertBaidu2GC.longitude);
						lat = String.valueOf(pos2.getLatitude());
						lon = String.valueOf(pos2.getLongitude());
					}

					// The loading dialog is dismissed in both the success and error listeners.
					MyLoading.getLoadingDialog(mContext).show();
					JoinPlanRequest re = new JoinPlanRequest(
							new Response.Listener<String>() {

								@Override
								public void onResponse(String response) {
									MyLoading.getLoadingDialog(mContext)
											.dismiss();
									int parse = JoinPlanRequest.parse(response);
									// Both 200 and 209 count as joined. The plan is marked joined
									// and its count raised by one, the fragment is told, and a
									// redraw switches the viewer's row to the sign/invite cell.
									if (parse == 200 || parse == 209) {
										plan.setIsJoin(true);
										plan.setUserCounts(plan.getUserCounts() + 1);
										planDetailFM.iJoinedThisPlan();
										notifyDataSetChanged();
									} else {
										// According to the toasts, 505 means the user already left
										// this plan, 404 means a plan at the same time, 408 means
										// the plan is full, and anything else is a generic
										// failure.
										if (parse == 505) {
											Toast.makeText(mContext, "您已经退出此次活动",
													Toast.LENGTH_SHORT).show();
										} else if (parse == 404) {
											Toast.makeText(mContext, "相同时段已有活动",
													Toast.LENGTH_SHORT).show();
										} else if (parse == 408) {
											Toast.makeText(mContext,
													"此活动已达人数上限,无法参加",
													Toast.LENGTH_SHORT).show();
										} else {
											Toast.makeText(mContext, "请求失败",
													Toast.LENGTH_SHORT).show();
										}
									}
								}
							}, new Response.ErrorListener() {

								@Override
								public void onErrorResponse(VolleyError error) {
									MyLoading.getLoadingDialog(mContext)
											.dismiss();
									Toast.makeText(mContext, "网络错误",
											Toast.LENGTH_SHORT).show();

								}
							}, userID, postID, lat, lon);
					mContext.mQueue.add(re);
				}
			}
		});
		iv_sign.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The tag is set in done_isJoin; it is true only today, for a viewer who has not
				// checked in yet.
				if ((Boolean) iv_sign.getTag()) {
					if (mLocationClient != null) {
						mLocationClient.stop();
					}
					mLocationClient = new LocationClient(mContext);
					LocationClientOption option = new LocationClientOption();
					option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 高精度
					option.setCoorType("gcj02");
					// Asks for a fix every 3000 ms until the listener stops the client.
					int span = 3 * 1000;
					option.setProdName("动力场");
					option.setScanSpan(span);
					mLocationClient.setLocOption(option);
					mLocationClient.registerLocationListener(new MyLocationListener());

					mLocationClient.start();

				} else {
					// When check-in is not allowed, the toast depends on the day: today means
					// already checked in, future means wait for the day, past means it is over.
					if (compareToday == 0) {
						Toast.makeText(mContext, "已经签到过了", Toast.LENGTH_SHORT)
								.show();
					} else if (compareToday > 0) {
						Toast.makeText(mContext, "别着急，等活动当天再签到吧",
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(mContext, "过去的就让它过去吧",
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		iv_take_photo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Scrolls the plan fragment's map view by 3000 px before opening the camera
				// fragment.
				planDetailFM.getMapView().scrollTo(3000, 0);
				mContext.add(new CameraFM(userID, postID, user, true));
			}
		});
		iv_invite.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// True only for today or future plans, as set by done_isJoin.
				if (!(Boolean) iv_invite.getTag()) {
					Toast.makeText(mContext, "活动已经过去了,下次再邀朋友一起",
							Toast.LENGTH_SHORT).show();
				} else {
					mContext.add(new InviteToPlanFM(userID, postID, planType,
							clubID, user, plan));
				}
			}
		});
		iv_user.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mContext.add(new UserInfoFMv6(userID, user.getUserID(), false,
						null, null));
			}
		});
		cell_pic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mContext.add(new UserPlanShowListFM(userID, postID, user));
			}
		});

	}

	/**
	 * Another member's row: only the info cell is visible, and both of the viewer's action cells
	 * are hidden.
	 */
	private void setOtherhistory(UserInfoOfSL user, View cell_other_info,
			View cell_i_no_sign, View cell_i_no_join) {
		cell_other_info.setVisibility(View.VISIBLE);
		cell_i_no_sign.setVisibility(View.GONE);
		cell_i_no_join.setVisibility(View.GONE);
	}

	/**
	 * Both tags are reset to false first so recycled views never keep a stale true. Future: sign
	 * disabled, invite enabled. Today: invite enabled, and sign enabled only if not checked in.
	 * Past: both disabled.
	 */
	private void done_isJoin(View cell_i_no_sign, View cell_i_no_join,
			UserInfoOfSL user, ImageView iv_sign, ImageView iv_invite) {
		cell_i_no_sign.setVisibility(View.VISIBLE);
		cell_i_no_join.setVisibility(View.GONE);
		iv_sign.setTag(false);
		iv_invite.setTag(false);
		if (compareToday > 0) { // 未来的
			iv_sign.setImageResource(R.drawable.qiandao_disable);
			iv_invite.setImageResource(R.drawable.invite);
			iv_invite.setTag(true);
		} else if (compareToday == 0) {
			iv_invite.setImageResource(R.drawable.invite);
			iv_invite.setTag(true);
			if (user.isCheckIn()) {
				iv_sign.setImageResource(R.drawable.qiandao_disable);
			} else {
				iv_sign.setImageResource(R.drawable.qiandao);
				iv_sign.setTag(true);
			}
		} else {
			iv_invite.setImageResource(R.drawable.invite_disable);
			iv_sign.setImageResource(R.drawable.qiandao_disable);
		}
	}

	/**
	 * Priority is closed plan, then checked in, then past without check-in, then not yet arrived.
	 * The text color is reset first because recycled rows may hold yellow or gray.
	 */
	private void set_tv_status(TextView tv_status, TextView tv_status_msg,
			UserInfoOfSL user, int compareToday, View ll_tv_status) {
		tv_status_msg.setTextColor(color_black);
		if (user.isPlanClose()) {
			tv_status.setCompoundDrawables(null, null, null, null);
			tv_status.setText("完成");
			ll_tv_status.setBackgroundResource(R.drawable.bg_coner_green_small);
			tv_status_msg.setVisibility(View.GONE);
		} else {
			if (user.isCheckIn()) {
				tv_status.setCompoundDrawables(drawable_qiandao, null, null,
						null);
				tv_status.setText("已到");
				ll_tv_status
						.setBackgroundResource(R.drawable.bg_coner_yellow_small);
				// substring(11, 16) takes characters 11 to 15, so getCheckInTime() must be at
				// least 16 characters long.
				tv_status_msg.setText("已于"
						+ user.getCheckInTime().substring(11, 16) + "到达集合点");
				tv_status_msg.setTextColor(color_yellow);
				tv_status_msg.setVisibility(View.VISIBLE);
			} else {
				ll_tv_status
						.setBackgroundResource(R.drawable.bg_coner_grey_small);
				tv_status_msg.setVisibility(View.VISIBLE);
				tv_status_msg.setTextColor(color_gray);

				if (compareToday < 0) {
					tv_status.setCompoundDrawables(null, null, null, null);
					tv_status.setText("放鸽子");
					tv_status_msg.setText("我放了大家鸽子,呵呵....");
				} else {
					tv_status.setCompoundDrawables(drawable_qiandao, null,
							null, null);
					tv_status.setText("未到");
					// A distance is shown only when both the member's current position and the
					// meeting point are known.
					if (user.getNowPosition() != null
							&& sportsPosition != null) {
						tv_status_msg.setText("尚未到达,距离集合点"
								+ CommonUtils.computeDistatce(
										user.getNowPosition(), sportsPosition));
					} else {
						tv_status_msg.setText("尚未到达");
					}
				}

			}
		}
		// Runs last, so it overrides every branch above: viewers who have not joined never see the
		// status message.
		if (!plan.getIsJoin()) {
			tv_status_msg.setVisibility(View.GONE);
		}
	}

	@Override
	public int getDataSize() {
		return list.size();
	}

	/**
	 * Counts fixes with latitude below 1. It lives on the adapter, so it is shared by every
	 * listener instance and reset only after the tenth such fix.
	 */
	public int locationempty=0;
	public class MyLocationListener implements BDLocationListener{

		@Override
		public void onReceiveLocation(BDLocation location) {
			// A latitude below 1 is treated as no fix. At the 3-second scan span, ten of them take
			// about 30 seconds before giving up.
			if(location.getLatitude()<1){
				locationempty=locationempty+1;
				if(locationempty==10){
					Toast.makeText(mContext, "没有地理位置无法签到", Toast.LENGTH_SHORT).show();
					mLocationClient.unRegisterLocationListener(this);
					mLocationClient.stop();
					locationempty=0;
				}
			}else{
				// Stores the fix globally, so the join button reuses it later.
				mLocationClient.unRegisterLocationListener(this);
				Position pos1 = new Position(location.getLatitude(),
						location.getLongitude());
				Constants.POSITION = pos1;
				mLocationClient.stop();
				double computeDistatceNum = CommonUtils.computeDistatceNum(
						Constants.POSITION, sportsPosition);
				// Over 500 is too far. A result of -1 is not over 500, so it reaches the next
				// check.
				if (computeDistatceNum > 500) {
					Toast.makeText(mContext, "请到达集合点附近再签到", Toast.LENGTH_SHORT)
					.show();
				}else if(computeDistatceNum==-1){
					Toast.makeText(mContext, "没有地理位置无法签到", Toast.LENGTH_SHORT).show();
				} else {
					// The error listener is null, so a failed check-in gives no feedback.
					PlanCheckInRequest c = new PlanCheckInRequest(
							new Response.Listener<String>() {

								@Override
								public void onResponse(String response) {
									String checkInTime = PlanCheckInRequest
											.parse(response);
									if (!TextUtils.isEmpty(checkInTime)) {
										// Updates the first list entry, so the viewer's row is
										// expected at position 0.
										UserInfoOfSL user = list.get(0);
										user.setIsCheckIn(true);
										user.setCheckInTime(checkInTime);
										planDetailFM.notifyStatus();
									}
								}
							}, null, userID, postID);
					mContext.mQueue.add(c);
				}
			}
		}
		
	}
	@Override
	public boolean hasNextPage() {
		return !userData.isEnd();
	}
}
