/*
 * Turns a paged feed of shows (photo posts linked to a plan) into list rows and handles the like,
 * share and detail actions of each row. Pages after the first are fetched in onLoading and
 * appended to the list, which is also passed to the detail fragments. The like button sends a like
 * or a cancel request depending on the show's current flag. It changes the model and the row's
 * views only after the response parses to 200. Sharing goes through ShareSDK with this adapter as
 * the action listener. The post ID of the row whose share button was tapped last is kept in a
 * field so that a completed share can be reported to the server.
 */
package me.android.sportsland.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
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
import com.android.volley.VolleyError;
import com.loopj.android.image.SmartImageView;

import java.util.HashMap;
import java.util.List;

import me.android.sportsland.MainActivity;
import me.android.sportsland.R;
import me.android.sportsland.bean.FoundShow;
import me.android.sportsland.bean.FoundShowData;
import me.android.sportsland.bean.Plan;
import me.android.sportsland.fragment.ShowDetailFM;
import me.android.sportsland.request.CancelLikeShowRequest;
import me.android.sportsland.request.FoundShowRequest;
import me.android.sportsland.request.LikeShowRequest;
import me.android.sportsland.request.PostShareRequest;
import me.android.sportsland.util.CommonUtils;
import me.android.sportsland.util.Constants;
import me.android.sportsland.util.DisplayUtils;
import me.android.sportsland.view.CircleImageView;

public class FoundShowAdapter extends BaseLoadingAdapter implements PlatformActionListener {
	private List<FoundShow> list;
	private MainActivity mContext;
	private FoundShowData data;
	private int page;
	private String userID;
	/**
	 * Side of the square photo: screen width minus 30dp, computed once in the constructor.
	 */
	private int picWidth;
	private ListView showLV;
	/**
	 * Avatar views supplied by the caller and indexed by position. An entry is added only when the
	 * list's size equals the position being bound, so positions bound in order from 0 each record
	 * their avatar view once.
	 */
	private List<CircleImageView> civs;
	private Animation anim_show;
	private Animation anim_hide;

	public FoundShowAdapter(MainActivity mContext, String userID,
	        FoundShowData data, ListView showLV, List<CircleImageView> civs) {
		this.mContext = mContext;
		this.list = data.getContents();
		this.userID = userID;
		this.data = data;
		this.page = 1;
		this.showLV = showLV;
		this.civs = civs;
		WindowManager wm = (WindowManager) mContext
		        .getSystemService(Context.WINDOW_SERVICE);
		picWidth = wm.getDefaultDisplay().getWidth()
		        - DisplayUtils.dip2px(mContext, 30);
	}

