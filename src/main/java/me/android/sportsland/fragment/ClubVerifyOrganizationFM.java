/*
 * Collects five organization verification fields for one club and sends them with userID and
 * clubID. The confirm action calls submit. submit reads the fields in a fixed order and stops at
 * the first empty one with a toast naming it. When all are filled it shows a loading dialog and
 * queues the request. It then handles the reply by its numeric code. On 200 it leaves two screens
 * back; on the known error codes it shows a message and keeps the form open.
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
import me.android.sportsland.request.ClubVerifyOrganizationRequest;
import me.android.sportsland.titlebar.Action;
import me.android.sportsland.titlebar.ActionLeftArrow;
import me.android.sportsland.titlebar.ActionText;
import me.android.sportsland.titlebar.ActionTitle;
import me.android.sportsland.titlebar.BaseAction;
import me.android.sportsland.view.MyLoading;

/**
 * 认证 组织机构
 */
public class ClubVerifyOrganizationFM extends BaseFragment{
	@SView(id = R.id.et_organization_code)
	EditText et_organization_code;
	@SView(id = R.id.et_organization_name)
	EditText et_organization_name;
	@SView(id = R.id.et_corporate_name)
	EditText et_corporate_name;
	@SView(id = R.id.et_corporate_id_num)
	EditText et_corporate_id_num;
	@SView(id = R.id.et_contact_phone)
	EditText et_contact_phone;
	/**
	 * Both IDs come from the constructor and are sent unchanged with every submit.
	 */
	private String clubID;
	private String userID;
	public ClubVerifyOrganizationFM(String userID,String clubID){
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
		this.setContentView(R.layout.fm_club_verify_orgnization);
		return getContentView();
	}

	/**
	 * Hold the values read by the latest submit; each press overwrites them, even when a later
	 * field fails its check.
	 */
	private String r_organization_code;
	private String r_organization_name;
	private String r_corporate_name;
	private String r_corporate_id_num;
	private String r_contact_phone;
	/**
	 * Fields are checked top to bottom. If the code and full name are filled but the legal
	 * representative's name is empty, only that name's toast appears and no request is sent.
	 * TextUtils.isEmpty counts text of only spaces as filled.
	 */
	protected void submit(){
		r_organization_code =et_organization_code.getText().toString();
		if(TextUtils.isEmpty(r_organization_code)){
			Toast.makeText(mContext, "请填写组织机构代码", Toast.LENGTH_LONG).show();
			return;
		}
		r_organization_name =et_organization_name.getText().toString();
		if(TextUtils.isEmpty(r_organization_name)){
			Toast.makeText(mContext, "请填写机构全称", Toast.LENGTH_LONG).show();
			return;
		}
		r_corporate_name =et_corporate_name.getText().toString();
		if(TextUtils.isEmpty(r_corporate_name)){
			Toast.makeText(mContext, "请填写法人姓名", Toast.LENGTH_LONG).show();
			return;
		}
		r_corporate_id_num =et_corporate_id_num.getText().toString();
		if(TextUtils.isEmpty(r_corporate_id_num)){
			Toast.makeText(mContext, "请填写法人身份证号码", Toast.LENGTH_LONG).show();
			return;
		}
		r_contact_phone =et_contact_phone.getText().toString();
		if(TextUtils.isEmpty(r_contact_phone)){
			Toast.makeText(mContext, "请填写联系手机", Toast.LENGTH_LONG).show();
			return;
		}
		
		// Dismissed again in both the response and the error listener, so each reply path closes
		// the dialog.
		MyLoading.getLoadingDialog(mContext).show();
		ClubVerifyOrganizationRequest r = new ClubVerifyOrganizationRequest(new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				MyLoading.getLoadingDialog(mContext).dismiss();	
				// 504 means already submitted, 505 means the club is already verified and 604
				// means a malformed ID number. Any other code shows nothing and leaves the form as
				// it is.
				int code = ClubVerifyOrganizationRequest.parse(response);
				if(code==200){
					Toast.makeText(mContext, "提交成功", Toast.LENGTH_LONG).show();
					// One backward for this form and one for the screen before it, which is the
					// club chooser when the user came from there.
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
				// The entered text stays in the fields, so confirm can be pressed again.
				Toast.makeText(mContext, "网络错误", Toast.LENGTH_LONG).show();
			}
		}, userID, clubID, 
		   r_organization_code,
		   r_organization_name,
		   r_corporate_name,
		   r_corporate_id_num,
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
