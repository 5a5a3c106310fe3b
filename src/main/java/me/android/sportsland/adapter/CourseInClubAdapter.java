/*
 * Lists a club's courses. Each row shows an image, a title with a sport label, the price, either a
 * period or an experience marker, a struck-through original price, and the course's coaches in a
 * nested LinearLayout. moreCoachClicked runs parallel to the course list and records which rows
 * have their coach list expanded; getCount pads it so every index exists before getView reads it.
 * Expanding a row's coaches also enlarges the enclosing ListView's layout height in place.
 * Creators get an edit button that leads either to ModifyCourseFM or to a revoke request, and a
 * successful revoke removes the course and its flag at the same index.
 */
package me.android.sportsland.adapter;

import android.graphics.Paint;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import me.android.sportsland.MainActivity;
import me.android.sportsland.R;
import me.android.sportsland.bean.Course;
import me.android.sportsland.bean.Trainer;
import me.android.sportsland.fragment.CourseDetailFM;
import me.android.sportsland.fragment.ModifyCourseFM;
import me.android.sportsland.fragment.UserInfoFMv6;
import me.android.sportsland.request.RevokeCourseRequest;
import me.android.sportsland.util.CommonUtils;
import me.android.sportsland.util.Constants;
import me.android.sportsland.util.DisplayUtils;
import me.android.sportsland.view.MyLoading;

public class CourseInClubAdapter extends BaseAdapter {
	private MainActivity mContext;
	private List<Course> list;
	private String userID;
	private boolean isCreator;
	private ListView lv;
	/**
	 * Holds one flag per course position, set to true once that row's extra coaches are expanded;
	 * it must stay index-aligned with list.
	 */
	private List<Boolean> moreCoachClicked;
	private int height_coach;
	private int height_more_coach;

	public CourseInClubAdapter(MainActivity mContext, List<Course> listCourse, boolean isCreator, String userID, ListView lv) {
		this.mContext = mContext;
		this.list = listCourse;
		this.isCreator = isCreator;
		this.userID = userID;
		this.lv = lv;
		moreCoachClicked = new ArrayList<>();
		// The height added for each extra coach cell (52 dp in pixels), and the height of the
		// "more coaches" cell removed on expansion (50 dp plus one pixel).
		height_coach = DisplayUtils.dip2px(mContext, 50f + 2);
		height_more_coach = DisplayUtils.dip2px(mContext, 50f) + 1;
	}

