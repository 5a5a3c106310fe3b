/*
 * Shows the result of checking a scanned course-voucher QR code, choosing its layout from the
 * resultCode passed to the constructor. initViews switches between an error text and a result
 * panel with an icon, a title and a notice. A code of 200 means a valid voucher, 504 means no
 * permission to verify it, 503 and 5002 mean it has already been used or has expired, and 666
 * means the code does not belong to the platform, in which case the raw text is shown. Any other
 * code gives a generic failure message.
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
import me.android.sportsland.titlebar.ActionLeftArrow;
import me.android.sportsland.titlebar.ActionTitle;

public class CaptureQRResultFM extends BaseFragment {
	
	@SView(id=R.id.ll_result)
	View ll_result;
	@SView(id=R.id.tv_error)
	TextView tv_error;
	@SView(id=R.id.iv_result)
	ImageView iv_result;
	@SView(id=R.id.tv_title)
	TextView tv_title;
	@SView(id=R.id.tv_result)
	TextView tv_result;
	@SView(id=R.id.ll_notice)
	View ll_notice;
	@SView(id=R.id.tv_class)
	TextView tv_class;
	
	private String userID;
	private int resultCode;
	private String qrString;
	public CaptureQRResultFM(String userID, int resultCode,String qrString) {
		super();
		this.userID = userID;
		this.resultCode = resultCode;
		this.qrString = qrString;
	}
	@Override
	public Action[] getActions() {
		ActionTitle title = new ActionTitle();
		title.setWeight(1);
		return new Action[]{new ActionLeftArrow(),title};
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setContentView(R.layout.fm_capture_result);
		return getContentView();
	}

	@Override
	void initViews() {
		// Only a valid voucher shows the notice panel, the success icon and the course title
		// parsed from qrString.
		if(resultCode == 200){
			tv_error.setVisibility(View.GONE);
			ll_result.setVisibility(View.VISIBLE);
			ll_notice.setVisibility(View.VISIBLE);
			iv_result.setImageResource(R.drawable.apply_success);
			try{
				// the QR text is "<course title>%<course type>"
				int index = qrString.lastIndexOf("%");
				String courseType = qrString.substring(index + 1);
				String courseTitle = qrString.substring(0, index);
				if("expCourse".equals(courseType))
					tv_title.setText("【体验课】" + courseTitle);
				else
					tv_title.setText(courseTitle);
			}catch(Exception e){
				e.printStackTrace();
			}
			
			tv_result.setText("课程凭证有效");
		}else if(resultCode == 504){
			tv_error.setVisibility(View.VISIBLE);
			tv_error.setText("抱歉, 您没有权限验证该课程凭证。\n只有该课程的课程教练与该课程的发布人可以通过扫描方式验证课程凭证。");
			ll_result.setVisibility(View.GONE);
		}else if(resultCode == 5002 || resultCode == 503){
			tv_error.setVisibility(View.GONE);
			ll_result.setVisibility(View.VISIBLE);
			ll_notice.setVisibility(View.GONE);
			iv_result.setImageResource(R.drawable.apply_fail);
			tv_result.setText("课程凭证无效");
			tv_class.setText("该课时已经被核销或已经过期");
		}else if(resultCode == 666){
			tv_error.setVisibility(View.VISIBLE);
			// The scanned text is appended so the user can see what was actually read.
			tv_error.setText("抱歉, 该码不是动力场平台的有效码\n" + qrString);
			ll_result.setVisibility(View.GONE);
		}else{
			tv_error.setVisibility(View.VISIBLE);
			tv_error.setText("抱歉, 认证失败");
			ll_result.setVisibility(View.GONE);
		}
	}

	@Override
	void initEvents() {
	}

	@Override
	public void exec() {
	}
	@Override
	public String getTitle() {
		return "验证结果";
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
		return true;
	}
	@Override
	public void onFragmentResume() {
	}
	@Override
	public boolean showBottomBar() {
		return false;
	}


	

}
