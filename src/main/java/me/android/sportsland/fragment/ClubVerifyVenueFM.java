/*
 * Collects five venue verification fields for one club and sends them with userID and clubID.
 * Pressing confirm runs submit. submit reads venue name, address, owner name, owner ID number and
 * phone in that order and stops at the first empty one with a toast. When all are filled it shows
 * a loading dialog and queues the request. The reply code then decides between leaving two screens
 * back and showing an error toast.
 */
package me.android.sportsland.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import me.android.sportsland.R;
import me.android.sportsland.annotations.SView;
import me.android.sportsland.request.ClubVerifyVenueRequest;
import me.android.sportsland.titlebar.Action;
import me.android.sportsland.titlebar.ActionLeftArrow;
import me.android.sportsland.titlebar.ActionText;
import me.android.sportsland.titlebar.ActionTitle;
import me.android.sportsland.titlebar.BaseAction;
import me.android.sportsland.view.MyLoading;

/**
 * 认证 运动场馆
 */
public class ClubVerifyVenueFM extends BaseFragment{
	@SView(id = R.id.et_venue_name)
	EditText et_venue_name;
	@SView(id = R.id.et_venue_addr)
	EditText et_venue_addr;
	@SView(id = R.id.et_owner_name)
	EditText et_owner_name;
	@SView(id = R.id.et_owner_id_num)
	EditText et_owner_id_num;
	@SView(id = R.id.et_contact_phone)
	EditText et_contact_phone;
	/**
	 * Set once by the constructor and passed with every request.
	 */
	private String clubID;
	private String userID;
	public ClubVerifyVenueFM(String userID,String clubID){
		this.userID = userID;
		this.clubID=clubID;
	}
	
	@Override
	public Action[] getActions() {
		ActionTitle title =new ActionTitle();
		title.setWeight(1);
		ActionText commit=new ActionText("确定");
		commit.setActionListenner(new BaseAction.OnActionListenner() {
			
			@Override
			public void onAction() {
				submit();
			}
		});
		return new Action[]{new ActionLeftArrow(),title,commit};
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.setContentView(R.layout.fm_club_verify_venue);
		return getContentView();
	}

	/**
	 * Overwritten on each submit, including presses that stop early at an empty field.
	 */
	private String r_venue_name;
	private String r_venue_addr;
	private String r_owner_name;
	private String r_owner_id_num;
	private String r_contact_phone;
	/**
	 * With a name and address filled but the owner's name empty, the owner-name toast shows and
	 * nothing is sent. Only null or zero-length text counts as empty, so spaces pass.
	 */
	protected void submit(){
		r_venue_name =et_venue_name.getText().toString();
		if(TextUtils.isEmpty(r_venue_name)){
			Toast.makeText(mContext, "请填写场馆全称", Toast.LENGTH_LONG).show();
			return;
		}
		r_venue_addr =et_venue_addr.getText().toString();
		if(TextUtils.isEmpty(r_venue_addr)){
			Toast.makeText(mContext, "请填写场馆详细地址", Toast.LENGTH_LONG).show();
			return;
		}
		r_owner_name =et_owner_name.getText().toString();
		if(TextUtils.isEmpty(r_owner_name)){
			Toast.makeText(mContext, "请填写负责任姓名", Toast.LENGTH_LONG).show();
			return;
		}
		r_owner_id_num =et_owner_id_num.getText().toString();
		if(TextUtils.isEmpty(r_owner_id_num)){
			Toast.makeText(mContext, "请填写负责人身份证号", Toast.LENGTH_LONG).show();
			return;
		}
		r_contact_phone =et_contact_phone.getText().toString();
		if(TextUtils.isEmpty(r_contact_phone)){
			Toast.makeText(mContext, "请填写联系手机", Toast.LENGTH_LONG).show();
			return;
		}
		
		// Both listeners dismiss the dialog before doing anything else.
		MyLoading.getLoadingDialog(mContext).show();
		ClubVerifyVenueRequest r = new ClubVerifyVenueRequest(new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				MyLoading.getLoadingDialog(mContext).dismiss();	
				// 504: already submitted; 505: club already verified; 604: malformed ID number.
				// Unlisted codes close the dialog silently and keep the form.
				int code = ClubVerifyVenueRequest.parse(response);
				if(code==200){
					Toast.makeText(mContext, "提交成功", Toast.LENGTH_LONG).show();
					// Leaves this form and then the screen below it, which is the club chooser on
					// the usual path.
					backward();
					backward();
				}else if(code==504){
					Toast.makeText(mContext, "这个申请已经提交过了", Toast.LENGTH_LONG).show();
				}else if(code==505){
					Toast.makeText(mContext, "这个俱乐部已经认证过了", Toast.LENGTH_LONG).show();
				}else if(code==604){
					Toast.makeText(mContext, "身份证号码格式错误", Toast.LENGTH_LONG).show();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				MyLoading.getLoadingDialog(mContext).dismiss();	
				// Field contents are kept, so the user can retry without retyping.
				Toast.makeText(mContext, "网络错误", Toast.LENGTH_LONG).show();
			}
		}, userID, clubID, 
		   r_venue_name,
		   r_venue_addr,
		   r_owner_name,
		   r_owner_id_num,
		   r_contact_phone);
		mContext.mQueue.add(r);

	}

	@Override
	void initViews() {
		
	}

	@Override
	void initEvents() {
		
	}

	@Override
	public void exec() {
		
	}

	@Override
	public String getTitle() {
		return "完善认证资料";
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
	public boolean showBottomBar() {
		return false;
	}

	@Override
	public void onFragmentResume() {
		
	}
}
