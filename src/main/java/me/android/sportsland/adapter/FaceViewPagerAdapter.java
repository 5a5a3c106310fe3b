/*
 * Supplies the pages of an emoji picker: five pages, each a 7-column grid of 21 cells sized from
 * the screen width. Each page's inner grid adapter maps a cell to a drawable by name, using "fdel"
 * for the last cell of each page and a three-digit numbered face for the others. Drawables are
 * looked up by name at run time, so a name with no matching resource leaves that cell blank.
 */
package me.android.sportsland.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import me.android.sportsland.MainActivity;
import me.android.sportsland.R;
import me.android.sportsland.util.DisplayUtils;

public class FaceViewPagerAdapter extends PagerAdapter {
	private MainActivity mContext;
	private ViewGroup.LayoutParams face_params; // gridview元素布局
	private ViewGroup.LayoutParams vp_params; // viewpager 布局
	private ViewGroup.LayoutParams gv_params; // gridview 布局
	private int dp10;

	public FaceViewPagerAdapter(MainActivity context,int vp_height) {
		this.mContext = context;

		// 设置 表情布局参数
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		int windowWidth = wm.getDefaultDisplay().getWidth();
		// Seven columns fill the screen width, so each cell is a square one seventh of the width
		// wide.
		face_params = new AbsListView.LayoutParams(windowWidth / 7, windowWidth / 7);
		vp_params = new ViewGroup.LayoutParams(windowWidth, vp_height);
		// Three rows of square cells fill the grid, giving a height of three sevenths of the
		// screen width.
		gv_params = new ViewGroup.LayoutParams(windowWidth, (windowWidth * 3) / 7);
		dp10 = DisplayUtils.dip2px(context, 10);
	}

	@Override
	public int getCount() {
		// Five pages of 21 cells, each with one delete key, give room for faces 0 to 99.
		return 5;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return (view == object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int vp_position) {
		GridView gv_face = (GridView) View.inflate(mContext, R.layout.gv_face, null);
		gv_face.setLayoutParams(gv_params);
		gv_face.setNumColumns(7);
		gv_face.setAdapter(new FaceGridViewAdapter(vp_position));
		container.addView(gv_face);
		return gv_face;
	}
 
 
	
	// 内部类-表情列表gv的适配器
	private class FaceGridViewAdapter extends BaseAdapter {
		private int vp_position; // viewpager的页码

		public FaceGridViewAdapter(int vp_position) {
			this.vp_position = vp_position;
		}

		@Override
		public View getView(int gv_position, View convertView, ViewGroup parent) {
			// A new ImageView is built for every cell, and convertView is never reused.
			ImageView face = new ImageView(mContext);
			face.setLayoutParams(face_params);
			face.setPadding(dp10, dp10, dp10, dp10);
			// Numbers cells across pages, so page 2 cell 5 is index 47.
			int index = vp_position * 21 + gv_position;
			String fileName;
			// Cell 20 of each page is the delete key.
			if (index % 21 == 20) {
				fileName = "fdel";
			} else {
				// Subtracts one slot for each earlier page's delete key; for page 2 cell 5, 47 - 2
				// = 45 gives "f045".
				int faceNum = index - vp_position; // 编号要剔除掉由于删除键而多出来的编号
				if (faceNum < 10) {
					fileName = "f00" + faceNum;
				} else if (faceNum < 100) {
					fileName = "f0" + faceNum;
				} else {
					fileName = "f" + faceNum;
				}
			}
			Resources resources = mContext.getResources();
			// getIdentifier returns 0 when no drawable has that name, and then the cell has no
			// image.
			int indentify = resources.getIdentifier(mContext.getPackageName() + ":drawable/" + fileName, null, null);
			if (indentify > 0) {
				Drawable drawable = resources.getDrawable(indentify);
				face.setImageDrawable(drawable);
			}

			return face;
		}

		@Override
		public long getItemId(int gv_position) {
			return vp_position * 21 + gv_position;
		}

		@Override
		public Object getItem(int gv_position) {
			return vp_position * 21 + gv_position;
		}

		@Override
		public int getCount() {
			return 21;
		}
	}
}
