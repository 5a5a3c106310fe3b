/*
 * Shows a user's profile: avatar, name, gender icon and bound phone, with rows leading to account,
 * QR code, club account and phone-binding pages. initViews fills the header from the UserInfoOfSL
 * passed in, or builds one from the "SportsLand" shared preferences. exec asks the server for the
 * club-account flag and the phone-binding state. The fragment registers with PhotoUploadedObserver
 * when its view is created and unregisters in onDestroy; while registered, setUrl takes the
 * uploaded avatar URL, shows it, stores it and sends it to the server.
 */
package me.android.sportsland.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.facebook.drawee.view.SimpleDraweeView;

import me.android.sportsland.R;
import me.android.sportsland.annotations.SView;
import me.android.sportsland.bean.UserInfoOfSL;
import me.android.sportsland.observer.PhotoUploadedObserver;
import me.android.sportsland.request.MyPersonalInfoRequest;
import me.android.sportsland.request.UserModifyImgRequestv4;
import me.android.sportsland.titlebar.Action;
import me.android.sportsland.titlebar.ActionLeftArrow;
import me.android.sportsland.titlebar.ActionTitle;

/**
 * 我的 -> 我的个人信息
 *
 */
public class MyPersonalInfoFM extends BaseFragment implements PhotoUploadedObserver.PhotoPickedListner{


	@SView(id = R.id.iv_gender)
	ImageView iv_gender;

	@SView(id = R.id.civ_user)
	SimpleDraweeView civ_user;

	@SView(id = R.id.tv_name)
	TextView tv_name;

	@SView(id = R.id.ll_club_account)
	View ll_club_account;

	@SView(id = R.id.ll_myaccount)
	View ll_myaccount;
	
	@SView(id = R.id.ll_qr_code)
	View ll_qr_code;

	@SView(id = R.id.ll_phone)
	View ll_phone;

	@SView(id = R.id.tv_phone)
	TextView tv_phone;

	@SView(id = R.id.ll_unbind)
	View ll_unbind;


	private UserInfoOfSL mine;

	private String userID;

	private Boolean hasClubAccount;
	/**
	 * Holds either the sentinel "noBind" or the bound phone number from the server reply. It is
	 * null until exec's response arrives, so before then the phone row does nothing and
	 * MyAccountFM receives null.
	 */
	private String phoneBind;

	/**
	 * Assigned in initViews; setUrl writes through it, so an upload result must not arrive before
	 * initViews has run.
	 */
	private SharedPreferences sp;

	public MyPersonalInfoFM(){

	}

	public MyPersonalInfoFM(String userID, UserInfoOfSL mine) {
		this.userID = userID;
		this.mine = mine;
	}

	@Override
	public Action[] getActions() {
		ActionTitle title = new ActionTitle();
		title.setWeight(1);
		return new Action[]{
				new ActionLeftArrow(),
				title,
		};
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setContentView(R.layout.fm_my_personal_info);
		PhotoUploadedObserver.addListener(this);
		return getContentView();
	}

	@Override
	void initViews() {
		sp =  mContext.getSharedPreferences("SportsLand",Context.MODE_PRIVATE);
		// A null or empty userID falls back to the stored one, or to "" if none is stored.
		if(TextUtils.isEmpty(userID)){
			userID = sp.getString("userID", "");
		}
		// With no profile passed in, one is built from stored values; a missing gender defaults to
		// "1".
		if(mine == null){
			mine = new UserInfoOfSL();
			mine.setUserID(userID);
			mine.setUserImg(sp.getString("userImg", ""));
			mine.setUserName(sp.getString("userName", ""));
			mine.setUserSex(sp.getString("gender", "1"));
		}
		civ_user.setImageURI(Uri.parse(mine.getUserImg()));
		// Only "0" selects the man icon; any other value, including the "1" default, selects the
		// women icon.
		if("0".equals(mine.getUserSex())){
			iv_gender.setImageResource(R.drawable.gender_man);
		}else{
			iv_gender.setImageResource(R.drawable.gender_women);
		}
		tv_name.setText(mine.getUserName());
	}

