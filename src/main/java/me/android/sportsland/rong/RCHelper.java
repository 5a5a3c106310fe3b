/*
 * Connects the logged-in user to RongCloud and opens chat screens. prepareRongIMChat fetches a
 * token through MainActivity's queue and posts it to a static Handler, which calls connectRC. Each
 * failed connect raises the shared counter C and posts the attempt again after 500 ms; the handler
 * drops attempts once C passes 8. startPrivateChat and startGroupChat build a rong conversation
 * URI carrying targetId and title, and launch it with matching extras that MyRongChatActivity
 * reads.
 */
package me.android.sportsland.rong;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.android.volley.Response;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import me.android.sportsland.MainActivity;
import me.android.sportsland.bean.ConnectObj;
import me.android.sportsland.log.Log;
import me.android.sportsland.request.RongCloudTokenRequest;

public class RCHelper
{
	/**
	 * Connect-attempt count shared by all callers; it is set back to 1 whenever a token reply
	 * arrives.
	 */
	private static int C = 0;

	public static void prepareRongIMChat(final MainActivity context)
	{
		String userID = context.getSharedPreferences("SportsLand", context.MODE_PRIVATE).getString( "userID", "" );
		// Without a stored userID, no token is requested and no connection is attempted.
		if( TextUtils.isEmpty( userID ) )
			return;
		RongCloudTokenRequest tokenR = new RongCloudTokenRequest(
				new Response.Listener<String>()
				{
					@Override
					public void onResponse(String response)
					{
						String token = RongCloudTokenRequest.parse( response );
						Message msg =handler.obtainMessage();
						// The first connect is posted with what = 1, so the retry count starts
						// fresh for this token.
						C = 1;
						msg.what = C;
						msg.obj =  new ConnectObj(token, context, userID);
						handler.sendMessage(msg);
					}
				}, null, userID
				);
		context.mQueue.add( tokenR );
	}

	// msg.what 是连接次数，超过 8 次不再重连
	static private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// Messages with what from 1 to 8 connect, giving one first attempt plus up to seven
			// retries; the eighth failure sets C to 9, and that message is dropped.
			if(msg.what <= 8)
			{
				ConnectObj o = (ConnectObj) msg.obj;
				connectRC(o);
			}
		}
	};

	protected static void connectRC( final ConnectObj o)
	{
		Log.e( "RongIMconnect", "do connect" );
		final String token = o.getToken();
		o.getUserID();
		o.getContext();

		try
		{
			RongIM.connect( token, new RongIMClient.ConnectCallback()
			{
				@Override
				public void onSuccess(String userId)
				{
					Log.d( "RongIMconnect",
							"Login successfully." );
					RongIM.getInstance().setMessageAttachedUserInfo(
							true );// 某些情况下需要使用这个来确认是否显示用户名和头像。
					RongCloudEvent.getInstance().setOtherListener();
				}

				@Override
				public void onTokenIncorrect()
				{
					// An incorrect token is only logged and is not retried.
					Log.d( "RongIMconnect",
							"Login token Incorrect." );
				}

				@Override
				public void onError(RongIMClient.ErrorCode errorCode)
				{
					Log.e( "RongIMconnect",
							"rong Login failed. " + errorCode + ",value"
									+ errorCode.getValue() );
					//C 记录连接次数
					Message msg =handler.obtainMessage();
					// C is static, so the count carries across attempts; the repost waits 500 ms
					// before the next connect.
					C ++;
					msg.what = C;
					msg.obj  = o;
					handler.sendMessageDelayed(msg, 500);

				}
			} );
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	public static void startPrivateChat(Context context, String targetUserId, String title)
	{
		// A missing context or target ID throws IllegalArgumentException; an uninitialised
		// RongContext throws ExceptionInInitializerError.
		if (context == null || TextUtils.isEmpty( targetUserId ))
		{
			throw new IllegalArgumentException();
		}
		if (RongContext.getInstance() == null)
		{
			throw new ExceptionInInitializerError( "RongCloud SDK not init" );
		}

		Uri uri = Uri.parse( "rong://" + context.getApplicationInfo().packageName )
				.buildUpon().appendPath( "conversation" ).appendPath( Conversation.ConversationType.PRIVATE.getName()
						.toLowerCase() ).appendQueryParameter( "targetId", targetUserId ).appendQueryParameter(
						"title", title ).build();

		Intent intent = new Intent( Intent.ACTION_VIEW, uri );
		intent.putExtra( "chatType", "private" );
		intent.putExtra( "title", title );
		intent.putExtra( "targetId", targetUserId );
		context.startActivity( intent );
	}

	public static void startGroupChat(Context context, String targetGroupId, String title)
	{
		if (context == null || TextUtils.isEmpty( targetGroupId ))
		{
			throw new IllegalArgumentException();
		}
		if (RongContext.getInstance() == null)
		{
			throw new ExceptionInInitializerError( "RongCloud SDK not init" );
		}
		Uri uri = Uri.parse( "rong://" + context.getApplicationInfo().packageName )
				.buildUpon().appendPath( "conversation" )
				.appendPath( Conversation.ConversationType.GROUP.getName().toLowerCase() )
				.appendQueryParameter( "targetId", targetGroupId ).appendQueryParameter(
						"title", title ).build();
		
		Intent intent = new Intent( Intent.ACTION_VIEW, uri );
		// Group chats also carry clubID and clubName extras, beside the title and targetId that
		// both chat types share.
		intent.putExtra( "chatType", "group" );
		intent.putExtra( "clubID", targetGroupId );
		intent.putExtra( "clubName", title );
		intent.putExtra( "title", title );
		intent.putExtra( "targetId", targetGroupId );
		context.startActivity( intent );
	}
}
