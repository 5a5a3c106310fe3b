/*
 * Lists clubs with an image and a name, and opens MyClubAccountFM for the current userID and the
 * tapped club's ID. Rows are reused through convertView, with child views found through
 * ViewHolder.
 */
package me.android.sportsland.adapter;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import me.android.sportsland.MainActivity;
import me.android.sportsland.R;
import me.android.sportsland.bean.Club;
import me.android.sportsland.fragment.MyClubAccountFM;

public class MyClubAccountAdapter extends BaseAdapter{
	private MainActivity mContext;
	private String userID;
	private List<Club> list; 
	public MyClubAccountAdapter(MainActivity mContext, String userID,List<Club> list) {
		super();
		this.mContext = mContext;
		this.userID = userID;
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
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.lv_my_club_account, null);
		}
		SimpleDraweeView siv = (SimpleDraweeView) ViewHolder.get(convertView, R.id.siv);
		TextView tv_name = (TextView) ViewHolder.get(convertView, R.id.tv_name);
		final Club club = list.get(position);
		// Appends the fixed suffix "!180px" to the image URL before parsing, so "a.jpg" becomes
		// "a.jpg!180px".
		siv.setImageURI(Uri.parse(club.getClubImg()+"!180px"));
		// A fixed suffix is added to each club name.
		tv_name.setText(club.getClubName()+"俱乐部");
		// The listener is set again on every bind, so a recycled row opens the club now shown at
		// this position, captured in club.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mContext.add(new MyClubAccountFM(userID, club.getClubID()));
			}
		});
		return convertView;
	}

}
