/*
 * Carries picked pictures and finished uploads to waiting screens. notifySetBitmap hands each
 * listener the bitmap. setUrl, called from the upload tasks, hands over the server address, the
 * upload kind and the local path. By default the three-argument setUrl forwards to the
 * one-argument form, so a listener can implement either.
 */
package me.android.sportsland.observer;

import android.graphics.Bitmap;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 选好、拍好图片以及图片上传完成时通知等待图片的界面
 */
public class PhotoUploadedObserver {

	private static List<PhotoPickedListner> listeners = new CopyOnWriteArrayList<PhotoPickedListner>();

	public static void addListener(PhotoPickedListner l) {
		if (!listeners.contains(l)) {
			listeners.add(l);
		}
	}

	public static void removeListener(PhotoPickedListner l) {
		listeners.remove(l);
	}

	/**
	 * 图片已取得（还未上传）
	 */
	public static void notifySetBitmap(Bitmap b) {
		for (PhotoPickedListner l : listeners) {
			l.setBitmap(b);
		}
	}

	/**
	 * 图片上传完成
	 * 
	 * @param from 上传的种类（如 "icon"）
	 * @param url 服务器返回的图片地址
	 * @param path 上传的本地文件
	 */
	public static void setUrl(String from, String url, String path) {
		for (PhotoPickedListner l : listeners) {
			l.setUrl(from, url, path);
		}
	}

	public interface PhotoPickedListner {
		void setBitmap(Bitmap b);

		/**
		 * 旧版界面只实现 setUrl(String)，默认交给它。
		 */
		default void setUrl(String from, String url, String path) {
			// from and path are dropped here, so a one-argument listener cannot tell a "record"
			// upload from an "icon" one.
			setUrl(url);
		}

		default void setUrl(String url) {
		}
	}
}
