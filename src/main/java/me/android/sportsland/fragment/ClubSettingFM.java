/*
 * Shows the settings screen for one club, built from a Club snapshot that the constructor copies
 * into fields. initViews reads the club's group notification status from the RongIM client, shows
 * the admin block only to the creator and seeds the join-verification box. initEvents wires the
 * report, quit, edit, do-not-disturb and join-verification controls. Server calls go onto
 * mContext.mQueue, and their listeners update toasts, the shared loading dialog, the bottom tabs
 * or the detail fragment's verify flag. The isQuietInit flag is shared between the status read and
 * the do-not-disturb listener, so a box set by code sends no change.
 */
package me.android.sportsland.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import me.android.sportsland.R;
import me.android.sportsland.annotations.SView;
import me.android.sportsland.bean.Club;
import me.android.sportsland.request.JoinClubNeedVerifyRequest;
import me.android.sportsland.request.QuitClubRequest;
import me.android.sportsland.request.ReportVIRequest;
import me.android.sportsland.titlebar.Action;
import me.android.sportsland.titlebar.ActionLeftArrow;
import me.android.sportsland.titlebar.ActionTitle;
import me.android.sportsland.util.CommonUtils;
import me.android.sportsland.view.MyLoading;

/**
 * 俱乐部设置
 */
public class ClubSettingFM extends BaseFragment {

	protected String clubBrief;
	protected String clubName;
	protected String clubImg;
	protected int clubSport;
	private boolean isCreator;
	private String clubID;
	private QuitClubRequest quit;

	public ClubSettingFM() {
	}

	/**
	 * Copies the values it needs out of club, so club must not be null. Later screens opened from
	 * here get these copied values. clubDetailFMv4 may be null, because the verify listener checks
	 * it before use.
	 */
	public ClubSettingFM(String userID, MyAllClubFM myAllClubFM,ClubDetailFMv4_ clubDetailFMv4, Club club) {
		super();
		this.userID = userID;
		this.clubBrief = club.getClubBrief();
		this.clubName = club.getClubName();
		this.clubImg = club.getClubImg();
		this.clubSport = club.getClubType();
		this.isCreator = club.isCreator();
		this.clubID = club.getClubID();
		this.myAllClubFM = myAllClubFM; 
		this.clubDetailFMv4 = clubDetailFMv4;
		// doVerify is read only by initViews, to seed the applications checkbox.
		this.doVerify = club.isDoVerify();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setContentView(R.layout.fm_club_setting);
		return getContentView();
	}

	@Override
	public Action[] getActions() {
		ActionTitle title = new ActionTitle();
		title.setWeight(1);
		return new Action[] { new ActionLeftArrow(),title };
	}

