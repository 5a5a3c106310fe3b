/*
 * Shows the detail page of one purchased course. exec sends a detail request, and its response
 * fills the header, phone and location rows, then either a paged class-progress grid or a single
 * QR voucher panel. The userID, courseID and orderID fields set by the constructor feed every
 * request, the refund screen and the share links. isRefunds is refreshed by each detail response
 * and gates both the refund row and the voucher request. Closing a voucher dialog and
 * refundSuccess both call exec again to reload the page.
 */
package me.android.sportsland.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.HashMap;
import java.util.List;

import me.android.sportsland.R;
import me.android.sportsland.adapter.BoughtCourseAdapter;
import me.android.sportsland.adapter.BoughtCourseClassesPageAdapter;
import me.android.sportsland.annotations.SView;
import me.android.sportsland.bean.BoughtCourse;
import me.android.sportsland.bean.Course;
import me.android.sportsland.bean.CourseCheckInfo;
import me.android.sportsland.bean.MyQRCode;
import me.android.sportsland.bean.Position;
import me.android.sportsland.request.BoughtCourseDetailRequest;
import me.android.sportsland.request.CourseQRCodeRequest;
import me.android.sportsland.titlebar.Action;
import me.android.sportsland.titlebar.ActionLeftArrow;
import me.android.sportsland.titlebar.ActionShare;
import me.android.sportsland.titlebar.ActionTitle;
import me.android.sportsland.titlebar.BaseAction;
import me.android.sportsland.util.CommonUtils;
import me.android.sportsland.util.Constants;
import me.android.sportsland.util.DisplayUtils;

/**
 * Acts as the PlatformActionListener for every share platform, so all share results come back to
 * onCancel, onComplete and onError below.
 */
public class BoughtCourseFM extends BaseFragment implements PlatformActionListener {
	private String userID;
	private Course cellCourse;
	private List<Course> boughtList;
	private BoughtCourseAdapter boughtCourseAdapter;
	private String courseID;
	private String orderID;
	/**
	 * The default share title and image are used only if the user shares before the first detail
	 * response; exec overwrites both.
	 */
	protected String courseTitle="分享动力场的运动课程";
	protected String courseImg="http://sportsland.oss-cn-hangzhou.aliyuncs.com/img/web/logo_200.png";
	protected Position coursePosition;
	@SView(id=R.id.indicator)LinearLayout indicator;
	@SView(id=R.id.iv_course)SimpleDraweeView iv_course;
	@SView(id=R.id.tv_title)TextView tv_title;
	@SView(id=R.id.tv_valid)TextView tv_valid;
	@SView(id=R.id.tv_phone)TextView tv_phone;
	@SView(id=R.id.tv_loc)TextView tv_loc;
	@SView(id=R.id.tv_time)TextView tv_time;
	@SView(id=R.id.tv_des)TextView tv_des;
	@SView(id=R.id.vp)ViewPager vp;
	@SView(id=R.id.ll_cancel)View ll_cancel; 
	@SView(id=R.id.ll_phone)View ll_phone;
	@SView(id=R.id.ll_loc)View ll_loc;
	@SView(id=R.id.ll_regular)View ll_regular; 
	@SView(id=R.id.ll_exp)View ll_exp;
	@SView(id=R.id.ll_warning)View ll_warning;
	@SView(id=R.id.iv_exp_get)ImageView iv_exp_get;
	@SView(id=R.id.tv_exp_get)TextView tv_exp_get;
	BoughtCourseClassesPageAdapter pagerAdapter;
	/**
	 * Index of the indicator dot currently drawn yellow; exec resets it to 0 whenever it builds a
	 * new pager adapter.
	 */
	protected int galleryLastSelect;
	private List<CourseCheckInfo> checkInfo;
	/**
	 * totalClass comes from the course period, and pageSize is the number of ten-class pages
	 * derived from it.
	 */
	private int totalClass;
	private int pageSize;
	private String hotLine;
	/**
	 * Copied from each detail response; false until the first response arrives.
	 */
	private boolean isRefunds;

