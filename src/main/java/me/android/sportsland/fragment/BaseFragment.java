/*
 * Base class for screens hosted in MainActivity. A subclass inflates its layout with
 * setContentView in onCreateView. onActivityCreated then binds the activity, fills the @SView
 * fields by reflection, and calls initViews, initEvents and exec in that order. Navigation goes
 * through the activity. Empty hooks let subclasses receive results, as ApplyCoachVerifyFM does
 * with setOneSportItem.
 */
package me.android.sportsland.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;

import java.lang.reflect.Field;
import java.util.List;

import me.android.sportsland.MainActivity;
import me.android.sportsland.annotations.SView;
import me.android.sportsland.bean.ClubAlbum;
import me.android.sportsland.bean.Position;
import me.android.sportsland.bean.SportItemSub;
import me.android.sportsland.log.Log;
import me.android.sportsland.titlebar.Title;

public abstract class BaseFragment extends Fragment implements Title {

	private View mContentView;
	/**
	 * Can be set by attechActivity or setmContext beforehand; otherwise it is taken from
	 * getActivity in onActivityCreated.
	 */
	public MainActivity mContext;

	public boolean onBackward() {
		return false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Casts getActivity to MainActivity, so hosting a subclass in any other activity throws
		// ClassCastException here.
		if (mContext == null) {
			mContext = (MainActivity) getActivity();
		}
		String title = getTitle();
		if (!TextUtils.isEmpty(title)) {
		}
		// The @SView fields must be bound before initViews and initEvents use them, and exec runs
		// last, after the views and listeners are in place.
		parseAnnotations();
		initViews();
		initEvents();
		exec();
		super.onActivityCreated(savedInstanceState);
	}

	abstract void initViews();

	abstract void initEvents();

	void setContentView(int resourceID) {
		mContentView = LayoutInflater.from(getActivity()).inflate(
				resourceID, null);
		// A clickable root consumes touches instead of passing them to views behind it.
		mContentView.setClickable(true);
	}
	void setContentView(View contentView) {
		mContentView = contentView;
		mContentView.setClickable(true);
	}

	public View getContentView() {
		return mContentView;
	}

	public void attechActivity(MainActivity activity) {
		mContext = activity;
	}

	View findViewById(int id) {
		return mContentView == null ? null : mContentView.findViewById(id);
	}

	public void jumpTo(BaseFragment targetFragment) {
		if (mContext != null) {
			mContext.add(targetFragment);
		} else {
			Log.e("TAG", "must attech the main activity first!");
		}
	}

	public void backward() {
		if (mContext != null) {
			mContext.backward();
		} else {
			Log.e("TAG", "must attech the main activity first!");
		}
	}

	public void popFragment(BaseFragment fragment) {
		// Pops back to and including the entry named with the fragment's simple class name. If no
		// entry has that name, nothing is popped. Needs mContext to be set.
		mContext.getSupportFragmentManager().popBackStack(
				fragment.getClass().getSimpleName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
	}

	public abstract void exec();

	public MainActivity getMainActivity(){
		return mContext;
	}

	public void setmContext(MainActivity mContext){
		this.mContext = mContext;
	}

	void showTitleBar() {
		mContext.showTitleBar();
	}

	void hideTitleBar() {
		mContext.hideTitleBar();
	}

	// 专门处理注解
	private void parseAnnotations() {
		// getDeclaredFields lists only the concrete subclass's own fields, so @SView fields
		// inherited from a parent are not bound. A missing view leaves the field untouched, and
		// any reflection failure is logged before the loop moves on.
		Field[] fields = this.getClass().getDeclaredFields();
		for (Field field : fields) {

			if (field.isAnnotationPresent(SView.class)) {
				Log.v("ANNO", "[SView." + field.getName() + "].annotation:");
				SView fieldAnnotation = field.getAnnotation(SView.class);

				int id = fieldAnnotation.id();

				field.setAccessible(true);
				try {
					// 可能等于null
					View view = findViewById(id);
					if (view != null) {
						field.set(this, view);
					} else {
						Log.e("ANNO", field.getName() + "view是");
					}
				} catch (Exception e) {
					Log.v("ANNO", "ANNO Exception occured");
				}

			}
		}
	}

	// 设置了教练课程坐标/地址
	public void setCourseLocation(LatLng gCPt, String address, String distName) {

	}

	/** 发布新内容后重新获取数据 */
	public void newItemPosted(ClubAlbum clubAlbum) {
		
	}

	/** 单张图片上传到云服务器后的响应 */
	public void imgUploaded(String imgTarget, String url) {
		
	}

	/** 分享效果...上传图片后设置相关变量 */
	public void imgListUploaded(List<String> list) {
		
	}
	
	/** 设置某一项运动的项目 */
	public void setOneSportItem(SportItemSub sportItemSub) {
		
	}

	/** 地图选择位置返回后的处理 */
	public void updateLoc(Position position) {
		
	}

	/** 地图选择位置返回后的处理（旧版界面, 地点只从 Constants.PLANLOCATION 等读取） */
	public void updateLoc() {
	}
	
	public void setSport(List<String> sportList) {
	}

	protected boolean checkEditString(String str, int len, String msg) {
		// With len 11, a 10-character string fails and shows msg, while 11 characters pass.
		if (TextUtils.isEmpty(str) || str.length() < len) {
			Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
			return false;
		} else {
			return true;
		}
	}

	public void fechPlanList(){}

	public void fechAlbumList() {}

	public void fechCourseList() {}

	/** 返回括号内true意味着显示返回按钮 */
	public abstract boolean showActionButton();

	/** 返回括号内true意味着显示精致的标题 */
	public abstract boolean showTitle();

	public abstract View.OnClickListener getActionButtonOnclickListener();

	/** 返回标题的内容 */
	public abstract String getTitle();

	public abstract boolean isRoot();

	public abstract boolean isSingleton();

	/**
	 * 是否要在fragment最小化的时候显示底部tab条
	 */
	public abstract boolean showBottomBar();

	public abstract void onFragmentResume();
}
