/*
 * Keeps location fixes coming while the screen is off. start takes a partial wake lock so the CPU
 * keeps running, and schedules a timer that asks the LocationClient for a fix every 3 seconds.
 * stop cancels the timer and releaseWackLock drops the lock; these are separate steps.
 */
package me.android.sportsland.util;

import android.content.Context;
import android.os.PowerManager;

import com.baidu.location.LocationClient;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 锁屏（记录界面暂停）时继续定位：start() 持有 CPU 唤醒锁并每 3 秒请求一次定位，
 * stop() 停止请求，releaseWackLock() 释放唤醒锁。
 */
public class ScreenLockLocation {

	/** 与记录界面的定位间隔 setScanSpan(3000) 相同 */
	private static final long SPAN = 3000;

	private Context context;
	private LocationClient locationClient;
	private PowerManager.WakeLock wakeLock;
	private Timer timer;

	public ScreenLockLocation(Context context, LocationClient locationClient) {
		this.context = context;
		this.locationClient = locationClient;
	}

	public void start() {
		// Repeat calls reuse the held lock and the running timer, so calling start again stacks
		// neither locks nor timers.
		if (wakeLock == null) {
			PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
			wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "sportsland:ScreenLockLocation");
			wakeLock.acquire();
		}
		if (timer == null) {
			timer = new Timer();
			timer.schedule(new TimerTask() {

				@Override
				public void run() {
					// The timer thread starts the client again if it was stopped in the meantime.
					if (!locationClient.isStarted()) {
						locationClient.start();
					}
					locationClient.requestLocation();
				}
			}, SPAN, SPAN);
		}
	}

	public void stop() {
		if (timer != null) {
			timer.cancel();
			// A cancelled Timer can't be scheduled again, so it is dropped and the next start
			// builds a new one.
			timer = null;
		}
	}

	public void releaseWackLock() {
		if (wakeLock != null) {
			if (wakeLock.isHeld()) {
				wakeLock.release();
			}
			wakeLock = null;
		}
	}
}
