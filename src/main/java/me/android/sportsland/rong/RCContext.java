/*
 * Keeps app-wide RongCloud state in one instance that init creates from MainActivity: the cached
 * friend UserInfo list, the club-to-Group map, the current user, the preferences and the pending
 * location callback. getUserInfoById answers from the cache. On a miss it fetches the user through
 * MainActivity's request queue and adds the result to both this cache and RongCloud's cache.
 * Creating the instance also registers a location provider that opens LocationActivity.
 * getInstance returns null until init has run.
 */
package me.android.sportsland.rong;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Response;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;

import me.android.sportsland.MainActivity;
import me.android.sportsland.bean.UserInfoOfSL;
import me.android.sportsland.request.ImUserRequestv4;

public final class RCContext
{
	private static RCContext self;
	private static final String TAG = "DemoContext";

	/**
	 * Serves as the owner of the Volley queue used in getUserInfoById and as the Context for
	 * preferences and the files directory.
	 */
	public MainActivity mContext;

	/**
	 * 缓存UserInfo信息的列表.
	 */
	private ArrayList<UserInfo> mUserInfos;

	/**
	 * Holds the first directory that getFileSysDir resolves; after that, every call returns it,
	 * whatever dir is passed.
	 */
	private String mResourceDir;

	private static final String NOMEDIA = ".nomedia";

	private static ThreadPoolExecutor sExecutor;
	private ThreadFactory mThreadFactory;
	private BlockingQueue<Runnable> mWorkQueue;
	private RongIM.LocationProvider.LocationCallback mLastLocationCallback;

	private HashMap<String, Group> groupMap;

	private SharedPreferences mPreferences;

	public static RCContext getInstance()
	{
		return self;
	}

	private RCContext()
	{
	}

	/**
	 * Each call to init builds a fresh instance, re-reads the default preferences and registers a
	 * new location provider with RongIM.
	 */
	private RCContext(MainActivity context)
	{
		self = this;
		mContext = context;
		mPreferences = PreferenceManager.getDefaultSharedPreferences( context );

		RongIM.setLocationProvider( new LocationProvider() );
	}

	public static void init(MainActivity context)
	{
		self = new RCContext( context );
	}

	public RongIM.LocationProvider.LocationCallback getLastLocationCallback()
	{
		return mLastLocationCallback;
	}

	public void setLastLocationCallback(RongIM.LocationProvider.LocationCallback lastLocationCallback)
	{
		this.mLastLocationCallback = lastLocationCallback;
	}

	class LocationProvider implements RongIM.LocationProvider
	{
		/**
		 * Stores the callback on the singleton so it can be fetched later through
		 * getLastLocationCallback, then starts LocationActivity; FLAG_ACTIVITY_NEW_TASK is
		 * required when the given context is not an Activity.
		 */
		@Override
		public void onStartLocation(Context context, RongIM.LocationProvider.LocationCallback callback)
		{
			RCContext.getInstance().setLastLocationCallback( callback );

			Intent intent = new Intent( context, LocationActivity.class );
			intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
			context.startActivity( intent );
		}
	}

	void initHttp()
	{
	}

	public void setFriends(ArrayList<UserInfo> userInfos)
	{
		mUserInfos  = userInfos;
	}

	/**
	 * 根据 friend id 取得 friend；缓存中没有时向服务器请求并返回 null
	 *
	 * @param userId
	 *            friend id
	 * @return friend
	 */
	public UserInfo getUserInfoById(final String userId)
	{

		UserInfo userInfoReturn = null;

		// An empty ID or an unset friend list skips the search and goes straight to a server
		// lookup.
		if (!TextUtils.isEmpty( userId ) && mUserInfos != null)
		{
			for (UserInfo userInfo : mUserInfos)
			{
				if (userId.equals( userInfo.getUserId() ))
				{
					userInfoReturn = userInfo;
					break;
				}
			}
		}

		// On a miss the method still returns null at once; the fetched user only shows up later,
		// through the listener.
		if (userInfoReturn == null)
		{
			ImUserRequestv4 im = new ImUserRequestv4(
					new Response.Listener<String>()
					{
						@Override
						public void onResponse(String response)
						{
							UserInfoOfSL userInfoOfSL = ImUserRequestv4
									.parse( response );

							// isCached checks again because another lookup for the same ID may
							// have added it while this request was in flight, which keeps
							// duplicates out of the list; RongIM is then told to refresh its copy.
							if (null != userInfoOfSL && !isCached( userId ))
							{
								UserInfo userInfo = new UserInfo( userId,
										userInfoOfSL.getUserName(), Uri
												.parse( userInfoOfSL
														.getUserImg() ) );
								// getUserInfos creates the list if it is still null, so this add
								// never runs on null.
								RCContext.this.getUserInfos().add( userInfo );
								RongContext.getInstance().getUserInfoCache()
										.put( userId, userInfo );
								RongIM.getInstance().refreshUserInfoCache(
										userInfo );
							}
						}
					}, null, userId );
			// Relies on MainActivity's mQueue, so init must have been called with that activity
			// first.
			mContext.mQueue.add( im );
		}

		return userInfoReturn;

	}

	/**
	 * 根据多个 friend id 取得 friend 列表
	 *
	 */
	public List<UserInfo> getUserInfoByIds(String[] userIds)
	{

		// Results follow the order of userIds. An ID listed twice, or one that matches two cached
		// entries, appears more than once. Unknown IDs are skipped, and nothing is fetched for
		// them.
		List<UserInfo> userInfoList = new ArrayList<UserInfo>();
		if (userIds != null && userIds.length > 0 && mUserInfos != null)
		{
			for (String userId : userIds)
			{
				for (UserInfo userInfo : mUserInfos)
				{
					if (userId.equals( userInfo.getUserId() ))
					{
						userInfoList.add( userInfo );
					}
				}
			}
		}
		return userInfoList;
	}