	/**
	 * course must be non-null because its IDs are read here; the course and list adapter are kept
	 * so refundSuccess can update the list row.
	 */
	public BoughtCourseFM(String user,Course course,BoughtCourseAdapter boughtCourseAdapter,List<Course> boughtList) {
		this.userID=user;
		this.cellCourse=course;
		this.boughtList=boughtList;
		this.boughtCourseAdapter=boughtCourseAdapter;
		this.courseID=course.getCourseID();
		this.orderID=course.getOrderID();
	}
	/**
	 * The IDs stay null with this constructor.
	 */
	public BoughtCourseFM() {
	}
	@Override
	public Action[] getActions() {
		ActionTitle at=new ActionTitle(); 
		at.setWeight(1);
		ActionShare as=new ActionShare();
		as.setActionListenner(new BaseAction.OnActionListenner() {
			@Override
			public void onAction() {
				callShare();
			}
		}); 
		return new Action[]{new ActionLeftArrow(),at,as};
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// The layout must be set before getContentView can return it.
		setContentView(R.layout.fm_bought_course_detail);
		return getContentView();
	}
	@Override
	void initViews() {
		
	}

	@Override
	void initEvents() {
		ll_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Refunding a course that is already being refunded is blocked; the fragment
				// passes itself to the refund screen with the same IDs.
				if(!isRefunds){
					jumpTo(new RefundFM(userID,courseID,BoughtCourseFM.this,orderID)); 
				}
			}
		});
		ll_phone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// hotLine stays null until exec's response arrives, so taps before then do
				// nothing; ACTION_CALL dials directly and needs the CALL_PHONE permission.
				if (!TextUtils.isEmpty(hotLine)) {
					Intent callIntent = new Intent("android.intent.action.CALL",
							Uri.parse("tel:" + hotLine));
					mContext.startActivity(callIntent);
				}
			}
		});
		ll_loc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// coursePosition is also filled only by exec's response.
				if (coursePosition != null)
					jumpTo(new MapOnlyLookFM((coursePosition),
							"课程地点"));
			}
		});
		vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// Swaps the yellow dot from the old page to the new one, which relies on the
				// indicator holding one ImageView child per page.
				if (galleryLastSelect != position) {
					((ImageView) indicator.
							getChildAt(galleryLastSelect))
							.setImageResource(R.drawable.dot_gray);
					((ImageView) indicator.
							getChildAt(position))
							.setImageResource(R.drawable.dot_yellow);
					galleryLastSelect = position;
				}
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
		ll_exp.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// During a refund no voucher request is sent; only a toast is shown.
				if(isRefunds){
					Toast.makeText(mContext, "课程退款中,您无法获取课程凭证", Toast.LENGTH_SHORT).show();
				}else{
					CourseQRCodeRequest qr=new CourseQRCodeRequest(new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							// Only two codes are handled: 200 opens the QR dialog, 504 shows a
							// toast saying the vouchers are used up, and any other code is ignored
							// silently.
							int responseCode=CourseQRCodeRequest.parse(response);
							if(responseCode==200){
								JSONObject obj=JSON.parseObject(response);
								final MyQRCode qr=obj.getObject("data",MyQRCode.class);
								if(qr!=null)
									CommonUtils.createQRDialog(mContext, "sportslandQ","" + qr.getQRID()+"-"+qr.getQRCode()+"-"+qr.getQRSecret(), qr.getQRCode(),new DialogInterface.OnCancelListener() {
										@Override
										public void onCancel(DialogInterface dialog) {
											exec();// 重新获取数据更新界面
										}
									});
							}else if(responseCode==504){
							    Toast.makeText(mContext, "该课程的课时凭证已经核销完, 您可以在\"已结束\"栏目看到这条课程", Toast.LENGTH_SHORT).show();
							}
						}
					},null,userID, courseID, orderID);
					// Queued on the activity's Volley queue; Volley delivers the listener callback
					// on the main thread, which is why views are touched directly.
					mContext.mQueue.add(qr);
				}
			}
		});
	}

	@Override
	public void exec() {
		BoughtCourseDetailRequest r=new BoughtCourseDetailRequest(new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				BoughtCourse boughtCourse = BoughtCourseDetailRequest.parse(response);
				Course course = boughtCourse.getCourseInfo();
				isRefunds=course.isRefunds();
				// A refunding course shows the warning row and hides the refund row; otherwise the
				// reverse.
				if(isRefunds){
					ll_warning.setVisibility(View.VISIBLE);
			        ll_cancel.setVisibility(View.GONE);
				}else{
					ll_warning.setVisibility(View.GONE);
			        ll_cancel.setVisibility(View.VISIBLE);
				}
				coursePosition=course.getCoursePosition();
				courseImg=course.getListImg();
				courseTitle=course.getCourseTitle();
				iv_course.setImageURI(Uri.parse(courseImg+"!180px"));
				tv_title.setText("【"+Constants.SPORTS_TITLES_map.get(course.getSportsType())+"】"+courseTitle);
				String validPeriod = course.getValidPeriod();
				hotLine = course.getHotLine();
				if(TextUtils.isEmpty(hotLine)){
					tv_phone.setText("预约电话: 无"); 
				}else{
					tv_phone.setText("预约电话: "+hotLine);
				}
				tv_loc.setText(course.getCourseLocation());
				checkInfo = boughtCourse.getCheckInfo();
				// When checkInfo is null, only the header, phone and location rows are updated.
				if (checkInfo != null) {
					// Courses of type "course" get the class-progress grid and regular layout;
					// every other type gets the single voucher panel.
					if ("course".equals(course.getCourseType())){ // 传统课程
						tv_time.setText("课时进度");
						tv_des.setText("请在每次上课前点击【获取凭证】取得最新的课程凭证，由教练核实您的课程凭证后，系统会自动消去您一个课时。一次课时只需使用一个凭证。");
						tv_valid.setVisibility(View.VISIBLE);
						// validPeriod is sliced by fixed offsets (0–4, 5–7, 8–10), so it must
						// start with a yyyy-MM-dd style date.
						tv_valid.setText("课程有效期至: "+validPeriod.substring(0, 4)+"年"+validPeriod.subSequence(5, 7)+"月"
								+validPeriod.substring(8, 10)+"号");
						totalClass=course.getPeriod(); 
						ll_regular.setVisibility(View.VISIBLE);
						ll_exp.setVisibility(View.GONE);
						// With five or fewer classes the pager is shrunk to 100dp.
						if(totalClass<=5){
							ViewGroup.LayoutParams layoutParams = vp.getLayoutParams();
							layoutParams.height=DisplayUtils.dip2px(mContext, 100);
							vp.setLayoutParams(layoutParams);
						}
						// Ceiling division by ten: 10 classes give 1 page, 11 give 2, and 0 give
						// 0.
						pageSize = ((totalClass + 9) / 10);
						pagerAdapter = new BoughtCourseClassesPageAdapter(boughtCourseAdapter, boughtList, userID, mContext,checkInfo, pageSize, totalClass, courseID, isRefunds, orderID,BoughtCourseFM.this);
						vp.setAdapter(pagerAdapter);
						galleryLastSelect = 0;
						// With zero pages the indicator is still shown, but it has no dots.
						if (pageSize == 1) {
							indicator.setVisibility(View.GONE);
						} else {
							indicator.setVisibility(View.VISIBLE);
							indicator.removeAllViews();
							for (int i = 0; i < pageSize; i++) {
								ImageView cirlce = new ImageView(mContext);
								cirlce.setPadding(
										DisplayUtils.dip2px(mContext, 3),
										0,
										DisplayUtils.dip2px(mContext, 3), 0);
								// The first dot starts yellow, matching galleryLastSelect being 0.
								if (i == 0) {
									cirlce.setImageResource(R.drawable.dot_yellow);
								} else {
									cirlce.setImageResource(R.drawable.dot_gray);
								}
								indicator.addView(cirlce);
							}
						}

					} else { // 固定时长课程
						ll_exp.setVisibility(View.VISIBLE);
						ll_regular.setVisibility(View.GONE);
						tv_des.setText("请将二维码交由教练扫码验证");
						// "fixedTime" courses show their date and time and hide the validity row;
						// others show that booking is needed plus the validity date.
						if ("fixedTime".equals(course.getSubType())) {
							tv_valid.setVisibility(View.GONE);
							String date = course.getCourseDate();
							tv_time.setText("课程时间: " + date.subSequence(5, 7) + "月"
									+ date.substring(8, 10) + "号 "
									+ course.getCourseTime());
						} else {
							tv_time.setText("课程时间: 需要预约");
							tv_valid.setVisibility(View.VISIBLE);
							tv_valid.setText("课程有效期至: " + validPeriod.substring(0, 4) + "年"
									+ validPeriod.subSequence(5, 7) + "月" + validPeriod.substring(8, 10) + "号");
						}
						// 处理课时凭证状态
						if(checkInfo!=null&&checkInfo.size()==1){
							
							iv_exp_get.setImageResource(R.drawable.v4_qr_red_big);
							String checkDate = checkInfo.get(0).getCheckDate();
							tv_exp_get.setTextColor(Color.parseColor("#e0c8c9"));
							tv_exp_get.setText(checkDate.subSequence(5, 7) + "月"
									+ checkDate.substring(8, 10) + "号");
						}else{
							tv_exp_get.setText("获取凭证");
							// The icon and text turn gray while a refund is in progress, matching
							// the click handler that refuses the request.
							if(isRefunds){
								// 被禁用了
								iv_exp_get.setImageResource(R.drawable.v4_qr_gray_big);
								tv_exp_get.setTextColor(Color.parseColor("#8a8a8a"));
							}else{
								iv_exp_get.setImageResource(R.drawable.v4_qr_green_big);
								tv_exp_get.setTextColor(Color.parseColor("#13b5b1"));
							}
						}
					}
				}
			}
		},null,userID, courseID, orderID);
		// The response builds new views, so any earlier pager state is replaced on each reload.
		mContext.mQueue.add(r);
	}

	@Override
	public String getTitle() {
		return "已参加课程";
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

	/**
	 * Posts the toast through the activity's runOnUiThread, so the share callbacks can use it
	 * whatever thread they run on.
	 */
	private void runOnUiThread(final String string) {
		mContext.runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(mContext, string, Toast.LENGTH_SHORT).show();
			}
		});
	}
	/** 分享 */
	protected void callShare() { 
		CommonUtils.createShareDialog(mContext, new CommonUtils.ShareDialogListenner() { 

			@Override
			public void onWeibo() {
				Platform plat = ShareSDK.getPlatform(mContext, SinaWeibo.NAME); 
				plat.setPlatformActionListener(BoughtCourseFM.this);
				SinaWeibo.ShareParams pram = new SinaWeibo.ShareParams();
				pram.setShareType(Platform.SHARE_WEBPAGE);
				pram.text = "动力场的运动课程分享给你，你也别宅了，出来和我们一起运动. "+courseTitle+" "+Constants.SHAREURL+"/course?courseID="+courseID;
				pram.imageUrl = courseImg;
				plat.share(pram);
			}
				
			@Override
			public void onQq() { 
				Platform plat = ShareSDK.getPlatform(mContext, QQ.NAME); 
				plat.setPlatformActionListener(BoughtCourseFM.this);
				QQ.ShareParams pram = new QQ.ShareParams();
				pram.text = "动力场的运动课程分享给你，你也别宅了，出来和我们一起运动";
				pram.title = courseTitle;
				pram.imageUrl = courseImg+"!180px";
				pram.titleUrl = Constants.SHAREURL+"/course?courseID="+courseID;
				plat.share(pram);
			}
			@Override
			public void onWeixin() { 
				Platform plat = ShareSDK.getPlatform(mContext, Wechat.NAME); 
				plat.setPlatformActionListener(BoughtCourseFM.this);
				Wechat.ShareParams pram = new Wechat.ShareParams();
				pram.setShareType(Platform.SHARE_WEBPAGE); 
				pram.text = "动力场的运动课程分享给你，你也别宅了，出来和我们一起运动";
				pram.title = courseTitle;
				pram.imageUrl = courseImg+"!180px";
				pram.url = Constants.SHAREURL+"/course?courseID="+courseID;
				plat.share(pram);
			}
			@Override
			public void onMoments() { 
				Platform plat = ShareSDK.getPlatform(mContext, WechatMoments.NAME);
				plat.setPlatformActionListener(BoughtCourseFM.this);
				WechatMoments.ShareParams pram = new WechatMoments.ShareParams(); 
				pram.setShareType(Platform.SHARE_WEBPAGE); 
				pram.text = "动力场的运动课程分享给你，你也别宅了，出来和我们一起运动";
				pram.title = courseTitle;
				pram.imageUrl = courseImg+"!180px";
				pram.url = Constants.SHAREURL+"/course?courseID="+courseID;
				plat.share(pram);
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
	}
	@Override
	public void onError(Platform platform, int action, Throwable error) {
		// A missing WeChat client gets its own message; every other share error gets the generic
		// failure toast.
		if(error instanceof WechatClientNotExistException){
			runOnUiThread("您的手机没有安装微信");
		}else{
			runOnUiThread("分享失败");
		}
	}
	/**
	 * Reloads this page, then marks the cached list course as refunded and redraws the list, so
	 * both screens show the refund.
	 */
	public void refundSuccess() {
		exec();
		cellCourse.setRefunds(true);
		boughtCourseAdapter.notifyDataSetChanged();
	}
	
	
}
