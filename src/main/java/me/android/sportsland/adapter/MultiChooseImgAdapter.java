package me.android.sportsland.adapter;

import android.content.Context;
import android.net.Uri;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;
import java.util.List;

import me.android.sportsland.R;

/**
 * Grid of the pictures (file paths) of one folder, each with a check box. A tap anywhere on a cell
 * goes to the screen's OnItemClickClass with the cell's box, and the screen alone checks or
 * unchecks it (so it can refuse past its limit). The adapter keeps each position's check, so a
 * reused cell shows the check of the picture it now holds.
 */
public class MultiChooseImgAdapter extends BaseAdapter {

	public interface OnItemClickClass {
		public void OnItemClick(View v, int Position, CheckBox checkBox);
	}

	private Context mContext;
	private List<String> data;
	private OnItemClickClass onItemClickClass;
	private SparseBooleanArray checked = new SparseBooleanArray();
	private int thumbSize;

	public MultiChooseImgAdapter(Context mContext, List<String> data,
			OnItemClickClass onItemClickClass) {
		this.mContext = mContext;
		this.data = data;
		this.onItemClickClass = onItemClickClass;
		// three columns across the screen
		thumbSize = mContext.getResources().getDisplayMetrics().widthPixels / 3;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.gv_multi_choose_img, null);
			SimpleDraweeView iv = ViewHolder.get(convertView, R.id.iv);
			// square cells, the picture cropped to fill them
			iv.setAspectRatio(1);
			iv.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
		}
		SimpleDraweeView iv = ViewHolder.get(convertView, R.id.iv);
		final CheckBox cb = ViewHolder.get(convertView, R.id.cb);

		iv.setController(Fresco.newDraweeControllerBuilder()
				.setOldController(iv.getController())
				.setImageRequest(ImageRequestBuilder
						.newBuilderWithSource(Uri.fromFile(new File(data.get(position))))
						.setResizeOptions(new ResizeOptions(thumbSize, thumbSize))
						.build())
				.build());

		// The box is only shown; taps on it reach the cell.
		cb.setClickable(false);
		cb.setFocusable(false);
		cb.setOnCheckedChangeListener(null);
		cb.setChecked(checked.get(position));
		cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				checked.put(position, isChecked);
			}
		});

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onItemClickClass != null) {
					onItemClickClass.OnItemClick(v, position, cb);
				}
			}
		});
		return convertView;
	}
}
