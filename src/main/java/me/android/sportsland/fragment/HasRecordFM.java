/*
 * Shows a sports-record image across the screen width and lets the user share that record to
 * WeChat, WeChat Moments, QQ or Sina Weibo through ShareSDK. initViews sizes and loads the image
 * from timingImg, and initEvents gives each of the four icons its own share parameters. The
 * WeChat, Moments and QQ shares link to a record page built from userID and recordID, while Weibo
 * sends only a text and timingImg. The fragment is the PlatformActionListener for every share, so
 * each outcome returns to onCancel, onComplete or onError, which show a toast; a completed share
 * also reports userID and postID to the server through the app's Volley queue.
 */
package me.android.sportsland.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;

import com.android.volley.Response;
import com.loopj.android.image.SmartImageView;

import java.util.HashMap;

import me.android.sportsland.R;
import me.android.sportsland.annotations.SView;
import me.android.sportsland.request.PostShareRequest;
import me.android.sportsland.titlebar.Action;
import me.android.sportsland.util.Constants;

public class HasRecordFM extends BaseFragment implements PlatformActionListener {
	private String userID;
	private String timingImg;
	/**
	 * Only onComplete reads this ID, where it is sent to the server after a successful share;
	 * recordID is the one that goes into the shared link.
	 */
	private String postID;
	private String recordID;

	@SView(id = R.id.iv)
	SmartImageView iv;
	@SView(id = R.id.iv_qq)
	View iv_qq;
	@SView(id = R.id.iv_weixin)
	View iv_weixin;
	@SView(id = R.id.iv_weibo)
	View iv_weibo;
	@SView(id = R.id.iv_friends)
	View iv_friends;

	/**
	 * All four values come in here, and the share handlers read them later; the no-argument
	 * constructor leaves them null.
	 */
	public HasRecordFM(String postID, String userID, String recordID, String img) {
		this.userID = userID;
		timingImg = img;
		this.postID = postID;
		this.recordID = recordID;
	}

	public HasRecordFM() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setContentView(R.layout.fm_has_record);
		return getContentView();
	}

	@Override
	public Action[] getActions() {
		return null;
	}

	@Override
	void initViews() {
		// 读取屏幕宽度
		WindowManager wm = (WindowManager) mContext
				.getSystemService(mContext.WINDOW_SERVICE);
		// The screen width in pixels is used as the image height, so a 1080 px wide screen gives a
		// 1080 × 1080 image area.
		int map_width = wm.getDefaultDisplay().getWidth();
		ViewGroup.LayoutParams params = iv.getLayoutParams();
		params.height = map_width;

		// Loads the record image from timingImg and shows the gray drawable in its place until the
		// load completes.
		iv.setImageUrl(timingImg, R.drawable.bg_gray);
	}

	@Override
	void initEvents() {
		iv_weixin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Platform plat = ShareSDK.getPlatform(mContext, Wechat.NAME);
				// Registering this fragment as listener is what routes the share result to
				// onCancel, onComplete or onError below.
				plat.setPlatformActionListener(HasRecordFM.this);
				Wechat.ShareParams pram = new Wechat.ShareParams();
				pram.setShareType(Platform.SHARE_WEBPAGE);
				pram.text = "看我的运动记录！你都多久没运动了，快来动力场和我一起。";
				pram.title = "和你分享我的运动记录";
				pram.imageUrl = "http://images.example/img/web/logo_200.png";
				// The link carries both IDs as query parameters, e.g. userID=7 and recordID=42
				// give SHAREURL + "/record?userID=7&recordID=42".
				pram.url = Constants.SHAREURL + "/record?userID=" + userID
						+ "&recordID=" + recordID;
				plat.share(pram);
			}
		});

		iv_friends.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Platform plat = ShareSDK
						.getPlatform(mContext, WechatMoments.NAME);
				plat.setPlatformActionListener(HasRecordFM.this);
				WechatMoments.ShareParams pram = new WechatMoments.ShareParams();
				pram.setShareType(Platform.SHARE_WEBPAGE);
				pram.text = "看我的运动记录！你都多久没运动了，快来动力场和我一起。";
				pram.title = "和你分享我的运动记录";
				pram.imageUrl = "http://images.example/img/web/logo_200.png";
				pram.url = Constants.SHAREURL + "/record?userID=" + userID
						+ "&recordID=" + recordID;
				plat.share(pram);
			}
		});

		iv_qq.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Platform plat = ShareSDK.getPlatform(mContext, QQ.NAME);
				plat.setPlatformActionListener(HasRecordFM.this);
				QQ.ShareParams pram = new QQ.ShareParams();
				// QQ takes the link in titleUrl instead of url and sets no share type, unlike the
				// two WeChat handlers.
				pram.titleUrl = Constants.SHAREURL + "/record?userID=" + userID
						+ "&recordID=" + recordID;
				pram.title = "和你分享我的运动记录";
				pram.text = "看我的运动记录！你都多久没运动了，快来动力场和我一起。";
				pram.imageUrl = "http://images.example/img/web/logo_200.png";
				plat.share(pram);
			}
		});

		iv_weibo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Platform weibo = ShareSDK.getPlatform(mContext, SinaWeibo.NAME);
				weibo.setPlatformActionListener(HasRecordFM.this);
				SinaWeibo.ShareParams pram = new SinaWeibo.ShareParams();
				pram.text = "我在动力场的运动记录";
				// Weibo gets the record image itself instead of the logo, and no link to the
				// record page.
				pram.imageUrl = timingImg;
				weibo.share(pram);
			}
		});
	}

	@Override
	public void exec() {

	}

	@Override
	public String getTitle() {
		return null;
	}

	@Override
	public boolean showActionButton() {
		return false;
	}

	@Override
	public boolean showTitle() {
		return false;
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
	}

	/**
	 * Despite its name, this shows a short toast; posting it through the activity's runOnUiThread
	 * lets share callbacks show the toast whatever thread they arrive on.
	 */
	private void runOnUiThread(final String string) {
		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(mContext, string, Toast.LENGTH_SHORT).show();
			}
		});

	}

	@Override
	public void onCancel(Platform platform, int action) {
		runOnUiThread("分享取消");
	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> map) {
		// The empty response listener and null error listener mean the server's reply to the share
		// report is not read, and nothing is shown if it fails.
		runOnUiThread("分享成功");
		PostShareRequest p = new PostShareRequest(new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
			}
		}, null, userID, postID);
		mContext.mQueue.add(p);
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		// A missing WeChat client gets its own message; every other error gets the generic failure
		// toast.
		if (t instanceof WechatClientNotExistException)
			runOnUiThread("您的手机没有安装微信");
		else
			runOnUiThread("分享失败");
	}

}
