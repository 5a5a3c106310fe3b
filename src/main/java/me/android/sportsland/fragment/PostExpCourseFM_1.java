/*
 * First form step for an exp course: the user picks a sport, a poster image, a map location and
 * course pictures, fills in text fields, and next() validates everything before handing it to
 * PostExpCourseFM_2. Choices arrive through callbacks: setOneSportItem and setCourseLocation from
 * the chooser screens, and setUrl from PhotoUploadedObserver for the poster. onFragmentResume
 * refreshes the picture label from the shared image list. The has* flags record which choices were
 * made, and next() will not continue until the required ones are set.
 */
package me.android.sportsland.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import me.android.sportsland.R;
import me.android.sportsland.annotations.SView;
import me.android.sportsland.bean.CourseImage;
import me.android.sportsland.bean.SportItemSub;
import me.android.sportsland.observer.PhotoUploadedObserver;
import me.android.sportsland.titlebar.Action;
import me.android.sportsland.titlebar.ActionLeftArrow;
import me.android.sportsland.titlebar.ActionText;
import me.android.sportsland.titlebar.ActionTitle;
import me.android.sportsland.titlebar.BaseAction;

public class PostExpCourseFM_1 extends BaseFragment implements PhotoUploadedObserver.PhotoPickedListner{

	protected String r_sport;
	protected String r_poster;
	@SView(id = R.id.et_caution)
	EditText et_caution;
	@SView(id = R.id.et_other)
	EditText et_other;
	
	@SView(id = R.id.ll_pics)
	View ll_pics;
	@SView(id = R.id.ll_sport)
	View ll_sport;
	@SView(id = R.id.ll_poster)
	View ll_poster;
	@SView(id = R.id.ll_position)
	View ll_position;
	@SView(id = R.id.ll_money)
	View ll_money;
	@SView(id = R.id.ll_limit)
	View ll_limit;
	
	@SView(id = R.id.tv_pics)
	TextView tv_pics;
	@SView(id = R.id.tv_sport)
	TextView tv_sport;
	@SView(id = R.id.tv_poster)
	TextView tv_poster;
	@SView(id = R.id.tv_position)
	TextView tv_position;
	@SView(id = R.id.et_phone)
	EditText et_phone;
	
	@SView(id = R.id.et_course_name)
	EditText et_course_name;//课程名称
	@SView(id = R.id.et_location)
	EditText et_location;//课程地址
	@SView(id = R.id.et_brief)
	EditText et_brief;//课程简介
	@SView(id = R.id.et_target)
	EditText et_target;//课程目标
	@SView(id = R.id.et_limit)
	EditText et_limit;//课程人数上限
	
	/**
	 * Set only by setUrl for a poster upload and never cleared in this class.
	 */
	protected boolean hasPoster;//是否有海报
	protected boolean hasSport;
	
	/**
	 * Set only by setCourseLocation; typing an address alone does not let next() pass.
	 */
	private boolean hasLocation;
	private String r_phone;
	private String r_limit;
	private String r_location;
	private String r_lat;
	private String r_lon;
	private String r_anim;
	private String r_brief;
	private String r_caution;
	private String r_other;
	private String r_courseName;
	private String r_money;
	private String userID;
	private String clubID;
	private String r_courseCity;
	/**
	 * Created in initViews(). The same list object goes to ChooseCoursePicsFM and on to the next
	 * step, so changes made there are seen by next() and onFragmentResume.
	 */
	private List<CourseImage> r_courseImgList;
	private String courseType;
	private ClubDetailFMv4_ clubDetailFMv4;

	public PostExpCourseFM_1(){}

	/**
	 * The no-arg constructor leaves these four null; this class only forwards them to the
	 * following screens.
	 */
	public PostExpCourseFM_1(String userID, String clubID, String courseType, ClubDetailFMv4_ clubDetailFMv4) {
		this.userID = userID;
		this.clubID = clubID;
		this.courseType = courseType;
		this.clubDetailFMv4 = clubDetailFMv4;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setContentView(R.layout.fm_post_exp_course_1);
		// Registered each time the view is created and removed in onDestroy.
		PhotoUploadedObserver.addListener(this);
		return getContentView();
	}

	@Override
	public Action[] getActions() {
		ActionTitle title = new ActionTitle();
		title.setWeight(1);
		ActionText commit = new ActionText("下一步");
		commit.setActionListenner(new BaseAction.OnActionListenner() {
			@Override
			public void onAction() {
				next();
			}
		});
		return new Action[] { new ActionLeftArrow(), title, commit };
	}
	
