/*
 * Shows a web page in a WebView, adds the user ID and app version to its URL, and lets the page's
 * JavaScript call back into the app through an object named slShare. Fields set by the constructor
 * are read later by initViews, which builds the final URL and sets up the WebView, and by the
 * share code. When sharing is on, the title bar gets a share button, and callShare sends the
 * stored title, description, image and link to WeChat, Weibo, QQ or Moments through ShareSDK. The
 * page can also open club or course screens, start a payment or show its own WeChat share dialog.
 * Share results come back to this fragment as PlatformActionListener and are shown as toasts;
 * onBackward tears the WebView down.
 */
package me.android.sportsland.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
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
import com.pingplusplus.android.PaymentActivity;

import java.util.HashMap;

import me.android.sportsland.R;
import me.android.sportsland.annotations.SView;
import me.android.sportsland.request.GetWebPayChargeRequest;
import me.android.sportsland.titlebar.Action;
import me.android.sportsland.titlebar.ActionLeftArrow;
import me.android.sportsland.titlebar.ActionShare;
import me.android.sportsland.titlebar.ActionTitle;
import me.android.sportsland.titlebar.BaseAction;
import me.android.sportsland.util.CommonUtils;
import me.android.sportsland.util.Constants;
import me.android.sportsland.view.MyLoading;

public class WebViewFM extends BaseFragment implements PlatformActionListener {

	/**
	 * Starts as the URL passed in; initViews adds query parameters to it in place, so
	 * shouldOverrideUrlLoading compares link hosts against the full loaded URL. The added parts
	 * start with "&", so the URL passed in is expected to already carry a query string.
	 */
	private String webUrl;
	private String userID;
	@SView(id = R.id.webview)
	private WebView web_view;

	/**
	 * Decides whether getActions adds a share button and whether getTitle returns shareTitle or an
	 * empty string.
	 */
	private boolean doShare;
	private String shareDes;
	private String shareImg;
	private String shareUrl;
	private String shareTitle;

	/**
	 * Leaves every field null and doShare false, so the title bar shows only the back arrow and
	 * the title.
	 */
	public WebViewFM() {
		super();
	}

	/**
	 * shareUrl falls back to webUrl as given here, before initViews adds userID and version, so
	 * shared links never carry those parameters.
	 */
	public WebViewFM(String userID, String webUrl, boolean share,
			String shareImg, String title, String content,String url) {
		super();
		this.userID = userID;
		this.webUrl = webUrl;
		this.doShare = share;
		this.shareImg = shareImg;
		if (url == null) {
			this.shareUrl = webUrl;
		} else {
			this.shareUrl = url;
		}
		this.shareTitle = title;

		// A 25-character content keeps its first 20 characters; content of 20 or fewer characters,
		// or null, is stored as is.
		if (content != null && content.length() > 20) {
			// 超过20个字省略
			this.shareDes = content.substring(0, 20);
		} else {
			this.shareDes = content;
		}
	}

	@Override
	public void exec() {
	}

	@Override
	public Action[] getActions() {
		Action[] actions = null;
		// Two actions without sharing; with sharing a third, the share action, whose listener
		// opens the share dialog through callShare.
		if (!doShare) {
			ActionTitle actionTitle = new ActionTitle();
			actionTitle.setWeight(1);

			actions = new Action[] { new ActionLeftArrow(), actionTitle };
		} else {
			ActionTitle actionTitle = new ActionTitle();
			actionTitle.setWeight(1);

			final ActionShare action_share = new ActionShare();

			action_share.setActionListenner(new BaseAction.OnActionListenner() {

				@Override
				public void onAction() {
					callShare();
				}
			});
			actions = new Action[] { new ActionLeftArrow(), actionTitle,
					action_share };
		}
		return actions;
	}

