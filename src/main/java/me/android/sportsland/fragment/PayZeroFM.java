/*
 * Shows a payment screen for one product and sends its purchase request. The constructor supplies
 * the product ID, user ID and a transfer object. initViews fills in the price and title only when
 * that object is a Course. The pay button's handler then sends a PayCourseRequest through the
 * host's Volley queue, with the fixed platform value. The response code decides between leaving
 * for the result screen, opening phone binding, or showing a refund notice.
 */
package me.android.sportsland.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import me.android.sportsland.R;
import me.android.sportsland.annotations.SView;
import me.android.sportsland.bean.Course;
import me.android.sportsland.request.PayCourseRequest;
import me.android.sportsland.titlebar.Action;
import me.android.sportsland.titlebar.ActionText;
import me.android.sportsland.titlebar.ActionTitle;
import me.android.sportsland.titlebar.BaseAction;
import me.android.sportsland.view.MyLoading;

/**
 * 支付界面
 * 
 */
public class PayZeroFM extends BaseFragment {
	@SView(id = R.id.tv_title)
	TextView tv_title;
	@SView(id = R.id.tv_money)
	TextView tv_money;
	@SView(id = R.id.btn_pay)
	View btn_pay;
	/**
	 * Object handed over by the caller; only a Course instance fills the title and price and
	 * causes a pay request to be built.
	 */
	private Object transObj;
	/**
	 * Sent as the payment platform argument of the request; nothing in this class changes it.
	 */
	private String payPlat = "alipay";

	private String userID;

	private String productID;

	private int color_grey;

	/**
	 * No-argument form leaves productID, userID and transObj null, so initViews sets no text.
	 */
	public PayZeroFM() {
		super();
	}

	public PayZeroFM(String productID, String userID, Object transObj) {
		super();
		this.productID = productID;
		this.transObj = transObj;
		this.userID = userID;
	}

	@Override
	public Action[] getActions() {
		ActionTitle title = new ActionTitle();
		title.setWeight(1);

		// Cancel only calls backward() and sends nothing to the server.
		ActionText back = new ActionText("取消");
		back.setActionListenner(new BaseAction.OnActionListenner() {
			@Override
			public void onAction() {
				backward();
			}
		});
		return new Action[] { back, title };
	}

	@Override
	public void exec() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setContentView(R.layout.fm_pay_zero);
		color_grey = Color.parseColor("#8a8a8a");
		return getContentView();
	}

	@Override
	void initViews() {
		if (transObj != null) {
			if (transObj instanceof Course) {
				Course course = (Course) transObj;
				// The charge is shown as getCharge returns it with a yuan sign in front, e.g. a
				// charge of 0 shows as ￥0.
				tv_money.setText("￥" + course.getCharge());
				// Any courseType other than exactly "course", including null, is labelled as a
				// trial course.
				if ("course".equals(course.getCourseType())) {
					tv_title.setText("【常规课】" + course.getCourseTitle());
				} else {
					tv_title.setText("【体验课】" + course.getCourseTitle());
				}
			}
		}
	}

	@Override
	void initEvents() {
		btn_pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The loading dialog is dismissed first thing in both the response and error
				// listeners, before anything else is inspected.
				MyLoading.getLoadingDialog(mContext).show();
				if (transObj instanceof Course) {
					PayCourseRequest p = new PayCourseRequest(new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							MyLoading.getLoadingDialog(mContext).dismiss();
							// fastjson's getIntValue yields 0 when the code field is missing, and
							// 0 matches none of the branches below.
							int code = JSON.parseObject(response).getIntValue("code");
							if (code == 2000 || 
									code == 2001 ||
									code == 507 ||
									code == 5008 ||
									code == 5071) {
								// 支付成功
								backward();
								// backward() is called before jumpTo, and the result screen
								// receives the user ID and the raw server code.
								jumpTo(new PayResultFM(userID, code));
							} else if (code == 506) {
								Toast.makeText(mContext, "请先绑定手机号码", Toast.LENGTH_SHORT).show();
								// Unlike the success branch, backward() is not called before
								// opening phone binding.
								jumpTo(new BindPhoneFM(userID, null));
							} else if (code == 508) {
								// 重复购买，正在退款中
								Toast.makeText(mContext, "您购买过此课程, 并且正在退款中", Toast.LENGTH_SHORT).show();
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							MyLoading.getLoadingDialog(mContext).dismiss();
							Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT).show();
						}
					}, userID, productID, payPlat);

					// The request runs asynchronously on the host activity's shared Volley queue,
					// and its listeners are delivered on the main thread.
					mContext.mQueue.add(p);
				}
			}
		});
	}

	@Override
	public boolean isSingleton() {
		return true;
	}

	@Override
	public String getTitle() {
		return "支付";
	}

	@Override
	public boolean showTitle() {
		return true;
	}

	@Override
	public boolean showActionButton() {
		return false;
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
	public boolean showBottomBar() {
		return false;
	}

	@Override
	public void onFragmentResume() {

	}
	
}
