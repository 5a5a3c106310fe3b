/*
 * Fills one page of a sports picker grid with an icon and title for each of ten sports. Sport
 * indexes run page by page, so page 1 cell 3 is sport 13. A tapped cell passes that index, as a
 * string, to onSportChoosed on the creating fragment.
 */
package me.android.sportsland.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import me.android.sportsland.MainActivity;
import me.android.sportsland.R;
import me.android.sportsland.fragment.ZOldCreatePersonalPlanFM;
import me.android.sportsland.util.Constants;

public class CreatePersonalPlanSportsAdapter extends BaseAdapter {
	private MainActivity mContext;
	private int page;
	private ZOldCreatePersonalPlanFM createFM;
	private long lastClickMilli = 0;
	
	public CreatePersonalPlanSportsAdapter(ZOldCreatePersonalPlanFM createFM,MainActivity context,int page){
		this.page = page;
		mContext = context;
		this.createFM = createFM;
	}

	@Override
	public int getCount() {
		// Each page always has ten cells, so SPORTS_ICONS_UNCHECKED and SPORTS_TITLES must hold at
		// least page*10+10 entries.
		return 10;
	}

	@Override
	public Object getItem(int position) {
		return Constants.SPORTS_TITLES[page*10 + position];
	}

	@Override
	public long getItemId(int position) {
		return page * 10 + position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = View.inflate(mContext, R.layout.gv_sports, null);
		}
		ImageView iv = ViewHolder.get(convertView, R.id.iv);
		TextView tv = ViewHolder.get(convertView, R.id.tv);
		iv.setImageResource(Constants.SPORTS_ICONS_UNCHECKED[page * 10 + position]);
		tv.setText(Constants.SPORTS_TITLES[page * 10 + position]);
		
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//防连点
				if(System.currentTimeMillis() - lastClickMilli > 500){
					createFM.onSportChoosed(String.valueOf(position + page*10));
					lastClickMilli = System.currentTimeMillis();
				}
			}
		});
		
		return convertView;
	}
	
}
