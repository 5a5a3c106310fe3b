/*
 * Shows a club account's total and withdrawable balance for one user and club, and lets that user
 * request a withdrawal. exec loads both amounts. Tapping the withdraw label opens a dialog whose
 * button checks the entered amount, shows a shared loading dialog and queues a withdrawal request.
 * A response code of 200 calls exec again so the balances refresh. Every other outcome ends in a
 * toast.
 */
package me.android.sportsland.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import me.android.sportsland.R;
import me.android.sportsland.annotations.SView;
import me.android.sportsland.bean.ClubAccount;
import me.android.sportsland.request.MyClubAccountRequest;
import me.android.sportsland.request.WithdrawClubMoneyRequest;
import me.android.sportsland.titlebar.Action;
import me.android.sportsland.titlebar.ActionLeftArrow;
import me.android.sportsland.titlebar.ActionTitle;
import me.android.sportsland.view.MyLoading;

/**
 * 功能：查看我的俱乐部账户
 */
public class MyClubAccountFM extends BaseFragment {
	@SView(id = R.id.tv_all)
	TextView 	tv_all;
	@SView(id = R.id.tv_can_take)
	TextView	tv_can_take;
	@SView(id = R.id.tv_withdraw)
	TextView	tv_withdraw;
	
	private String 	userID;
	private String 	clubID;
	

	/**
	 * The only constructor, so both IDs are given at creation and sent with the balance and
	 * withdrawal requests.
	 */
	public MyClubAccountFM(String userID, String clubID) {
		super();
		this.userID = userID;
		this.clubID = clubID;
	}
	
	@Override
	public Action[] getActions() {
		ActionTitle at = new ActionTitle();
		at.setWeight(1);
		
		return new Action[]{new ActionLeftArrow(),at};
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setContentView(R.layout.fm_my_club_account);
		return getContentView();
	}

	@Override
	void initViews() {

	}

	@Override
	void initEvents() {
		 tv_withdraw.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new dialog and input field are built on every tap of the withdraw label.
				final Dialog dialog = new Dialog(mContext, R.style.yunka_dialog);
				View contentView = View.inflate(mContext, R.layout.dialog_club_withdraw, null);
				final EditText et = (EditText) contentView.findViewById(R.id.et);
				View btn = contentView.findViewById(R.id.btn);
				btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String string = et.getText().toString();
						// Checks run in order: empty, then not a number or below 1, then more than
						// two decimals; each failure toasts and keeps the dialog open.
						if(TextUtils.isEmpty(string)){
							Toast.makeText(mContext, "请输入提现数额", Toast.LENGTH_SHORT).show();
						} else {
							try{
								// For example 0.5 parses below 1 and is rejected, while 1 passes.
								if(Float.parseFloat(string) < 1){
									Toast.makeText(mContext, "至少提1元", Toast.LENGTH_SHORT).show();
									return;
								}
								
							}catch(NumberFormatException e){
								Toast.makeText(mContext, "请输入提现数额", Toast.LENGTH_SHORT).show();
								return;
								
							}
							// 最多两位小数
							if(string.contains(".")){
								int dotIndex = string.indexOf(".");
								// Counts digits after the dot: 12.345 gives 6 - 1 - 2 = 3 and is
								// rejected, while 12.34 gives 2 and passes.
								if(string.length() - 1 - dotIndex >2){
									Toast.makeText(mContext, "金额只能输到分", Toast.LENGTH_SHORT).show();
									return;
								}
							}
							
							// The loading dialog is dismissed in both the success and error
							// listeners, so each path that shows it also closes it.
							MyLoading.getLoadingDialog(mContext).show();
							WithdrawClubMoneyRequest w = new WithdrawClubMoneyRequest(new Response.Listener<String>() {
								@Override
								public void onResponse(String response) {
									MyLoading.getLoadingDialog(mContext).dismiss();
									// Codes map to messages. The pairs 506/8002, 505/8001 and
									// 9000/9001 each share a message, and any unlisted code shows
									// the network-error toast.
									int code = WithdrawClubMoneyRequest.parse(response);
									if(code == 200){
										Toast.makeText(mContext, "申请成功", Toast.LENGTH_SHORT).show();
										// Reloads the balances after a successful request.
										exec();
									} else if(code == 507){
										Toast.makeText(mContext, "提现金额不能大于可用余额", Toast.LENGTH_SHORT).show();
									} else if(code == 506 || code == 8002){
										Toast.makeText(mContext, "俱乐部账户被锁定,暂不能提现", Toast.LENGTH_SHORT).show();
									} else if(code == 505 || code == 8001){
										Toast.makeText(mContext, "俱乐部尚未认证,不能提现", Toast.LENGTH_SHORT).show();
									} else if(code == 504){
										Toast.makeText(mContext, "您不是俱乐部管理者,不能提现", Toast.LENGTH_SHORT).show();
									} else if(code == 8000){
										Toast.makeText(mContext, "非法请求", Toast.LENGTH_SHORT).show();
									} else if(code == 9000 || code == 9001){
										Toast.makeText(mContext, "账户异常,暂不能提现", Toast.LENGTH_SHORT).show();
									} else {
										Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT).show();
									}
								}
							}, 
							
							new Response.ErrorListener() {
								@Override
								public void onErrorResponse(VolleyError error) {
									MyLoading.getLoadingDialog(mContext).dismiss();
									Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT).show();
								}
							}, userID, clubID, string);
							mContext.mQueue.add(w);
							// The input dialog closes as soon as the request is queued; the result
							// arrives later as a toast.
							dialog.dismiss();
						}
					}
				});
				dialog.setContentView(contentView);
				dialog.show();
			}
		});
	}

	@Override
	public void exec() {
		
		MyClubAccountRequest r = new MyClubAccountRequest(new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				ClubAccount account = MyClubAccountRequest.parse(response);
				// tv_all takes the total balance and tv_can_take the withdrawable one.
				tv_all.setText(account.getBalance());
				tv_can_take.setText(account.getAvailableBalance());
			}
		}, null, userID, clubID);
		mContext.mQueue.add(r);
	}

	@Override
	public String getTitle() {
		return "俱乐部账户详情";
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
