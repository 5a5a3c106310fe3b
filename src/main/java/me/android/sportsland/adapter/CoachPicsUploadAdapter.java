/*
 * Each certificate URL is drawn at one width for all rows, and its height is set only after Fresco
 * reports the loaded image's size. The adapter holds the caller's list object itself, so a
 * confirmed deletion changes that list directly before the rows are rebound. Row views are
 * recycled, and their children are found through ViewHolder's per-row cache.
 */
package me.android.sportsland.adapter;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

import java.util.List;

import me.android.sportsland.MainActivity;
import me.android.sportsland.R;
import me.android.sportsland.util.CommonUtils;
import me.android.sportsland.util.DisplayUtils;

/**
 * Lists the uploaded coach certificate images (URLs), with no caption. A long press deletes one
 * from the shared list.
 */
public class CoachPicsUploadAdapter extends BaseAdapter {

	private MainActivity mContext;
	private List<String> list;
	private int picWidth;

	public CoachPicsUploadAdapter(MainActivity context, List<String> list) {
		mContext = context;
		// The list is stored by reference, so a removal made here also changes the caller's list.
		this.list = list;
		// As an example, on a 1080px-wide screen where 20dp converts to 60px, every image is
		// 1020px wide.
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		// Every image is drawn at screen width minus 20dp.
		picWidth = wm.getDefaultDisplay().getWidth()
				- DisplayUtils.dip2px(context, 20);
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
			view = View.inflate(mContext, R.layout.lv_upload_course_pic, null);
		}
		// iv is final so the load listener below can resize this row's own image view.
		final SimpleDraweeView iv = ViewHolder.get(view, R.id.iv);
		View et = ViewHolder.get(view, R.id.et);
		// The row layout is shared with the course pictures; certificates have no caption.
		et.setVisibility(View.GONE);

		// Height follows the image's aspect ratio at the fixed width.
		ControllerListener<ImageInfo> controllerListener = new BaseControllerListener<ImageInfo>() {
			@Override
			public void onFinalImageSet(String id,
					@Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
				if (imageInfo == null) {
					return;
				}
				// The height keeps the image's aspect ratio. At picWidth 1020, an 800x600 image
				// gets 1020 * 600 / 800 = 765. Casting to float first avoids integer division, and
				// the result is truncated to int.
				int picHeight = (int) ((float) picWidth * imageInfo.getHeight() / imageInfo.getWidth());
				iv.setLayoutParams(new LinearLayout.LayoutParams(picWidth, picHeight));
			}
		};
		// A new controller is built on every bind, so a recycled row swaps its old picture for
		// this position's URL.
		DraweeController controller = Fresco.newDraweeControllerBuilder()
				.setControllerListener(controllerListener)
				.setUri(Uri.parse(list.get(position))).build();
		iv.setController(controller);

		// The listener is replaced on each bind, so it always holds the position the row now
		// shows.
		view.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				CommonUtils.createTwoButtonDialog(mContext, "删除这张图片", "是", "否",
						new CommonUtils.TwoButtonDialogListenner() {

							@Override
							public void onConfirm() {
								// This removes the position captured at bind time.
								// notifyDataSetChanged then rebinds the rows, so the items after
								// it move up and get their new positions.
								list.remove(position);
								notifyDataSetChanged();
							}

							@Override
							public void onCancel() {
							}
						});
				// Returning true consumes the long press, so no click is also delivered for it.
				return true;
			}
		});
		return view;
	}
}
