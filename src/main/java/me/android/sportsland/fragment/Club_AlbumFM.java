/*
 * Shows a club's photo album as a list. On creation it requests page "1" of the album for this
 * user and club, then shows either the list or the tv_no_pic label. The upload button opens
 * ImgFileListFM with this fragment passed in. newItemPosted puts a new item at the top of the same
 * ClubAlbumData that the request filled, then rebuilds the adapter.
 */
package me.android.sportsland.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;

import me.android.sportsland.MainActivity;
import me.android.sportsland.R;
import me.android.sportsland.adapter.ClubAlbumAdapter;
import me.android.sportsland.bean.ClubAlbum;
import me.android.sportsland.bean.ClubAlbumData;
import me.android.sportsland.request.ClubAlbumRequest;
import me.android.sportsland.view.MyLoading;

/**
 * 俱乐部相册
 */
@SuppressLint("ValidFragment")
public class Club_AlbumFM extends Fragment{


	private View view;
	private View tv_no_pic;
	private View btn_upload;
	private ListView lv;//相册列表
	
	private String clubID;
	private String userID;
	private MainActivity mContext;
	private ClubAlbumData data;

	public Club_AlbumFM(MainActivity context, String userID, String clubID){
		super();
		this.clubID = clubID;
		this.mContext = context;
		this.userID = userID;
	}
	
	public Club_AlbumFM() {
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.fm_club_album, null);
		
		btn_upload = view.findViewById(R.id.btn_upload);
		tv_no_pic = view.findViewById(R.id.tv_no_pic);
		lv = (ListView) view.findViewById(R.id.lv);
		// Added before setAdapter is first called, which older ListView versions require for
		// footer views.
		lv.addFooterView(View.inflate(mContext, R.layout.lv_foot_60dp, null));//列表底部留白
		initEvents();
		exe();
		return view;
	}
	
	private void exe() {
		
		// Both the success and error listeners dismiss this dialog, and the success listener does
		// so before parsing the response.
		MyLoading.getLoadingDialog(mContext).show();
		ClubAlbumRequest request = new ClubAlbumRequest(new Response.Listener<String>(){

			@Override
			public void onResponse(String response) {
				
				MyLoading.getLoadingDialog(mContext).dismiss();
				data = ClubAlbumRequest.parse(response);
				// An empty contents list hides the ListView and shows tv_no_pic instead.
				if(data.getContents().size()>0){
					lv.setVisibility(View.VISIBLE);
					tv_no_pic.setVisibility(View.GONE);
					lv.setAdapter(new ClubAlbumAdapter(mContext, data, userID, clubID));
				}else{
					lv.setVisibility(View.GONE);
					tv_no_pic.setVisibility(View.VISIBLE);
				}
				
			}}, new Response.ErrorListener(){

				@Override
				public void onErrorResponse(VolleyError error) {
					MyLoading.getLoadingDialog(mContext).dismiss();
				}
			}, userID, clubID, "1");
		
		mContext.mQueue.add(request);
	}
	
	private void initEvents(){
		
		btn_upload.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mContext.add(new ImgFileListFM(userID, clubID, Club_AlbumFM.this));

			}
		});
	}
		
	/**
	 * Inserts the new item at index 0 so it appears first. If the album request has not returned
	 * yet, data is null, so a one-item ClubAlbumData is built and marked as the end. In either
	 * case the empty label is hidden and the list gets a fresh adapter.
	 */
	public void newItemPosted(ClubAlbum comment) {

		if(data!=null){
			ArrayList<ClubAlbum> contents = data.getContents();
			contents.add(0, comment);
		}else{
			data = new ClubAlbumData();
			ArrayList<ClubAlbum> al = new ArrayList<ClubAlbum>();
			al.add(0, comment);
			
			data.setContents(al);
			data.setIsEnd(true);
		}
		
		tv_no_pic.setVisibility(View.GONE);
		lv.setVisibility(View.VISIBLE);
		lv.setAdapter(new ClubAlbumAdapter(mContext, data, userID, clubID));
	}
}
