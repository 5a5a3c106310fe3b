/*
 * Payment screen that adds coupon choice to the PayFM flow. exec loads the coupon details for the
 * given type and product ID and builds one selectable row for each coupon. Selecting a row stores
 * its ID in useCouponID and rewrites the three price labels, and selecting the same row again
 * clears both. The pay button sends userID, proID, payPlat and the selected coupon ID, or null
 * when there is none. The reply either opens PayResultFM for a final code or hands the parsed
 * charge data to PaymentActivity. The discounted price is worked out only for display; the request
 * carries the coupon ID, never an amount.
 */
package me.android.sportsland.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pingplusplus.android.PaymentActivity;

import java.util.List;

import me.android.sportsland.R;
import me.android.sportsland.annotations.SView;
import me.android.sportsland.bean.MyCoupon;
import me.android.sportsland.bean.PayDetail;
import me.android.sportsland.request.PayCourseRequest;
import me.android.sportsland.request.PayDetailRequestv5;
import me.android.sportsland.titlebar.Action;
import me.android.sportsland.titlebar.ActionText;
import me.android.sportsland.titlebar.ActionTitle;
import me.android.sportsland.titlebar.BaseAction;
import me.android.sportsland.util.Constants;

public class PayFM_v5 extends BaseFragment {
	@SView(id = R.id.tv_money)	TextView tv_money;//下部总价
	@SView(id = R.id.tv_title)	TextView tv_title;
	@SView(id = R.id.rl_ali)	View	rl_ali;
	@SView(id = R.id.iv_ali)	ImageView	iv_ali;
	@SView(id = R.id.rl_upacp)	View	rl_upacp;
	@SView(id = R.id.iv_upacp)	ImageView	iv_upacp;
	@SView(id = R.id.btn_pay)	View	btn_pay;
	
	@SView(id=R.id.ll_has_coupon)		View ll_has_coupon;
	@SView(id=R.id.iv_has_coupon)		ImageView iv_has_coupon;
	@SView(id=R.id.tv_has_coupon)		TextView tv_has_coupon;
	@SView(id=R.id.ll_coupons)			LinearLayout ll_coupons;
	@SView(id=R.id.tv_no_coupon)		View tv_no_coupon;//没有动券的情况
	
	@SView(id=R.id.tv_use_coupon_money)	TextView tv_use_coupon_money;//动券抵扣了多少钱
	@SView(id=R.id.tv_should_pay)		TextView tv_should_pay;//动券抵扣后应付的钱
	@SView(id=R.id.tv_order_money)		TextView tv_order_money;//订单的钱
	
	/**
	 * Set from the detail reply in exec. Each row's click handler walks it by index to reach the
	 * matching child of ll_coupons, so the list and those children must keep the same order and
	 * length.
	 */
	List<MyCoupon> couponList;

	private int	color_grey;
	

	private String payPlat = "alipay"; //upacp
	public PayFM_v5(){
		
	}
	private String userID;
	private String type,title,proID;
	/**
	 * Full order price before any coupon. It is never changed, so every price label is recomputed
	 * from it rather than from the value shown before.
	 */
	private float chargeFloat;
	/**
	 * @param chargeFloat 订单的钱
	 */
	public PayFM_v5(String userID,String type,String id,String title,float chargeFloat){
		this.userID = userID;
		this.type = type;
		this.title = title;
		this.chargeFloat = chargeFloat;
		this.proID = id;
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
		// All three price labels start at the full price because no coupon is selected yet; a
		// charge of 50 shows as ￥50.0, since a float is concatenated.
		tv_money.setText("￥"+chargeFloat);//下部总价
		tv_order_money.setText("￥"+chargeFloat);
		tv_should_pay.setText("￥"+chargeFloat);
		tv_title.setText(title);
	}

