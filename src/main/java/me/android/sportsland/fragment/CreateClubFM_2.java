/*
 * Second step of club creation: the user uploads an avatar and enters a name prefix and a
 * description. Tapping the image opens CameraFM. The uploaded URL comes back through the
 * PhotoUploadedObserver callback setUrl, which fills imgUrl. The listener is registered in
 * onCreateView and removed in onDestroy. "下一步" checks image, name and description in that order.
 * It then passes all of them with userID and sportType to MapToCreateClubFM.
 */
package me.android.sportsland.fragment;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;

import me.android.sportsland.R;
import me.android.sportsland.annotations.SView;
import me.android.sportsland.observer.PhotoUploadedObserver;
import me.android.sportsland.titlebar.Action;
import me.android.sportsland.titlebar.ActionLeftArrow;
import me.android.sportsland.titlebar.ActionText;
import me.android.sportsland.titlebar.ActionTitle;
import me.android.sportsland.titlebar.BaseAction;
import me.android.sportsland.util.CommonUtils;
import me.android.sportsland.util.Constants;

public class CreateClubFM_2 extends BaseFragment implements PhotoUploadedObserver.PhotoPickedListner{

	@SView(id = R.id.iv)
	SimpleDraweeView iv;
	@SView(id = R.id.et_name)
	EditText et_name;
	@SView(id = R.id.et_des)
	EditText et_des;
	@SView(id = R.id.tv_club_title)
	TextView tv_club_title;
	
	private String userID;
	
	/**
	 * A sport code from the previous step, used as the key into Constants.SPORTS_TITLES_map.
	 */
	private int sportType;
	
	public CreateClubFM_2(String userID,int sport){
		this.userID=userID;
		sportType=sport;
	}
	
	public CreateClubFM_2(){}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setContentView(R.layout.fm_create_club_2);
		// This registration is paired with removeListener in onDestroy, so callbacks stop once the
		// fragment is destroyed.
		PhotoUploadedObserver.addListener(this);
		return getContentView();
	}

	@Override
	public void exec() {
		
	}

	@Override
	public String getTitle() {
		return "填写俱乐部资料";
	}

	@Override
	public Action[] getActions() {
		ActionTitle title = new ActionTitle();
		title.setWeight(1);
		ActionText next = new ActionText("下一步");
		next.setActionListenner(new BaseAction.OnActionListenner() {
			
			@Override
			public void onAction() {
				// imgUrl stays empty until an upload reports success, so the dialog also covers a
				// photo that is still uploading.
				if (TextUtils.isEmpty(imgUrl)) {
					CommonUtils.createOneButtonDialog(mContext, "提示", "请上传俱乐部头像。\n若已选过, 请稍等", null);
					return;
				}
				String name=et_name.getText().toString().trim();
				String des=et_des.getText().toString().trim();
				// Only the first missing field is reported; name and description are trimmed
				// first, so input of only spaces counts as empty.
				if (TextUtils.isEmpty(name)) {
					CommonUtils.createOneButtonDialog(mContext, "提示", "请填写俱乐部前缀", null);
				}else if (TextUtils.isEmpty(des)) {
					CommonUtils.createOneButtonDialog(mContext, "提示", "请填写俱乐部介绍", null);
				}else {
					mContext.hideKeyboard();
					jumpTo(new MapToCreateClubFM(userID, sportType, name, imgUrl, des));
				}
			}
		});
		return new Action[]{new ActionLeftArrow(),title,next};
	}

	@Override
	void initViews() {
		// Builds a title such as 俱乐部【name】 by looking up sportType in SPORTS_TITLES_map.
		tv_club_title.setText("俱乐部【"+(String)Constants.SPORTS_TITLES_map.get(sportType)+"】");
	}

	@Override
	void initEvents() {
		iv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mContext.hideKeyboard();
				// The chosen photo comes back through setUrl rather than a return value.
				jumpTo(new CameraFM());
			}
		});
	}

	@Override
	public boolean showTitle() {
		return true;
	}

	@Override
	public boolean isRoot() {
		return false;
	}

	@Override
	public boolean showActionButton() {
		return false;
	}

	@Override
	public boolean isSingleton() {
		return true;
	}

	@Override
	public android.view.View.OnClickListener getActionButtonOnclickListener() {
		return null;
	}
	@Override
	public boolean showBottomBar() {
		return false;
	}
	@Override
	public void onFragmentResume() {
		
	}
	
	/**
	 * Written only by setUrl, and read by the next action.
	 */
	private String imgUrl;
	@Override
	public void onDestroy() {
		PhotoUploadedObserver.removeListener(this);
		super.onDestroy();
	}
	/**
	 * The bitmap is ignored; the preview is loaded from the uploaded URL instead.
	 */
	@Override
	public void setBitmap(Bitmap bitmapCopy) {

	}
	@Override
	public void setUrl(String from, String url, String path) {
		// The URL string is checked for the markers "timeout", "error" and "UnknownHostException"
		// in that order; on a match, a toast is shown and imgUrl keeps its earlier value.
		if (url!=null && url.contains("timeout")) {
			Toast.makeText(mContext, "图片上传超时", Toast.LENGTH_LONG).show();
		} else if (url!=null &&  url.contains("error")) {
			Toast.makeText(mContext, "图片上传失败,等待服务器维护", Toast.LENGTH_LONG).show();
		} else if (url!=null &&  url.contains("UnknownHostException")) {
			Toast.makeText(mContext, "无法连接到服务器", Toast.LENGTH_LONG).show();
		} else {
			imgUrl = url;
			// The suffix "!180px" is added only to the displayed URI; imgUrl keeps the bare URL
			// that is passed on to MapToCreateClubFM.
			iv.setImageURI(Uri.parse(url + "!180px"));
		}
	}
}
