/*
 * Lists clubs with image, name, a verification badge and a selection mark drawn from each club's
 * check flag. The adapter only reflects that flag and sets no click handling, so whatever changes
 * a club's flag must also refresh the list.
 */
package me.android.sportsland.adapter;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import me.android.sportsland.MainActivity;
import me.android.sportsland.R;
import me.android.sportsland.bean.Club;

public class ChooseVerifyClubAdapter extends BaseAdapter {
	private MainActivity mContext;
	private List<Club> list;

	public ChooseVerifyClubAdapter(MainActivity mContext, List<Club> list) {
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
	public View getView(final int position, View view, ViewGroup parent) {
		if (view == null) {
			view = View.inflate(mContext, R.layout.lv_choose_verify_club, null);
		}

		final SimpleDraweeView iv = ViewHolder.get(view, R.id.iv);
		ImageView iv_verify = ViewHolder.get(view, R.id.iv_verify);
		ImageView iv_select = ViewHolder.get(view, R.id.iv_select);
		TextView tv_name = ViewHolder.get(view, R.id.tv_name);

		Club club = list.get(position);
		
		// The "!180px" suffix is appended to the stored image URL before loading.
		iv.setImageURI(Uri.parse(club.getClubImg() + "!180px"));
		
		// The badge is hidden only for "normal"; any other value, null included, shows it.
		if ("normal".equals(club.getClubVerify())) {
			iv_verify.setVisibility(View.GONE);
		} else
			iv_verify.setVisibility(View.VISIBLE);
		
		// Both branches set the mark, so a recycled row does not keep the previous club's state.
		if (club.isCellCheck() == true) {
			iv_select.setImageResource(R.drawable.coach_selected);
		} else
			iv_select.setImageResource(R.drawable.coach_unselected);
		
		// The fixed "俱乐部" suffix is added to every name.
		tv_name.setText(club.getClubName() + "俱乐部");

		return view;
	}

}
