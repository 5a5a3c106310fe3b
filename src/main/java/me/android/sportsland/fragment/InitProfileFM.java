/*
 * Collects a new user's avatar, nickname, gender and city, then passes them as a FixUserProfile to
 * ChooseSportFMv4 when the "下一步" action is tapped. There are two ways in: a prefilled constructor
 * (name, gender, image URL), whose image is downloaded to a local file and re-uploaded under the
 * tag "3PlatUserImg", or a fromPhone constructor that starts blank. The fragment registers with
 * PhotoUploadedObserver and GotLocationObserver in onCreateView and unregisters in onDestroy.
 * Through those observers, setUrl and notifyGotLocation update img_url and userCity, which the
 * Next action reads at click time.
 */
package me.android.sportsland.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;

import me.android.sportsland.R;
import me.android.sportsland.annotations.SView;
import me.android.sportsland.bean.FixUserProfile;
import me.android.sportsland.log.Log;
import me.android.sportsland.observer.GotLocationObserver;
import me.android.sportsland.observer.PhotoUploadedObserver;
import me.android.sportsland.request.UploadImagTask;
import me.android.sportsland.titlebar.Action;
import me.android.sportsland.titlebar.ActionText;
import me.android.sportsland.titlebar.ActionTitle;
import me.android.sportsland.titlebar.BaseAction;
import me.android.sportsland.util.Constants;
import me.android.sportsland.util.HTTPConnector;
import me.android.sportsland.util.ThreadPool;

/**
 * 初始化个人信息
 */
public class InitProfileFM extends BaseFragment implements PhotoUploadedObserver.PhotoPickedListner, GotLocationObserver.GotLocationListner{
	
	private String userName;
	private String userID;
	@SView(id=R.id.et_name)
	EditText et_name;
	@SView(id=R.id.iv_user)
	SimpleDraweeView iv_user;
	@SView(id=R.id.tv_city)
	TextView tv_city;
	@SView(id=R.id.gv)
	GridView gv;
	@SView(id =R.id.iv_female )
	ImageView iv_female;

	@SView(id =R.id.iv_male )
	ImageView iv_male;
	
	@SView(id =R.id.ll_female )
	View ll_female;
	@SView(id =R.id.ll_male )
	View ll_male;
	/**
	 * gender is "1" for female and "0" for male, as updateGenderImage maps them; userCity stays ""
	 * until a city is known, so Next may send an empty city.
	 */
	private String userCity="",gender="";
	private String img_url="";
	private boolean fromPhone;
	private SharedPreferences sp;
	
	public InitProfileFM() {
		
	}

	/**
	 * Because fromPhone stays false, initViews shows these values and starts downLoadImg for
	 * img_url.
	 */
	public InitProfileFM(String userName,String gender, String img_url,String userID) {
		this.userName = userName;
		this.img_url = img_url;
		this.userID = userID;
		this.gender = gender;
	}

	/**
	 * userName and img_url stay empty here, so Next refuses until an avatar is picked through
	 * CameraFM; gender starts as female ("1").
	 */
	public InitProfileFM(boolean fromPhone,String userID) {
		this.fromPhone = fromPhone;
		this.userID=userID;
		this.gender="1";
	}