	/**
	 * @param dir 资源文件。
	 */
	private final String getFileSysDir(String dir)
	{
		String result = "";

		// Once a directory has been resolved, the cached path is returned and dir is ignored.
		if (!TextUtils.isEmpty( mResourceDir ))
		{
			return mResourceDir;
		}

		File baseDirectory;

		// Uses the external storage root when it is mounted and the app's private files directory
		// otherwise, then appends dir beneath it.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED ))
		{
			baseDirectory = Environment.getExternalStorageDirectory();
		}
		else
		{
			// Fall back to internal storage when external storage isn't mounted
			baseDirectory = mContext.getFilesDir();
		}

		baseDirectory = new File( baseDirectory, dir );

		// createDirectory throws when it cannot make the directory and its .nomedia file; in that
		// case mResourceDir stays unset.
		createDirectory( baseDirectory );
		result = baseDirectory.getAbsolutePath();
		mResourceDir = result;

		return result;
	}

	private static final void createDirectory(File storageDirectory)
	{
		// An existing directory is accepted as it is, even without a .nomedia file.
		if (!storageDirectory.exists())
		{
			// mkdirs runs inside this log call's string, so the directory is created here;
			// deleting the log line would stop the creation.
			Log.d( TAG, "Trying to create storageDirectory: " + storageDirectory
					.mkdirs() );
			Log.d( TAG, "Exists: " + storageDirectory + " " + storageDirectory
					.exists() );
			Log.d( TAG, "State: " + Environment.getExternalStorageState() );
			Log.d( TAG, "Isdir: " + storageDirectory + " " + storageDirectory
					.isDirectory() );
			Log.d( TAG, "Readable: " + storageDirectory + " " + storageDirectory
					.canRead() );
			Log.d( TAG, "Writable: " + storageDirectory + " " + storageDirectory
					.canWrite() );

			// The parent and grandparent are only logged; nothing else is done with them.
			File tmp = storageDirectory.getParentFile();

			Log.d( TAG, "Exists: " + tmp + " " + tmp.exists() );
			Log.d( TAG, "Isdir: " + tmp + " " + tmp.isDirectory() );
			Log.d( TAG, "Readable: " + tmp + " " + tmp.canRead() );
			Log.d( TAG, "Writable: " + tmp + " " + tmp.canWrite() );

			tmp = tmp.getParentFile();

			Log.d( TAG, "Exists: " + tmp + " " + tmp.exists() );
			Log.d( TAG, "Isdir: " + tmp + " " + tmp.isDirectory() );
			Log.d( TAG, "Readable: " + tmp + " " + tmp.canRead() );
			Log.d( TAG, "Writable: " + tmp + " " + tmp.canWrite() );

			File nomediaFile = new File( storageDirectory, NOMEDIA );

			if (!nomediaFile.exists())
			{
				try
				{
					// createNewFile likewise runs inside the log string, so the .nomedia file is
					// created by this line.
					Log.d( TAG, "Created file: " + nomediaFile + " " + nomediaFile
							.createNewFile() );
				}
				catch (IOException e)
				{
					Log.d( TAG, "Unable to create .nomedia file for some reason.",
							e );
					throw new IllegalStateException(
							"Unable to create nomedia file." );
				}
			}

			// A mkdirs or createNewFile that returned false without throwing still ends in a
			// RuntimeException here.
			if (!storageDirectory.isDirectory() || !nomediaFile.exists())
			{
				throw new RuntimeException(
						"Unable to create storage directory and nomedia file." );
			}
		}
	}


	public UserInfoOfSL getCurrentUser()
	{
		return currentUser;
	}

	public void setCurrentUser(UserInfoOfSL currentUser)
	{
		this.currentUser = currentUser;
	}

	private UserInfoOfSL currentUser;// global current user.

	public SharedPreferences getSharedPreferences()
	{
		return mPreferences;
	}

	public void setSharedPreferences(SharedPreferences sharedPreferences)
	{
		this.mPreferences = sharedPreferences;
	}

	public void setGroupMap(HashMap<String, Group> groupMap)
	{
		this.groupMap = groupMap;
	}
	
	/**
	 * Creates an empty map on demand so callers can add to it; getGroupByClubID instead returns
	 * null while no map is set.
	 */
	public HashMap<String, Group> getGroupMap()
	{
		if( groupMap == null )
			groupMap = new HashMap<String, Group>();
		return groupMap;
	}

	public ArrayList<UserInfo> getUserInfos()
	{
		if( mUserInfos == null ) {
			mUserInfos = new ArrayList<UserInfo>();
		}
		return mUserInfos;
	}
	
	public void setUserInfos( ArrayList<UserInfo> userInfos ) {
		mUserInfos = userInfos;
	}

	/**
	 * Goes through getUserInfos, so it creates an empty cache rather than failing when none has
	 * been set.
	 */
	private boolean isCached(String userId)
	{
		for (UserInfo userInfo : getUserInfos())
		{
			if (userId.equals( userInfo.getUserId() ))
				return true;
		}
		return false;
	}

	public Group getGroupByClubID(String clubID)
	{
		return groupMap == null ? null : groupMap.get(clubID);
	}
}
