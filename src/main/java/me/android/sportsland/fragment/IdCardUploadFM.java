/*
 * Lets a user supply front and back ID card photos and hand them back to the ApplyCoachVerifyFM
 * that opened this screen. Tapping either preview starts the system image picker through the host
 * activity, with a request code for each side. The fragment registers with PhotoUploadedObserver
 * in onCreateView and unregisters in onDestroy; the setUrl callback routes each result by its from
 * tag into r_idFront or r_idBack. The confirm button passes both URLs back only once both are set,
 * then closes the screen.
 */
package me.android.sportsland.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;

import me.android.sportsland.R;
import me.android.sportsland.annotations.SView;
import me.android.sportsland.observer.PhotoUploadedObserver;
import me.android.sportsland.titlebar.Action;
import me.android.sportsland.titlebar.ActionLeftArrow;
import me.android.sportsland.titlebar.ActionTitle;

public class IdCardUploadFM extends BaseFragment implements PhotoUploadedObserver.PhotoPickedListner {

	@SView(id = R.id.iv_id_front)
	SimpleDraweeView iv_id_front;
	@SView(id = R.id.iv_id_back)
	SimpleDraweeView iv_id_back;
	@SView(id = R.id.tv_ok)
	View tv_ok;
	
	private ApplyCoachVerifyFM applyCoachVerifyFM;
	private String userID;
	/**
	 * These fields hold the uploaded image URLs, seeded from the constructor so a reopened screen
	 * shows earlier uploads; null means that side is still missing.
	 */
	private String r_idFront;
	private String r_idBack;
	
	public IdCardUploadFM() {
		super();
	}

	public IdCardUploadFM(String userID,ApplyCoachVerifyFM applyCoachVerifyFM
					,String init_idFront,String init_idBack) {
		super();
		this.applyCoachVerifyFM = applyCoachVerifyFM;
		this.userID = userID;
		this.r_idFront = init_idFront;
		this.r_idBack = init_idBack;
	}

	@Override
	public Action[] getActions() {
		ActionTitle title = new ActionTitle();
		title.setWeight(1);
		return new Action[] { new ActionLeftArrow(), title };
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setContentView(R.layout.fm_idcard_upload);
		// Registered here and removed in onDestroy, so setUrl can reach this fragment while it is
		// on screen.
		PhotoUploadedObserver.addListener(this);
		return getContentView();
	}

	@Override
	void initViews() {
		if(r_idBack!=null){
			// The "!180px" suffix is added only to the preview URI; the plain URL is what the
			// fields keep and what is passed on.
			iv_id_back.setImageURI(Uri.parse(r_idBack+"!180px"));
		}
		if(r_idFront!=null){
			iv_id_front.setImageURI(Uri.parse(r_idFront+"!180px"));
		}
	}

	@Override
	void initEvents() {
		iv_id_front.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent getAlbum = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				getAlbum.setType("image/*");
				// The picker result goes to the host activity through mContext, with 104 for the
				// front and 105 for the back; this fragment receives the outcome through setUrl.
				mContext.startActivityForResult(getAlbum, 104);
			}
		});
		iv_id_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent getAlbum = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				getAlbum.setType("image/*");
				mContext.startActivityForResult(getAlbum, 105);
			}
		});
		tv_ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Front is checked before back, so when both are missing only the front-side
				// message appears.
				if(r_idFront==null){
					Toast.makeText(mContext, "身份证正面未上传", Toast.LENGTH_SHORT).show();
				}else if(r_idBack==null){
					Toast.makeText(mContext, "身份证背面未上传", Toast.LENGTH_SHORT).show();
				}else{
					// Both URLs are handed to the verify screen before this screen closes.
					applyCoachVerifyFM.idPhotoUploaded(r_idFront,r_idBack);
					backward();
				}
			}
		});
	}

	@Override
	public void exec() {
	}

	@Override
	public String getTitle() {
		return "身份证照片";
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
	public void onDestroy() {
		PhotoUploadedObserver.removeListener(this);
		super.onDestroy();
	}
	
	@Override
	public void onFragmentResume() {
	}

	@Override
	public void setBitmap(Bitmap b) {
	}

	@Override
	public void setUrl(String from, String url,String path) {
		// Tags other than "id_front" and "id_back" are ignored; a later upload for the same side
		// replaces the earlier preview and URL.
		if("id_front".equals(from)){
			iv_id_front.setImageURI(Uri.parse(url+"!180px"));
			r_idFront = url;
		}else if("id_back".equals(from)){
			iv_id_back.setImageURI(Uri.parse(url+"!180px"));
			r_idBack = url;
		}
	}
}