	/**
	 * Checks run in a fixed order and stop at the first failure with a long toast, so only one
	 * problem shows at a time. Sport, poster, name, address, map location, phone, limit, at least
	 * one picture, brief and target are required; caution and other may be empty.
	 */
	protected void next(){
		if(!hasSport){
			Toast.makeText(mContext, "请选择课程项目", Toast.LENGTH_LONG).show();
			return;
		}
		if(!hasPoster){
			Toast.makeText(mContext, "请选择课程海报", Toast.LENGTH_LONG).show();
			return;
		}
		r_courseName = et_course_name.getText().toString();
		if(TextUtils.isEmpty(r_courseName)){
			Toast.makeText(mContext, "请填写课程名称", Toast.LENGTH_LONG).show();
			return;
		}
		r_location = et_location.getText().toString();
		if(TextUtils.isEmpty(r_location)){
			Toast.makeText(mContext, "请填写课程地址", Toast.LENGTH_LONG).show();
			return;
		}
			
		if(!hasLocation){
			Toast.makeText(mContext, "请在地图中定位地址", Toast.LENGTH_LONG).show();
			return;
		}
		
		r_phone = et_phone.getText().toString();
		if (TextUtils.isEmpty(r_phone)) {
			Toast.makeText(mContext, "请填写联系电话", Toast.LENGTH_LONG).show();
			return;
		}

		
		r_limit = et_limit.getText().toString();
		if(TextUtils.isEmpty(r_limit)){
			Toast.makeText(mContext, "请填人数上限", Toast.LENGTH_LONG).show();
			return;
		}
		// Needs initViews() to have created the list; an empty list blocks this step even when
		// every text field is filled.
		if(r_courseImgList.size() < 1){
			Toast.makeText(mContext, "请选择至少一张课程图片介绍", Toast.LENGTH_LONG).show();
			return;
		}
		r_brief = et_brief.getText().toString();
		if(TextUtils.isEmpty(r_brief)){
			Toast.makeText(mContext, "请填写课程简介", Toast.LENGTH_LONG).show();
			return;
		}
		r_anim = et_target.getText().toString();
		if(TextUtils.isEmpty(r_anim)){
			Toast.makeText(mContext, "请填写课程目标", Toast.LENGTH_LONG).show();
			return;
		}
		
		// Empty optional fields become "" so the next step always receives a string.
		r_caution = et_caution.getText().toString();
		if(TextUtils.isEmpty(r_caution)){
			r_caution = "";
		}
		r_other = et_other.getText().toString();
		if(TextUtils.isEmpty(r_other)){
			r_other = "";
		}
		
		mContext.hideKeyboard();
		jumpTo(new PostExpCourseFM_2(courseType, userID, clubID, r_sport, r_poster,
							  r_courseName, r_location, r_lat, r_lon, r_limit, 
							  r_courseImgList, r_brief, r_anim, r_caution, r_other,
							  clubDetailFMv4, r_courseCity, r_phone));
	}

	@Override
	void initViews() {
		r_courseImgList = new ArrayList<>();
	}

	@Override
	void initEvents() {
		ll_sport.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mContext.hideKeyboard();
				jumpTo(new ChooseSportFMv4(userID, PostExpCourseFM_1.this, false, null));
			}
		});

		ll_poster.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mContext.hideKeyboard();
				// Nothing here handles the picked image: the result goes to the activity under
				// request code 110, and in this class only setUrl with source "poster" records
				// one.
				Intent getAlbum = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				getAlbum.setType("image/*");
				mContext.startActivityForResult(getAlbum, 110);// 注意返回代码
			}
		});

		ll_position.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mContext.hideKeyboard();
				jumpTo(new MapChooseLocGoBackFM(PostExpCourseFM_1.this));
			}
		});

		ll_pics.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mContext.hideKeyboard();
				// The list itself is passed, not a copy, so pictures chosen there end up in
				// r_courseImgList.
				jumpTo(new ChooseCoursePicsFM(userID, clubID, r_courseImgList));
			}
		});

	}

	@Override
	public void setOneSportItem(SportItemSub item) {
		tv_sport.setText(item.getItemName());
		// The numeric item code is kept as a string, e.g. code 3 becomes "3"; the item name only
		// goes to the label.
		r_sport = item.getItemCode() + "";
		hasSport = true;
	}

	@Override
	public void setCourseLocation(LatLng gCPt, String locationDetail, String city) {
		tv_position.setText("已定位");
		r_courseCity = city;
		hasLocation = true;
		r_lon = gCPt.longitude + "";
		r_lat = gCPt.latitude + "";
		
	}

	@Override
	public void exec() {
	}
	
	@Override
	public void onDestroy() {
		PhotoUploadedObserver.removeListener(this);
		super.onDestroy();
	}

	@Override
	public String getTitle() {
		return "体验课程基本信息";
	}

	@Override
	public boolean showActionButton() {
		return false;
	}

	@Override
	public boolean showTitle() {
		return true;
	}

	@Override
	public View.OnClickListener getActionButtonOnclickListener() {
		return null;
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
	public boolean showBottomBar() {
		return false;
	}

	@Override
	public void onFragmentResume() {
		// Guards against a resume before the view fields are bound.
		if(tv_pics != null){
			if(r_courseImgList != null && r_courseImgList.size() > 0){
				tv_pics.setText("已选择");
			}else{
				tv_pics.setText("请选择");
			}
		}
	}

	@Override
	public void setBitmap(Bitmap b) {
	}

	@Override
	public void setUrl(String from, String url, String path) {
		// Uploads reported under any other source are ignored; only the URL is kept, not the local
		// path.
		if("poster".equals(from)){
			tv_poster.setText("已选择");
			r_poster = url;
			hasPoster = true;
		}
	}

}
