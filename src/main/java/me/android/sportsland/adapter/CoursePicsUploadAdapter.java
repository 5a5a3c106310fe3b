/*
 * Shows course images waiting to be uploaded, each with an editable caption, and stores caption
 * edits in the CourseImage objects of the list it was given. Every image is drawn at one fixed
 * width, with its height scaled to the loaded image's aspect ratio. Tapping a row focuses its
 * caption. A long press asks for confirmation, then removes that image from the shared list.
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
import android.widget.EditText;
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
import me.android.sportsland.bean.CourseImage;
import me.android.sportsland.util.CommonUtils;
import me.android.sportsland.util.DisplayUtils;

public class CoursePicsUploadAdapter extends BaseAdapter {

	private MainActivity mContext;
	private List<CourseImage> list;
	/**
	 * Screen width minus 20dp; every image is displayed at this width.
	 */
	private int picWidth;

	public CoursePicsUploadAdapter(MainActivity context, List<CourseImage> list) {
		mContext = context;
		this.list = list;
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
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
		final SimpleDraweeView iv = ViewHolder.get(view, R.id.iv);
		final EditText et = ViewHolder.get(view, R.id.et);
		et.setVisibility(View.VISIBLE);

		final CourseImage courseImage = list.get(position);
		// 填充图片
		String url = courseImage.getImgUrl();
		ControllerListener controllerListener = new BaseControllerListener<ImageInfo>() {
			@Override
			public void onFinalImageSet(String id,
					@Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
				// This callback runs once Fresco has the final image; when there is no image info,
				// the view keeps its size.
				if (imageInfo == null) {
					return;
				}
				int h = imageInfo.getHeight();
				int w = imageInfo.getWidth();
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iv.getLayoutParams();
				// The height keeps the image's ratio at picWidth. For example, picWidth 1020 and
				// an 800x600 image give 1020 * 600 / 800 = 765.
				int picHeight = (int) ((float) picWidth * h / w);
				LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(picWidth, picHeight);
				iv.setLayoutParams(p);
			}

			@Override
			public void onIntermediateImageSet(String id,
					@Nullable ImageInfo imageInfo) {
			}

			@Override
			public void onFailure(String id, Throwable throwable) {
			}
		};
		DraweeController controller = Fresco.newDraweeControllerBuilder()
				.setControllerListener(controllerListener)
				.setUri(Uri.parse(url)).build();
		iv.setController(controller);

		// The tag holds the CourseImage this EditText showed before. If the view is being recycled
		// while focused, its typed text is saved to that image first, because setText below
		// replaces the text before focus is lost.
		Object bound = et.getTag(R.id.et);
		if (et.hasFocus() && bound instanceof CourseImage) {
			((CourseImage) bound).setImgTxt(et.getText().toString());
		}
		et.setTag(R.id.et, courseImage);
		String imgTxt = courseImage.getImgTxt();
		et.setText(imgTxt);
		// Saves the caption when the field loses focus. The listener is replaced on each bind, so
		// it writes to the image now shown.
		et.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					String string = et.getText().toString();
					if (string == null) {
						string = "";
					}
					courseImage.setImgTxt(string);
				}
			}
		});

		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				et.requestFocus();
			}
		});

		view.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				// position is the one captured at this bind. notifyDataSetChanged rebinds every
				// row, so later long presses use updated positions. Returning true consumes the
				// long press, so no click follows.
				CommonUtils.createTwoButtonDialog(mContext, "删除这张图片", "是", "否",
						new CommonUtils.TwoButtonDialogListenner() {

							@Override
							public void onConfirm() {
								list.remove(position);
								notifyDataSetChanged();
							}

							@Override
							public void onCancel() {
							}
						});
				return true;
			}
		});
		return view;
	}
}
