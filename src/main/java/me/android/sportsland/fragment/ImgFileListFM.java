/*
 * Lists the device's local image folders, each with a photo count and one thumbnail, and forwards
 * the tapped folder to a multi-image chooser for whichever caller built this screen. Each
 * constructor stores a different target: a club album, a course-pictures screen with a type
 * string, a coach-pictures screen, or a timeline post with a picture limit. initViews loads the
 * folders once into locallist, and both the adapter rows and the click positions index that list.
 */
package me.android.sportsland.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import me.android.sportsland.R;
import me.android.sportsland.adapter.ImgFileListAdapter;
import me.android.sportsland.bean.FileTraversal;
import me.android.sportsland.titlebar.Action;
import me.android.sportsland.titlebar.ActionLeftArrow;
import me.android.sportsland.titlebar.ActionTitle;
import me.android.sportsland.util.MultiImgUtil;

/**
 * 选图片，从本地列表中选择相册 ，进入多图选择fm
 */
public class ImgFileListFM extends BaseFragment {

	private MultiImgUtil util;
	private ListView lv;
	private List<FileTraversal> locallist;
	private String userID;
	private String clubID;
	/**
	 * No constructor sets more than one of these targets. With the no-argument constructor none is
	 * set, and taps do nothing.
	 */
	private ClubDetailFMv4_ club_AlbumFM;
	private PostTimeLineFMv6 postFM;
	/**
	 * Picture limit passed on to ImgMultiChooseFMv6; only the post constructor sets it, and
	 * otherwise it stays 0.
	 */
	private int maxNum;
	private BaseFragment fm_coursePics;
	private ChooseCoachPicsFM fm_coachPics;
	
	/**
	 * Type string from the course-pictures constructor, handed on unchanged to ImgMultiChooseFM.
	 */
	private String imgTarget;
	
	public ImgFileListFM(String userID,String clubID,ClubDetailFMv4_ club_AlbumFM) {
		super();
		this.userID = userID;
		this.clubID = clubID;
		this.club_AlbumFM = club_AlbumFM;
	}

	public ImgFileListFM() {
		super();
	}

	public ImgFileListFM(PostTimeLineFMv6 postFM,int maxNum) {
		this.postFM= postFM;
		this.maxNum = maxNum;
	}
	
	public ImgFileListFM(String userID,BaseFragment fm_coursePics,String type) {
		super();
		this.userID = userID;
		this.fm_coursePics = fm_coursePics;
		imgTarget = type;
	}
	
	public ImgFileListFM(String userID,ChooseCoachPicsFM fm_coachPics) {
		super();
		this.userID = userID;
		this.fm_coachPics = fm_coachPics;
	}

	@Override
	public Action[] getActions() {
		ActionTitle title = new ActionTitle();
		title.setWeight(1);
		return new Action[] { new ActionLeftArrow(), title };
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setContentView(R.layout.fm_img_file_list);
		return getContentView();
	}

	/**
	 * 
	 * 把本地图片文件夹，和文件夹中的第一张图片的缩略图信息显示在list上
	 */
	@Override
	void initViews() {
		lv = (ListView) findViewById(R.id.lv);
		util = new MultiImgUtil(mContext);
		// A null result is tolerated: the adapter then gets an empty list and no folders are
		// shown.
		locallist = util.LocalImgFileList();
		List<HashMap<String,String>> listdata = new ArrayList<HashMap<String,String>>();
		if (locallist != null){
			Bitmap[]  bitmaps = new Bitmap[locallist.size()];
			for(int i  = 0;i<locallist.size();i++){
				HashMap<String,String> map = new HashMap<String,String>();
				// picsInADir is the same list object as filecontent, so the in-place reverse below
				// changes both the thumbnail chosen here and the order the chooser later receives.
				// For example, files [a, b, c] become [c, b, a], and c becomes the thumbnail.
				List<String> picsInADir =  locallist.get(i).filecontent;
				Collections.reverse(locallist.get(i).filecontent);
				// The count text is the number followed by a unit character; for example, 12 files
				// gives "12张".
				map.put("filecount", picsInADir.size()+"张");
				map.put("imgpath", picsInADir.get(0)==null?null:picsInADir.get(0));
				map.put("filename",locallist.get(i).filename);
				listdata.add(map);
			}
		}
		// Row order matches locallist, which is what lets the click handler use the position as an
		// index into it.
		lv.setAdapter(new ImgFileListAdapter(mContext, listdata));
	}
	@Override
	void initEvents() {
		//为listView添加单击事件监听器
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The first non-null target wins, in this order. The post target is checked last,
				// so ImgMultiChooseFMv6 is used only when none of the others is set.
				if(club_AlbumFM!=null){ //来自群相册详情的跳转
					jumpTo(new ImgMultiChooseFM(mContext,locallist.get(position),userID,clubID,club_AlbumFM));
				}else if(fm_coursePics!=null){
					jumpTo(new ImgMultiChooseFM(mContext,locallist.get(position),userID,fm_coursePics,imgTarget));
				}else if(fm_coachPics!=null){
					jumpTo(new ImgMultiChooseFM(mContext,locallist.get(position),userID,fm_coachPics));
				}else if(postFM!=null){ //来自发帖子的跳转
					jumpTo(new ImgMultiChooseFMv6(postFM,maxNum,locallist.get(position)));
				}
			}
		});	
	}

	@Override
	public void exec() {
	}

	@Override
	public String getTitle() {
		return "选择文件夹";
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
