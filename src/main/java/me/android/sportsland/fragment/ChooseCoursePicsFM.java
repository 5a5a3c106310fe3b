/*
 * Shows the course images handed in by the caller as a list where each row can take a description,
 * and lets the user add more images from either the phone gallery or the club album. The list is
 * held by reference, so entries appended here are visible to the caller through the same object.
 * exec wraps that list in CoursePicsUploadAdapter, and imgListUploaded appends new CourseImage
 * entries to it and refreshes the adapter. The confirm action only goes back.
 */
package me.android.sportsland.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.List;

import me.android.sportsland.R;
import me.android.sportsland.adapter.CoursePicsUploadAdapter;
import me.android.sportsland.annotations.SView;
import me.android.sportsland.bean.CourseImage;
import me.android.sportsland.titlebar.Action;
import me.android.sportsland.titlebar.ActionLeftArrow;
import me.android.sportsland.titlebar.ActionText;
import me.android.sportsland.titlebar.ActionTitle;
import me.android.sportsland.titlebar.BaseAction;
import me.android.sportsland.util.CommonUtils;

/**
 * 选择课程图片fragment，这里可以上传多张现成，并且输入图片描述
 */
public class ChooseCoursePicsFM extends BaseFragment {

	/**
	 * Same list object the caller passed in; it is never copied, and imgListUploaded needs it to
	 * be non-null and able to grow.
	 */
	private List<CourseImage> list;

	@SView(id = R.id.tv_choose)
	View tv_choose;

	@SView(id = R.id.lv)
	ListView lv;

	private String clubID;

	private String userID;

	/**
	 * This constructor leaves list, clubID and userID unset; only the three-argument constructor
	 * gives exec and imgListUploaded the list they work on.
	 */
	public ChooseCoursePicsFM() {
		super();
	}

	public ChooseCoursePicsFM(String userID, String clubID,
			List<CourseImage> courseImgList) {
		super();
		this.list = courseImgList;
		this.clubID = clubID;
		this.userID = userID;
	}

	@Override
	public String getTitle() {
		return "课程图片介绍";
	}

	@Override
	public boolean showTitle() {
		return true;
	}

	@Override
	public boolean showActionButton() {
		return false;
	}

	@Override
	public View.OnClickListener getActionButtonOnclickListener() {
		return null;
	}

	@Override
	public boolean showBottomBar() {
		return false;
	}

	@Override
	public Action[] getActions() {
		ActionTitle title = new ActionTitle();
		title.setWeight(1);
		ActionText next = new ActionText("确定");
		// Confirm saves nothing itself; it pops back, and the caller already holds the shared list
		// with any images added here.
		next.setActionListenner(new BaseAction.OnActionListenner() {

			@Override
			public void onAction() {
				backward();
			}
		});
		return new Action[] { new ActionLeftArrow(), title, next };
	}

	@Override
	public boolean isRoot() {
		return false;
	}

	@Override
	public boolean isSingleton() {
		return true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setContentView(R.layout.fm_course_pics);

		// 去除键盘
		mContext.hideKeyboard();
		return getContentView();
	}

	@Override
	void initViews() {
		// When a row becomes selected, descendants are allowed to take focus and the row's text
		// field requests it so a description can be typed; when nothing is selected, the list
		// takes focus before its children again.
		lv.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				lv.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
				view.findViewById(R.id.et).requestFocus();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				lv.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
			}
		});
	}

	@Override
	void initEvents() {
		tv_choose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The first button opens ImgFileListFM for the phone gallery with the tag
				// coursePics, and the second opens ClubUserImgsFM for the club album; both are
				// handed this fragment instance.
				CommonUtils.createTwoButtonDialog(mContext, "从哪里选取图片?",
						"手机相册", "俱乐部相册",
						new CommonUtils.TwoButtonDialogListenner() {

							@Override
							public void onConfirm() {
								jumpTo(new ImgFileListFM(userID,
										ChooseCoursePicsFM.this, "coursePics"));
							}

							@Override
							public void onCancel() {
								jumpTo(new ClubUserImgsFM(userID, clubID, null,
										ChooseCoursePicsFM.this));
							}
						});
			}
		});
	}

	@Override
	public void onFragmentResume() {

	}

	@Override
	public void exec() {
		// The adapter is built over the shared list, so imgListUploaded only has to add to the
		// list and notify.
		lv.setAdapter(new CoursePicsUploadAdapter(mContext, list));
	}

	@Override
	public void imgListUploaded(List<String> urlList) {
		// Each uploaded URL becomes a new CourseImage with only its URL set, appended after the
		// existing rows; two URLs on a list of three give five rows. An empty urlList adds nothing
		// but still refreshes, and the cast below needs exec to have set the adapter first.
		for (String url : urlList) {
			CourseImage courseImage = new CourseImage();
			courseImage.setImgUrl(url);
			list.add(courseImage);
		}
		((BaseAdapter) lv.getAdapter()).notifyDataSetChanged();
	}
}
