/*
 * Groups the device's images by the folder that holds them, using the media store's file-path
 * column, and returns one FileTraversal per folder with the paths of its images.
 */
package me.android.sportsland.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.android.sportsland.bean.FileTraversal;

/**
 * 本地图片工具：从媒体库找出手机里的图片，按所在文件夹分组
 */
public class MultiImgUtil {

	private Context context;

	public MultiImgUtil(Context context) {
		this.context = context;
	}

	/**
	 * 本地图片文件夹列表，每个文件夹带其中图片的路径（按加入媒体库的时间，旧的在前）
	 * 
	 * @return 查询不到媒体库时为 null
	 */
	public List<FileTraversal> LocalImgFileList() {
		// Sorting by DATE_ADDED ascending puts the older images first in each folder's list.
		Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null, MediaStore.Images.Media.DATE_ADDED);
		if (cursor == null) {
			return null;
		}
		// The LinkedHashMap keeps the folders in the order in which their first image appears.
		Map<String, FileTraversal> folders = new LinkedHashMap<String, FileTraversal>();
		while (cursor.moveToNext()) {
			String path = cursor.getString(0);
			// Rows without a path are skipped.
			if (path == null) {
				continue;
			}
			File parent = new File(path).getParentFile();
			// A path with no parent groups under the empty key and gets an empty folder name.
			String dir = parent == null ? "" : parent.getAbsolutePath();
			FileTraversal folder = folders.get(dir);
			if (folder == null) {
				folder = new FileTraversal();
				// Folders are keyed by their full path but named by their last segment, so two
				// different folders both named Camera stay separate entries that share a filename.
				folder.filename = parent == null ? "" : parent.getName();
				folders.put(dir, folder);
			}
			folder.filecontent.add(path);
		}
		cursor.close();
		return new ArrayList<FileTraversal>(folders.values());
	}
}
