/*
 * Each row binds one map's "filename" and "filecount" text and loads the "imgpath" file as the
 * row's cover. Thumbnails are requested at a fixed 70dp square, so a large photo is not decoded at
 * full size. The crop scale type is set only when a row view is first inflated, because recycled
 * rows keep it.
 */
package me.android.sportsland.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import me.android.sportsland.R;
import me.android.sportsland.util.DisplayUtils;

/**
 * The device's picture folders: each row shows the folder's first picture (a file path, decoded
 * at thumbnail size), its name and its picture count, from the maps ImgFileListFM builds
 * ("imgpath", "filename", "filecount").
 */
public class ImgFileListAdapter extends BaseAdapter {

	private Context mContext;
	private List<HashMap<String, String>> list;
	private int thumbSize;

	public ImgFileListAdapter(Context mContext, List<HashMap<String, String>> list) {
		this.mContext = mContext;
		this.list = list;
		// This square decode size is computed once for all rows, converting 70dp to pixels for the
		// device's density.
		thumbSize = DisplayUtils.dip2px(mContext, 70);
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
			convertView = View.inflate(mContext, R.layout.lv_img_file_list, null);
			SimpleDraweeView iv = ViewHolder.get(convertView, R.id.iv);
			// This runs only for a new row; a recycled row already has this scale type.
			iv.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
		}
		SimpleDraweeView iv = ViewHolder.get(convertView, R.id.iv);
		TextView tv_filename = ViewHolder.get(convertView, R.id.tv_filename);
		TextView tv_filecount = ViewHolder.get(convertView, R.id.tv_filecount);

		HashMap<String, String> map = list.get(position);
		tv_filename.setText(map.get("filename"));
		tv_filecount.setText(map.get("filecount"));
		String imgpath = map.get("imgpath");
		// A row without a path clears its controller, so a recycled row stops showing another
		// folder's cover.
		if (imgpath == null) {
			iv.setController(null);
		} else {
			iv.setController(Fresco.newDraweeControllerBuilder()
					.setOldController(iv.getController())
					.setImageRequest(ImageRequestBuilder
							.newBuilderWithSource(Uri.fromFile(new File(imgpath)))
							.setResizeOptions(new ResizeOptions(thumbSize, thumbSize))
							.build())
					.build());
		}
		return convertView;
	}
}
