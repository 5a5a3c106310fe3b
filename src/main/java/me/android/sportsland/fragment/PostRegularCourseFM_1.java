/*
 * First step of posting a course: it gathers the sport, poster, name, address with a map position,
 * phone, course images, brief, target, caution and other notes. It then opens
 * PostRegularCourseFM_2 with these plus the user, club, course type and club page given to the
 * constructor. Picks made on other screens come back through callbacks: setOneSportItem from the
 * sport chooser, setCourseLocation from the map, and setUrl from PhotoUploadedObserver. Each of
 * these sets a flag that next() checks. The image list is created in initViews, handed to
 * ChooseCoursePicsFM, and its size is shown again in onFragmentResume.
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

/**
 * 发布课程
 *   填写课程基本信息
 * 
 */
public class PostRegularCourseFM_1 extends BaseFragment implements PhotoUploadedObserver.PhotoPickedListner{

	@SView(id = R.id.ll_sport)
	View ll_sport;
	@SView(id = R.id.tv_sport)
	TextView tv_sport;
	/**
	 * Set only by setOneSportItem; next() refuses to continue while it is false.
	 */
	protected boolean hasSport;
	protected String r_sport;
	
	@SView(id = R.id.ll_poster)
	View ll_poster;
	@SView(id = R.id.tv_poster)
	TextView tv_poster;
	/**
	 * Set only by setUrl when the origin is "poster".
	 */
	protected boolean hasPoster;
	protected String r_poster;
	
	@SView(id = R.id.et_course_name)
	EditText et_course_name;
	
	@SView(id = R.id.ll_position)
	View ll_position;
	@SView(id = R.id.et_location)
	EditText et_location;
	@SView(id = R.id.tv_position)
	TextView tv_position;
	/**
	 * Set by setCourseLocation; a typed address alone does not satisfy next().
	 */
	private boolean hasLocation;
	
	@SView(id = R.id.et_phone)
	EditText et_phone;
	
	@SView(id = R.id.ll_pics)
	View ll_pics;
	@SView(id = R.id.tv_pics)
	TextView tv_pics;
	
	@SView(id = R.id.et_brief)
	EditText et_brief;
	
	@SView(id = R.id.et_target)
	EditText et_target;
	
	@SView(id = R.id.et_caution)
	EditText et_caution;

	@SView(id = R.id.et_other)
	EditText et_other;
	
	

	private String r_courseName;
	private String r_location;
	private String r_lat;
	private String r_lon;
	/**
	 * Never filled from a view on this page, so the next step always receives an empty string
	 * here.
	 */
	private String r_limit="";
	private String r_brief;
	private String r_anim;
	private String r_caution;
	private String r_other;
	private List<CourseImage> r_courseImgList;
	private String userID;
	private String clubID;
	private String courseType;
	private ClubDetailFMv4_ clubDetailFMv4;
	private String r_courseCity;
	private String r_phone;
	
	public PostRegularCourseFM_1(){}

	public PostRegularCourseFM_1(String userID, String clubID, String courseType, ClubDetailFMv4_ clubDetailFMv4) {
		super();
		this.userID = userID;
		this.clubID = clubID;
		this.courseType = courseType;
		this.clubDetailFMv4 = clubDetailFMv4;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setContentView(R.layout.fm_post_regular_course_1);
		// Registers for photo callbacks; the matching removal is in onDestroy.
		PhotoUploadedObserver.addListener(this);
		return getContentView();
	}

	@Override
	public Action[] getActions() {
		ActionTitle title = new ActionTitle();
		title.setWeight(1);
		ActionText next = new ActionText("下一步");
		next.setActionListenner(new BaseAction.OnActionListenner() {
			
			@Override
			public void onAction() {
				next();
			}
		});
		return new Action[]{
				new ActionLeftArrow(),
				title,
				next
		};
	}
	