	@Override
	void initEvents() {
		// 同 PayFM: 服务器给出支付凭据, 交给 Ping++ 支付, 结果回到 MainActivity.onActivityResult
		btn_pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unlike PayFM, no loading dialog is shown, and any code other than the five final
				// ones is treated as a charge reply.
				PayCourseRequest p = new PayCourseRequest(new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						int code = JSON.parseObject(response).getIntValue("code");
						// These five codes end the purchase without a payment step. The screen is
						// left and PayResultFM shows the reason, and the return skips charge
						// parsing.
						if (code == 2000 || code == 2001 || code == 507 || code == 5008 || code == 5071) {
							backward();
							jumpTo(new PayResultFM(userID, code));
							return;
						}
						String data = PayCourseRequest.parse(response);
						if (data != null) {
							Intent intent = new Intent(mContext, PaymentActivity.class);
							intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", data);
							// The activity result for this payment comes back tagged with
							// Constants.REQUEST_CODE_PAY_COURSE.
							mContext.startActivityForResult(intent, Constants.REQUEST_CODE_PAY_COURSE);
						} else {
							Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT).show();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT).show();
					}
				}, userID, proID, payPlat, "".equals(useCouponID) ? null : useCouponID);
				mContext.mQueue.add(p);
			}
		});
		rl_ali.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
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
		ll_has_coupon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ivCoupon acts as a flag, 0 for collapsed and 1 for expanded; each tap flips it
				// along with the arrow icon and the list's visibility.
				if(ivCoupon==0){
					iv_has_coupon.setImageResource(R.drawable.up);
					ll_coupons.setVisibility(View.VISIBLE);
					ivCoupon = 1;
				}else{
					iv_has_coupon.setImageResource(R.drawable.down);
					ll_coupons.setVisibility(View.GONE);
					ivCoupon = 0;
				}
			}
		});
	}
	/**
	 * Starts at 0, so the first tap on the coupon header expands the list.
	 */
	int ivCoupon = 0;//是否展开可用动券列表
	/**
	 * Empty means no coupon is selected. Comparing a row's ID against it lets a second tap on the
	 * same row clear the selection.
	 */
	private String useCouponID = "";

	@Override
	public void exec() {
		// No error listener is passed, and a null parse result changes nothing. On failure the
		// coupon views keep their layout state, and the pay button still works with no coupon.
		PayDetailRequestv5 r = new PayDetailRequestv5(new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				PayDetail pay = PayDetailRequestv5.parse(response);
				if(pay!=null){
					couponList = pay.getCouponList();
					// A null or empty list hides the expandable header and shows the no-coupon
					// note instead.
					if(couponList==null||couponList.size()==0){
						ll_has_coupon.setVisibility(View.GONE);
						tv_no_coupon.setVisibility(View.VISIBLE);
					}else{
						ll_has_coupon.setVisibility(View.VISIBLE);
						tv_no_coupon.setVisibility(View.GONE);
						tv_has_coupon.setText(couponList.size()+"张可用");
						// Rows are appended in list order, which the click handler relies on when
						// it maps child j back to coupon j.
						for (int i = 0; i < couponList.size(); i++) {
							View v = View.inflate(mContext, R.layout.cell_use_coupon, null);
							final View iv_check = v.findViewById(R.id.iv_check);
							TextView tv = (TextView)v.findViewById(R.id.tv);
							final MyCoupon c = couponList.get(i);
							tv.setText("￥ "+c.getCouponAmount()+"动券");
							v.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									//先把全部的都设置为不被选择的状态, 再把自己设置为被选择的状态
									for (int j = 0; j < couponList.size(); j++) {
										View cell = ll_coupons.getChildAt(j);
										cell.findViewById(R.id.iv_check).setVisibility(View.GONE);
									}
									// A tap on the selected coupon clears it and restores the full
									// price with a zero deduction. Its check mark stays hidden
									// because the loop above has already hidden every mark.
									if(useCouponID.equals(c.getCouponID())){
										useCouponID = "";
										tv_should_pay.setText("￥"+chargeFloat);
										tv_money.setText("￥"+chargeFloat);
										tv_use_coupon_money.setText("- ￥"+0);
									}else{
										iv_check.setVisibility(View.VISIBLE);
										// The payable amount is clamped at zero. With a charge of
										// 50.0, a 20 coupon shows 30.0 payable and a deduction of
										// 20, while an 80 coupon shows ￥0 payable and a deduction
										// of 50.0, the whole charge.
										useCouponID = c.getCouponID();
										//更新价格
										if(chargeFloat>=c.getCouponAmount()){
											tv_should_pay.setText("￥"+(chargeFloat-c.getCouponAmount()));
											tv_money.setText("￥"+(chargeFloat-c.getCouponAmount()));
											tv_use_coupon_money.setText("- ￥"+c.getCouponAmount());
										}else{
											tv_should_pay.setText("￥"+0);
											tv_money.setText("￥"+0);
											tv_use_coupon_money.setText("- ￥"+chargeFloat);
										}
									}
								}
							});
							ll_coupons.addView(v);
						}
					}
				}
			}
		}, null, userID, type,proID);
		mContext.mQueue.add(r);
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
