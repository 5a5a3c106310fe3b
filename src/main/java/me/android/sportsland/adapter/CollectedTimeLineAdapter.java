/*
 * Shows the user's collected timeline entries as a paged list, each row built from a header and a
 * body that depends on the item's type. For a user header or a club header, the row picks one and
 * hides the other, and the body is inflated fresh and placed in `rl_cell`. `onLoading` fetches
 * later pages with `MyCollectedRequestv6` and appends them to `list`. Tapping a valid row opens
 * `TimeLineDetailFM` with this adapter, the shared list and the position. A long press asks for
 * confirmation and then calls `delete`, which removes the row locally only after the server
 * returns 200.
 */
package me.android.sportsland.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;

import io.rong.imkit.util.AndroidEmoji;

import java.util.List;

import me.android.sportsland.MainActivity;
import me.android.sportsland.R;
import me.android.sportsland.bean.Club;
import me.android.sportsland.bean.Course;
import me.android.sportsland.bean.FoundEquip;
import me.android.sportsland.bean.FoundTip;
import me.android.sportsland.bean.Plan;
import me.android.sportsland.bean.TimeLineData;
import me.android.sportsland.bean.TimeLineItem;
import me.android.sportsland.bean.Trainer;
import me.android.sportsland.bean.UserInfoOfSL;
import me.android.sportsland.fragment.ClubDetailFMv4_;
import me.android.sportsland.fragment.TimeLineDetailFM;
import me.android.sportsland.fragment.UserInfoFMv6;
import me.android.sportsland.request.DeleteCollectRequest;
import me.android.sportsland.request.MyCollectedRequestv6;
import me.android.sportsland.util.CommonUtils;
import me.android.sportsland.util.DisplayUtils;
import me.android.sportsland.view.MyLoading;

public class CollectedTimeLineAdapter extends BaseLoadingAdapter{

	
	private MainActivity mContext;
	private String userID;
	private int page;
	private TimeLineData data;
	/**
	 * The first page's list object; later pages are appended into it and it is also handed to the
	 * detail screen.
	 */
	private List<TimeLineItem> list;
	/**
	 * Thumbnail side for show posts: four per row in the screen width minus 120dp. With a 1080px
	 * screen and 120dp = 360px, this is (1080 - 360) / 4 = 180px.
	 */
	private int picWidth;
	/**
	 * Padding for the plain text cell shown when an entry is invalid.
	 */
	private int dp5;

	public CollectedTimeLineAdapter(MainActivity mContext, String userID, TimeLineData timeLineData) {
		this.mContext = mContext;
		this.userID = userID;
		this.page = 1;
		this.data = timeLineData;
		this.list = data.getTimeLine();
		WindowManager wm = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		picWidth = (wm.getDefaultDisplay().getWidth() - DisplayUtils.dip2px(mContext, 120)) / 4;
		dp5 = DisplayUtils.dip2px(mContext, 5);
	}

