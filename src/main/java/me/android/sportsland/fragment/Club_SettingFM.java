/*
 * Runs a club's settings screen: leaving the club, inviting members, editing club info and
 * toggling whether join applications need approval. onCreateView inflates the layout and registers
 * for ClubInfoObserver updates, which onDestroy removes. initViews binds the views, sets their
 * starting state and prebuilds the quit request; initEvents then attaches the handlers. Leaving
 * goes through a confirmation dialog. Only non-creators send the quit request, and a 200 reply
 * quits the session group, notifies club-list listeners, deletes the club's dialog and reselects
 * the current bottom tab.
 */
package me.android.sportsland.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.avos.avoscloud.Group;

import me.android.sportsland.LocationApplication;
import me.android.sportsland.MainActivity;
import me.android.sportsland.R;
import me.android.sportsland.observer.ClubInfoObserver;
import me.android.sportsland.observer.ClubListObserver;
import me.android.sportsland.request.JoinClubNeedVerifyRequest;
import me.android.sportsland.request.QuitClubRequest;
import me.android.sportsland.util.CommonUtils;
import me.android.sportsland.view.MyLoading;
import me.android.sportsland.view.Tabs;

public class Club_SettingFM extends Fragment implements ClubInfoObserver.ClubInfoChangedListner
 {

	/**
	 * clubImg, clubName and clubBrief are overwritten by clubinfoChanged, so the edit screen opens
	 * with the latest values rather than the ones passed at construction.
	 */
	private String clubID, clubName, clubImg, userID, clubBrief;
    private boolean isCreator,doVerify;
    private MainActivity mContext;
    private ClubHome_JoinedFM fm;
    private int isQuiet,sportIndex;

    private View rl_invite, btn_exit, view,ll_admin,rl_edit_info;
    private CheckBox cb_no_interupt,cb_applications;
    

   
    /**
     * Built once in initViews and reused each time the user confirms leaving, rather than created
     * per click.
     */
    private QuitClubRequest quit;

    public Club_SettingFM() {

    }

    public Club_SettingFM(boolean isCreator, MainActivity mContext,
                          String userID, String clubID, String clubName, String clubImg, ClubHome_JoinedFM fm,boolean doVerify,String clubBrief,int sportIndex) {
        super();
        this.clubID = clubID;
        this.isCreator = isCreator;
        this.userID = userID;
        this.mContext = mContext;
        this.clubName = clubName;
        this.clubImg = clubImg;
        this.fm = fm;
        this.doVerify = doVerify;
        this.clubBrief = clubBrief;
        this.sportIndex=sportIndex;
    }
    
  @Override
  public void onDestroy() {
	 ClubInfoObserver.removeListener(this);
	  super.onDestroy();
  }

@Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
  		Bundle savedInstanceState) {
  	view = inflater.inflate(R.layout.fm_club_setting, null);
  	// Registered while the view is created and removed in onDestroy, so club-info updates are
  	// received for the rest of the fragment's life.
  	ClubInfoObserver.addListener(this);
  	initViews();
  	initEvents();
  	return view;
  }

    private void initViews() {
    	cb_no_interupt = (CheckBox)view.findViewById(R.id.cb_no_interupt);
    	rl_invite = view.findViewById(R.id.rl_invite);
    	ll_admin = view.findViewById(R.id.ll_admin);
    	cb_applications = (CheckBox)view.findViewById(R.id.cb_applications);
    	rl_edit_info = view.findViewById(R.id.rl_edit_info);
        btn_exit = view.findViewById(R.id.btn_exit);

        // The box is checked only when isQuiet equals 1; any other value, including the default 0,
        // leaves it unchecked.
        cb_no_interupt.setChecked(isQuiet==1);
        // The admin block (application toggle and edit entry) is shown to the creator only.
        ll_admin.setVisibility(isCreator?View.VISIBLE:View.GONE);
        // The initial check state is set here, before initEvents attaches the listener, so
        // restoring doVerify does not send a verification request.
        cb_applications.setChecked(doVerify);
        
        quit = new QuitClubRequest(new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// The loading dialog is dismissed on both the response path and the error path, so
				// it never outlives the request.
				MyLoading.getLoadingDialog(mContext).dismiss();
				int code = QuitClubRequest.parse(response);
				
				// Code 200 means the club was left; 402 shows a toast saying the user has already
				// left and should refresh. Any other code does nothing beyond closing the dialog.
				if (code == 200) {
					// Leaves the chat group held by the app's session under this club's ID, so the
					// user stops receiving its group messages.
					Group group = LocationApplication.session
							.getGroup(clubID);
					group.quit();
					ClubListObserver.notifyMyClubNumChanged();
					// 删除群组通知
					CommonUtils.deleteClubDialog(clubID, userID);
					Tabs tabs = mContext.getBottomTabs();
					tabs.select(tabs.getCurrentSelectPostion());
				}else if(code==402){
					Toast.makeText(mContext, "已退出俱乐部,请重新刷新",
							Toast.LENGTH_SHORT).show();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				// Network failures show a short error toast and leave membership unchanged.
				MyLoading.getLoadingDialog(mContext).dismiss();
				Toast.makeText(mContext, "网络错误",
						Toast.LENGTH_SHORT).show();
			}
		}, userID,clubID);
    }

    private void initEvents() {
        btn_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.createTwoButtonDialog(mContext, "确认退出俱乐部?", "是", "否", new CommonUtils.TwoButtonDialogListenner() {
                    @Override
                    public void onConfirm() {
                        // Creators never send the quit request; they get a long toast saying the
                        // creator cannot leave the club for now.
                        if (!isCreator) {
                        	MyLoading.getLoadingDialog(mContext).show();
                            // The loading dialog is shown before queuing so the response and error
                            // handlers always have something to dismiss.
                            mContext.mQueue.add(quit);
                        } else {
                            Toast.makeText(mContext, "你是创建人,暂时不能退出俱乐部", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });

            }
        });
        
        rl_invite.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mContext.add(new InviteOtherToClubFM(userID, clubID,sportIndex));
			}
		});
        
        rl_edit_info.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mContext.add(new EditClubInfoFM(userID, clubID, clubBrief, clubName, clubImg,sportIndex, null));
			}
		});
        
        cb_no_interupt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				
			}
		});
        
        cb_applications.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				JoinClubNeedVerifyRequest re=null;
				// Sends "1" when the box becomes checked and "0" when it becomes unchecked.
				// Responses are ignored, so the box keeps its new state whatever the server
				// replies.
				if(isChecked){
					re = new JoinClubNeedVerifyRequest(new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {

						}
					}, null, userID, clubID, "1");
					
				}else{
					re = new JoinClubNeedVerifyRequest(new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {

						}
					}, null, userID, clubID, "0");
				}
				mContext.mQueue.add(re);
			}
		});
        
        
    }

	@Override
	public void clubinfoChanged(String img, String name, String brief) {
		this.clubImg=img;
		this.clubName=name;
		this.clubBrief=brief;
	}


}
