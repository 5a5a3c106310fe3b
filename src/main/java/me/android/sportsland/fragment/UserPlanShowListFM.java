/*
 * Shows the photo shows of one user's post and lets the viewer share the post to Weibo, QQ, WeChat
 * or WeChat Moments through ShareSDK. exec asks for the shows of that post and keeps the parsed
 * contents in list, and the share handlers read the first image from it. callShare opens the share
 * dialog, and each handler registers this fragment as the PlatformActionListener before sharing.
 * ShareSDK then calls onComplete, onCancel or onError, which post a toast to the UI thread;
 * onComplete also reports the share to the server.
 */
package me.android.sportsland.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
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

import java.util.HashMap;
import java.util.List;

import me.android.sportsland.R;
import me.android.sportsland.adapter.UserPlanShowAdapter;
import me.android.sportsland.annotations.SView;
import me.android.sportsland.bean.FoundShow;
import me.android.sportsland.bean.FoundShowData;
import me.android.sportsland.bean.UserInfoOfSL;
import me.android.sportsland.request.PostShareRequest;
import me.android.sportsland.request.UserPlanShowListRequest;
import me.android.sportsland.titlebar.Action;
import me.android.sportsland.titlebar.ActionLeftArrow;
import me.android.sportsland.titlebar.ActionTitle;
import me.android.sportsland.util.CommonUtils;
import me.android.sportsland.util.Constants;

public class UserPlanShowListFM extends BaseFragment implements
		PlatformActionListener {
	@SView(id = R.id.lv)
	ListView lv;
	private String otherID;
	private String postID;
	private String otherName;
	private String userID;
	private UserInfoOfSL user;
	private List<FoundShow> list;

	public UserPlanShowListFM() {
	}

	/**
	 * The other user's ID and name both come from user, so user must not be null; userID goes into
	 * every share link and into the share report.
	 */
	public UserPlanShowListFM(String userID, String postID,
			UserInfoOfSL user) {
		this.otherID = user.getUserID();
		this.postID = postID;
		this.otherName = user.getUserName();
		this.userID=userID;
		this.user=user;
	}

	@Override
	public Action[] getActions() {
		ActionTitle title = new ActionTitle();
		title.setWeight(1);
		return new Action[] { new ActionLeftArrow(),title};
	}

	/**
	 * Each handler builds the same link from SHAREURL plus /share with userID and postID as query
	 * parameters, and takes its image from the first FoundShow in list. list must therefore have
	 * been filled by exec and hold at least one item before any option is picked.
	 */
	protected void callShare() {
		CommonUtils
				.createShareDialog(
						mContext,
						new me.android.sportsland.util.CommonUtils.ShareDialogListenner() {
							@Override
							public void onWeibo() {
								Platform plat = ShareSDK.getPlatform(mContext,
										SinaWeibo.NAME);
								plat.setPlatformActionListener(UserPlanShowListFM.this);
								SinaWeibo.ShareParams pram = new SinaWeibo.ShareParams();
								pram.setShareType(4);
								// Weibo gets the user's name and the link inside text, because
								// this handler sets no separate title or url field; its image URL
								// is used as returned, without the suffix that the other three
								// handlers add.
								pram.text = "来自动力场" + otherName + "的运动瞬间. "
										+ Constants.SHAREURL + "/share?userID="
										+ userID + "&postID="
										+ postID;
								pram.imageUrl=list.get(0).getShowImg();// 网络图片url
								plat.share(pram);
							}

							@Override
							public void onQq() {
								Platform plat = ShareSDK.getPlatform(mContext,
										QQ.NAME);
								plat.setPlatformActionListener(UserPlanShowListFM.this);
								plat.getDb().getUserName();
								QQ.ShareParams pram = new QQ.ShareParams();
								pram.text = "精彩总会记得分享给你，你也别宅了，出来和我们一起运动";
								pram.title = "和你分享运动瞬间";
								pram.imageUrl = list.get(0).getShowImg()+"!180px";
								// QQ takes the link through titleUrl, while the WeChat handlers
								// set url.
								pram.titleUrl = Constants.SHAREURL
										+ "/share?userID=" + userID
										+ "&postID=" + postID;

								plat.share(pram);
							}

							@Override
							public void onWeixin() {
								Platform plat = ShareSDK.getPlatform(mContext,
										Wechat.NAME);
								plat.setPlatformActionListener(UserPlanShowListFM.this);
								plat.getDb().getUserName();
								Wechat.ShareParams pram = new Wechat.ShareParams();
								pram.setShareType(4);
								pram.text = "精彩总会记得分享给你，你也别宅了，出来和我们一起运动";
								pram.title = "和你分享运动瞬间";
								pram.imageUrl = list.get(0).getShowImg()+"!180px";
								pram.url = Constants.SHAREURL + "/share?userID="
										+ userID + "&postID=" + postID;
								plat.share(pram);
							}

							@Override
							public void onMoments() {
								Platform plat = ShareSDK
										.getPlatform(mContext, WechatMoments.NAME);
								plat.setPlatformActionListener(UserPlanShowListFM.this);
								plat.getDb().getUserName();
								WechatMoments.ShareParams pram = new WechatMoments.ShareParams();
								pram.setShareType(4);
								pram.text = "精彩总会记得分享给你，你也别宅了，出来和我们一起运动";
								pram.title = "和你分享运动瞬间";
								pram.imageUrl=list.get(0).getShowImg()+"!180px";
								pram.url = Constants.SHAREURL + "/share?userID="
										+ userID + "&postID="
										+ postID;
								plat.share(pram);
							}
						});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setContentView(R.layout.fm_user_plan_shows);
		return getContentView();
	}

	@Override
	void initViews() {
	}

	@Override
	void initEvents() {
	}

	@Override
	public void exec() {
		UserPlanShowListRequest r = new UserPlanShowListRequest(
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// list is assigned only here, when the reply arrives, so sharing depends
						// on this response having come back; the adapter is also given the list
						// view itself.
						FoundShowData data = UserPlanShowListRequest.parse(response);
						list = data.getContents();
						lv.setAdapter(new UserPlanShowAdapter(data,userID
								,otherID,postID, mContext,lv));
					}
				}, null, otherID, postID,"1");
		mContext.mQueue.add(r);
	}

	@Override
	public String getTitle() {
		return "图集";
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

	}

	@Override
	public void onCancel(Platform platform, int action) {
		runOnUiThread("分享取消");
	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> map) {
		// Only a completed share is reported to the server, and the reply to that report is
		// ignored, with no error listener.
		runOnUiThread("分享成功");
		PostShareRequest p=new PostShareRequest(new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
			}
		}, null,userID, postID);
		mContext.mQueue.add(p);
	}

	/**
	 * The toast is posted with the activity's runOnUiThread, so these callbacks can show it
	 * whichever thread ShareSDK calls them on.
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
	public void onError(Platform platform, int action, Throwable t) {
		// A missing WeChat client gets its own message; any other Throwable, from any platform,
		// shows the generic failure text.
		if (t instanceof WechatClientNotExistException) {
			runOnUiThread("您的手机没有安装微信");
		} else {
			runOnUiThread("分享失败");
		}
	}

}