	/**
	 * Checks the fields in the order listed below and stops at the first failure with a Toast.
	 * Caution and other notes are optional and pass as empty strings.
	 */
	protected void next() {
		//sport  poster  coursename  position  phone picture  breif antim cautio  other  limit  
		// 1 sport 
		if(!hasSport){
			Toast.makeText(mContext, "请选择课程项目", Toast.LENGTH_LONG).show();
			return;
		}
		
		// 2 poster
		if(!hasPoster){
			Toast.makeText(mContext, "请选择课程海报", Toast.LENGTH_LONG).show();
			return;
		}
		
		// 3  coursename
		r_courseName = et_course_name.getText().toString();
		if(TextUtils.isEmpty(r_courseName)){
			Toast.makeText(mContext, "请填写课程名称", Toast.LENGTH_LONG).show();
			return;
		}
		
		// 4 position 
		r_location = et_location.getText().toString();
		if(TextUtils.isEmpty(r_location)){
			Toast.makeText(mContext, "请填写课程地址", Toast.LENGTH_LONG).show();
			return;
		}
		
		if(!hasLocation){
			Toast.makeText(mContext, "请在地图中定位地址", Toast.LENGTH_LONG).show();
			return;
		}
		
		// 5 phone
		r_phone = et_phone.getText().toString();
		if(TextUtils.isEmpty(r_phone)){
			Toast.makeText(mContext, "请填写联系电话", Toast.LENGTH_LONG).show();
			return;
		}
		
		// 6 picture
		if(r_courseImgList.size() < 1){
			Toast.makeText(mContext, "请选择至少一张课程图片介绍", Toast.LENGTH_LONG).show();
			return;
		}
		
		// 7 breif
		r_brief = et_brief.getText().toString();
		if(TextUtils.isEmpty(r_brief)){
			Toast.makeText(mContext, "请填写课程简介", Toast.LENGTH_LONG).show();
			return;
		}
		
		// 8 antim
		r_anim = et_target.getText().toString();
		if(TextUtils.isEmpty(r_anim)){
			Toast.makeText(mContext, "请填写课程目标", Toast.LENGTH_LONG).show();
			return;
		}
		
		// 9 cautio
		r_caution = et_caution.getText().toString();
		if(TextUtils.isEmpty(r_caution)){
			r_caution = "";
		}
		
		// 10 other
		r_other = et_other.getText().toString();
		if(TextUtils.isEmpty(r_other)){
			r_other = "";
		}
		
		mContext.hideKeyboard();
		jumpTo(new PostRegularCourseFM_2(courseType, userID, clubID, r_sport, r_poster, r_courseName, 
				r_location, r_lat, r_lon, r_limit, r_courseImgList, r_brief, r_anim, r_caution, r_other, 
				clubDetailFMv4, r_courseCity, r_phone));
	}

	@Override
	void initViews() {
		r_courseImgList = new ArrayList<CourseImage>();
	}

	@Override
	void initEvents() {
		ll_sport.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mContext.hideKeyboard();
				jumpTo(new ChooseSportFMv4(userID, PostRegularCourseFM_1.this, false, null));
			}
		});
		
		ll_poster.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mContext.hideKeyboard();
				// Opens the gallery under request code 110. The chosen poster is recorded on this
				// page only when setUrl is called with "poster".
				Intent getAlbum = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				getAlbum.setType("image/*");
				mContext.startActivityForResult(getAlbum, 110); 
			}
		});
		
		ll_position.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mContext.hideKeyboard();
				jumpTo(new MapChooseLocGoBackFM(PostRegularCourseFM_1.this));
			}
		});
		
		ll_pics.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mContext.hideKeyboard();
				// 选择课程图片
				jumpTo(new ChooseCoursePicsFM(userID, clubID, r_courseImgList));
			}
		});
	}

	@Override
	public void setOneSportItem(SportItemSub item) {
		tv_sport.setText(item.getItemName());
		// The item code is stored as a string because every value forwarded to the next step is a
		// string.
		this.r_sport = String.valueOf(item.getItemCode());
		hasSport = true;
	}

	@Override
	public void setCourseLocation(LatLng gCPt, String location, String city) {
		tv_position.setText("已定位");
		this.r_courseCity = city;
		hasLocation = true;
		// Coordinates are kept as decimal strings, and the city goes to the next step with them.
		this.r_lon = String.valueOf(gCPt.longitude);
		this.r_lat = String.valueOf(gCPt.latitude);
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
		// Picks the title from courseType: "regular" and "exp" have their own titles, and any
		// other value gets the generic one.
		return "regular".equals(courseType)? "常规课程基本信息" : 
			("exp".equals(courseType)? "体验课程基本信息" : "课程基本信息");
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
		// 显示课程图片的选择状态
		if(tv_pics != null){
			// Skips when the view field is still null. Otherwise it shows whether at least one
			// course image is currently in the shared list.
			if(r_courseImgList != null && r_courseImgList.size() > 0){
				tv_pics.setText("已选择");
			} else {
				tv_pics.setText("请选择");
			}
		}
		
	}
	
	@Override
	public void setUrl(String from, String url, String path) {
		// Only uploads whose origin is "poster" are handled; any other origin is ignored.
		if("poster".equals(from)){
			tv_poster.setText("已选择");
			this.r_poster = url;
			hasPoster = true;
		}
	}

	@Override
	public void setBitmap(Bitmap b) {
	}
}
