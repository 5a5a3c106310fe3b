/*
 * Backs a list of article sections, binding each section's text into a row that is inflated once
 * and then reused. A Handler can also size a section image from dimensions carried in a message
 * and add the measured row height to the ListView's stored height. The constructor fixes the image
 * width from the screen and captures the ListView's layout params, and the handler reads both, so
 * construction must come before any message is handled.
 */
package me.android.sportsland.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.image.SmartImageView;

import java.util.List;

import me.android.sportsland.MainActivity;
import me.android.sportsland.R;
import me.android.sportsland.bean.FoundArticleContent;
import me.android.sportsland.util.DisplayUtils;

public class FoundArticleContentAdapter extends BaseAdapter {
	private MainActivity mContext;
	private List<FoundArticleContent> list;
	private int picWidth;
	private ListView lv;
	private ViewGroup.LayoutParams lv_params;
	/**
	 * Expects arg1 as the image width, arg2 as the image height and obj as the SmartImageView; the
	 * view is made picWidth wide and keeps the image's aspect ratio, e.g. picWidth 1000, width 800
	 * and height 600 give 1000 * 600 / 800 = 750 px high.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			int width = msg.arg1;
			int height = msg.arg2;
			int what = msg.what;
			SmartImageView iv = (SmartImageView) msg.obj;
			// A zero height falls back to a 2:1 box, picWidth / 2 high.
			if (height == 0) {
				iv.setLayoutParams(new LinearLayout.LayoutParams(picWidth, picWidth / 2));
			} else {
				iv.setLayoutParams(new LinearLayout.LayoutParams(picWidth, picWidth * height / width));
			}
			ViewGroup parent = (ViewGroup) iv.getParent();
			parent.measure(0, 0);
			int h = parent.getMeasuredHeight();
			// Adds to the params captured in the constructor, so each handled message only grows
			// the list's recorded height and nothing here lowers it.
			lv_params.height += h;
		};
	};

	public FoundArticleContentAdapter(MainActivity mContext, List<FoundArticleContent> content, ListView lv) {
		super();
		this.mContext = mContext;
		this.list = content;
		// 图片的宽度
		WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		// Screen width in pixels minus a 20dp margin, used as the width of every section image.
		picWidth = wm.getDefaultDisplay().getWidth() - DisplayUtils.dip2px(mContext, 20);
		this.lv = lv;
		lv_params = lv.getLayoutParams();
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
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = View.inflate(mContext, R.layout.lv_found_article_content, null);
		}

		SmartImageView iv = (SmartImageView) ViewHolder.get(view, R.id.iv);
		TextView tv_img = (TextView) ViewHolder.get(view, R.id.tv_img);
		TextView tv = (TextView) ViewHolder.get(view, R.id.tv);
		FoundArticleContent section = list.get(position);

		tv.setText(section.getSectionText());
		return view;
	}
}
