/*
 * Result screen for a course purchase, built only from the server code passed in. getTitle and
 * initViews branch on the same code. 2000 and 200 count as success, set
 * Constants.isCoursePaySuccess and show where to find the course voucher. 2001, 507, 5071, 5008
 * and 500 each get their own failure text, and any other code shows a generic failure that
 * includes the number.
 */
package me.android.sportsland.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import me.android.sportsland.R;
import me.android.sportsland.annotations.SView;
import me.android.sportsland.titlebar.Action;
import me.android.sportsland.titlebar.ActionTitle;
import me.android.sportsland.util.Constants;

public class PayResultFM extends BaseFragment {
	@SView(id=R.id.iv)
	ImageView	iv;
	@SView(id=R.id.tv_result)
	TextView    tv_result;
	@SView(id = R.id.tv_des)
	TextView	tv_des;
	@SView(id = R.id.tv_my_buy)
	TextView	tv_my_buy;
	
	//5071 一个体验课只能购买一次
	//5008 课程已死 体验课
	//2000支付正常
	//2001 支付失败 人数太多导致的
	
	private int code;
	private String userID;
	
	/**
	 * This constructor leaves code at 0, which gives an empty title and the generic failure text
	 * ending in 0.
	 */
	public PayResultFM(){
		
	}
	public PayResultFM(String userID,int code){
		this.userID = userID;
		this.code = code;
	}
	
	@Override
	public boolean isRoot() {
		return false;
	}

	@Override
	public Action[] getActions() {
		ActionTitle title = new ActionTitle();
		title.setWeight(1);
		return new Action[] { title };
	}

	@Override
	public String getTitle() {
		// Only the two success codes and 2001 get a title; any other code, such as 507, shows an
		// empty title while initViews still explains the failure.
		if(code==2000||code==200){
			return "支付成功";
		}else if(code==2001){
			return "支付失败";
		}
		return "";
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
		setContentView(R.layout.fm_pay_result);
		return getContentView();
	}

	@Override
	void initViews() {
		if(code==2000||code==200){
			// Set only on success and never cleared in this class; it is a static flag shared
			// through Constants.
			Constants.isCoursePaySuccess=true;
			iv.setImageResource(R.drawable.apply_success);
			tv_result.setText("购买成功");
			tv_des.setText("已成功购买该课程，请在每次上课前向场馆出示您的课程凭证，由场馆核实您的凭证并确认上课资格。\n" +
					"课程凭证可以在[我的] - [我的课程]中找到。");
		}else if(code==2001){//人数到上限
			iv.setImageResource(R.drawable.apply_fail);
			tv_result.setText("购买失败");
			tv_des.setText("抱歉您的支付没有成功，该课程已经达到人数上限，欢迎选择其他感兴趣的课程。");
		}else if(code==507){
			iv.setImageResource(R.drawable.apply_fail);
			tv_result.setText("购买失败");
			tv_des.setText("抱歉,您已购买过这个课,还未上完不能再买。");
		}else if(code==5071){
			iv.setImageResource(R.drawable.apply_fail);
			tv_result.setText("购买失败");
			tv_des.setText("抱歉,一个体验课只能购买一次, 您已购买过这个课。");
		}else if(code==5008){
			iv.setImageResource(R.drawable.apply_fail);
			tv_result.setText("购买失败");
			tv_des.setText("抱歉,此体验课已经过期");
		}else if(code==500){
			iv.setImageResource(R.drawable.apply_fail);
			tv_result.setText("购买失败");
			tv_des.setText("抱歉您的支付渠道没能完成支付。");
		}else{
			iv.setImageResource(R.drawable.apply_fail);
			tv_result.setText("购买失败");
			tv_des.setText("未知错误: "+code);
		}
	}

	@Override
	void initEvents() {
		// This link only leaves the screen through backward() and opens no other page itself.
		tv_my_buy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				backward();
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
