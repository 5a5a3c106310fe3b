/*
 * Lists the user's bank cards, showing the holder's name, the bank name, the account's last four
 * characters and a selected or unselected mark. Rows are reused through convertView, and child
 * views are found through ViewHolder. The mark reflects each BankCard's isSelect flag. The adapter
 * never changes that flag, so code that changes the selection must update the cards and then
 * notify the adapter.
 */
package me.android.sportsland.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import me.android.sportsland.MainActivity;
import me.android.sportsland.R;
import me.android.sportsland.bean.BankCard;

public class MyBankCardAdapter extends BaseAdapter {
	private MainActivity mContext;
	private List<BankCard> list;
	public MyBankCardAdapter(MainActivity mContext, List<BankCard> list) {
		super();
		this.mContext = mContext;
		this.list = list;
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated only when no recycled view is passed in; every field is set below,
		// so a recycled row keeps nothing from its previous card.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.lv_my_bank_card, null);
		}
		TextView tv_name = (TextView) ViewHolder.get(convertView, R.id.tv_name);
		TextView tv_bank= (TextView) ViewHolder.get(convertView, R.id.tv_bank);
		TextView tv_num = (TextView) ViewHolder.get(convertView, R.id.tv_num);
		ImageView iv_select = (ImageView) ViewHolder.get(convertView, R.id.iv_select);
		BankCard card = list.get(position);
		tv_bank.setText(card.getBankName());
		tv_name.setText(card.getRealName());
		String cardNum = card.getBankAccount();
		// Only the last four characters are shown, e.g. "123456789" gives "6789". Accounts shorter
		// than four characters show no number.
		if(cardNum.length()>=4){
			// The "尾号: " prefix comes before the last four characters.
			tv_num.setText("尾号: "+cardNum.substring(cardNum.length()-4));
		}else{
			tv_num.setText("");
		}
		// Both branches set the image; without the else, a recycled row could keep a previous
		// card's selected mark.
		if(card.isSelect()){
			iv_select.setImageResource(R.drawable.coach_selected);
		}else{
			iv_select.setImageResource(R.drawable.coach_unselected);
		}
		return convertView;
	}

}
