/*
 * Shows a refund form for one bought-course order and submits the refund. exec loads the remaining
 * lessons and the refundable amount for the constructor's user, course and order ids. The OK
 * button turns the checked radio button into a reason code and posts a refund with the same ids. A
 * success closes the page and notifies the BoughtCourseFM that opened it.
 */
package me.android.sportsland.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import me.android.sportsland.R;
import me.android.sportsland.annotations.SView;
import me.android.sportsland.request.RefundCourseDetailRequest;
import me.android.sportsland.request.SubmitRefundCourseRequest;
import me.android.sportsland.titlebar.Action;
import me.android.sportsland.titlebar.ActionLeftArrow;
import me.android.sportsland.titlebar.ActionTitle;
import me.android.sportsland.view.MyLoading;

public class RefundFM extends BaseFragment {
	
	@SView(id = R.id.rg)
	RadioGroup rg;

	// 剩余课时
	@SView(id = R.id.tv_left)
	TextView tv_left;

	// ￥金钱
	@SView(id = R.id.tv_money)
	TextView tv_money;

	// 按钮
	@SView(id = R.id.btn_ok)
	View btn_ok;
	
	@SView(id =R.id.rb1)
	RadioButton rb1;
	
	@SView(id =R.id.rb2)
	RadioButton rb2;
	
	@SView(id =R.id.rb3)
	RadioButton rb3;
	
	@SView(id =R.id.rb4)
	RadioButton rb4;
	
	@SView(id =R.id.rb5)
	RadioButton rb5;

	// 参数
	private String userID;
	private String courseID;
	private String orderID;

	// 参数
	protected String r_reason;

	/**
	 * May be null; a successful refund then simply goes unreported.
	 */
	private BoughtCourseFM boughtCourseFM;

	public RefundFM(String userID, String courseID, BoughtCourseFM boughtCourseFM, String orderID) {
		this.userID = userID;
		this.courseID = courseID;
		this.orderID = orderID;
		this.boughtCourseFM = boughtCourseFM;
	}

	@Override
	public Action[] getActions() {
		ActionTitle title = new ActionTitle();
		title.setWeight(1);
		return new Action[] { new ActionLeftArrow(), title };
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setContentView(R.layout.fm_refund);
		return getContentView();
	}

	@Override
	void initViews() {

	}

	@Override
	void initEvents() {
		// 点击事件
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// RadioGroup returns -1 when nothing is checked, so nothing is sent until a reason
				// is picked.
				int checkId = rg.getCheckedRadioButtonId();
				if (checkId == -1) {
					Toast.makeText(mContext, "请选择退款原因", Toast.LENGTH_SHORT).show();
					return;
				}
				// rb1 to rb5 map to "0" to "4", and an unlisted id leaves r_reason at its earlier
				// value. This must run before the request is built, because r_reason is read once
				// as a constructor argument.
				switch (checkId) {

				case R.id.rb1:
					r_reason = "0";
					break;
				case R.id.rb2:
					r_reason = "1";
					break;
				case R.id.rb3:
					r_reason = "2";
					break;

				case R.id.rb4:
					r_reason = "3";
					break;
				case R.id.rb5:
					r_reason = "4";
					break;
				default:
					break;
				}

				// Both listeners below dismiss this dialog, so every finished request closes it.
				MyLoading.getLoadingDialog(mContext).show();
				SubmitRefundCourseRequest s = new SubmitRefundCourseRequest(new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						MyLoading.getLoadingDialog(mContext).dismiss();
						// Only 200, 505, 506 and 507 give feedback; any other code closes the
						// dialog and leaves the form open for another try.
						int code = SubmitRefundCourseRequest.parse(response);
						if (code == 200) {
							backward();
							Toast.makeText(mContext, "申请提交成功", Toast.LENGTH_SHORT).show();

							if (boughtCourseFM != null) {
								boughtCourseFM.refundSuccess();
							}
						} else if (code == 505) {
							Toast.makeText(mContext, "退款正在处理中", Toast.LENGTH_SHORT).show();
						} else if (code == 506 || code == 507) {
							Toast.makeText(mContext, "这个课程已经上完了,不能退款", Toast.LENGTH_SHORT).show();
						}
					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						MyLoading.getLoadingDialog(mContext).dismiss();
						Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT).show();
					}

				}, userID, courseID, orderID, r_reason);
				// Volley delivers both listeners on the main thread, where the toasts and backward
				// run.
				mContext.mQueue.add(s);
			}
		});
	}

	@Override
	public void exec() {
		// The error listener is null, so a failed detail load shows nothing.
		RefundCourseDetailRequest d = new RefundCourseDetailRequest(new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// Any code other than 200 leaves both text views as laid out. For example, surplus
				// "5" and refundsAmount 120 display as "5 课时" and "￥ 120.0".
				JSONObject obj = JSON.parseObject(response);
				if (obj.getIntValue("code") == 200) {
					JSONObject data = obj.getJSONObject("data");
					String surplus = data.getString("surplus");
					float refundsAmount = data.getFloat("refundsAmount");
					tv_left.setText(surplus + " 课时");
					tv_money.setText("￥ " + refundsAmount);
				}
			}
		}, null, userID, courseID, orderID);
		mContext.mQueue.add(d);
	}

	@Override
	public String getTitle() {
		return "申请退款";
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
	public void onFragmentResume() {

	}

	@Override
	public boolean showBottomBar() {
		return false;
	}

	@Override
	public boolean isRoot() {
		return false;
	}

	@Override
	public boolean isSingleton() {
		return true;
	}

}