	public List<FoundShow> getListData() {
		return list;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public void onLoading() {
		// Incremented before the request is sent, so the first load asks for page 2.
		page++;
		FoundShowRequest re = new FoundShowRequest(
		        new Response.Listener<String>() {
			        @Override
			        public void onResponse(String response) {
				        // The stored data is replaced even when the page is empty, so hasNextPage
				        // still sees the new end flag; the list is refreshed only when rows were
				        // added.
				        data = FoundShowRequest.parse(response);
				        if (data.getContents().size() > 0) {
					        list.addAll(data.getContents());
					        notifyDataSetChanged();
				        }
			        }
		        }, new Response.ErrorListener() {
			        @Override
			        public void onErrorResponse(VolleyError error) {
				        // Restores the page number so the next load retries the page that failed.
				        page--;
			        }
		        }, userID, String.valueOf(page));
		mContext.mQueue.add(re);
	}

	@Override
	public int getConvertViewRsc(int position) {
		return R.layout.lv_found_show;
	}

	/**
	 * Post ID of the show whose share button was tapped last. onComplete reads it after a platform
	 * reports success and sends it to the server.
	 */
	String itemPostID;

	@Override
	public void setDataToConvertView(final int position, View view,
	        ViewGroup parent) {
		CircleImageView civ = ViewHolder.get(view, R.id.civ);
		if (civs.size() == position) {
			civs.add(position, civ);
		}
		SmartImageView iv_photo = ViewHolder.get(view, R.id.iv_photo);
		// Every bind sets the photo to a square picWidth on each side.
		iv_photo.setLayoutParams(new FrameLayout.LayoutParams(picWidth,
		        picWidth));
		TextView tv_msg = ViewHolder.get(view, R.id.tv_msg);
		TextView tv_des = ViewHolder.get(view, R.id.tv_des);
		View iv_comment = ViewHolder.get(view, R.id.iv_comment);
		ImageView iv_like = ViewHolder.get(view, R.id.iv_like);
		TextView tv_like = ViewHolder.get(view, R.id.tv_like);
		TextView tv_comment = ViewHolder.get(view, R.id.tv_comment);
		View iv_share = ViewHolder.get(view, R.id.iv_share);
		final FoundShow show = list.get(position);
		if (show.isLike()) {
			iv_like.setImageResource(R.drawable.liked);
		} else {
			iv_like.setImageResource(R.drawable.like);
		}
		civ.setImageUrl(show.getUserInfo().getUserImg(),
		        R.drawable.default_avatar);
		// The photo is reloaded only when its URL differs from the one the view already holds, so
		// binding the same show again does not restart the download with the gray placeholder.
		if (!show.getShowImg().equals(iv_photo.getImageUrl())) {
			iv_photo.setImageUrl(show.getShowImg(), R.drawable.bg_gray);
		}
		Plan plan = show.getPlanInfo();
		// The description joins the sport title, characters 5 to 10 of the date, the first five
		// characters of the time and the location, separated by spaces. The date needs at least 10
		// characters and the time at least 5, or substring throws.
		tv_des.setText(new StringBuilder(
		        String.valueOf(Constants.SPORTS_TITLES[plan
		                .getSportsType()])).append(" ")
		        .append(plan.getSportsDate().substring(5, 10)).append(" ")
		        .append(plan.getSportsTime().substring(0, 5)).append(" ")
		        .append(plan.getPlanLocation()).toString());
		if (TextUtils.isEmpty(show.getShowMsg())) {
			tv_msg.setVisibility(View.GONE);
		} else {
			tv_msg.setVisibility(View.VISIBLE);
			tv_msg.setText(show.getShowMsg());
		}
		tv_comment.setText(String.valueOf(show.getCommentCount()));
		tv_like.setText(String.valueOf(show.getLikeCount()));

		iv_like.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The branch is chosen from the show's current like flag. The flag, the count and
				// the icon change only inside the success callback, so a failed request leaves the
				// row as it was.
				if (show.isLike()) {
					CancelLikeShowRequest cancle = new CancelLikeShowRequest(
					        new Response.Listener<String>() {
						        @Override
						        public void onResponse(String response) {
							        // The cancel response is read with LikeShowRequest.parse; only
							        // a 200 result lowers the count by one and switches the icon
							        // back.
							        if (LikeShowRequest.parse(response) == 200) {
								        show.setIsLike(false);
								        show.setLikeCount(show.getLikeCount() - 1);
								        tv_like.setText(String.valueOf(show
								                .getLikeCount()));
								        iv_like.setImageResource(R.drawable.like);
							        }
						        }
					        }, null, userID, show.getShowID());
					mContext.mQueue.add(cancle);

				} else {
					LikeShowRequest like = new LikeShowRequest(
					        new Response.Listener<String>() {
						        @Override
						        public void onResponse(String response) {
							        // On a 200 result the count goes up by one, so a show with 4
							        // likes shows 5.
							        if (LikeShowRequest.parse(response) == 200) {
								        show.setIsLike(true);
								        show.setLikeCount(show.getLikeCount() + 1);
								        tv_like.setText(String.valueOf(show
								                .getLikeCount()));
								        iv_like.setImageResource(R.drawable.liked);
							        }
						        }
					        }, null, userID, show.getShowID());
					mContext.mQueue.add(like);
				}

			}
		});
		// 分享
		iv_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stored before the dialog opens so that onComplete, which does not receive the
				// show, can report which post was shared.
				itemPostID = show.getPostID();
				CommonUtils.createShareDialog(mContext,
				        new CommonUtils.ShareDialogListenner() {

					        @Override
					        public void onWeibo() {// 新浪微博
						        Platform plat = ShareSDK.getPlatform(mContext,
						                SinaWeibo.NAME);
						        // This adapter receives the cancel, complete and error callbacks
						        // for every platform.
						        plat.setPlatformActionListener(FoundShowAdapter.this);
						        SinaWeibo.ShareParams pram = new SinaWeibo.ShareParams();
						        pram.text = new StringBuilder("精彩总会记得分享给你，你也别宅了，出来和我们一起运动").toString();
						        pram.imageUrl = show.getShowImg();
						        plat.share(pram);
					        }

					        @Override
					        public void onQq() {// qq
						        Platform plat = ShareSDK.getPlatform(mContext,
						                QQ.NAME);
						        plat.setPlatformActionListener(FoundShowAdapter.this);
						        plat.getDb().getUserName();
						        QQ.ShareParams pram = new QQ.ShareParams();
						        // The link is the share base URL followed by /show with the user
						        // ID and show ID as query parameters; WeChat and Moments build the
						        // same link.
						        pram.titleUrl = new StringBuilder(
						                String.valueOf(Constants.SHAREURL))
						                .append("/show?userID=").append(userID)
						                .append("&showID=")
						                .append(show.getShowID()).toString();
						        pram.title = "和你分享运动瞬间";
						        pram.text = new StringBuilder("精彩总会记得分享给你，你也别宅了，出来和我们一起运动").toString();
						        // A fixed suffix is appended to the image URL here and for both
						        // WeChat targets; Weibo gets the plain image URL.
						        pram.imageUrl = new StringBuilder(
						                String.valueOf(show.getShowImg())).append("!180px")
						                .toString();
						        plat.share(pram);
					        }

					        @Override
					        public void onWeixin() {// 微信
						        Platform plat = ShareSDK
						                .getPlatform(mContext, Wechat.NAME);
						        plat.setPlatformActionListener(FoundShowAdapter.this);
						        plat.getDb().getUserName();
						        Wechat.ShareParams pram = new Wechat.ShareParams();
						        pram.imageUrl = new StringBuilder(
						                String.valueOf(show.getShowImg())).append("!180px")
						                .toString();
						        pram.shareType = 4;
						        pram.url = new StringBuilder(String.valueOf(Constants.SHAREURL))
						                .append("/show?userID=").append(userID)
						                .append("&showID=")
						                .append(show.getShowID()).toString();
						        pram.title = "和你分享运动瞬间";
						        pram.text = new StringBuilder("精彩总会记得分享给你，你也别宅了，出来和我们一起运动").toString();
						        plat.share(pram);
						        iv_photo.setDrawingCacheEnabled(false);

					        }

					        @Override
					        public void onMoments() {// 朋友圈
						        Platform plat = ShareSDK.getPlatform(mContext,
						                WechatMoments.NAME);
						        plat.setPlatformActionListener(FoundShowAdapter.this);
						        plat.getDb().getUserName();
						        WechatMoments.ShareParams pram = new WechatMoments.ShareParams();
						        pram.setShareType(4);
						        pram.text = "精彩总会记得分享给你，你也别宅了，出来和我们一起运动";
						        pram.title = "和你分享运动瞬间";
						        pram.imageUrl = new StringBuilder(
						                String.valueOf(show.getShowImg())).append("!180px")
						                .toString();
						        pram.url = new StringBuilder(String.valueOf(Constants.SHAREURL))
						                .append("/show?userID=").append(userID)
						                .append("&showID=")
						                .append(show.getShowID()).toString();
						        plat.share(pram);
					        }
				        });
			}
		});

		// The photo and the message open the detail fragment with false as the first argument. The
		// comment icon opens it with true and otherwise the same arguments.
		View.OnClickListener detail = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mContext.add(new ShowDetailFM(false, userID, show.getShowID(),
				        showLV, show, list, true));
			}
		};
		iv_photo.setOnClickListener(detail);
		tv_msg.setOnClickListener(detail);
		iv_comment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mContext.add(new ShowDetailFM(true, userID, show.getShowID(),
				        showLV, show, list, true));
			}
		});
	}

	@Override
	public int getDataSize() {
		return list.size();
	}

	@Override
	public boolean hasNextPage() {
		// Depends only on the end flag of the last page parsed.
		return !data.isEnd();
	}

	/**
	 * Shows a short toast on the activity's UI thread, so the share callbacks can call it whatever
	 * thread they run on.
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
	public void onComplete(Platform platform, int action, HashMap<String, Object> map) {
		runOnUiThread("分享成功");

		// Reports the share for itemPostID to the server. The response body is ignored and no
		// error listener is given.
		PostShareRequest p = new PostShareRequest(
		        new Response.Listener<String>() {
			        @Override
			        public void onResponse(String response) {
			        }
		        }, null, userID, itemPostID);
		mContext.mQueue.add(p);
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		// A missing WeChat client gets its own message; every other failure gets the generic
		// share-failed text.
		if (t instanceof WechatClientNotExistException) {
			runOnUiThread("您的手机没有安装微信");
		} else {
			runOnUiThread("分享失败");
		}
	}
}
