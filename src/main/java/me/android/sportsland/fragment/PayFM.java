/*
 * Shows a course's price and title, lets the user pick a payment channel, then asks the server to
 * start a purchase. initViews fills the labels when the passed object is a Course. initEvents
 * wires the two channel rows, which keep payPlat in step with the check icons. It also wires the
 * pay button, which puts a PayCourseRequest carrying userID, productID and the current payPlat on
 * the shared queue. The code in the reply picks the next step: a result screen, a phone-binding
 * screen, a message, or handing the parsed charge data to PaymentActivity.
 */
package me.android.sportsland.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pingplusplus.android.PaymentActivity;

import me.android.sportsland.R;
import me.android.sportsland.annotations.SView;
import me.android.sportsland.bean.Course;
import me.android.sportsland.request.PayCourseRequest;
import me.android.sportsland.titlebar.Action;
import me.android.sportsland.titlebar.ActionText;
import me.android.sportsland.titlebar.ActionTitle;
import me.android.sportsland.titlebar.BaseAction;
import me.android.sportsland.view.MyLoading;

public class PayFM extends BaseFragment {
	@SView(id = R.id.tv_money)
	TextView tv_money;
	@SView(id = R.id.tv_title)
	TextView tv_title;
	@SView(id = R.id.rl_ali)
	View	rl_ali;
	@SView(id = R.id.iv_ali)
	ImageView	iv_ali;
	@SView(id = R.id.rl_upacp)
	View	rl_upacp;
	@SView(id = R.id.iv_upacp)
	ImageView	iv_upacp;
	
	@SView(id = R.id.btn_pay)
	View	btn_pay;

	private int	color_grey;
	
	private String productID;
	/**
	 * Only a Course instance is used here: it fills the labels in initViews, and the pay button
	 * sends a request only when it is one.
	 */
	private Object transObj;
	private String userID;

	/**
	 * Starts as alipay and is changed only by the two channel rows; the value at the moment of the
	 * pay tap is what the request carries.
	 */
	private String payPlat = "alipay"; //upacp
	/**
	 * With this constructor productID, userID and transObj stay null, so initViews leaves the
	 * labels unchanged and the pay button sends no request.
	 */
	public PayFM(){
		
	}
	public PayFM(String productID,String userID,Object transObj){
		this.productID = productID;
		this.transObj = transObj;
		this.userID = userID;
	}
	
	@Override
	public boolean isRoot() {
		return false;
	}

	@Override
	public Action[] getActions() {
		ActionTitle title = new ActionTitle();
		title.setWeight(1);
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
	public String getTitle() {
		return "支付";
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
	public boolean isSingleton() {
		return true;
	}

	@Override
	public void onFragmentResume() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setContentView(R.layout.fm_pay);
		color_grey = Color.parseColor("#8a8a8a");
		return getContentView();
	}

	@Override
	void initViews() {
		// instanceof already fails for null, so a missing or non-Course object leaves the money
		// and title views as the layout defines them.
		if(transObj!=null&&transObj instanceof Course){
			Course c = (Course) transObj;
			tv_money.setText("￥"+c.getCharge());
			// A courseType of "course" gets the regular-course prefix; any other value, including
			// null, gets the trial-course prefix.
			if("course".equals(c.getCourseType())){
				tv_title.setText("【常规课】"+c.getCourseTitle());
			}else{
				tv_title.setText("【体验课】"+c.getCourseTitle());
			}
		}
	}

	@Override
	void initEvents() {
		btn_pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyLoading.getLoadingDialog(mContext).show();
				if(transObj instanceof Course){
					PayCourseRequest p = new PayCourseRequest(new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							int code = JSON.parseObject(response).getIntValue("code");
							// These five codes end the purchase with no payment step, and
							// PayResultFM turns each one into its own message.
							if(code==2000||code==2001||code==507||code==5008||code==5071){//跳转到结果页面去
								MyLoading.getLoadingDialog(mContext).dismiss();
								backward();
								jumpTo(new PayResultFM(userID,code));
							}else if(code==506){//未绑定手机
								MyLoading.getLoadingDialog(mContext).dismiss();
								Toast.makeText(mContext, "请先绑定手机号码", Toast.LENGTH_SHORT).show();
								jumpTo(new BindPhoneFM(userID,null));
							}else if(code==508){//正在退款
								MyLoading.getLoadingDialog(mContext).dismiss();
								Toast.makeText(mContext, "您购买过此课程, 并且正在退款中", Toast.LENGTH_SHORT).show();
							}else{
								// Any other code is treated as a charge reply; a null result from
								// parse is reported as a network error and the user stays on this
								// screen.
								String data = PayCourseRequest.parse(response);
								if (data != null) {
									backward();
									Intent intent = new Intent();
									intent.setClass(mContext, PaymentActivity.class);
									intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", data);
									// The activity result for this payment comes back to mContext
									// tagged with request code 97.
									mContext.startActivityForResult(intent, 97);
									MyLoading.getLoadingDialog(mContext).dismiss();
								}else{
									Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT).show();
									MyLoading.getLoadingDialog(mContext).dismiss();
								}
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							MyLoading.getLoadingDialog(mContext).dismiss();
							Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT).show();
						}
					}, userID, productID, payPlat);
					// The request is only queued here, so the loading dialog stays up until
					// onResponse or onErrorResponse dismisses it.
					mContext.mQueue.add(p);
				}
			}
		});
		rl_ali.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The guard makes a tap on the channel that is already selected do nothing, so the
				// icons are swapped only on a real change.
				if(!"alipay".equals(payPlat)){
					payPlat = "alipay";
					iv_ali.setImageResource(R.drawable.coach_selected);
					iv_upacp.setImageResource(R.drawable.coach_unselected);
				}
			}
		});
		rl_upacp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!"upacp".equals(payPlat)){
					payPlat = "upacp";
					iv_upacp.setImageResource(R.drawable.coach_selected);
					iv_ali.setImageResource(R.drawable.coach_unselected);
				}
			}
		});
	}

	@Override
	public void exec() {
	}

	@Override
	public boolean showBottomBar() {
		return false;
	}

	@Override
	public boolean showTitle() {
		return true;
	}

}