	@Override
	public void onLoading() {
		// Incremented before sending so the request names the next page; the error listener
		// decrements it so the same page is asked for again.
		page ++;
		MyCollectedRequestv6 t = new MyCollectedRequestv6(new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				data = MyCollectedRequestv6.parse(response);
				list.addAll(data.getTimeLine());
				notifyDataSetChanged();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				page --;
			}
		}, userID, String.valueOf(page));
		mContext.mQueue.add(t);
	}

	@Override
	public int getConvertViewRsc(int position) {
		return R.layout.lv_collected_timeline;
	}

	@Override
	public void setDataToConvertView(final int position, View view, ViewGroup parent) {
		View fl_user_icon = ViewHolder.get(view, R.id.fl_user_icon);
		SimpleDraweeView iv_user = ViewHolder.get(view, R.id.iv_user);
		ImageView iv_user_verify = ViewHolder.get(view, R.id.iv_user_verify);

		View fl_club_icon = ViewHolder.get(view, R.id.fl_club_icon);
		SimpleDraweeView iv_club = ViewHolder.get(view, R.id.iv_club);
		View iv_club_verify = ViewHolder.get(view, R.id.iv_club_verify);

		TextView tv_name = ViewHolder.get(view, R.id.tv_name);

		TextView tv_time = ViewHolder.get(view, R.id.tv_time);

		RelativeLayout rl_cell = ViewHolder.get(view, R.id.rl_cell);

		final TimeLineItem item = list.get(position);

		String type = item.getType();
		// A recycled row still holds the previous body, so it is cleared before a new one is
		// added.
		rl_cell.removeAllViews();
		// The fallback body is an empty view, so a type matching no branch still gets a
		// header-less empty cell.
		View cell = new View(mContext);
		tv_time.setText(CommonUtils.computeTime(item.getDate(), false));
		// Validity is checked before the type, so a deleted entry never reaches the type branches
		// that read course, plan or other sub-objects.
		if(!item.isValid()){
			setUserHead(item.getUserInfo(), iv_user_verify, fl_user_icon, fl_club_icon, iv_user, tv_name, "invalid");
			cell = new TextView(mContext);
			cell.setPadding(dp5, dp5, dp5, dp5);
			((TextView) cell).setTextColor(Color.parseColor("#222222"));
			((TextView) cell).setText("该动态已被发布者删除");
		}else if ("courseClose".equals(type)) {//私教
			setUserHead(item.getUserInfo(), iv_user_verify, fl_user_icon, fl_club_icon, iv_user, tv_name, "courseClose");
			cell = View.inflate(mContext, R.layout.cell_collect_course, null);

			TextView tv_course_title = ViewHolder.get(cell,
					R.id.tv_course_title);
			TextView tv_course_brief = ViewHolder.get(cell,
					R.id.tv_course_brief);
			View iv_exp = ViewHolder.get(cell, R.id.iv_exp);

			SimpleDraweeView iv = ViewHolder.get(cell, R.id.iv);

			Course course = item.getCourse();
			iv.setImageURI(Uri.parse(course.getListImg() + "!82px"));
			tv_course_brief.setText(course.getBrief());
			tv_course_title.setText(course.getCourseTitle());

			// Only the type "course" hides the `iv_exp` marker; any other course type shows it.
			if (course.getCourseType().equals("course")) {
				iv_exp.setVisibility(View.GONE);
			} else {
				iv_exp.setVisibility(View.VISIBLE);
			}

		} else if ("clubCourse".equals(type)) { // 俱乐部课程
			// Club courses use the club header, while private-coach courses above use the poster's
			// user header; both share the same course body layout.
			setClubHead(item.getClubInfo(), fl_user_icon, fl_club_icon, iv_club, iv_club_verify, tv_name);
			cell = View.inflate(mContext, R.layout.cell_collect_course, null);

			TextView tv_course_title = ViewHolder.get(cell,
					R.id.tv_course_title);
			TextView tv_course_brief = ViewHolder.get(cell,
					R.id.tv_course_brief);
			View iv_exp = ViewHolder.get(cell, R.id.iv_exp);

			SimpleDraweeView iv = ViewHolder.get(cell, R.id.iv);

			Course course = item.getCourse();
			iv.setImageURI(Uri.parse(course.getListImg() + "!82px"));
			tv_course_brief.setText(course.getBrief());
			tv_course_title.setText(course.getCourseTitle());

			if (course.getCourseType().equals("course")) {
				iv_exp.setVisibility(View.GONE);
			} else {
				iv_exp.setVisibility(View.VISIBLE);
			}

		} else if ("clubExpress".equals(type)) { // 俱乐部秀场
			setClubHead(item.getClubInfo(), fl_user_icon, fl_club_icon, iv_club, iv_club_verify, tv_name);
			cell = View.inflate(mContext, R.layout.cell_collect_user_po, null);
			SimpleDraweeView iv_single = ViewHolder.get(cell, R.id.iv_single);
			SimpleDraweeView iv_po_2 = ViewHolder.get(cell, R.id.iv_po_2);
			SimpleDraweeView iv_po_3 = ViewHolder.get(cell, R.id.iv_po_3);
			SimpleDraweeView iv_po_4 = ViewHolder.get(cell, R.id.iv_po_4);
			TextView tv_po_text = ViewHolder.get(cell, R.id.tv_po_text);
			setPoShowContent(iv_single, iv_po_2, iv_po_3, iv_po_4, tv_po_text,
					item.getMsg(), item.getShowList());
		} else if ("userExpress".equals(type)) {// 个人秀场
			setUserHead(item.getUserInfo(), iv_user_verify, fl_user_icon, fl_club_icon, iv_user, tv_name, "userExpress");
			cell = View.inflate(mContext, R.layout.cell_collect_user_po, null);
			SimpleDraweeView iv_single = ViewHolder.get(cell, R.id.iv_single);
			SimpleDraweeView iv_po_2 = ViewHolder.get(cell, R.id.iv_po_2);
			SimpleDraweeView iv_po_3 = ViewHolder.get(cell, R.id.iv_po_3);
			SimpleDraweeView iv_po_4 = ViewHolder.get(cell, R.id.iv_po_4);
			TextView tv_po_text = ViewHolder.get(cell, R.id.tv_po_text);
			setPoShowContent(iv_single, iv_po_2, iv_po_3, iv_po_4, tv_po_text,
					item.getMsg(), item.getShowList());
		} else if ("clubEvent".equals(type)) { //  俱乐部活动
			setClubHead(item.getClubInfo(), fl_user_icon, fl_club_icon, iv_club, iv_club_verify, tv_name);
			cell = View.inflate(mContext, R.layout.cell_collect_plan, null);

			TextView tv_date = ViewHolder.get(cell, R.id.tv_date);
			TextView tv_money = ViewHolder.get(cell, R.id.tv_money);
			TextView tv_loc = ViewHolder.get(cell, R.id.tv_loc);
			TextView tv_title = ViewHolder.get(cell, R.id.tv_title);

			Plan plan = item.getPlanInfo();
			String sportsDate = plan.getSportsDate();
			// Reads `sportsDate` as "yyyy-MM-dd". The month is taken from characters 5–6 and the
			// day from 8–9, and the sports time is appended after a space.
			tv_date.setText(sportsDate.subSequence(5, 7) + "月"
					+ sportsDate.substring(8, 10) + "日 "
					+ plan.getSportsTime());
			String planCost = plan.getPlanCost();
			// An empty cost or "0" shows the free label. Any other value is shown after a yuan
			// sign, exactly as given.
			if (TextUtils.isEmpty(planCost) || "0".equals(planCost)) {
				tv_money.setText("免费");
			} else {
				tv_money.setText("￥" + planCost);
			}
			tv_loc.setText(plan.getPlanLocation());
			tv_title.setText(item.getMsg());

		} else if ("newClub".equals(type)) { // 新俱乐部
			setUserHead(item.getUserInfo(), iv_user_verify, fl_user_icon, fl_club_icon, iv_user, tv_name, "newClub");

			cell = View.inflate(mContext, R.layout.cell_collect_new_club, null);
			TextView tv_msg = ViewHolder.get(cell, R.id.tv_msg);

			SimpleDraweeView iv_title = ViewHolder.get(cell, R.id.iv_title);
			View iv_new_club_verify = ViewHolder.get(cell,
					R.id.iv_new_club_verify);
			TextView tv_title = ViewHolder.get(cell, R.id.tv_title);

			Club club = item.getClubInfo();
			// The club name is followed by the word for "club"; `setClubHead` uses the same
			// pattern for the header.
			tv_title.setText(club.getClubName() + "俱乐部");
			iv_title.setImageURI(Uri.parse(club.getClubImg() + "!82px"));
			if (club.isClubIsVerify()) {
				iv_new_club_verify.setVisibility(View.VISIBLE);
			} else {
				iv_new_club_verify.setVisibility(View.GONE);
			}
			tv_msg.setText(item.getMsg());

		} else if ("newTrainer".equals(type)) { // 新教练
			setUserHead(item.getUserInfo(), iv_user_verify, fl_user_icon, fl_club_icon, iv_user, tv_name, "newTrainer");

			cell = View.inflate(mContext, R.layout.cell_collect_new_coach, null);
			TextView tv_msg = ViewHolder.get(cell, R.id.tv_msg);

			SimpleDraweeView iv_trainer = ViewHolder.get(cell, R.id.iv_trainer);
			TextView tv_trainer_name = ViewHolder.get(cell,
					R.id.tv_trainer_name);
			ImageView iv_trainer_gender = ViewHolder.get(cell,
					R.id.iv_trainer_gender);

			Trainer trainerInfo = item.getTrainerInfo();
			// Only "0" selects the male icon; every other value, including an unexpected one,
			// shows the female icon.
			if (trainerInfo.getUserSex().equals("0")) {
				iv_trainer_gender.setImageResource(R.drawable.gender_man);
			} else {
				iv_trainer_gender.setImageResource(R.drawable.gender_women);
			}
			iv_trainer.setImageURI(Uri.parse(trainerInfo.getUserImg()));
			tv_trainer_name.setText(trainerInfo.getUserName());

			tv_msg.setText(item.getMsg());

		} else if ("equip".equals(type)) { // 装备

			setUserHead(item.getUserInfo(), iv_user_verify, fl_user_icon, fl_club_icon, iv_user, tv_name, "equip");

			cell = View.inflate(mContext, R.layout.cell_collect_equip, null);

			View iv_video = ViewHolder.get(cell, R.id.iv_video);
			TextView tv_title = ViewHolder.get(cell, R.id.tv_title);
			TextView tv_brief = ViewHolder.get(cell, R.id.tv_brief);
			SimpleDraweeView iv_title = ViewHolder.get(cell, R.id.iv_title);

			FoundEquip equip = item.getEquipInfo();
			String eImg = equip.getIndexImg();
			// Falls back to the equipment's main image when no index image is set.
			if (TextUtils.isEmpty(eImg)) {
				eImg = equip.getEquipImg();
			}
			iv_title.setImageURI(Uri.parse(eImg + "!82px"));
			tv_title.setText(equip.getEquipTitle());
			tv_brief.setText(equip.getEquipBrief());

			if (equip.isVideo()) {
				iv_video.setVisibility(View.VISIBLE);
			} else {
				iv_video.setVisibility(View.GONE);
			}
		} else if ("tips".equals(type)) { // 战术
			setUserHead(item.getUserInfo(), iv_user_verify, fl_user_icon, fl_club_icon, iv_user, tv_name, "tips");

			// Tips reuse the equipment layout, filled from the tip's image, title, brief and video
			// flag.
			cell = View.inflate(mContext, R.layout.cell_collect_equip, null);

			View iv_video = ViewHolder.get(cell, R.id.iv_video);
			TextView tv_title = ViewHolder.get(cell, R.id.tv_title);
			TextView tv_brief = ViewHolder.get(cell, R.id.tv_brief);
			SimpleDraweeView iv_title = ViewHolder.get(cell, R.id.iv_title);

			FoundTip tip = item.getTipsInfo();
			iv_title.setImageURI(Uri.parse(tip.getTipImg() + "!82px"));
			tv_title.setText(tip.getTipTitle());
			tv_brief.setText(tip.getTipBrief());

			if (tip.isVideo()) {
				iv_video.setVisibility(View.VISIBLE);
			} else {
				iv_video.setVisibility(View.GONE);
			}
		}
		// Exactly one body view is added, after `rl_cell` was emptied above.
		rl_cell.addView(cell);

		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Invalid entries ignore taps but still accept the long press, so they can be
				// removed.
				if(item.isValid()){
					mContext.add(new TimeLineDetailFM(userID, item, CollectedTimeLineAdapter.this, null,false, list,position));	
				}
			}
		});

		view.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				CommonUtils.createTwoButtonDialog(mContext, "确定移除这条收藏?",
						"是", "否", new CommonUtils.TwoButtonDialogListenner() {

							@Override
							public void onConfirm() {
								delete(item);
							}

							@Override
							public void onCancel() {
							}
						});
				// Returning true consumes the long press, so the row's click listener does not
				// also fire.
				return true;
			}
		});
	}
	
	/**
	 * Fills a show post in one of two modes. With no message, each non-empty URL at index 0–3 goes
	 * to the slot with the same index, and entries past index 3 are ignored. For example, ["a",
	 * "", "c"] shows a in `iv_single`, leaves `iv_po_2` hidden and shows c in `iv_po_3`. With a
	 * message, the text is shown and only the first image appears, in `iv_single`.
	 */
	private void setPoShowContent(SimpleDraweeView iv_single,
			SimpleDraweeView iv_po_2, SimpleDraweeView iv_po_3,
			SimpleDraweeView iv_po_4, TextView tv_po_text, String msg,
			List<String> showList) {

		// All slots start hidden, so only the slots filled below become visible.
		iv_single.setVisibility(View.GONE);
		iv_po_2.setVisibility(View.GONE);
		iv_po_3.setVisibility(View.GONE);
		iv_po_4.setVisibility(View.GONE);
		if (TextUtils.isEmpty(msg)) {
			for (int i = 0; showList != null && i < showList.size(); i++) {
				String url = showList.get(i);
				if (TextUtils.isEmpty(url)) {
					continue;
				}
				switch (i) {
				case 0:
					iv_single.setVisibility(View.VISIBLE);
					iv_single.getLayoutParams().width = picWidth;
					iv_single.getLayoutParams().height = picWidth;
					iv_single.setImageURI(Uri.parse(url + "!82px"));
					break;
				case 1:
					iv_po_2.setVisibility(View.VISIBLE);
					iv_po_2.getLayoutParams().width = picWidth;
					iv_po_2.getLayoutParams().height = picWidth;
					iv_po_2.setImageURI(Uri.parse(url + "!82px"));
					break;
				case 2:
					iv_po_3.setVisibility(View.VISIBLE);
					iv_po_3.getLayoutParams().width = picWidth;
					iv_po_3.getLayoutParams().height = picWidth;
					iv_po_3.setImageURI(Uri.parse(url + "!82px"));
					break;
				case 3:
					iv_po_4.setVisibility(View.VISIBLE);
					iv_po_4.getLayoutParams().width = picWidth;
					iv_po_4.getLayoutParams().height = picWidth;
					iv_po_4.setImageURI(Uri.parse(url + "!82px"));
					break;

				default:
					break;
				}
			}
		} else {
			tv_po_text.setText(AndroidEmoji.ensure(msg));
			// No images: only the message text is shown.
			if (showList == null || showList.size() == 0) {
			} else {
				iv_single.setVisibility(View.VISIBLE);
				iv_single.getLayoutParams().width = picWidth;
				iv_single.getLayoutParams().height = picWidth;
				iv_single.setImageURI(Uri.parse(showList.get(0) + "!82px"));
			}
		}
	}
	
	/**
	 * Shows the loading dialog and dismisses it on both outcomes. A parsed result of 200 removes
	 * the item with `List.remove(Object)` and refreshes the list. Any other code, or a network
	 * error, shows the error toast and leaves the list unchanged.
	 */
	private void delete(final TimeLineItem item) {
		MyLoading.getLoadingDialog(mContext).show();
		DeleteCollectRequest d = new DeleteCollectRequest(
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						MyLoading.getLoadingDialog(mContext).dismiss();
						if (DeleteCollectRequest.parse(response) == 200) {
							Toast.makeText(mContext, "移除成功", Toast.LENGTH_SHORT)
									.show();
							list.remove(item);
							notifyDataSetChanged();
						} else {
							Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT)
									.show();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						MyLoading.getLoadingDialog(mContext).dismiss();
						Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT)
								.show();
					}
				}, userID, item.getTimeLineID());
		mContext.mQueue.add(d);
	}
	
	/**
	 * Switches the row to a club header: it hides the user icon, loads the club image, shows the
	 * verified badge only for verified clubs, and makes the icon open the club's detail screen
	 * with the viewer's `userID`.
	 */
	private void setClubHead(final Club club, View fl_user_icon,
			View fl_club_icon, SimpleDraweeView iv_club, View iv_club_verify,
			TextView tv_name) {
		fl_user_icon.setVisibility(View.GONE);
		fl_club_icon.setVisibility(View.VISIBLE);
		iv_club.setImageURI(Uri.parse(club.getClubImg() + "!82px"));
		tv_name.setText(club.getClubName() + "俱乐部");
		if (club.isClubIsVerify()) {
			iv_club_verify.setVisibility(View.VISIBLE);
		} else {
			iv_club_verify.setVisibility(View.GONE);
		}

		fl_club_icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mContext.add(new ClubDetailFMv4_(userID, club.getClubID(),
						false, null, null));
			}
		});
	}
	
	
	
	/**
	 * Switches the row to a user header and makes the icon open that user's profile, with the
	 * viewer's `userID` passed first. The `type` argument selects the badge. For the four types
	 * listed below, the official badge is always shown, whatever the user's verify flag. For the
	 * other types, the coach badge is shown only when the user is verified.
	 */
	private void setUserHead(final UserInfoOfSL user,
			ImageView iv_user_verify, View fl_user_icon, View fl_club_icon,
			SimpleDraweeView iv_user, TextView tv_name,String type) {
		fl_user_icon.setVisibility(View.VISIBLE);
		fl_club_icon.setVisibility(View.GONE);
		iv_user.setImageURI(Uri.parse(user.getUserImg()));
		if(type.equals("newTrainer") || type.equals("newClub") || type.equals("equip") || type.equals("tips")){
			iv_user_verify.setImageResource(R.drawable.v6_official);
			iv_user_verify.setVisibility(View.VISIBLE);
		}else{
			if (user.isVerify()) {
				iv_user_verify.setImageResource(R.drawable.coach_v);
				iv_user_verify.setVisibility(View.VISIBLE);
			} else {
				iv_user_verify.setVisibility(View.GONE);
			}
		}
		// Passed through `AndroidEmoji.ensure` like show messages, so emoji in names render.
		tv_name.setText(AndroidEmoji.ensure(user.getUserName()));

		fl_user_icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mContext.add(new UserInfoFMv6(userID, user.getUserID(),
						false, null, null));
			}
		});
	}
	
	

	@Override
	public int getDataSize() {
		return list.size();
	}

	@Override
	public boolean hasNextPage() {
		// Reflects only the most recently parsed page.
		return !data.isEnd();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

}