	@Override
	void initEvents() {
		ll_myaccount.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				jumpTo(new MyAccountFM(userID,phoneBind));
			}
		});
		ll_qr_code.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				jumpTo(new MyQRCodeFM(userID,mine));
			}
		});
		civ_user.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mContext.hideKeyboard();
				jumpTo(new CameraFM());
			}
		});
		ll_phone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Binding opens only for an unbound account; BindPhoneFM receives this fragment so
				// it can report back through onPhoneBind.
				if("noBind".equals(phoneBind)){
					jumpTo(new BindPhoneFM(userID,MyPersonalInfoFM.this));
				}
			}
		});
		ll_club_account.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				jumpTo(new MyClubAccountListFM(userID));
			}
		});
	}

	@Override
	public void exec() {
		MyPersonalInfoRequest r = new MyPersonalInfoRequest(new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				JSONObject obj = JSON.parseObject(response);
				// Each level is null-checked, so a reply without a parsable object or "data"
				// leaves the views as they were.
				if(obj != null){
					JSONObject data = obj.getJSONObject("data");
					if(data != null){
						hasClubAccount = data.getBoolean("clubAccount");
						phoneBind = data.getString("phoneBind");
						// For "noBind" the unbound row is shown; any other value is treated as the
						// number itself and shown in tv_phone.
						if("noBind".equals(phoneBind)){
							ll_unbind.setVisibility(View.VISIBLE);
						}else{
							tv_phone.setText(phoneBind);
							ll_unbind.setVisibility(View.GONE);
						}
					}
				}
			}
		}, null, userID);
		// Volley delivers the response on the main thread, which is why the listener can update
		// views directly.
		mContext.mQueue.add(r);
	}

	@Override
	public String getTitle() {
		return "个人信息";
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
	public android.view.View.OnClickListener getActionButtonOnclickListener() {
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
	public void onFragmentResume() {
		
	}


	@Override
	public boolean showBottomBar() {
		return false;
	}

	@Override
	public void onDestroy() {
		// Unregistering here stops the observer from calling setUrl on a destroyed fragment.
		PhotoUploadedObserver.removeListener(this);
		super.onDestroy();
	}

	@Override
	public void setBitmap(Bitmap b) {

	}

	@Override
	public void setUrl(String from, String url, String path) {
		// Only results tagged "icon" are handled; other tags are ignored.
		if("icon".equals(from)){
			// Upload failures arrive as text inside url and are checked in order: "timeout", then
			// "error", then "UnknownHostException". Anything else is taken as the image URL.
			if(url!=null&&url.contains("timeout")){
				Toast.makeText(mContext, "图片上传超时", Toast.LENGTH_SHORT).show();
			}else if(url!=null&&url.contains("error")){
				Toast.makeText(mContext, "图片上传失败,等待服务器维护", Toast.LENGTH_SHORT).show();
			}else if(url!=null&&url.contains("UnknownHostException")){
				Toast.makeText(mContext, "无法连接到服务器", Toast.LENGTH_SHORT).show();
			}else{
				// The view loads the URL with "!180px" appended, while the plain URL is what gets
				// stored and sent to the server.
				civ_user.setImageURI( Uri.parse(url + "!180px"));
				mine.setUserImg(url);
				SharedPreferences.Editor edit = sp.edit();
				edit.putString("userImg", url);
				edit.commit();
				UserModifyImgRequestv4 r = new UserModifyImgRequestv4(new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						int code = UserModifyImgRequestv4.parse(response);
						// Only a parsed code of 200 shows the success toast; other codes show
						// nothing.
						if(code == 200){
							Toast.makeText(mContext, "头像修改成功", Toast.LENGTH_SHORT).show();
						}
					}
				}, null, userID, url);
				mContext.mQueue.add(r);
			}
		}
	}

	/**
	 * Updates the state and the phone row the same way exec does for a bound number, without
	 * another server request.
	 */
	public void onPhoneBind(String phone){
		phoneBind = phone;
		tv_phone.setText(phoneBind);
		ll_unbind.setVisibility(View.GONE);
	}
}
