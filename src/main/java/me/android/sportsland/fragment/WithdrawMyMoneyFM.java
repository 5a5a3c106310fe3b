/*
 * Lets the user ask to withdraw money to one of their bank cards. exec loads the cards; if there
 * are any, the list is shown and sized to its children, otherwise the empty view is shown. Tapping
 * a row marks that card as selected and stores its account ID in r_cardID. The submit action in
 * the title bar checks the amount and the card, shows a loading dialog and sends the withdrawal
 * request, mapping each result code to a toast and going back on success.
 */
package me.android.sportsland.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.List;

import me.android.sportsland.R;
import me.android.sportsland.adapter.MyBankCardAdapter;
import me.android.sportsland.annotations.SView;
import me.android.sportsland.bean.BankCard;
import me.android.sportsland.request.MyBankCardListRequest;
import me.android.sportsland.request.WithdrawMyMoneyRequest;
import me.android.sportsland.titlebar.Action;
import me.android.sportsland.titlebar.ActionLeftArrow;
import me.android.sportsland.titlebar.ActionText;
import me.android.sportsland.titlebar.ActionTitle;
import me.android.sportsland.titlebar.BaseAction;
import me.android.sportsland.util.CommonUtils;
import me.android.sportsland.view.MyLoading;

public class WithdrawMyMoneyFM extends BaseFragment {

	@SView(id = R.id.et_money)
	EditText et_money;
	@SView(id = R.id.tv_add)
	View tv_add;
	@SView(id = R.id.lv)
	ListView lv;
	@SView(id = R.id.tv_phone)
	TextView tv_phone;
	@SView(id = R.id.tv_empty)
	View tv_empty;
	/**
	 * list is replaced on each reply from exec and is null or empty when the user has no cards.
	 */
	private List<BankCard> list;
	/**
	 * Index of the row currently marked selected, or -1 before any tap, kept in step with the
	 * select flags in list.
	 */
	private int lastPosition = -1;
	private MyBankCardAdapter myBankCardAdapter;
	/**
	 * Stays null until a row is tapped, and submit refuses to send while it is null.
	 */
	protected String r_cardID;
	private String userID;
	private String phoneBind;

	public WithdrawMyMoneyFM() {
	}

	/**
	 * phoneBind is only displayed in tv_phone and is not checked before submitting.
	 */
	public WithdrawMyMoneyFM(String userID, String phoneBind) {
		this.userID = userID;
		this.phoneBind = phoneBind;
	}

