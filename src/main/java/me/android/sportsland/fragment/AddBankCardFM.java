/*
 * Lets the user pick a bank from Constants.bankNames, type a real name and an account number, and
 * submit them for userID with SaveMyBankCardRequest on the activity's Volley queue. A loading
 * dialog covers the round trip and is dismissed in both callbacks. On a 200 result the fragment
 * goes back and calls exec on the WithdrawMyMoneyFM passed in. Codes 503 and 504 map to messages
 * about an existing account and an unbound phone number.
 */
package me.android.sportsland.fragment;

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
import me.android.sportsland.request.SaveMyBankCardRequest;
import me.android.sportsland.titlebar.Action;
import me.android.sportsland.titlebar.ActionLeftArrow;
import me.android.sportsland.titlebar.ActionTitle;
import me.android.sportsland.util.CommonUtils;
import me.android.sportsland.util.Constants;
import me.android.sportsland.view.MyLoading;

/**
 * 添加银行卡
 * 
 */
public class AddBankCardFM extends BaseFragment {

	/**
	 * Null until a bank is chosen in the dialog; the submit check relies on that to require a
	 * choice.
	 */
	private String r_bankName;
	@SView(id = R.id.tv_bank)
	TextView tv_bank;
	@SView(id = R.id.et_name)
	EditText et_name;
	@SView(id = R.id.et_card_num)
	EditText et_card_num;
	@SView(id = R.id.ll_bank)
	View ll_bank;
	@SView(id = R.id.btn_post)
	View btn_post;

	private String userID;
	private WithdrawMyMoneyFM withdrawMyMoneyFM;
	
	
	/**
	 * Leaves userID and withdrawMyMoneyFM null; the null check before exec covers the latter.
	 */
	public AddBankCardFM() {
		
	}

	public AddBankCardFM(String userID,WithdrawMyMoneyFM withdrawMyMoneyFM) {

		this.userID = userID;
		this.withdrawMyMoneyFM = withdrawMyMoneyFM; 
	}

	@Override
	public Action[] getActions() {
		ActionTitle title = new ActionTitle();
		title.setWeight(1);
		return new Action[] { new ActionLeftArrow(), title };
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		setContentView(R.layout.fm_add_bank_card);

		return getContentView();
	}

	@Override
	void initViews() {
		
	}

	@Override
	void initEvents() {

		ll_bank.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CommonUtils.createSingleChooseDialog(mContext,
						Constants.bankNames, true,
						new CommonUtils.OnItemListener() {

							@Override
							public void onItemClick(int position) {
								// The position indexes the same array passed to the dialog, so the
								// stored name matches the row the user tapped.
								r_bankName = Constants.bankNames[position];
								tv_bank.setText(r_bankName);
							}
						});
			}
		});

		btn_post.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Checks run bank, then name, then account number. The first failure shows a toast
				// and returns before any request is built.
				if (r_bankName == null) {
					Toast.makeText(mContext, "请选择入账银行", Toast.LENGTH_SHORT)
							.show();
					return;
				}

				String r_name = et_name.getText().toString();

				if (TextUtils.isEmpty(r_name)) {
					Toast.makeText(mContext, "请填写真实姓名", Toast.LENGTH_SHORT)
							.show();
					return;
				}

				String r_cardNum = et_card_num.getText().toString();

				if (TextUtils.isEmpty(r_cardNum)) {

					Toast.makeText(mContext, "请填写银行帐号", Toast.LENGTH_SHORT)
							.show();
					return;
				}

				
				MyLoading.getLoadingDialog(mContext).show();
				
				SaveMyBankCardRequest s = new SaveMyBankCardRequest(
						new Response.Listener<String>() {

							@Override
							public void onResponse(String response) {
								MyLoading.getLoadingDialog(mContext).dismiss();
								
								// parse turns the body into a status code. Codes other than 200,
								// 503 and 504 only close the loading dialog, without a message.
								int code = SaveMyBankCardRequest.parse(response);

								if (code == 200) {
									
									Toast.makeText(mContext, "已提交", Toast.LENGTH_SHORT)
									.show();
									
									// Leaves this screen first, then calls exec on the withdraw
									// screen passed to the constructor, if there is one.
									backward();
									if(withdrawMyMoneyFM!=null){
										withdrawMyMoneyFM.exec();
									}
									
								} else {
									
									if(503 == code){
										Toast.makeText(mContext, "此帐号已存在", Toast.LENGTH_SHORT)
										.show();
									}else if(504 == code){
										Toast.makeText(mContext, "您尚未绑定手机号到动力场", Toast.LENGTH_SHORT)
										.show();
									}
									
								}
							}

						}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						MyLoading.getLoadingDialog(mContext).dismiss();
						Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT)
								.show();
					}
				}, userID,r_bankName,r_name,r_cardNum);
				
				// The request is sent asynchronously; the loading dialog stays up until one of the
				// listeners above runs.
				mContext.mQueue.add(s);

			}
		});

		
	}
	
	@Override
	public boolean showTitle() {
		return true;
	}


	@Override
	public boolean showBottomBar() {
		return false;
	}

	@Override
	public String getTitle() {
		return "添加银行卡";
	}

	@Override
	public boolean showActionButton() {
		return false;
	}

	@Override
	public void exec() {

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

}