	public Action[] getActions() {
		ActionTitle title = new ActionTitle();
		title.setWeight(1);
		ActionText next = new ActionText("下一步");
		next.setActionListenner(new BaseAction.OnActionListenner() {
			public void onAction() {
				mContext.hideKeyboard();
				// Checks run in order, avatar first and then nickname, and the profile is built
				// only when both are present; userName is reread from et_name, replacing any
				// constructor value.
				if(TextUtils.isEmpty(img_url)){
					Toast.makeText(mContext, "请选择头像", Toast.LENGTH_SHORT).show();
				}else{
					userName = et_name.getText().toString();
					if(TextUtils.isEmpty(userName)){
						Toast.makeText(mContext, "请填写昵称", Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(mContext, "选择运动爱好即可完善资料", Toast.LENGTH_SHORT).show();
						FixUserProfile initSports = new FixUserProfile();
						initSports.setUserID(userID);
						initSports.setUserImg(img_url);
						initSports.setUserSex(gender);
						initSports.setUserCity(userCity);
						initSports.setUserName(userName);
						// This fragment is passed along with the profile; userCity may still be ""
						// if no location has arrived.
						jumpTo(new ChooseSportFMv4(userID,InitProfileFM.this,true,initSports));
					}
				}
			}
		});
		return new Action[] { title, next };
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setContentView(R.layout.fm_init_profile_v4);
		// Each addListener here is paired with a removeListener in onDestroy.
		PhotoUploadedObserver.addListener(this);
		GotLocationObserver.addListener(this);
		return getContentView();
	}

	@Override
	void initViews() {
		// Takes a city already known from Constants.CITY; otherwise notifyGotLocation fills it in
		// later.
		if(Constants.CITY!=null){
			userCity = Constants.CITY;
		}
		sp = mContext.getSharedPreferences("SportsLand", Context.MODE_PRIVATE);
		tv_city.setText(userCity);
		if(!fromPhone){
			et_name.setText(userName);
			// The remote image shows at once, while img_url is replaced only when setUrl receives
			// the "3PlatUserImg" result.
			iv_user.setImageURI(Uri.parse(img_url));
			downLoadImg();//将图片上传至自己的服务器,返回一个本地图片的url
		}
		updateGenderImage();
	}

	@Override
	void initEvents() {
		iv_user.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mContext.hideKeyboard();
				jumpTo(new CameraFM());
			}
		});
		ll_female.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!gender.equals("1")){
					gender = "1";
					updateGenderImage();
				}
			}
		});
		ll_male.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!gender.equals("0")){
					gender = "0";
					updateGenderImage();
				}
			}
		});
	}

	@Override
	public void exec() {
		
	}

	/**
	 * Any other value, such as "", leaves both icons as the layout sets them.
	 */
	private void updateGenderImage() {
		if(gender.equals("1")){
			iv_female.setImageResource(R.drawable.gender_women);
			iv_male.setImageResource(R.drawable.gender_man_disable);
		}else if(gender.equals("0")){
			iv_female.setImageResource(R.drawable.gender_women_disable);
			iv_male.setImageResource(R.drawable.gender_man);
		}
	}
	
	/**
	 * The work is posted to ThreadPool. The target folder is external storage when mounted,
	 * otherwise the app cache directory, plus a fixed app subpath, and the file is always named
	 * userImg.jpg, so each call overwrites it.
	 */
	private void downLoadImg() {
		if(!TextUtils.isEmpty(img_url)){
			ThreadPool.postTask(new Runnable() {
				public void run() {
					final String filename;
					String folest_path;
					if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {  
						folest_path =  mContext.getCacheDir().getAbsolutePath();
					}else{  
						folest_path = Environment.getExternalStorageDirectory().getAbsolutePath();
					} 
					folest_path += "/Android/data/me.android.sportsland";
					String images_path = folest_path+"/images/";
					File file = new File(images_path);
					if(!file.exists()){
						file.mkdirs();
					}
					String path = file.getPath();
					 filename=path+"/userImg.jpg";
					HTTPConnector.transfer(mContext,img_url, "GET", null, null, filename, null, new HTTPConnector.DownloadListener() {
						
						@Override
						public void onError(long len1, long len2) {
						}
						
						@Override
						public void onDownloading(long len1, long len2) {
						}
						
						@Override
						public void onDownloadStart(long len) {
						}
						
						@Override
						public void onDownloadComplete() {
								new UploadImagTask(filename,"3PlatUserImg",mContext).execute();
						}
					}, 3, true);
				}
			});
		}
	}

	public String getTitle() {
		return "完善信息";
	}

	public boolean showActionButton() {
		return false;
	}

	public boolean showTitle() {
		return true;
	}

	public View.OnClickListener getActionButtonOnclickListener() {
		return null;
	}

	public boolean isRoot() {
		return false;
	}

	public boolean isSingleton() {
		return true;
	}

	public boolean showBottomBar() {
		return false;
	}

	public void onFragmentResume() {

	}

	public boolean onBackward() {
		return true;
	}

	public void onDestroy() {
		PhotoUploadedObserver.removeListener(this);
		GotLocationObserver.removeListener(this);
		super.onDestroy();
	}

	public void setBitmap(Bitmap b) {

	}

	/**
	 * The from tag splits the two sources. For "3PlatUserImg", a URL containing "timeout", "error"
	 * or "UnknownHostException" is ignored silently. For any other source, such as a photo the
	 * user picked, the same markers show a toast; otherwise img_url is set and displayed with the
	 * "!180px" suffix. Example: url ".../timeout" from a picked photo shows "图片上传超时" and keeps the
	 * old img_url.
	 */
	public void setUrl(String from,String url,String path) {
		Log.d("downLoadImg", "setUrl--"+from+"--"+url);
		//用作内部上传至自己服务器的回调标志
		if("3PlatUserImg".equals(from)){
			if(url!=null && !url.contains("timeout") && !url.contains("error") && !url.contains("UnknownHostException")){
				img_url = url;
			}
		}else{

			if(url!=null && url.contains("timeout")){
				Toast.makeText(mContext, "图片上传超时", Toast.LENGTH_SHORT).show();
			}else if(url!=null && url.contains("error")){
				Toast.makeText(mContext, "图片上传失败,等待服务器维护", Toast.LENGTH_SHORT).show();
			}else if(url!=null && url.contains("UnknownHostException")){
				Toast.makeText(mContext, "无法连接到服务器", Toast.LENGTH_SHORT).show();
			}else{
				img_url=url;
				iv_user.setImageURI(Uri.parse(img_url+"!180px"));
			}
		}
	}

	@Override
	public void notifyGotLocation() {
		userCity = Constants.CITY;
		tv_city.setText(Constants.CITY);
	}
	
}
