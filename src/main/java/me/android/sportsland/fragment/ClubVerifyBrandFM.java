/*
 * Collects six registration fields for a club's brand verification and submits them with userID
 * and clubID. submit checks the fields in order and stops at the first empty one with a toast, so
 * the request is sent only when all six have text. The response code picks the message shown, and
 * a 200 result steps back twice. The lifecycle hooks are empty, and the work starts only from the
 * title-bar confirm action.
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
import me.android.sportsland.request.ClubVerifyBrandRequest;
import me.android.sportsland.titlebar.Action;
import me.android.sportsland.titlebar.ActionLeftArrow;
import me.android.sportsland.titlebar.ActionText;
import me.android.sportsland.titlebar.ActionTitle;
import me.android.sportsland.titlebar.BaseAction;
import me.android.sportsland.view.MyLoading;

/**
 * 为俱乐部添加品牌信息
 */
public class ClubVerifyBrandFM extends BaseFragment{

	@SView(id=R.id.et_company_license_code)
	EditText et_company_license_code;
	@SView(id=R.id.et_organization_code)
	EditText et_organization_code;
	@SView(id=R.id.et_organization_name)
	EditText et_organization_name;
	@SView(id=R.id.et_corporate_name)
	EditText et_corporate_name;
	@SView(id=R.id.et_corporate_id_num)
	EditText et_corporate_id_num;
	@SView(id=R.id.et_contact_phone)
	EditText et_contact_phone;
	
	/**
	 * Hold the text read by the latest submit call, which then passes it into the request.
	 */
	private String r_company_license_code;
	private String r_organization_code;
	private String r_organization_name;
	private String r_corporate_name;
	private String r_corporate_id_num;
	private String r_contact_phone;
	
	private String userID;
	private String clubID;
	
	/**
	 * userID and clubID pick the submitter and the club to verify, and are sent with the fields.
	 */
	public ClubVerifyBrandFM(String userID,String clubID){
		this.userID=userID;
		this.clubID=clubID;
	}
	
	@Override
	public Action[] getActions() {
		ActionTitle title = new ActionTitle();
		title.setWeight(1);
		// The "确定" action is the only path that calls submit.
		ActionText queding = new ActionText("确定");
		queding.setActionListenner(new BaseAction.OnActionListenner() {
			@Override
			public void onAction() {
				submit();
			}
		});
		return new Action[] { new ActionLeftArrow(),title,queding };
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setContentView(R.layout.fm_club_verify_brand);
		return getContentView();
	}

	/**
	 * Each field is read just before its check. For example, if the license code is filled but the
	 * organization code is empty, only the organization-code toast shows and the later fields are
	 * not read. TextUtils.isEmpty is false for text of only spaces, so such text passes.
	 */
	protected void submit() {
		r_company_license_code=et_company_license_code.getText().toString();
		if (TextUtils.isEmpty(r_company_license_code)) {
			Toast.makeText(mContext, "请填写工商执照注册号", Toast.LENGTH_LONG).show();
			return;
		}
		
		r_organization_code=et_organization_code.getText().toString();
		if (TextUtils.isEmpty(r_organization_code)) {
			Toast.makeText(mContext, "请填写组织机构代码", Toast.LENGTH_LONG).show();
			return;
		}
		
		r_organization_name=et_organization_name.getText().toString();
		if (TextUtils.isEmpty(r_organization_name)) {
			Toast.makeText(mContext, "请填写机构全称", Toast.LENGTH_LONG).show();
			return;
		}
		
		r_corporate_name=et_corporate_name.getText().toString();
		if (TextUtils.isEmpty(r_corporate_name)) {
			Toast.makeText(mContext, "请填写法人姓名", Toast.LENGTH_LONG).show();
			return;
		}
		
		r_corporate_id_num=et_corporate_id_num.getText().toString();
		if (TextUtils.isEmpty(r_corporate_id_num)) {
			Toast.makeText(mContext, "请填写法人身份证号码", Toast.LENGTH_LONG).show();
			return;
		}
		
		r_contact_phone=et_contact_phone.getText().toString();
		if (TextUtils.isEmpty(r_contact_phone)) {
			Toast.makeText(mContext, "请填写联系手机", Toast.LENGTH_LONG).show();
			return;
		}
		
		// Shown only after every check passes. Both the response and error listeners dismiss it.
		MyLoading.getLoadingDialog(mContext).show();
		ClubVerifyBrandRequest r=new ClubVerifyBrandRequest(new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				MyLoading.getLoadingDialog(mContext).dismiss();
				int code=ClubVerifyBrandRequest.parse(response);
				// A result of 200 shows success and calls backward twice, going back two steps.
				// 504 means already submitted, 505 means the club is already verified and 604
				// means a bad ID-number format. Any other code only dismisses the dialog, with no
				// message.
				if (code==200) {
					Toast.makeText(mContext, "提交成功", Toast.LENGTH_LONG).show();
					backward();
					backward();
				}else if (code==504) {
					Toast.makeText(mContext, "这个申请已经提交过了", Toast.LENGTH_LONG).show();
				}else if (code==505) {
					Toast.makeText(mContext, "这个俱乐部已经认证过了", Toast.LENGTH_LONG).show();
				}else if (code==604) {
					Toast.makeText(mContext, "身份证号码格式错误", Toast.LENGTH_LONG).show();
				}
				
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// A network failure dismisses the dialog and stays on this screen, so the entered
				// text remains for another try.
				MyLoading.getLoadingDialog(mContext).dismiss();
				Toast.makeText(mContext, "网络错误", Toast.LENGTH_LONG).show();
			}
		},userID,clubID,
		r_company_license_code,r_organization_code,r_organization_name,
		r_corporate_name,r_corporate_id_num,r_contact_phone);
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
