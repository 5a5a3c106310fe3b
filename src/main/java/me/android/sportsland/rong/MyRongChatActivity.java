/*
 * Hosts a RongCloud chat screen. onResume fills the title from the opening "rong" URI or its
 * extras, wires the back and report buttons, and keeps the extras for later use. Confirming the
 * report dialog sends a chat report for the extras' targetId through a Volley queue that is built
 * on first use and stopped in onDestroy. Helper methods also load the user's clubs and friends and
 * hand them to the RCContext singleton as RongCloud groups and user infos.
 */
package me.android.sportsland.rong;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;

import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.android.sportsland.R;
import me.android.sportsland.bean.Club;
import me.android.sportsland.bean.UserInfoOfSL;
import me.android.sportsland.log.Log;
import me.android.sportsland.request.BriefClubListRequestv4;
import me.android.sportsland.request.MyAllFriendListRequest;
import me.android.sportsland.request.ReportVIRequest;

public class MyRongChatActivity extends FragmentActivity {
	/**
	 * Built on the first report and stopped and cleared in onDestroy.
	 */
	private RequestQueue queue;
	/**
	 * The launching intent's extras, kept so that report can read targetId; it stays null when the
	 * intent carries no rong URI.
	 */
	private Bundle bundle;
	
	@Override
	protected void onCreate(Bundle b) {
		super.onCreate(b);
		setContentView(R.layout.activity_conversation);
	}

	@Override
	protected void onResume() {
		final TextView tv_title = (TextView) findViewById(R.id.tv_title);
		View iv_more = findViewById(R.id.iv_more);
		View btn_left_arrow = findViewById(R.id.btn_left_arrow);
		
		Intent intent = getIntent();
		// Only intents whose data URI has the "rong" scheme, as built by RCHelper's start methods,
		// are read; other intents leave the title and bundle unchanged.
		if (intent != null && intent.getData() != null && "rong".equals(intent.getData().getScheme())) {
			bundle = intent.getExtras();
			String title = intent.getData().getQueryParameter("title");
			// The title query parameter wins; when it is empty, the "title" extra is used instead.
			if (TextUtils.isEmpty(title)) {
				if (bundle != null) {
					String sender = bundle.getString("title");
					tv_title.setText(sender);
				}
			} else {
				tv_title.setText(title);
			}
		}
		btn_left_arrow.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		iv_more.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Ignores clicks that arrive while the activity is finishing, so no dialog is
				// shown on a closing window.
				if( isFinishing() )
					return;
				Log.d("MyRongChatActivity", "clickMore" );
				final Dialog dialog1 = new Dialog ( MyRongChatActivity.this, R.style.yunka_dialog );
				View view1 = View.inflate( MyRongChatActivity.this, R.layout.yx_dialog_two_button,
						null );
				TextView tv_content = (TextView) view1.findViewById(R.id.tv_content);
				TextView btn_ok = (TextView) view1.findViewById(R.id.btn_ok);
				TextView btn_cancel = (TextView) view1.findViewById(R.id.btn_cancle);
				btn_ok.setText("是");
				btn_cancel.setText("否");
				tv_content.setText("举报聊天?");
				btn_cancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v)
					{
						dialog1.dismiss();
					}
				});
				btn_ok.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// The dialog closes first; report returns at once, and the toast only
						// appears when the network reply arrives.
						dialog1.dismiss();
						report();
					}
				});

				dialog1.setContentView(view1);
				dialog1.show();
			}
		});
		super.onResume();
	}
	
	private void report() {
		// Without the extras there is no targetId to report, so nothing is sent.
		if( bundle == null )
			return;
		String reportedID = bundle.getString("targetId");
		// Reads the logged-in user's ID from the "SportsLand" preferences, as RCHelper does; the
		// ID is empty if nobody has logged in.
		String userID = getSharedPreferences("SportsLand", MODE_PRIVATE).getString("userID", "");
		if( queue == null )
			queue = Volley.newRequestQueue( this );
		ReportVIRequest sendRequest = new ReportVIRequest(
				new Response.Listener<String>()
				{
					@Override
					public void onResponse(String response)
					{
						// Only a code of 200 counts as submitted; any other code shows the failure
						// toast.
						if( ReportVIRequest.parse( response ) == 200 )
							Toast.makeText( getApplicationContext(), "举报已提交", Toast.LENGTH_SHORT ).show();
						else
							Toast.makeText( getApplicationContext(), "举报失败", Toast.LENGTH_SHORT ).show();
					}
				}, null, userID, "chat", reportedID );
		queue.add(sendRequest);
	}
	
	@Override
	public void onBackPressed() {
		// When the fragment back stack holds exactly one entry, the activity also finishes after
		// the default back handling.
		if( getSupportFragmentManager().getBackStackEntryCount() == 1 ) {
			super.onBackPressed();
			finish();
		}
		else
			super.onBackPressed();
	}
	
	@Override
	protected void onDestroy() {
		if( queue != null ) {
			// Stopping the queue ends its dispatcher threads, so pending requests do not outlive
			// the activity.
			queue.stop();
			queue = null;
		}
		super.onDestroy();
	}
	
	/**
	 * Sends the club-list and friend-list requests one after the other on queue; each reply
	 * independently replaces RCContext's group map or friend list.
	 */
	private void setAllConversationProvider( String userID ) {
		BriefClubListRequestv4 mBriefClubListRequest = new BriefClubListRequestv4(
				new Response.Listener<String>()
				{
					@Override
					public void onResponse(String response)
					{
						List<Club> mBriefClubItems = BriefClubListRequestv4.parse( response );
						// A null parse leaves the previous group map in place; each club becomes a
						// Group keyed by clubID, so a repeated ID keeps the last club.
						if( mBriefClubItems != null ) {
							HashMap<String, Group> groupM = new HashMap<String, Group>();
							for( Club item : mBriefClubItems ) {
								Group group = new Group(
										item.getClubID(),
										item.getClubName() + "俱乐部",
										item.getClubImgUri());
								
								groupM.put( item.getClubID(), group);
							}
							RCContext.getInstance().setGroupMap(groupM);
						}
					}
				}, null, userID );
		queue.add( mBriefClubListRequest );
		
		MyAllFriendListRequest myAllFriendListRequest = new MyAllFriendListRequest(
				new Response.Listener<String>()
				{
					@Override
					public void onResponse(String response)
					{
						List<UserInfoOfSL> list = MyAllFriendListRequest.parse( response );
						RCContext.getInstance().setFriends(
								getFriends( list ) );
					}
				}, null, userID );
		queue.add( myAllFriendListRequest );
		
	}
	
	/**
	 * Maps each friend to a RongCloud UserInfo, with the user ID converted by String.valueOf and
	 * the image string parsed as a Uri; a null list gives null, which setFriends stores as it is.
	 */
	public ArrayList<UserInfo> getFriends( List<UserInfoOfSL> list ) {
		ArrayList<UserInfo> friends = null;
		if( list == null )
			return friends;
		friends = new ArrayList<UserInfo>();
		for( UserInfoOfSL item : list ) {
			UserInfo user = new UserInfo(
					String.valueOf( item.getUserID() ),
					item.getUserName(),
					Uri.parse( item.getUserImg() ) );
			friends.add( user );
		}
		return friends;
	}

}