	@Override
	public String getTitle() {
		return doShare ? shareTitle : "";
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		setContentView(R.layout.fm_web);
		return getContentView();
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
	public boolean showTitle() {
		return true;
	}

	@Override
	public boolean isSingleton() {
		return true;
	}

	@Override
	public View.OnClickListener getActionButtonOnclickListener() {
		return null;
	}

	@Override
	public boolean showBottomBar() {
		return false;
	}

	@Override
	void initViews() {
		// If the version name has more than two characters its first character is dropped, e.g.
		// "v2.3.1" gives "2.3.1"; a two-character name such as "v1" is kept whole, and a null name
		// stays null.
		String applicationVersionName = CommonUtils.getApplicationVersionName(mContext);
		String version = applicationVersionName;
		if(version!=null&&version.length()>2){
			version = version.substring(1);
		}
		webUrl = webUrl + "&userID=" + userID + "&version="+version;
		WebSettings settings = web_view.getSettings();
		settings.setJavaScriptEnabled(true);

		// The added user-agent suffix lets pages tell that they run inside this app.
		StringBuilder sb = new StringBuilder(settings.getUserAgentString());
		sb.append(" sportsLand android");
		settings.setUserAgentString(sb.toString());

		// 加载需要显示的网页
		web_view.loadUrl(webUrl);

		// 添加js交互接口类，并起别名 slShare
		web_view.addJavascriptInterface(new JavascriptInterface(mContext),
				"slShare");
		// 设置Web视图
		web_view.setWebViewClient(new MyWebViewClient());
		web_view.setWebChromeClient(new MyWebChromeClient());
		// Density 240 (high) zooms FAR and 160 (medium) zooms MEDIUM; any other density, higher or
		// lower, gets CLOSE.
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int densityDpi = dm.densityDpi;
		if(densityDpi==240){
			web_view.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
		}else if(densityDpi == 160){
			web_view.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		}else{
			web_view.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
		}
	}

	@Override
	void initEvents() {
	}

	/**
	 * Each platform handler registers this fragment as the listener, so the outcome arrives in
	 * onCancel, onComplete or onError. WeChat, QQ and Moments get the image URL with "!350px"
	 * added; Weibo gets the plain image URL.
	 */
	protected void callShare() {
		CommonUtils.createShareDialog(mContext,
				new CommonUtils.ShareDialogListenner() {

					@Override
					public void onWeixin() {
						Platform plat = ShareSDK.getPlatform(mContext,
								Wechat.NAME);
						plat.setPlatformActionListener(WebViewFM.this);

						Wechat.ShareParams pram = new Wechat.ShareParams();
						pram.shareType = Platform.SHARE_WEBPAGE;
						pram.url = shareUrl;
						pram.imageUrl = shareImg + "!350px";
						pram.title = shareTitle;
						pram.text = shareDes;
						
						plat.share(pram);
					}

					@Override
					public void onWeibo() {
						Platform plat = ShareSDK.getPlatform(mContext,
								SinaWeibo.NAME);
						plat.setPlatformActionListener(WebViewFM.this);

						SinaWeibo.ShareParams pram = new SinaWeibo.ShareParams();
						pram.text = shareTitle + shareUrl + shareDes;
						pram.imageUrl = shareImg;
						plat.share(pram);
					}

					@Override
					public void onQq() {
						Platform plat = ShareSDK.getPlatform(mContext, QQ.NAME);
						plat.setPlatformActionListener(WebViewFM.this);

						QQ.ShareParams pram = new QQ.ShareParams();
						pram.titleUrl = shareUrl;
						pram.title = shareTitle;
						pram.text = shareDes;
						pram.imageUrl = shareImg + "!350px";

						plat.share(pram);
					}

					@Override
					public void onMoments() {
						Platform plat = ShareSDK.getPlatform(mContext,
								WechatMoments.NAME);
						plat.setPlatformActionListener(WebViewFM.this);
						WechatMoments.ShareParams pram = new WechatMoments.ShareParams();
						pram.setShareType(Platform.SHARE_WEBPAGE);
						pram.text = shareDes;
						pram.title = shareTitle;
						pram.url = shareUrl;
						pram.imageUrl = shareImg + "!350px";
						plat.share(pram);
					}

				});
	}

	/**
	 * js调用安卓的接口，这里是内部类
	 */
	public class JavascriptInterface {

		private Context context;

		public JavascriptInterface(Context context) {
			this.context = context;
		}

		/**
		 * Hands the page the userID this screen was built with.
		 */
		@android.webkit.JavascriptInterface
		public String getUserID() {

			return WebViewFM.this.userID;
		}

		@android.webkit.JavascriptInterface
		public String enterClub(final String clubID) {
			// Bridge methods run off the UI thread, so the jump is posted to the UI thread and the
			// method returns the userID at once, before the new screen opens.
			mContext.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					jumpTo(new ClubDetailFMv4_(userID, clubID, false, null, null));
				}
			});
			return WebViewFM.this.userID;
		}

		@android.webkit.JavascriptInterface
		public String enterCourse(final String courseID) {
			mContext.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					jumpTo(new CourseDetailFM(userID, courseID));
				}
			});
			return WebViewFM.this.userID;
		}

		@android.webkit.JavascriptInterface
		public String sportsLandPay(final String chargeID) {
			// Shows the loading dialog before the charge request; requestCharge dismisses it in
			// both its success and error callbacks.
			mContext.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					MyLoading.getLoadingDialog(mContext).show();
					requestCharge(chargeID);
				}
			});
			return WebViewFM.this.userID;
		}

		/**
		 * Shares the page's own link, image, title and text rather than the share fields; the
		 * image URL is used without the "!350px" suffix.
		 */
		@android.webkit.JavascriptInterface
		public String toWeixin(final String url, final String img,
				final String title, final String content) {
			mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
			// Built on the UI thread; each button shares and then dismisses the dialog.
			final Dialog dialog = new Dialog(mContext, R.style.yunka_dialog);

			View contentView = View.inflate(mContext,
					R.layout.dialog_share_wechat, null);

			View weixin = contentView.findViewById(R.id.weixin);
			View moments = contentView.findViewById(R.id.moments);

			weixin.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					Platform plat = ShareSDK.getPlatform(mContext,
							Wechat.NAME);
					plat.setPlatformActionListener(WebViewFM.this);

					Wechat.ShareParams pram = new Wechat.ShareParams();
					pram.shareType = Platform.SHARE_WEBPAGE;
					pram.url = url;
					pram.imageUrl = img;
					pram.title = title;
					pram.text = content;
					
					plat.share(pram);
					
					dialog.dismiss();
				}
			});

			moments.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Platform plat = ShareSDK.getPlatform(mContext,
							WechatMoments.NAME);
					plat.setPlatformActionListener(WebViewFM.this);
					WechatMoments.ShareParams pram = new WechatMoments.ShareParams();
					pram.setShareType(Platform.SHARE_WEBPAGE);
					pram.text = content;
					pram.title = content;
					pram.url = url;
					pram.imageUrl = img;
					plat.share(pram);
					dialog.dismiss();
				}
			});

			dialog.setContentView(contentView);
			dialog.show();
			}
			});
			return WebViewFM.this.userID;
		}
	}

	/**
	 * Queues a Volley request with userID and chargeID. A non-null parse result goes to
	 * PaymentActivity as its charge extra, started from mContext with
	 * Constants.REQUEST_CODE_PAY_WEB, so the payment result returns to that activity under that
	 * code. A null parse result and a network error both show the same "network error" toast.
	 */
	public void requestCharge(String chargeID) {

		GetWebPayChargeRequest get = new GetWebPayChargeRequest(
				new Response.Listener<String>() {
					@Override
					public void onResponse(String json) {
						MyLoading.getLoadingDialog(mContext).dismiss();

						String parse = GetWebPayChargeRequest.parse(json);
						if (parse != null) {
							Intent intent = new Intent();
							intent.setClass(mContext, PaymentActivity.class);
							intent.putExtra(PaymentActivity.EXTRA_CHARGE,
									parse);
							mContext.startActivityForResult(intent,
									Constants.REQUEST_CODE_PAY_WEB);
						} else {
							Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT)
									.show();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						MyLoading.getLoadingDialog(mContext).dismiss();
						Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT)
								.show();
					}
				}, userID, chargeID);
		mContext.mQueue.add(get);
	}

	public class MyWebChromeClient extends WebChromeClient {

		/**
		 * Returning true tells the WebView the app shows the alert itself; the page's script waits
		 * until result.confirm() runs, and the dialog cannot be cancelled, so OK is the only way
		 * out.
		 */
		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				final JsResult result) {
			AlertDialog.Builder b = new AlertDialog.Builder(mContext);
			b.setTitle("Alert");
			b.setMessage(message);
			b.setPositiveButton(android.R.string.ok,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							result.confirm();
						}
					});
			b.setCancelable(false);
			b.create();
			b.show();
			return true;
		};

		/**
		 * OK makes the page's confirm() return true through result.confirm(), Cancel makes it
		 * return false through result.cancel(); the dialog cannot be dismissed any other way.
		 */
		@Override
		public boolean onJsConfirm(WebView view, String url, String message,
				final JsResult result) {
			AlertDialog.Builder b = new AlertDialog.Builder(mContext);
			b.setTitle("Confirm");
			b.setMessage(message);
			b.setPositiveButton(android.R.string.ok,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							result.confirm();
						}
					});
			b.setNegativeButton(android.R.string.cancel,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							result.cancel();
						}
					});
			b.setCancelable(false);
			b.create();
			b.show();
			return true;
		};

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// WebView progress runs 0 to 100 while the window progress feature runs 0 to 10000, so
			// 50 becomes 5000.
			mContext.getWindow().setFeatureInt(Window.FEATURE_PROGRESS,
					newProgress * 100);
			super.onProgressChanged(view, newProgress);
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			// Puts the page's title on the hosting activity.
			mContext.setTitle(title);
			super.onReceivedTitle(view, title);
		}

	}

	// Web视图
	private class MyWebViewClient extends WebViewClient {

		/**
		 * Returning true stops the WebView from loading the link itself. TextUtils.equals treats
		 * two null hosts as equal, so a link with no host stays in this view when webUrl has no
		 * host either.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Only pages of the site this screen opened keep the slShare bridge; a link to
			// another site opens in the browser.
			if (TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(webUrl).getHost())) {
				view.loadUrl(url);
			} else {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			}
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// JavaScript is switched on again at the start and end of each page, keeping it on for
			// every page loaded here.
			view.getSettings().setJavaScriptEnabled(true);
			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			view.getSettings().setJavaScriptEnabled(true);
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			// 视图接受错误
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}

	/**
	 * Share callbacks are not assumed to arrive on the UI thread, so each toast is posted there.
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
			HashMap<String, Object> hashmap) {
		runOnUiThread("分享成功");
	}

	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
		// A missing WeChat app gets its own message; every other share error gets the generic
		// failure toast.
		if (throwable instanceof WechatClientNotExistException) {
			runOnUiThread("您的手机没有安装微信");
		} else {
			runOnUiThread("分享失败");
		}
	}

	@Override
	public void onFragmentResume() {
	}

	/**
	 * Clears the cache, detaches the WebView from its parent, clears its history and destroys it
	 * before the usual back handling; destroy comes last because the view must first be out of the
	 * layout.
	 */
	@Override
	public boolean onBackward() {
		if (web_view != null) {
			web_view.clearCache(true);
			ViewGroup parent = (ViewGroup) web_view.getParent();
			parent.removeView(web_view);
			web_view.removeAllViews();
			web_view.clearHistory();
			web_view.destroy();
		}
		return super.onBackward();
	}
}