	@SView(id = R.id.rl_edit_info)
	private View rl_edit_info;
	@SView(id = R.id.ll_admin)
	private View ll_admin;
	@SView(id = R.id.cb_no_interupt)
	private CheckBox cb_no_interupt;
	@SView(id = R.id.cb_applications)
	private CheckBox cb_applications;
	private boolean doVerify;
	@SView(id = R.id.btn_exit)
	private View btn_exit;
	@SView(id = R.id.rl_report)
	private View rl_report;
	@Override
	void initViews() { 
		// The code allows getInstance() to return null. When it does, no status is read and the
		// box keeps its layout default.
		if (RongIM.getInstance() != null) { 
			// clubID is used as the GROUP conversation id, and the result arrives through the
			// callback below.
			RongIM.getInstance().getRongIMClient().getConversationNotificationStatus(Conversation.ConversationType.GROUP, clubID, new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
				
				@Override
				public void onSuccess(Conversation.ConversationNotificationStatus status) {
					// Only a success result sets the box. isQuietInit is held true while it does,
					// so the change listener ignores this update. onError leaves the box as it was.
					isQuietInit = true;
					cb_no_interupt.setChecked(status == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB); 
					isQuietInit = false;
				}
				
				@Override
				public void onError(RongIMClient.ErrorCode errorCode) {
				}
			});
		}
		// Only creators see the admin block, which holds the edit-info and applications controls
		// in the layout.
		ll_admin.setVisibility(isCreator ? View.VISIBLE : View.GONE);
		// Shows the join-verification setting as it was in the Club snapshot.
		cb_applications.setChecked(doVerify);
	}

	/**
	 * Is true only while the status callback sets cb_no_interupt. During that time the
	 * do-not-disturb listener returns at once and sends nothing.
	 */
	protected boolean isQuietInit;//是否已经设置过了
	@Override
	void initEvents() { 
		
		// The report goes out only from onConfirm, so cancelling the dialog sends nothing.
		rl_report.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View v) {
				CommonUtils.createTwoButtonDialog(mContext, "举报俱乐部?",
						"是", "否", new CommonUtils.TwoButtonDialogListenner() {
							
							@Override
							public void onConfirm() {
								report();
							}
							
							@Override
							public void onCancel() {} 
						});
			}
		});
		
		// Built once with the current userID and clubID. Each confirmed exit tap queues this same
		// request object.
		quit = new QuitClubRequest(new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				MyLoading.getLoadingDialog(mContext).dismiss();
				// A result of 200 leaves the RongIM group for clubID and selects bottom tab 1. A
				// result of 402 shows that the user has already left. Any other code only
				// dismisses the loading dialog.
				int code = QuitClubRequest.parse(response);
				if(code == 200){
					if (RongIM.getInstance() != null) {
						// The callback is null, so the result of leaving the chat group is not
						// observed.
						RongIM.getInstance().getRongIMClient().quitGroup(clubID, null); 
					}
					mContext.getBottomTabs().select(1);
				}else if(code == 402){
					Toast.makeText(mContext, "已退出俱乐部,请重新刷新", Toast.LENGTH_SHORT).show();
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				MyLoading.getLoadingDialog(mContext).dismiss();
				Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT).show();
			}
		}, userID, clubID); 
		btn_exit.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View v) {
				CommonUtils.createTwoButtonDialog(mContext, "确认退出俱乐部?",
						"是", "否", new CommonUtils.TwoButtonDialogListenner() {

							@Override
							public void onConfirm() {
								// The creator is stopped on the client with a toast. For everyone
								// else, the loading dialog is shown here and dismissed by the quit
								// listeners.
								if (!isCreator) {
									MyLoading.getLoadingDialog(mContext).show();
									mContext.mQueue.add(quit);
								}else {
									Toast.makeText(mContext, "你是创建人,暂时不能退出俱乐部", Toast.LENGTH_SHORT).show();
								}
							}

							@Override
							public void onCancel() {
							}
						});
			}
		});
		rl_edit_info.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Passes the name, brief, image and sport values captured when this fragment was
				// built.
				mContext.add(new EditClubInfoFM(userID, clubID, clubBrief,
						clubName, clubImg, clubSport,clubDetailFMv4));
			}
		});
		// A user toggle maps isChecked to DO_NOT_DISTURB when checked and to NOTIFY when
		// unchecked, for the GROUP conversation of clubID.
		cb_no_interupt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() { 
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) { 
				if (isQuietInit) {
					return;
				}
				// With no RongIM instance, the box changes but no status is sent and no loading
				// dialog appears.
				if (RongIM.getInstance() != null) {
					MyLoading.getLoadingDialog(mContext).show();
					isQuietInit=false;
					if (RongIM.getInstance() != null) {
						if (isChecked) {
							RongIM.getInstance().getRongIMClient().setConversationNotificationStatus(Conversation.ConversationType.GROUP, clubID, Conversation.ConversationNotificationStatus.DO_NOT_DISTURB, new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
								
								@Override
								public void onSuccess(Conversation.ConversationNotificationStatus status) {
									// The result goes through runOnUiThread, which also dismisses
									// the loading dialog shown above.
									runOnUiThread("设置成功"); 
								}
								
								@Override
								public void onError(RongIMClient.ErrorCode errorCode) {  
									runOnUiThread("由于网络原因,本次设置无效");
								}
							});
						}else {
							RongIM.getInstance().getRongIMClient().setConversationNotificationStatus(Conversation.ConversationType.GROUP, clubID, Conversation.ConversationNotificationStatus.NOTIFY, new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
								
								@Override
								public void onSuccess(Conversation.ConversationNotificationStatus status) {
									runOnUiThread("设置成功");
								}
								
								@Override
								public void onError(RongIMClient.ErrorCode errorCode) { 
									runOnUiThread("由于网络原因,本次设置无效");
								}

							});
						}
					}
				}
			}
		});
		
		// Checked sends "1" and unchecked sends "0". On a response, the detail fragment's verify
		// flag is set to match, if a detail fragment was given.
		cb_applications.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() { 
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) { 
				JoinClubNeedVerifyRequest verifyRequest;
				if (isChecked) {
					verifyRequest = new JoinClubNeedVerifyRequest(new Response.Listener<String>() {
						
						@Override
						public void onResponse(String response) {
							if (clubDetailFMv4 != null) {
								clubDetailFMv4.setDoverify(true);
							}
							Toast.makeText(mContext, "设置成功", Toast.LENGTH_SHORT).show();
						}
					}, null, userID,clubID,"1");
				}else {
					verifyRequest = new JoinClubNeedVerifyRequest(new Response.Listener<String>() {
						
						@Override
						public void onResponse(String response) {
							if (clubDetailFMv4 != null) {
								clubDetailFMv4.setDoverify(false);
							}
							Toast.makeText(mContext, "设置成功", Toast.LENGTH_SHORT).show();
						}
					}, null, userID,clubID,"0");
				}
				// A new request is built and queued for every change. For example, checking and
				// then unchecking sends two requests, "1" and then "0".
				mContext.mQueue.add(verifyRequest);
			}
		});
	}

	@Override
	public void exec() {

	}

	/**
	 * Runs on the activity's UI thread, so it can be called from the RongIM result callbacks. It
	 * dismisses the shared loading dialog and then shows the message.
	 */
	private void runOnUiThread(final String string) {
		mContext.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				MyLoading.getLoadingDialog(mContext).dismiss(); 
				Toast.makeText(mContext, string, Toast.LENGTH_SHORT).show();
			}
		});
	}
	private String userID;
	private MyAllClubFM myAllClubFM;
	private ClubDetailFMv4_ clubDetailFMv4;
	/**
	 * Sends a report of type "club" for clubID. ReportVIRequest.parse returning 200 shows success,
	 * and any other value shows failure.
	 */
	private void report() {
		ReportVIRequest reportRequest = new ReportVIRequest(new Response.Listener<String>() {
			
			@Override
			public void onResponse(String response) {
				int status = ReportVIRequest.parse(response);
				if (status == 200) {
					Toast.makeText(mContext, "举报已提交", Toast.LENGTH_SHORT).show();
				}else {
					Toast.makeText(mContext, "举报失败", Toast.LENGTH_SHORT).show();
				}
			}
		}, null, userID, "club", clubID);
		mContext.mQueue.add(reportRequest);
	}
	@Override
	public String getTitle() {
		return "俱乐部设置";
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

}
