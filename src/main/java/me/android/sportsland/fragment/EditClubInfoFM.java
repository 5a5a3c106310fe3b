/*
 * Lets the user edit a club's name, description and picture, then save them to the server. The
 * constructor takes the current values and initViews copies them into the form. Tapping the
 * picture opens CameraFM, and the uploaded picture's URL comes back through setUrl, which replaces
 * clubImg. The save action in the title bar copies the form into the fields and sends an
 * EditClubRequest. On a 200 reply it updates the cached chat group in RCContext and notifies the
 * club detail fragment. The photo listener is registered in onCreateView and removed in onDestroy.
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

import com.android.volley.Response;
import com.facebook.drawee.view.SimpleDraweeView;

import io.rong.imlib.model.Group;

import java.util.HashMap;

import me.android.sportsland.R;
import me.android.sportsland.annotations.SView;
import me.android.sportsland.observer.PhotoUploadedObserver;
import me.android.sportsland.request.EditClubRequest;
import me.android.sportsland.rong.RCContext;
import me.android.sportsland.titlebar.Action;
import me.android.sportsland.titlebar.ActionLeftArrow;
import me.android.sportsland.titlebar.ActionText;
import me.android.sportsland.titlebar.ActionTitle;
import me.android.sportsland.titlebar.BaseAction;
import me.android.sportsland.util.Constants;

/**
 * 俱乐部资料编辑
 */
public class EditClubInfoFM extends BaseFragment implements PhotoUploadedObserver.PhotoPickedListner {
	/**
	 * Holds the latest save request built by the save action; each tap replaces it.
	 */
	protected EditClubRequest request;
	@SView(id = R.id.et_name)
	EditText et_name;
	@SView(id = R.id.et_des)
	EditText et_des;
	@SView(id = R.id.iv)
	SimpleDraweeView iv;
	@SView(id = R.id.tv_club_title)
	TextView tv_club_title;
	private String userID;
	private String clubID;
	private String clubBrief;
	private String clubName;
	private String clubImg;
	/**
	 * Fragment to notify after a successful save; when null, only the group cache is updated.
	 */
	private ClubDetailFMv4_ clubDetailFMv4;
	/**
	 * Key looked up in Constants.SPORTS_TITLES_map to label the club title in initViews.
	 */
	private int sport;

	/**
	 * Stores the club's current values; clubImg is kept without the display suffix, so the raw URL
	 * is what a save sends.
	 */
	public EditClubInfoFM(String userID, String clubID, String clubBrief,
			String clubName, String clubImg, int sport,
			ClubDetailFMv4_ clubDetailFMv4) {
		super();
		this.userID = userID;
		this.clubID = clubID;
		this.clubBrief = clubBrief;
		this.clubName = clubName;
		this.clubImg = clubImg;
		this.clubDetailFMv4 = clubDetailFMv4;
		this.sport = sport;
	}

	/**
	 * Leaves every field at its default: null strings and sport 0.
	 */
	public EditClubInfoFM() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setContentView(R.layout.fm_create_club_2);
		// Registers for upload results delivered to setUrl; onDestroy removes this registration.
		PhotoUploadedObserver.addListener(this);
		return getContentView();
	}

	@Override
	public void onFragmentResume() {
	}

	@Override
	public Action[] getActions() {
		ActionTitle title = new ActionTitle();
		title.setWeight(1);
		ActionText next = new ActionText("保存");
		next.setActionListenner(new BaseAction.OnActionListenner() {

			@Override
			public void onAction() {
				// An empty name blocks the save with a toast, while an empty description is
				// allowed.
				String name = et_name.getText().toString();
				if (TextUtils.isEmpty(name)) {
					Toast.makeText(mContext, "请填写俱乐部名称",
							Toast.LENGTH_SHORT).show();
				} else {
					// The fields are set before the request is built because the response listener
					// reads clubName, clubBrief and clubImg from them, not from the form.
					EditClubInfoFM.this.clubName = name;
					EditClubInfoFM.this.clubBrief = et_des.getText().toString();
					request = new EditClubRequest(
							new Response.Listener<String>() {

								@Override
								public void onResponse(String response) {
									// Only a parsed code of 200 updates the group cache and the
									// detail fragment; any other code skips both.
									int parse = EditClubRequest.parse(response);
									if (parse == 200) {
										Toast.makeText(mContext, "保存成功",
												Toast.LENGTH_SHORT).show();
										HashMap<String, Group> map = RCContext
												.getInstance().getGroupMap();
										// The cached Group is changed in place, so the map entry
										// does not have to be stored again.
										Group group = map.get(clubID);
										group.setId(clubID);
										group.setName(clubName);
										group.setPortraitUri(Uri.parse(clubImg));
										if (clubDetailFMv4 != null) {
											clubDetailFMv4.clubInfoUpdated(
													clubImg, clubName,
													clubBrief);
										}
									}
									// Runs after every parsed reply, so the screen closes whether
									// or not the save succeeded.
									backward();
								}
							}, null, userID, clubID, clubImg, clubName,
							clubBrief);
					// The request is queued on the activity's shared Volley queue, and the reply
					// arrives through the listener above.
					mContext.mQueue.add(request);
				}
			}
		});
		// Holds a back arrow, a title given weight 1 to fill the bar, and the save text.
		return new Action[] { new ActionLeftArrow(), title, next };
	}

	@Override
	public String getTitle() {
		return "修改信息";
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
	void initViews() {
		tv_club_title.setText("俱乐部【"
				+ Constants.SPORTS_TITLES_map.get(sport) + "】");
		// The suffix is added only for display; clubImg itself keeps the plain URL.
		iv.setImageURI(Uri.parse(clubImg + "!180px"));
		et_des.setText(clubBrief);
		et_name.setText(clubName);
	}

	@Override
	void initEvents() {
		iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the camera screen; the upload result for the chosen picture comes back
				// through setUrl.
				jumpTo(new CameraFM());
			}
		});
	}

	@Override
	public void exec() {
	}

	@Override
	public void onDestroy() {
		// Removes the registration made in onCreateView before the base teardown runs.
		PhotoUploadedObserver.removeListener(this);
		super.onDestroy();
	}

	@Override
	public boolean showBottomBar() {
		return false;
	}

	/**
	 * Bitmaps from the observer are ignored; only the uploaded URL is used.
	 */
	@Override
	public void setBitmap(Bitmap bitMap) {
	}

	@Override
	public void setUrl(String from, String url, String path) {
		// The URL also carries upload failures. The checks run in order for timeout, error and
		// UnknownHostException, and the first match shows a toast and keeps the old clubImg. Any
		// other value, such as a normal image URL, becomes the new clubImg and the preview.
		if (url != null && url.contains("timeout")) {
			Toast.makeText(mContext, "图片上传超时", Toast.LENGTH_SHORT).show();
		} else if (url != null && url.contains("error")) {
			Toast.makeText(mContext, "图片上传失败,等待服务器维护", Toast.LENGTH_SHORT)
					.show();
		} else if (url != null && url.contains("UnknownHostException")) {
			Toast.makeText(mContext, "无法连接到服务器", Toast.LENGTH_SHORT).show();
		} else {
			clubImg = url;
			iv.setImageURI(Uri.parse(url + "!180px"));
		}
	}

}
