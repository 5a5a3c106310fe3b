/*
 * Sets up the app-wide libraries once per process when the Application is created: image loading,
 * the local database, push, Baidu map and location, sharing, chat and a default crash handler. The
 * server address comes from a native method in the library loaded by the static block, and is
 * written into Constants.SERVERURL. Last, crash log files in a fixed folder are handed to
 * UploadLogTask, but only when more than a minute has passed since the previous launch.
 */
package me.android.sportsland;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;

import com.android.volley.RequestQueue;
import com.avos.avoscloud.Session;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.facebook.drawee.backends.pipeline.Fresco;

import io.rong.imkit.RongIM;

import java.io.File;

import me.android.sportsland.db.DBHelper;
import me.android.sportsland.db.DataBaseManager;
import me.android.sportsland.log.UploadLogTask;
import me.android.sportsland.util.Constants;
import me.android.sportsland.util.DefaultExceptionHandler;

public class LocationApplication extends Application {

    /**
     * 旧版聊天（LeanCloud）的会话，旧版聊天界面读取它。
     */
    public static Session session;

    public LocationClient mLocationClient;
    private RequestQueue mQueue;
    private String userID;

    static {
        // This runs when the class loads, so liveUrlFromJNI is bound before onCreate calls it. If
        // the library cannot be loaded, the class itself fails to load.
        System.loadLibrary("ndk-server-url");
    }

    private native String liveUrlFromJNI(String userID);


    @Override
    public void onCreate() {
        super.onCreate();

        //初始化fresco
        Fresco.initialize(this);

        // init DB helper and manager
        DataBaseManager.initializeInstance(new DBHelper(getApplicationContext()));

        //极光
        JPushInterface.setDebugMode(false);
        JPushInterface.init(getApplicationContext());

        SDKInitializer.initialize(this);
        // The client must exist before InitLocation sets its options; calling InitLocation before
        // this line would throw NullPointerException.
        mLocationClient = new LocationClient(getApplicationContext());

        // 初始化ShareSdk
        ShareSDK.initSDK(this, "YOUR_SHARESDK_APP_KEY");

        // located
        InitLocation();

        //融云聊天
        RongIM.init(this);

        // Only crashes after this line reach DefaultExceptionHandler. A failure in the SDK setup
        // above goes to whatever handler was set before.
        Thread.setDefaultUncaughtExceptionHandler(new DefaultExceptionHandler(this));

        //初始化服务器地址
       Constants.SERVERURL = liveUrlFromJNI("");

        upLoadErrorLogFile();
    }

    private void upLoadErrorLogFile() {

        SharedPreferences sp = getSharedPreferences("SportsLand", Context.MODE_PRIVATE);
        long lastUpLogTime = sp.getLong("lastUpLogTime", 0L);

        long currentTimeMillis = System.currentTimeMillis();
        // The stored time is rewritten on both branches, so it always holds the last launch time.
        // On a first run it reads 0, so the upload runs. Example: launches at 0 s and 30 s upload
        // only at 0 s; a launch at 100 s uploads, because 100000 − 30000 ms exceeds 60000.
        if ((currentTimeMillis - lastUpLogTime) > (60 * 1000L)) {

            sp.edit().putLong("lastUpLogTime", currentTimeMillis).commit();

            String sdState = Environment.getExternalStorageState();//判断sd卡是否挂载
            String path;
            // When external storage is not mounted, the same relative folder is looked up under
            // the internal cache directory instead.
            if (!sdState.equals(Environment.MEDIA_MOUNTED)) {// 若sdcard不存在
                path = getCacheDir().getAbsolutePath();
            } else {
                path = Environment.getExternalStorageDirectory().getAbsolutePath();
            }
            path += "/Android/data/me.android.sportsland/files/Crash_Rong";

            File root = new File(path);
            // listFiles returns null when the folder is missing or is not a directory, and the
            // check below then skips the upload.
            File[] files = root.listFiles();

            if (files != null) {

                for (File f : files) {
                    if (f.exists() && f.isFile()) {
                        // One task is started per regular file; subdirectories are skipped.
                        new UploadLogTask(path + "/" + f.getName(), "", this).execute();
                    }
                }
            }

        } else {

            sp.edit().putLong("lastUpLogTime", currentTimeMillis).commit();

        }


    }


    private void InitLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
        option.setCoorType("gcj02");// 返回的定位结果坐标系为 gcj02(国测局)
        option.setProdName("动力场");// 设置产品线名称
        // 3000 ms between location requests.
        int span = 1000 * 3;// 设置发起定位请求的间隔,3s
        option.setScanSpan(span);// 设置定位请求间隔
        option.setIsNeedAddress(true);// 返回的定位结果包含地址信息

        mLocationClient.setLocOption(option);
    }
}