	@Override
	public Action[] getActions() {
		ActionTitle title = new ActionTitle();
		title.setWeight(1);
		ActionText submit = new ActionText("提交");
		submit.setActionListenner(new BaseAction.OnActionListenner() {
			@Override
			public void onAction() {
				// The checks run in this order: empty text, value below 1 or text that does not
				// parse, more than two decimals, then no card chosen; each stops with its own
				// toast before any request is sent.
				final String r_money = et_money.getText().toString();
				if (TextUtils.isEmpty(r_money)) {
					Toast.makeText(mContext, "请填写提现金额", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				try {
					// Anything below 1 is rejected, and so is text that does not parse.
					if (Float.parseFloat(r_money) < 1) {
						Toast.makeText(mContext, "至少提1元", Toast.LENGTH_SHORT)
								.show();
						return;
					}
				} catch (NumberFormatException e) {
					Toast.makeText(mContext, "请填写正确的提现金额", Toast.LENGTH_SHORT)
							.show();
					return;

				}
				if (r_money.contains(".")) {
					int dotIndex = r_money.indexOf(".");
					// Digits after the dot are counted as length minus one minus the dot index:
					// "12.345" gives 6 - 1 - 2 = 3, which is over 2 and refused, while "12.34"
					// gives 5 - 1 - 2 = 2 and passes.
					if (r_money.length() - 1 - dotIndex > 2) {
						Toast.makeText(mContext, "金额只能输到分",
								Toast.LENGTH_SHORT).show();
						return;
					}
				}
				mContext.hideKeyboard();
				if (r_cardID == null) {
					Toast.makeText(mContext, "请选择银行卡", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				// Both listeners dismiss the loading dialog first, so it closes on any server
				// reply or network error.
				MyLoading.getLoadingDialog(mContext).show();
				WithdrawMyMoneyRequest r = new WithdrawMyMoneyRequest(
						new Response.Listener<String>() {
							@Override
							public void onResponse(String response) {
								MyLoading.getLoadingDialog(mContext).dismiss();
								// Only 200 goes back to the previous page; 503, 504, 505, 8001 and
								// 8002 each show their own message, and any other code leaves the
								// page with no toast.
								int code = WithdrawMyMoneyRequest.parse(response);
								if (code == 200) {
									Toast.makeText(mContext, "提现申请已提交",
											Toast.LENGTH_SHORT).show();
									backward();
								} else if (code == 504) {
									Toast.makeText(mContext, "提现金额不能大于账户余额",
											Toast.LENGTH_SHORT).show();
								} else if (code == 8001) {
									Toast.makeText(mContext, "您的账户冻结中, 暂不能提现",
											Toast.LENGTH_SHORT).show();
								} else if (code == 8002) {
									Toast.makeText(mContext, "您的账户有异常, 暂不能提现",
											Toast.LENGTH_SHORT).show();
								} else if (code == 503) {
									Toast.makeText(mContext, "您未绑定手机号码, 不能提现",
											Toast.LENGTH_SHORT).show();
								} else if (code==505) {
									Toast.makeText(mContext, "这张银行卡不是您绑定的",
											Toast.LENGTH_SHORT).show();
								}
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								MyLoading.getLoadingDialog(mContext).dismiss();
								Toast.makeText(mContext, "网络错误",
										Toast.LENGTH_SHORT).show();
							}
						}, userID, r_cardID, r_money);
				mContext.mQueue.add(r);
			}
		});
		return new Action[] { new ActionLeftArrow(), title, submit };
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setContentView(R.layout.fm_withdraw_my_money);
		return getContentView();
	}

	@Override
	void initViews() {
		tv_phone.setText(phoneBind);
	}

	@Override
	void initEvents() {
		tv_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				jumpTo(new AddBankCardFM(userID, WithdrawMyMoneyFM.this));
			}
		});
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// On the first tap there is nothing to clear, so the tapped card is simply
				// selected. On later taps, tapping the already selected row does nothing, while
				// any other row clears the old flag and sets the new one, and r_cardID follows the
				// tapped card.
				if (lastPosition == -1) {
					r_cardID = list.get(position).getAccountID();
					list.get(position).setSelect(true);
					myBankCardAdapter.notifyDataSetChanged();
				} else {
					if (lastPosition == position) {
						return;
					}
					r_cardID = list.get(position).getAccountID();
					list.get(lastPosition).setSelect(false);
					list.get(position).setSelect(true);
					myBankCardAdapter.notifyDataSetChanged();
				}
				lastPosition = position;
			}
		});
	}

	@Override
	public void exec() {
		MyBankCardListRequest l = new MyBankCardListRequest(
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						list = MyBankCardListRequest.parse(response);
						// myBankCardAdapter is created only when at least one card came back;
						// otherwise the list view is hidden and tv_empty is shown.
						if (list != null && list.size() > 0) {
							tv_empty.setVisibility(View.GONE);
							lv.setVisibility(View.VISIBLE);
							myBankCardAdapter = new MyBankCardAdapter(mContext,
									list);
							lv.setAdapter(myBankCardAdapter);
							CommonUtils.setListViewHeightBasedOnChildren(
									mContext, lv, 0);
						} else {
							tv_empty.setVisibility(View.VISIBLE);
							lv.setVisibility(View.GONE);
						}
					}
				}, null, userID);
		mContext.mQueue.add(l);
	}

	@Override
	public String getTitle() {
		return "申请提现";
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