	@Override
	public int getCount() {
		// This only ever grows the flag list, adding false for courses appended since the last
		// call; with 3 flags and 5 courses, indices 3 and 4 get false.
		if (moreCoachClicked.size() < list.size())
			for (int i = moreCoachClicked.size(); i < list.size(); i++) {
				moreCoachClicked.add(false);
			}
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (position > list.size())
			return null;

		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.lv_club_course_i,
					null);
		}

		SimpleDraweeView iv = ViewHolder.get(convertView, R.id.iv);
		View iv_exp = ViewHolder.get(convertView, R.id.iv_exp);
		TextView tv_title = ViewHolder.get(convertView, R.id.tv_title);
		TextView tv_charge = ViewHolder.get(convertView, R.id.tv_charge);
		TextView tv_hour = ViewHolder.get(convertView, R.id.tv_hour);
		TextView tv_ori_charge = ViewHolder.get(convertView, R.id.tv_ori_charge);
		TextView tv_edit = ViewHolder.get(convertView, R.id.tv_edit);
		LinearLayout ll_coaches = ViewHolder.get(convertView, R.id.ll_coaches);

		final Course course = list.get(position);

		iv.setImageURI(Uri.parse(course.getListImg() + "!82px"));
		tv_title.setText("[" + Constants.SPORTS_TITLES_map.get(course.getSportsType()) + "]"
				+ course.getCourseTitle());
		String charge = course.getCharge();
		// A charge of exactly "0" is shown as free instead of as a number.
		if ("0".equals(charge)) {
			tv_charge.setText("免费");
		} else {
			tv_charge.setText(charge);
		}
		// Only the "course" type shows a per-period hours label; every other type hides it and
		// shows iv_exp instead.
		if ("course".equals(course.getCourseType())) {
			tv_hour.setVisibility(View.VISIBLE);
			iv_exp.setVisibility(View.GONE);
			tv_hour.setText("/" + course.getPeriod() + "课时");
		} else {
			tv_hour.setVisibility(View.GONE);
			iv_exp.setVisibility(View.VISIBLE);
		}

		// 设置原价
		if (!charge.equals(course.getOriginalCharge())) {
			tv_ori_charge.setVisibility(View.VISIBLE);
			tv_ori_charge.getPaint().setFlags(
					Paint.STRIKE_THRU_TEXT_FLAG);
			tv_ori_charge.setText(" 原价" + course.getOriginalCharge() + " ");

		} else {
			tv_ori_charge.setVisibility(View.GONE);
		}

		final List<Trainer> trainers = course.getTrainerList();

		// 清空后重新添加教练视图
		ll_coaches.removeAllViews();
		addCoacheViews(moreCoachClicked.get(position), trainers, ll_coaches, position);

		// 点击课程
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mContext.add(new CourseDetailFM(userID, course.getCourseID()));
			}
		});

		// The edit listener is set on every row, but the button is visible only to the creator.
		if (isCreator) {
			tv_edit.setVisibility(View.VISIBLE);
		} else {
			tv_edit.setVisibility(View.GONE);
		}

		// 点击编辑
		tv_edit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The first button opens ModifyCourseFM with this adapter; the second, labelled
				// 下架, revokes the course at this position.
				CommonUtils.createTwoButtonDialog(mContext, "编辑课程", "编辑",
						"下架", new CommonUtils.TwoButtonDialogListenner() {

							@Override
							public void onConfirm() {
								mContext.add(new ModifyCourseFM(course,
										CourseInClubAdapter.this, userID));

							}

							@Override
							public void onCancel() {
								revoke(position, course.getCourseID());

							}
						});
			}

		});

		return convertView;
	}

	private void addCoacheViews(boolean moreclicked, final List<Trainer> trainers,
			final LinearLayout ll_coaches, final int position) {
		// Collapsed rows show at most two coaches: 5 trainers give end 2, 1 trainer gives end 1,
		// and an expanded row with 5 trainers shows all 5.
		int end;
		// 已展开时显示全部教练
		if (moreclicked) {
			end = trainers.size();
		} else {
			end = Math.min(2, trainers.size());
		}
		for (int i = 0; i < end; i++) {
			setCoachData2Cell(i, trainers, ll_coaches);
		}

		// The "more" cell exists only while a row is collapsed and has more than two coaches. For
		// 5 trainers it reads "other 3" and is added as the last child of ll_coaches.
		if (!moreclicked && trainers.size() > 2) {
			// 添加更多教练的cell
			View more = View.inflate(mContext, R.layout.cell_club_course_more_coach, null);
			View btn_more_coach = more.findViewById(R.id.btn_more_coach);
			TextView tv_more_coach = (TextView) more.findViewById(R.id.tv_more_coach);
			tv_more_coach.setText("该课程其他" + (trainers.size() - 2) + "位教练");
			btn_more_coach.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The flag is set before expanding, so a later rebind of this position shows
					// all coaches directly.
					moreCoachClicked.set(position, true);
					expandCoaches(trainers, ll_coaches, position);
				}
			});
			ll_coaches.addView(more);
		}

	}

	protected void expandCoaches(List<Trainer> trainers,
			LinearLayout ll_coaches, int position) {
		// 增高 listview 以容纳展开的教练，并移除"更多教练"cell
		ViewGroup.LayoutParams layoutParams = lv.getLayoutParams();
		layoutParams.height += height_coach * (trainers.size() - 2) - height_more_coach;
		// The last child is the "more" cell, because addCoacheViews adds it after the two visible
		// coaches.
		ll_coaches.removeViewAt(ll_coaches.getChildCount() - 1);
		// After the removal the layout holds two coach cells, so adding from index 2 upward
		// appends the cells in order.
		for (int i = 2; i < trainers.size(); i++) {
			setCoachData2Cell(i, trainers, ll_coaches);
		}
	}

	private void setCoachData2Cell(int i, final List<Trainer> trainers,
			LinearLayout ll_coaches) {
		final Trainer trainer = trainers.get(i);
		View trainerCell = View.inflate(mContext, R.layout.cell_club_course_coach, null);
		SimpleDraweeView civ_coach = (SimpleDraweeView) trainerCell.findViewById(R.id.civ_coach);
		View iv_coach_verify = trainerCell.findViewById(R.id.iv_coach_verify);
		TextView tv_name = (TextView) trainerCell.findViewById(R.id.tv_name);

		civ_coach.setImageURI(Uri.parse(trainer.getTrainerImg()));
		// A verify value of "normal" marks an unverified coach and hides the badge; any other
		// value, including null, is treated as verified.
		if ("normal".equals(trainer.getUserVerify())) {
			tv_name.setText("未认证教练: " + trainer.getTrainerName());
			iv_coach_verify.setVisibility(View.GONE);
		} else {
			tv_name.setText("认证教练: " + trainer.getTrainerName());
			iv_coach_verify.setVisibility(View.VISIBLE);
		}

		// 点击教练头像查看其个人信息（自己除外）
		civ_coach.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping your own coach avatar does nothing.
				if (!userID.equals(trainer.getTrainerID())) {
					mContext.add(new UserInfoFMv6(userID, trainer
							.getTrainerID(), false, null, null));
				}
			}
		});

		// The cell is inserted at index i, which equals the current child count in both callers,
		// so cells stay in trainer order.
		ll_coaches.addView(trainerCell, i);
	}

	protected void revoke(final int position, String courseID) {
		// The loading dialog is dismissed in both the response callback and the error callback.
		MyLoading.getLoadingDialog(mContext).show();

		RevokeCourseRequest revoke = new RevokeCourseRequest(
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						MyLoading.getLoadingDialog(mContext).dismiss();

						// Only code 200 counts as success. The course and its expansion flag are
						// then removed at the same position, so the two lists stay aligned before
						// the list is redrawn.
						int code = RevokeCourseRequest.parse(response);
						if (code == 200) {
							Toast.makeText(mContext, "课程下架成功", Toast.LENGTH_SHORT)
									.show();
							list.remove(position);
							moreCoachClicked.remove(position);
							notifyDataSetChanged();
						} else {
							Toast.makeText(mContext, "操作失败", Toast.LENGTH_SHORT)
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
				}, userID, courseID);
		// The request runs on the activity's mQueue and its callbacks fire later, so they use the
		// position captured when the row was bound.
		mContext.mQueue.add(revoke);
	}

}
